package pelretia.popularfreeringtones.bestfreeringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.RemoteConfigServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.ThreadPoolExecutor;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import stubs.api.RingtoneApiServer;

/**
 * Runs each test against the API stand-in with fresh app singletons, the app's permissions granted
 * and a media decoder that reports 3 s for any file (the host's part under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static RingtoneApiServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        server = RingtoneApiServer.startOnce();
        app = RuntimeEnvironment.getApplication();
        TotalDataManager.getInstance(app).onDestroy();
        BestMusicDataMng.getInstance().onDestroy();
        RemoteConfigServer.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(app).grantPermissions(IBestRingConstants.AUDIO_PERMISSIONS);
    }

    private static boolean poolsIdle() {
        for (ThreadPoolExecutor pool : new ThreadPoolExecutor[]{AppExecutorSupplier.getInstance().forBackgroundTasks(),
                AppExecutorSupplier.getInstance().forLightWeightBackgroundTasks()}) {
            if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until it and the app's background pools have no work left. */
    public static void idle() {
        long end = System.currentTimeMillis() + 20000;
        int calm = 0;
        while (calm < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            calm = poolsIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? calm + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not settle");
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** All texts shown in a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder builder = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            builder.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
