/*
 * Shows the grant layout and asks for permissions when its allow button is tapped. Which set it
 * asks for depends on the Android release. When the result arrives, the callback either forwards
 * to the main screen and closes this one, or shows a denial toast and leaves the button ready to
 * tap again.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;

/**
 * Explains why the app needs the splash's permissions and asks for them; once they are granted it
 * opens the main screen with the extras the splash gave it.
 */
public class BestGrantActivity extends BestFragmentActivity implements IBestRingConstants {
    /**
     * Compared in onRequestPermissionsResult so that results of any other permission request
     * reaching this activity are passed to super and otherwise ignored.
     */
    public static final int REQUEST_PERMISSION_CODE = 1002;

    @Override
    public int getResId() {
        return R.layout.activity_grant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tap makes a new request with the same code. Nothing is remembered between taps, so
        // a denied user can simply try again.
        findViewById(R.id.btn_allow).setOnClickListener(v ->
                ActivityCompat.requestPermissions(this, getListPermissions(), REQUEST_PERMISSION_CODE));
    }

    private String[] getListPermissions() {
        // On Android 13 (TIRAMISU) and later the audio set from IBestRingConstants is requested;
        // older releases get the general list.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? AUDIO_PERMISSIONS : LIST_PERMISSIONS;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION_CODE) {
            return;
        }
        if (ApplicationUtils.isGrantAllPermission(grantResults)) {
            Intent intent = new Intent(this, BestRingMainActivity.class);
            // Copies the extras so that whatever the splash passed reaches the main screen
            // unchanged. When there are none, nothing is copied.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            // Finishing takes this screen off the task, so Back on the main screen does not come
            // back here.
            finish();
        } else {
            showToast(R.string.info_permission_denied);
        }
    }
}
