/*
 * Tests TotalDataManager's list rules directly, with no screen involved: the size limits and
 * newest-first order of lists 8 and 17, ad rows that depend on connectivity, the favourite and
 * downloaded flags, song deletion, and the rule that a ringtone stays shared while any collection
 * holds it. Each test takes the manager singleton for the test application and reads its caches
 * before adding to them. The restarted() helper destroys the singleton and reads the caches again.
 * Assertions made after a restart therefore check what survived that reload, not what the old
 * instance held in memory.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

public class DataRulesTest extends AppTestCase {

    /**
     * Ids run from 1 to count, with names "R<i>" and urls "r<i>.wav". Each call builds new
     * objects, so ringtones(50).get(49) is a different object from the one already added with id
     * 50; only its id and fields match.
     */
    private static ArrayList<RingtoneModel> ringtones(int count) {
        ArrayList<RingtoneModel> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            RingtoneModel model = new RingtoneModel(i, "R" + i);
            model.setUrl("r" + i + ".wav");
            list.add(model);
        }
        return list;
    }

    /**
     * Order matters: onDestroy must come before getInstance so that the next getInstance call
     * returns a manager that then reloads everything through readAllCache.
     */
    private TotalDataManager restarted() {
        TotalDataManager.getInstance(app).onDestroy();
        TotalDataManager manager = TotalDataManager.getInstance(app);
        manager.readAllCache(app);
        return manager;
    }

    @Test
    public void historyAndKeywordsKeepTheNewestUpToTheirLimitsAcrossARestart() {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        manager.readAllCache(app);
        // Trace for list 8, limit 100: after 105 additions it holds 105 down to 6, newest first,
        // and ids 1 to 5 have been dropped. Re-adding id 50 as a new object moves it to the front
        // without growing the list, giving 50, 105 … 51, 49 … 6. If duplicates by id were kept,
        // the list would reach 101 and be trimmed to end at 7, and the check on item 99 would
        // fail.
        for (RingtoneModel model : ringtones(105)) {
            manager.addModelToCache(8, model);
        }
        manager.addModelToCache(8, ringtones(50).get(49));
        // Trace for list 17, limit 50: after the loop it holds k55 down to k6. "K55" has id 99,
        // yet k55 leaves the list and k54 becomes second. That shows keywords are matched by name
        // regardless of case, not by id.
        for (int i = 1; i <= 55; i++) {
            manager.addModelToCache(17, new HotKeywordModel(i, "k" + i, ""));
        }
        manager.addModelToCache(17, new HotKeywordModel(99, "K55", ""));
        manager = restarted();
        ArrayList<?> history = manager.getListData(8);
        assertEquals(100, history.size());
        assertEquals(50, ((RingtoneModel) history.get(0)).getId());
        assertEquals(105, ((RingtoneModel) history.get(1)).getId());
        assertEquals(6, ((RingtoneModel) history.get(99)).getId());
        ArrayList<?> keywords = manager.getListData(17);
        assertEquals(50, keywords.size());
        assertEquals("K55", ((HotKeywordModel) keywords.get(0)).getName());
        assertEquals("k54", ((HotKeywordModel) keywords.get(1)).getName());
    }

    @Test
    public void adsGoAtTheirPositionsOnlineAndNowhereOffline() {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        ArrayList<RingtoneModel> list = ringtones(25);
        ArrayList<RingtoneModel> withAds = manager.getAllTrackWithAdmob(app, list);
        assertEquals(27, withAds.size());
        assertTrue(withAds.get(6).isShowAds());
        assertTrue(withAds.get(20).isShowAds());
        assertEquals(25, list.size());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Robolectric shadow clears the active network, which is the offline case.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(manager.getAllTrackWithAdmob(app, list));
    }

    @Test
    public void favouriteAndDownloadedFlagsFollowTheListsAndFiles() throws Exception {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        manager.readAllCache(app);
        ArrayList<RingtoneModel> list = ringtones(3);
        manager.addModelToCache(7, list.get(1));
        // Ten zero bytes are enough; the check only needs the file to exist under the url's name.
        Files.write(new File(manager.getDirectoryCached(app), "r3.wav").toPath(), new byte[10]);
        manager.updateFavoriteForList(app, list);
        assertFalse(list.get(0).isFavorite());
        assertTrue(list.get(1).isFavorite());
        assertFalse(list.get(1).isDownloaded());
        assertTrue(list.get(2).isDownloaded());
    }

    @Test
    public void deletingASongDropsItFromTheListsButKeepsAppFilesInDeviceAudio() throws Exception {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        manager.readAllCache(app);
        File outside = new File(app.getFilesDir(), "a.wav");
        File inside = new File(app.getFilesDir(), "best_ringtones_free");
        inside.mkdirs();
        inside = new File(inside, "b.wav");
        ArrayList<RingtoneModel> list = ringtones(2);
        list.get(0).setPath(outside.getAbsolutePath());
        list.get(1).setPath(inside.getAbsolutePath());
        // The copy stops list 18 from sharing the ArrayList object that the loop below iterates.
        manager.setListCacheData(18, new ArrayList<>(list));
        for (RingtoneModel model : list) {
            Files.write(new File(model.getPath()).toPath(), new byte[10]);
            manager.addModelToCache(4, model);
            manager.addModelToCache(7, model);
            manager.addModelToCache(8, model);
        }
        // A one-slot array lets the lambdas increment a counter, because captured locals must be
        // effectively final.
        int[] done = {0};
        manager.deleteSong(list.get(0), () -> done[0]++);
        manager.deleteSong(list.get(1), () -> done[0]++);
        // The second model is deleted twice. Across the three calls only two completions are
        // counted.
        manager.deleteSong(list.get(1), () -> done[0]++);
        assertEquals(2, done[0]);
        assertFalse(outside.exists());
        assertEquals(0, manager.getListData(4).size());
        assertEquals(0, manager.getListData(7).size());
        assertEquals(1, manager.getListData(18).size());
        assertEquals(list.get(1), manager.getListData(18).get(0));
    }

    @Test
    public void aRingtoneLeavesTheSharedListWhenNoCollectionHoldsIt() throws InterruptedException {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        manager.readAllCache(app);
        RingtoneModel ringtone = ringtones(1).get(0);
        CollectionModel first = new CollectionModel("A");
        // Pausing means the two collections are not created within the same millisecond.
        Thread.sleep(2);
        CollectionModel second = new CollectionModel("B");
        for (CollectionModel collection : new CollectionModel[]{first, second}) {
            collection.addRingtoneModel(ringtone, true);
            manager.addModelToCache(13, collection);
        }
        manager.addModelToCache(14, ringtone);
        assertTrue(manager.isCollectionNameExisted("B"));
        // The name lookup is case-sensitive: "B" exists and "b" does not.
        assertFalse(manager.isCollectionNameExisted("b"));
        manager.removeRingtoneToCollection(ringtone, first, null);
        idle();
        assertEquals(1, manager.getListData(14).size());
        manager.removeRingtoneToCollection(ringtone, second, null);
        idle();
        assertEquals(0, manager.getListData(14).size());
        // after a restart the collections are rebuilt from the ids kept with them
        manager.addModelToCache(14, ringtone);
        second.addRingtoneModel(ringtone, true);
        manager.saveListCacheModel(13);
        manager = restarted();
        CollectionModel reread = null;
        for (Object collection : manager.getListData(13)) {
            if (((CollectionModel) collection).getName().equals("B")) {
                reread = (CollectionModel) collection;
            }
        }
        // assertEquals uses equals, so the rebuilt entry only has to equal the ringtone, not be
        // the same object.
        assertEquals(ringtone, reread.getListRingtoneModels().get(0));
        assertEquals(2, manager.getListData(13).size());
    }
}
