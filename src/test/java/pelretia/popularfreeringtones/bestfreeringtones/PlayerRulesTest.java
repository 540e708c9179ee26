package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import java.util.ArrayList;

import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

public class PlayerRulesTest extends AppTestCase {

    private ArrayList<RingtoneModel> list;
    private BestMusicDataMng player;

    private void playThree(int startIndex, int repeat) {
        BestSettingManager.setNewRepeat(app, repeat);
        list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            RingtoneModel model = new RingtoneModel(i, "R" + i);
            model.setUrl("ring_0" + i + ".wav");
            list.add(model);
        }
        player = BestMusicDataMng.getInstance();
        player.setListPlayingTrackObjects(new ArrayList<>(list));
        player.setCurrentIndex(list.get(startIndex));
    }

    @Test
    public void nextStopsAtTheEndUnlessRepeatAllOrTheUserAsks() {
        playThree(2, 0);
        assertNull(player.getNextTrackObject(app, true, false));
        playThree(2, 0);
        assertEquals(list.get(0), player.getNextTrackObject(app, false, true));
        playThree(2, 2);
        assertEquals(list.get(0), player.getNextTrackObject(app, true, false));
        playThree(0, 0);
        assertEquals(list.get(1), player.getNextTrackObject(app, true, false));
    }

    @Test
    public void repeatOneReplaysOnlyWhenTheTrackEnds() {
        playThree(1, 1);
        assertSame(player.getCurrentModel(), player.getNextTrackObject(app, true, false));
        assertEquals(list.get(2), player.getNextTrackObject(app, false, true));
    }

    @Test
    public void previousWrapsToTheLastOnlyWhenAsked() {
        playThree(0, 0);
        assertNull(player.getPrevTrackObject(app, false));
        playThree(0, 0);
        assertEquals(list.get(2), player.getPrevTrackObject(app, true));
        playThree(2, 0);
        assertEquals(list.get(1), player.getPrevTrackObject(app, false));
    }

    @Test
    public void anErrorSkipsAheadButNeverWrapsNorStreamsOffline() {
        playThree(1, 0);
        assertTrue(player.isCanNextWhenError(app));
        playThree(2, 0);
        assertFalse(player.isCanNextWhenError(app));
        playThree(0, 0);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(player.isCanNextWhenError(app));
        list.get(0).setPath("/sdcard/local.mp3");
        assertTrue(player.isCanNextWhenError(app));
    }

    @Test
    public void aNewListKeepsThePlayingTrack() {
        playThree(1, 0);
        ArrayList<RingtoneModel> reordered = new ArrayList<>(list);
        java.util.Collections.reverse(reordered);
        player.setListPlayingTrackObjects(reordered);
        // the playing track (R2) is index 1 of the reversed list too; the next one is R1
        assertEquals("R1", player.getNextTrackObject(app, false, false).getName());
    }
}
