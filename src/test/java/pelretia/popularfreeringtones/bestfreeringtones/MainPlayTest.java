/*
 * Follows one playback through the main screen. A play tap starts the music service, adds a
 * history entry in list 8 and a listen count on the server, and updates the small player. Tapping
 * the row opens the full panel, which tracks elapsed time and the next track in its pager.
 * Play/pause, close and back then act on the panel before the activity itself.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.time.Duration;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;

public class MainPlayTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playStartsTheServiceAndPanelFollowsIt() {
        BestRingMainActivity activity = startMain();
        RecyclerView list = shownList(activity);
        String first = text(row(list, 0), R.id.tv_name);
        String second = text(row(list, 1), R.id.tv_name);
        // the splash's remote allowCountListen
        TotalDataManager.getInstance(app).setAllowCountListen(true);
        long firstId = ((RingtoneModel) TotalDataManager.getInstance(app).getListData(5).get(0)).getId();
        long listenBefore = server.ringtoneField(firstId, "listen").getAsLong();
        row(list, 0).findViewById(R.id.icon_play).performClick();
        // The play click starts the music service, which must run before BestMusicDataMng is asked
        // what is playing.
        runStartedServices();
        assertTrue(BestMusicDataMng.getInstance().isPlayingMusic());
        RingtoneModel playing = BestMusicDataMng.getInstance().getCurrentModel();
        assertEquals(first, playing.getName());
        assertEquals(playing, TotalDataManager.getInstance(app).getListData(8).get(0));
        assertEquals(listenBefore + 1, server.ringtoneField(firstId, "listen").getAsLong());
        assertEquals(first, text(activity.findViewById(R.id.layout_small_player), R.id.tv_small_song));

        row(list, 0).findViewById(R.id.layout_root).performClick();
        idle();
        View panel = activity.findViewById(R.id.layout_drag_drop);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(first, text(panel, R.id.tv_now_playing));
        assertEquals(activity.getString(R.string.icon_pause), text(panel, R.id.btn_play));
        // Advancing the main looper by 1.1 seconds is enough for the elapsed-time label to read
        // "00:01".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01", text(panel, R.id.tv_current_time));

        panel.findViewById(R.id.btn_next).performClick();
        runStartedServices();
        assertEquals(second, BestMusicDataMng.getInstance().getCurrentModel().getName());
        // Moving to the next track also moves the panel's pager to page 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager_play_song)).getCurrentItem());
        assertEquals(second, text(panel, R.id.tv_now_playing));

        panel.findViewById(R.id.fb_play).performClick();
        runStartedServices();
        // The floating button pauses playback, so the panel's play button shows the play icon
        // again.
        assertEquals(activity.getString(R.string.icon_play), text(panel, R.id.btn_play));

        panel.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // back closes the panel first, then leaves
        activity.findViewById(R.id.layout_small_player).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The first back press only closes the open panel; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
