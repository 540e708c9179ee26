/*
 * Holds the shared work of the screens: list gradients, intents to the music service, a banner and
 * an interstitial, and the chain that sets a ringtone. That chain runs in order: a permission
 * check, an optional interstitial, then makeFileLocal resolves the file off the main thread. The
 * file is then inserted into MediaStore, and the result goes either to RingtoneManager or through
 * a contact-picker round trip. The round trip's state stays in the pending fields until
 * onActivityResult reads it. Ads are made at most once per activity and released in onDestroy.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator.model.GradientColorModel;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestRingMusicService;

import java.io.File;

/**
 * Base of the app's screens: gradients for list items, commands to the music service, ads, and
 * setting a ringtone as the phone's ringtone, notification, alarm or a contact's ringtone.
 */
public abstract class BestRingFragmentActivity extends BestFragmentActivity implements IBestRingConstants {
    /**
     * 12 is outside the RingtoneManager type constants (1 ringtone, 2 notification, 4 alarm), so
     * one int can carry all four targets through setActionRingTone, insertIntoMediaStore and
     * getTypeName.
     */
    public static final int TYPE_CONTACT_RINGTONE = 12;
    /**
     * This request code and the next one differ from each other and from BestGrantActivity's 1002.
     * That lets onActivityResult and onRequestPermissionsResult tell their own results apart.
     */
    private static final int REQUEST_PICK_CONTACT = 2001;
    private static final int REQUEST_CONTACT_PERMISSION = 2002;
    private static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    private static final String TAG = "BestRingFragmentActivity";

