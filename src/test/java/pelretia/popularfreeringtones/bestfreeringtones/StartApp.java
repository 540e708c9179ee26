/*
 * Produces a text dump and PNG images of the first screen a user sees, and asserts nothing. The
 * splash activity is started, any permission request it makes is answered as granted through the
 * activity's own result callback, queued work is run, and then the activity's window and the
 * latest dialog, if one exists, are printed and drawn.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestSplashActivity;

/**
 * Starts the app as a user would from the launcher (run with: mvn -B test -Dtest=StartApp): the
 * host's part only. The permission request is answered as a user who taps Allow; then the screen
 * and its dialog are printed and drawn to target/screenshots.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    @Test
    public void start() throws IOException {
        // Denying the audio permissions first makes them count as missing when the activity
        // starts, so a request, if it makes one, can be read below.
        shadowOf(app).denyPermissions(pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants.AUDIO_PERMISSIONS);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, BestRingSplashActivity.class);
        Activity activity = Robolectric.buildActivity(BestRingSplashActivity.class, launcher).setup().get();
        // getLastRequestedPermission is null when the activity asked for nothing, and then no
        // answer is sent.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Permissions are granted on the shadow before the callback runs, so checks made
            // inside onRequestPermissionsResult already see them; the result array has one
            // PERMISSION_GRANTED per requested name, same length and order.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(BestSplashActivity.REQUEST_PERMISSION_CODE, request.requestedPermissions, granted);
        }
        idle();
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        System.out.print(texts(activity.getWindow().getDecorView()));
        screenshot(activity.getWindow().getDecorView(), "splash");
        Dialog dialog = latestDialog();
        if (dialog != null) {
            System.out.println("== Dialog");
            System.out.print(texts(dialog.getWindow().getDecorView()));
            screenshot(dialog.getWindow().getDecorView(), "splash_dialog");
        }
    }

    /**
     * Draws root into an ARGB_8888 bitmap and writes it as name.png at quality 100; width and
     * height are raised to at least 1 because createBitmap rejects zero, so a view still at 0x0
     * gives a 1x1 image.
     */
    static void screenshot(View root, String name) throws IOException {
        File folder = new File("target/screenshots");
        // The mkdirs result is ignored; it is false also when the folder already exists.
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(folder, name + ".png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath());
    }
}
