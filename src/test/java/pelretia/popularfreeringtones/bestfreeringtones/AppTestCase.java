package pelretia.popularfreeringtones.bestfreeringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.remoteconfig.RemoteConfigServer;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestRingMusicService;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;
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
        // ButterKnife re-enables clicks from a task on the main looper, which a test's end drops
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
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

    protected ActivityController<BestRingMainActivity> mainScreen;

    /** The main screen as the splash leaves it: terms agreed and the caches read. */
    protected BestRingMainActivity startMain() {
        BestSettingManager.setAgreeTerm(app, true);
        TotalDataManager.getInstance(app).readAllCache(app);
        mainScreen = Robolectric.buildActivity(BestRingMainActivity.class).setup();
        idle();
        return mainScreen.get();
    }

    /** The list of the fragment on top of the detail container, or of the shown tab. */
    protected static RecyclerView shownList(BestRingMainActivity activity) {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        if (top == null) {
            ViewPager pager = activity.findViewById(R.id.view_pager);
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment.getView() != null && fragment.getView().getParent() == pager
                        && pager.getChildAt(pager.getCurrentItem()) != null && fragment.isResumed()) {
                    top = fragment;
                }
            }
        }
        return top.getView().findViewById(R.id.list_datas);
    }

    /** Lays the list out and returns the row view of an adapter position. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private ServiceController<BestRingMusicService> musicService;

    /** Hands the services the app started to them, as Android would; the music service is kept. */
    protected void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(BestRingMusicService.class.getName())) {
                if (musicService == null) {
                    musicService = Robolectric.buildService(BestRingMusicService.class, intent).create();
                }
                musicService.withIntent(intent).startCommand(0, 1);
            }
            idle();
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

    /** Clicks the view of the tree whose text is the string of resId. */
    public static void clickText(View root, int resId) {
        View view = findText(root, root.getContext().getString(resId));
        if (view == null) {
            throw new AssertionError("No view shows " + root.getContext().getString(resId) + " in\n" + texts(root));
        }
        view.performClick();
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks a text of the dialog on top. */
    public static void clickInDialog(int resId) {
        clickText(latestDialog().getWindow().getDecorView(), resId);
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
