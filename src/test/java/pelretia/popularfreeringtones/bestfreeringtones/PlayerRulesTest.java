/*
 * Checks the track-navigation rules of the shared BestMusicDataMng player against a three-track
 * list: which track comes next or before at the list ends under each repeat mode, when a playback
 * error may skip ahead, and that a new list keeps the playing track. Each test first calls
 * playThree, which overwrites the repeat setting, the player's list and its current index, so
 * every case rebuilds that state itself. One test also drives BestRingMusicService through PLAY
 * then PREVIOUS while the light-weight background pool is full, and checks that nothing throws and
 * playback ends stopped.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestRingMusicService;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

public class PlayerRulesTest extends AppTestCase {

    /**
     * The tracks handed to the player; the player gets a shallow copy holding the same
     * RingtoneModel objects, so assertions compare against these.
     */
    private ArrayList<RingtoneModel> list;
    private BestMusicDataMng player;

    /**
     * Builds R1..R3 with ids 1..3 and urls ring_01.wav..ring_03.wav, stores the repeat mode and
     * makes the track at startIndex current; e.g. playThree(2, 0) makes R3 current with repeat 0.
     * The tests use 0 for no repeat, 1 for repeat one and 2 for repeat all.
     */
    private void playThree(int startIndex, int repeat) {
        BestSettingManager.setNewRepeat(app, repeat);
        list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            RingtoneModel model = new RingtoneModel(i, "R" + i);
            model.setUrl("ring_0" + i + ".wav");
            list.add(model);
        }
        player = BestMusicDataMng.getInstance();
        // A copy is passed so that later changes to list do not alter the player's own list.
        player.setListPlayingTrackObjects(new ArrayList<>(list));
        player.setCurrentIndex(list.get(startIndex));
    }

    @Test
    public void nextStopsAtTheEndUnlessRepeatAllOrTheUserAsks() {
        // With R3 current and no repeat, a next caused by the track ending (first flag) gives
        // null, while the same request from the user (second flag) wraps to R1.
        playThree(2, 0);
        assertNull(player.getNextTrackObject(app, true, false));
        playThree(2, 0);
        assertEquals(list.get(0), player.getNextTrackObject(app, false, true));
        // Repeat all (2) lets an automatic next wrap from R3 back to R1.
        playThree(2, 2);
        assertEquals(list.get(0), player.getNextTrackObject(app, true, false));
        // Away from the end, an automatic next simply moves from R1 to R2.
        playThree(0, 0);
        assertEquals(list.get(1), player.getNextTrackObject(app, true, false));
    }

    @Test
    public void repeatOneReplaysOnlyWhenTheTrackEnds() {
        // With R2 current under repeat one, an automatic next returns the very same model, but a
        // user's next still moves on to R3.
        playThree(1, 1);
        assertSame(player.getCurrentModel(), player.getNextTrackObject(app, true, false));
        assertEquals(list.get(2), player.getNextTrackObject(app, false, true));
    }

    @Test
    public void previousWrapsToTheLastOnlyWhenAsked() {
        // From R1, previous gives null unless its flag asks to wrap, in which case it gives R3;
        // from R3 it just steps back to R2.
        playThree(0, 0);
        assertNull(player.getPrevTrackObject(app, false));
        playThree(0, 0);
        assertEquals(list.get(2), player.getPrevTrackObject(app, true));
        playThree(2, 0);
        assertEquals(list.get(1), player.getPrevTrackObject(app, false));
    }

    @Test
    public void anErrorSkipsAheadButNeverWrapsNorStreamsOffline() {
        // Skipping on error is allowed from R2, which has a following track, but not from R3,
        // since an error skip does not wrap.
        playThree(1, 0);
        assertTrue(player.isCanNextWhenError(app));
        playThree(2, 0);
        assertFalse(player.isCanNextWhenError(app));
        playThree(0, 0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the error skip from R1 is refused while R1 has only a remote
        // url; once R1 gets a local path the check passes again offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(player.isCanNextWhenError(app));
        list.get(0).setPath("/sdcard/local.mp3");
        assertTrue(player.isCanNextWhenError(app));
    }

    @Test
    public void previousWithNoTrackLeftWhileTheLinkLoadsStopsCleanly() throws Exception {
        playThree(0, 0);
        // Every thread the light-weight pool may have is taken by a task blocked on the gate, so
        // work the service submits there cannot start until countDown.
        ThreadPoolExecutor pool = AppExecutorSupplier.getInstance().forLightWeightBackgroundTasks();
        CountDownLatch gate = new CountDownLatch(1);
        for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
            pool.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        // Exceptions on other threads would not fail the test by themselves, so a default handler
        // stores them in crash; the earlier handler is restored in finally so later tests keep it.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ServiceController<BestRingMusicService> service = Robolectric.buildService(BestRingMusicService.class).create();
            // the link of R1 waits for a free thread while the user asks for the track before it
            service.withIntent(new Intent(app.getPackageName() + ".action.PLAY")).startCommand(0, 1);
            service.withIntent(new Intent(app.getPackageName() + ".action.PREVIOUS")).startCommand(0, 2);
            // Releasing the gate lets the blocked tasks and the pending link load run, and idle()
            // then runs what they posted before the asserts.
            gate.countDown();
            idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Passing means no thread threw and the player ended up not playing rather than resuming
        // R1.
        assertNull(crash[0]);
        assertFalse(player.isPlayingMusic());
    }

    @Test
    public void aNewListKeepsThePlayingTrack() {
        // R2 is current at index 1; reversing gives R3, R2, R1.
        playThree(1, 0);
        ArrayList<RingtoneModel> reordered = new ArrayList<>(list);
        java.util.Collections.reverse(reordered);
        player.setListPlayingTrackObjects(reordered);
        // the playing track (R2) is index 1 of the reversed list too; the next one is R1
        assertEquals("R1", player.getNextTrackObject(app, false, false).getName());
    }
}
