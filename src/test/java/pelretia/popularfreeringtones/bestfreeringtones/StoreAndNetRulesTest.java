/*
 * Checks the Couchbase-backed store and the network helpers. Chart pages and categories written as
 * documents must read back in chart order after the database is reopened, timestamps expire after
 * six hours, paged, filtered and search requests return the expected counts, ratings and listen
 * counts reach the server, a ringtone's stream link is taken from the first available of local
 * file, download, cache and remote url, and document ids encode the chart position. Each store
 * test opens its own BestRingCouchBaseManager through open() and closes it at the end.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.couchbase.lite.Document;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingCouchBaseManager;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RateModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

public class StoreAndNetRulesTest extends AppTestCase {

    /**
     * Opens best_ringtones in TotalDataManager's temp directory; opening the same name again after
     * closeDatabase reads the documents written before.
     */
    private BestRingCouchBaseManager open() {
        BestRingCouchBaseManager manager = new BestRingCouchBaseManager(app);
        manager.openDatabase(TotalDataManager.getInstance(app).getDirectoryTemp(app), "best_ringtones");
        return manager;
    }

    @Test
    public void aStoredTopChartPageAndTheCategoriesReadBackInOrderAfterAReopen() {
        // A page of 20 most_popular tracks and the category list come from the server; each track
        // is then tagged with category -4, kind most_popular and top index 1..20 before being
        // stored.
        ArrayList<RingtoneModel> page = BestRingNetUtils.getListRingtoneModel(app, 0, 20, "most_popular").getListModels();
        ArrayList<CategoryModel> categories = BestRingNetUtils.getListCategoryModel(app).getListModels();
        BestRingCouchBaseManager manager = open();
        int index = 0;
        for (RingtoneModel model : page) {
            model.setCatId(-4L);
            model.setKindRate("most_popular");
            model.setTopIndex(++index);
            manager.addOrUpdateDocument(model);
        }
        // A track of another kind in the same category checks that reads and clears filter by kind
        // as well as by category.
        RingtoneModel other = new RingtoneModel(99, "Other kind");
        other.setCatId(-4L);
        other.setKindRate("rating");
        other.setTopIndex(1);
        manager.addOrUpdateDocument(other);
        for (CategoryModel category : categories) {
            manager.addOrUpdateDocument(category);
        }
        manager.closeDatabase();

        manager = open();
        // Ascending order, offset 0 and limit 0 are expected to return all 20 tracks in position
        // order.
        ArrayList<RingtoneModel> read = manager.getListRingtoneOfCategory(-4L, "most_popular", false, 0, 0);
        assertEquals(20, read.size());
        for (int i = 0; i < 20; i++) {
            assertEquals(page.get(i).getId(), read.get(i).getId());
        }
        // Offset 5 skips positions 1..5, so the first result is page item 5; with the descending
        // flag and limit 1, the only result is position 20, page item 19.
        assertEquals(page.get(5).getId(), manager.getListRingtoneOfCategory(-4L, "most_popular", false, 5, 2).get(0).getId());
        assertEquals(page.get(19).getId(), manager.getListRingtoneOfCategory(-4L, "most_popular", true, 0, 1).get(0).getId());
        // The server's category list is expected to hold three entries.
        assertEquals(3, manager.getAllCategoryModels().size());
        assertEquals(1, manager.getListRingtoneOfCategory(-4L, "rating", false, 0, 0).size());
        // Clearing most_popular in category -4 leaves the rating track of the same category in
        // place.
        manager.clearAllRingtoneOfCategory(-4L, "most_popular");
        assertEquals(0, manager.getListRingtoneOfCategory(-4L, "most_popular", false, 0, 0).size());
        assertEquals(1, manager.getListRingtoneOfCategory(-4L, "rating", false, 0, 0).size());
        manager.closeDatabase();
    }

    @Test
    public void aTimestampExpiresAfterSixHours() throws Exception {
        BestRingCouchBaseManager manager = open();
        // A key with no timestamp counts as expired; right after addTimeStamp it is fresh.
        assertTrue(manager.isCacheExpiredWithKey("-4_rating"));
        manager.addTimeStamp("-4_rating");
        assertFalse(manager.isCacheExpiredWithKey("-4_rating"));
        // The timestamp lives in document timestamp- plus the key, as milliseconds in a string;
        // moving it back 21601 seconds, one past six hours (21600 s), makes the key expired.
        Document document = manager.mDatabase.getDocument("timestamp--4_rating");
        Map<String, Object> properties = new HashMap<>(document.getProperties());
        properties.put("timestamp", String.valueOf(System.currentTimeMillis() - 21601 * 1000L));
        document.putProperties(properties);
        assertTrue(manager.isCacheExpiredWithKey("-4_rating"));
        // An empty key is reported as not expired.
        assertFalse(manager.isCacheExpiredWithKey(""));
        manager.closeDatabase();
    }

    @Test
    public void requestsPageFilterSearchAndRate() {
        assertEquals(6, BestRingNetUtils.getListHotKeywordModel(app).getListModels().size());
        int[] sizes = new int[3];
        // Pages at offsets 0, 20 and 40 with these filter arguments give 20, 20 and 2, so 42
        // tracks match and the short last page ends the paging.
        for (int page = 0; page < 3; page++) {
            sizes[page] = BestRingNetUtils.getListRingtoneModel(app, page * 20, 20, 1, 0, "most_popular").getListModels().size();
        }
        assertEquals("20 20 2", sizes[0] + " " + sizes[1] + " " + sizes[2]);
        ArrayList<RingtoneModel> top = BestRingNetUtils.getListRingtoneModel(app, 0, 20, 70, 1, "rating").getListModels();
        assertEquals(12, top.size());
        // Only the first and last of the twelve are compared: the first has at least as many rates
        // as the last.
        assertTrue(top.get(0).getRates() >= top.get(11).getRates());
        assertEquals(2, BestRingNetUtils.searchRingtoneModel(app, "BELL", 0, 20).getListModels().size());
        // A search with no match is still an ok result, with an empty list rather than a failure.
        ResultModel<RingtoneModel> none = BestRingNetUtils.searchRingtoneModel(app, "no such sound", 0, 20);
        assertTrue(none.isResultOk());
        assertEquals(0, none.getListModels().size());
        ResultModel<RateModel> rate = BestRingNetUtils.addRateRingtone(app, "device-1", 3, 5f);
        assertTrue(rate.isResultOk());
        // The total in the rate response equals the server's stored total_rates for ringtone 3,
        // and one listen call raises the stored listen count by exactly one.
        assertEquals(server.ringtoneField(3, "total_rates").getAsLong(), rate.getListModels().get(0).getTotalRates());
        long listens = server.ringtoneField(3, "listen").getAsLong();
        BestRingNetUtils.addListenCount(app, 3);
        assertEquals(listens + 1, server.ringtoneField(3, "listen").getAsLong());
    }

    @Test
    public void theStreamComesFromTheLocalFileThenTheDownloadThenTheCacheThenTheServer() throws Exception {
        TotalDataManager manager = TotalDataManager.getInstance(app);
        RingtoneModel model = new RingtoneModel(1, "R1");
        model.setUrl("ring_01.wav");
        String remote = "https://ringtones.example/ringtone/ring_01.wav";
        // Without the cache flag the link is the remote address.
        assertEquals(remote, model.getLinkStream(app, false));
        String cached = model.getLinkStream(app, true);
        // With it, the file is fetched into the MP3 cache as the url's String.hashCode plus .brt,
        // and its length must equal that of stubs/data/ringtone/ring_01.wav.
        assertEquals(new File(manager.getDirectoryCacheMP3(app), "ring_01.wav".hashCode() + ".brt").getAbsolutePath(), cached);
        assertEquals(Files.size(new File("stubs/data/ringtone/ring_01.wav").toPath()), new File(cached).length());
        File downloaded = new File(manager.getDirectoryCached(app), "ring_01.wav");
        Files.write(downloaded.toPath(), new byte[4]);
        // A file named like the url in the downloads directory then wins over the cache, and a
        // path to an existing file wins over both.
        assertEquals(downloaded.getAbsolutePath(), model.getLinkStream(app, true));
        File local = new File(app.getFilesDir(), "mine.wav");
        Files.write(local.toPath(), new byte[4]);
        model.setPath(local.getAbsolutePath());
        assertEquals(local.getAbsolutePath(), model.getLinkStream(app, true));
        // A model made with the boolean constructor gets a null link.
        assertNull(new RingtoneModel(true).getLinkStream(app, true));
    }

    @Test
    public void aLoopedKeyIsEmittedForEverySuffix() {
        // With the loop flag, generateKey emits one upper-cased key for each suffix of the array:
        // for a, b, c, d that is four keys, from [A, B, C, D] down to [D]. Each key is copied when
        // emitted, so later changes to it cannot alter what was recorded.
        ArrayList<Object> keys = new ArrayList<>();
        Map<String, Object> properties = new HashMap<>();
        properties.put("i", 1);
        new BestRingCouchBaseManager(app).generateKey(new String[]{"a", "b", "c", "d"}, properties,
                (key, value) -> keys.add(new ArrayList<>((ArrayList<?>) key)), true);
        assertEquals("[[A, B, C, D], [B, C, D], [C, D], [D]]", keys.toString());
    }

    @Test
    public void documentIdsFollowTheChartPosition() {
        RingtoneModel model = new RingtoneModel(5, "R5");
        model.setTopIndex(3);
        model.setKindRate("rating");
        // A chart ringtone's id joins ringtone-, the kind and the top index padded to four digits
        // (3 becomes 0003); with category 7 set it becomes ringofcategory-7-rating_0003, and
        // category 12 pads the same way to 0012.
        assertEquals("ringtone-rating_0003", model.getDocId(app));
        model.setCatId(7);
        assertEquals("ringofcategory-7-rating_0003", model.getDocId(app));
        assertEquals("category-0012", new CategoryModel(12, "C", null).getDocId(app));
        // Ringtones compare by id, since the names differ here; a category with the same id and
        // name still does not equal a ringtone.
        assertEquals(new RingtoneModel(5, "Other"), model);
        assertFalse(new CategoryModel(5, "R5", null).equals(model));
    }
}