    /** When true, the screen needs the data the splash loads, and opens the splash without it. */
    public boolean isNeedCheckConfig = true;
    /**
     * Subclasses set this name; logEventName adds it to every log line.
     */
    public String mScreenName;
    /**
     * Read once in onCreate from the icon_color resource, for subclasses that tint icons with
     * setUpImageViewBaseOnColor.
     */
    public int mIconColor;
    /**
     * Stays null until setUpLayoutBanner builds it, and that method returns early once it is set,
     * so a screen never holds two banners.
     */
    private MaxAdView mBannerView;
    private MaxInterstitialAd mInterstitialAd;
    /**
     * The action to run after the interstitial closes. It is set only while an ad is showing and
     * cleared by onInterstitialDone.
     */
    private IAppCallback mAfterInterstitial;
    /**
     * Together with the next two fields, carries the ringtone, its MediaStore uri and the done
     * callback across the contact picker. onActivityResult needs all three once the user has
     * picked a contact.
     */
    private RingtoneModel mPendingContactRingtone;
    private Uri mPendingContactUri;
    private IAppCallback mPendingContactDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources.getColor(int) is deprecated but still returns the colour for the current
        // theme.
        mIconColor = getResources().getColor(R.color.icon_color);
        // The favourites list is read by the splash; without it this screen was restored alone.
        if (isNeedCheckConfig && mTotalMng.getListData(7) == null) {
            // finish() does not stop onCreate, so subclasses must check isFinishing() after
            // calling super before they touch their views.
            startActivity(new Intent(this, BestRingSplashActivity.class));
            finish();
        }
    }

    /**
     * Runs once the screen has what it needs; the screens that wait for something call it.
     */
    public void onDoWhenDone() {
    }

    /**
     * Returns a two-colour gradient for the name, or null when the colour generator has no model
     * for it. A null name is looked up as the empty key rather than throwing.
     */
    public GradientDrawable getGradientDrawable(String name) {
        // Called on every request so the generator exists before getColorModel is used. Whether a
        // repeat call rebuilds it is up to mTotalMng.
        mTotalMng.createColorGenerator(this);
        GradientColorModel colorModel = mTotalMng.getColorModel(name != null ? name : "");
        if (colorModel == null) {
            return null;
        }
        return new GradientDrawable(colorModel.getOrientation(), new int[]{colorModel.getStartColor(), colorModel.getEndColor()});
    }

    public void startMusicService(String action) {
        startMusicService(action, 0);
    }

    /**
     * Sends "<package><action>" to the music service; a value of 0 is not sent.
     */
    public void startMusicService(String action, int value) {
        // startService can throw, for example IllegalStateException when the app is in the
        // background on Android 8 and later. The catch keeps that from crashing the screen; the
        // command is then lost.
        try {
            Intent intent = new Intent(this, BestRingMusicService.class);
            // The action is the package name followed by the suffix, such as ".action.PLAY". The
            // main screen strips the same package prefix from the player's broadcasts.
            intent.setAction(getPackageName() + action);
            // Because 0 means "no extra", a real value of 0 cannot be sent. For example, a seek to
            // position 0 reaches the service without a "value" extra.
            if (value != 0) {
                intent.putExtra("value", value);
            }
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logEventName(String event) {
        // Writes to logcat only; each overload below joins its parts with ":" and lands here. For
        // example, ("PlayRingTone", 42, "Bell") logs "PlayRingTone:42:Bell".
        Log.d(TAG, "event=" + event + " screen=" + mScreenName);
    }

    public void logEventName(String event, String value) {
        logEventName(event + ":" + value);
    }

    public void logEventName(String event, String key, String value) {
        logEventName(event + ":" + key + ":" + value);
    }

    public void logEventName(String event, long id, String value) {
        logEventName(event + ":" + id + ":" + value);
    }

    public void setUpImageViewBaseOnColor(ImageView imageView, int color, int resId, boolean isReset) {
        if (imageView == null) {
            return;
        }
        // Clearing first drops any filter set before; the new filter is applied in either case, so
        // isReset only matters to code between these steps.
        if (isReset) {
            imageView.clearColorFilter();
        }
        imageView.setImageResource(resId);
        // SRC_ATOP paints the colour over the drawable's opaque pixels only, so the icon keeps its
        // shape.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * A banner in the screen's ad container; the container is hidden when no ad loads.
     */
    public void setUpLayoutBanner() {
        RelativeLayout layoutAds = findViewById(R.id.layout_ads);
        // Screens whose layout has no layout_ads container get no banner. A second call after a
        // banner exists does nothing.
        if (layoutAds == null || mBannerView != null) {
            return;
        }
        // Offline, the container is hidden and no banner object is made, so a later call can still
        // build one once online.
        if (!ApplicationUtils.isOnline(this)) {
            layoutAds.setVisibility(View.GONE);
            return;
        }
        mBannerView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", this);
        mBannerView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // The container is shown only after a successful load, so an empty slot never
                // takes up space.
                layoutAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Both load and display failures hide the container again.
                layoutAds.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                layoutAds.setVisibility(View.GONE);
            }
        });
        // Full width; the banner's own height decides the container's height.
        layoutAds.addView(mBannerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mBannerView.loadAd();
    }

    public void loadInterstitial() {
        // Loads at most one interstitial per activity, and only when online. The ad object is kept
        // after it is shown.
        if (mInterstitialAd != null || !ApplicationUtils.isOnline(this)) {
            return;
        }
        mInterstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this);
        mInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing the ad and failing to show it both lead to the same place, so the
                // deferred action runs in either case.
                onInterstitialDone();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                onInterstitialDone();
            }
        });
        mInterstitialAd.loadAd();
    }

    private void onInterstitialDone() {
        // The field is cleared before the callback runs. Even if both close and display-failure
        // callbacks fire, the action runs only once.
        IAppCallback callback = mAfterInterstitial;
        mAfterInterstitial = null;
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Shows the interstitial when one is ready and runs then after it closes, else runs then at
     * once.
     */
    public void showInterstitial(IAppCallback then) {
        // When the ad is not loaded yet, failed to load, or was never created, the action runs at
        // once instead of waiting.
        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mAfterInterstitial = then;
            mInterstitialAd.showAd();
        } else {
            then.onAction();
        }
    }

    /**
     * Sets the ringtone's file as the phone's ringtone, notification or alarm (RingtoneManager
     * types), or as a picked contact's ringtone (type 12); done runs on success.
     */
    public void setActionRingTone(RingtoneModel model, int type, boolean isShowAds, IAppCallback done) {
        if (model == null) {
            return;
        }
        // A contact ringtone writes to the contact, not to system settings, so only the other
        // three types need WRITE_SETTINGS. The user is sent to the system page and has to start
        // the action again afterwards.
        if (type != TYPE_CONTACT_RINGTONE && !Settings.System.canWrite(this)) {
            showToast(R.string.info_allow_write_settings);
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            return;
        }
        // Both contact permissions are required. The request leaves no pending action, so after
        // granting the user taps the menu item again.
        if (type == TYPE_CONTACT_RINGTONE && !ApplicationUtils.isGrantAllPermission(this, CONTACT_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, CONTACT_PERMISSIONS, REQUEST_CONTACT_PERMISSION);
            return;
        }
        // Wrapped in a callback so the same steps can run either straight away or after the
        // interstitial closes.
        IAppCallback action = () -> makeFileLocal(model, path -> {
            Uri uri = insertIntoMediaStore(new File(path), model, type);
            // A null uri means the MediaStore insert threw, and no setting is changed.
            if (uri == null) {
                showToast(R.string.info_set_ringtone_error);
                return;
            }
            if (type == TYPE_CONTACT_RINGTONE) {
                // The contact case stops here. The pick result is finished in onActivityResult,
                // which also calls done.
                mPendingContactRingtone = model;
                mPendingContactUri = uri;
                mPendingContactDone = done;
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
                return;
            }
            // For RingtoneManager types the uri becomes the phone's default for that type. The
            // toast names the type through getTypeName.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            showToast(String.format(getString(R.string.format_set_ringtone_done), model.getName(), getString(getTypeName(type))));
            if (done != null) {
                done.onAction();
            }
        });
        // Ads are shown only when the caller allows them and the manager's setting for ringtone
        // ads is on.
        if (isShowAds && mTotalMng.isRingtoneAds()) {
            showInterstitial(action);
        } else {
            action.onAction();
        }
    }

    private int getTypeName(int type) {
        // Any type other than notification, alarm or contact, including
        // RingtoneManager.TYPE_RINGTONE, gets the ringtone title.
        switch (type) {
            case RingtoneManager.TYPE_NOTIFICATION:
                return R.string.title_notification;
            case RingtoneManager.TYPE_ALARM:
                return R.string.title_alarm;
            case TYPE_CONTACT_RINGTONE:
                return R.string.title_contact_ringtone;
            default:
                return R.string.title_ringtone;
        }
    }

    /**
     * Finds or downloads the ringtone's file off the main thread and hands its path to the callback
     * on the main thread; a toast says when there is none.
     */
    public void makeFileLocal(RingtoneModel model, IPathCallback callback) {
        // Shown before the background task starts; it is dismissed on the UI thread whatever the
        // outcome.
        showProgressDialog(R.string.info_loading);
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // getLinkStream runs on the background thread, as it may touch files.
            String link = model.getLinkStream(this, true);
            // Only a non-empty link that does not start with "http" and names an existing file
            // counts as local. A remote link gives null here, and the user sees the "not
            // available" toast.
            String path = !TextUtils.isEmpty(link) && !link.startsWith("http") && new File(link).isFile() ? link : null;
            runOnUiThread(() -> {
                dismissProgressDialog();
                // If the activity is finishing by the time the lookup returns, the callback is
                // dropped, so nothing starts on a closing screen.
                if (isFinishing()) {
                    return;
                }
                if (path == null) {
                    showToast(R.string.info_file_not_available);
                } else {
                    callback.onPath(path);
                }
            });
        });
    }

    /**
     * Returns the content uri of a new audio row for the file, or null if any step throws. Each
     * call makes a fresh row.
     */
    private Uri insertIntoMediaStore(File file, RingtoneModel model, int type) {
        try {
            String path = file.getAbsolutePath();
            ContentResolver resolver = getContentResolver();
            Uri collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // Deleting any row with the same file path first keeps repeated sets of one file from
            // adding duplicate rows.
            resolver.delete(collection, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, model.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(path));
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            // A contact ringtone is marked as a ringtone too, so the contact's row appears among
            // ringtones. Only the flag for the chosen type is true, and IS_MUSIC is always false
            // so the file stays out of music lists.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE || type == TYPE_CONTACT_RINGTONE);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            return resolver.insert(collection, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Derives the MIME type from the file's extension. Anything not found, or not in the audio/
     * family, falls back to audio/mpeg. For example, a path ending in ".txt" maps to text/plain,
     * which is not audio, so audio/mpeg is returned.
     */
    private static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        // Lowercasing first lets ".MP3" and ".mp3" resolve alike.
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase()) : null;
        return mimeType != null && mimeType.startsWith("audio/") ? mimeType : "audio/mpeg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick started by setActionRingTone is handled. The pending ringtone is null
        // otherwise, for example after the activity was recreated.
        if (requestCode == REQUEST_PICK_CONTACT && mPendingContactRingtone != null) {
            RingtoneModel model = mPendingContactRingtone;
            IAppCallback done = mPendingContactDone;
            // Cleared before the result is checked, so a cancelled or empty pick drops the pending
            // ringtone. The user has to start again.
            mPendingContactRingtone = null;
            mPendingContactDone = null;
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            ContentValues values = new ContentValues();
            // The contact stores the MediaStore uri as a string in CUSTOM_RINGTONE on the picked
            // contact's row.
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mPendingContactUri.toString());
            try {
                getContentResolver().update(data.getData(), values, null, null);
                showToast(String.format(getString(R.string.format_set_ringtone_done), model.getName(), getString(R.string.title_contact_ringtone)));
                if (done != null) {
                    done.onAction();
                }
            } catch (Exception e) {
                // A failed update shows the error toast, and done is not called.
                e.printStackTrace();
                showToast(R.string.info_set_ringtone_error);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is reported. A grant leaves the user to repeat the contact action.
        if (requestCode == REQUEST_CONTACT_PERMISSION && !ApplicationUtils.isGrantAllPermission(grantResults)) {
            showToast(R.string.info_permission_denied);
        }
    }

    /**
     * Hands the ringtone's local file to an installed audio editor.
     */
    public void goToEditRingtone(RingtoneModel model) {
        // Works in the same order as setting a ringtone: the local file first, then a content uri
        // an outside editor can open.
        if (model == null) {
            return;
        }
        makeFileLocal(model, path -> {
            // The authority is the package name plus ".fileprovider". It must match a provider
            // declared in the manifest, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(uri, "audio/*");
            // The editor gets read and write access to this uri only, and only for the intent's
            // lifetime.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Without an app that handles ACTION_EDIT for audio, startActivity would throw, so a
            // toast is shown instead.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                showToast(R.string.info_no_audio_editor);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the ad objects releases them; the fields are nulled so later calls do not
        // reuse destroyed instances.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the absolute path of a local file, always on the UI thread.
     */
    public interface IPathCallback {
        void onPath(String path);
    }
}
