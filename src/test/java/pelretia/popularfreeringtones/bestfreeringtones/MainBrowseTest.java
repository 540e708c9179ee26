/*
 * Walks the main screen's browsing paths against the fake server: the top chart and its filter, a
 * Discover category with paging, and search with keyword history, a trending fallback and paging
 * around an ad row. Each step checks names and counts in the shown list against what the server or
 * TotalDataManager holds. The search test also checks that two back presses undo the results,
 * close the box and empty the fragment back stack.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

public class MainBrowseTest extends AppTestCase {

    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void topChartLoadsAndFilterReordersIt() {
        BestRingMainActivity activity = startMain();
        RecyclerView list = shownList(activity);
        // most popular first: the catalog's most listened ringtone
        assertEquals(server.topName("most_popular"), name(list, 0));
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        MaterialDialog filter = (MaterialDialog) latestDialog();
        row(filter.getRecyclerView(), 1).performClick();
        idle();
        assertEquals("rating", BestSettingManager.getFilterTopChart(activity));
        assertEquals(server.topName("rating"), name(shownList(activity), 0));
        // leaving the main screen keeps the top chart that the cache holds
        int cached = TotalDataManager.getInstance(app).getListData(5).size();
        mainScreen.pause().stop().destroy();
        assertEquals(20, cached);
        assertEquals(cached, TotalDataManager.getInstance(app).getListData(5).size());
    }

    @Test
    public void discoverOpensACategoryAndPagesThroughIt() {
        BestRingMainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        idle();
        RecyclerView categories = shownList(activity);
        // header row with the top category, then the two others
        assertEquals(3, categories.getAdapter().getItemCount());
        row(categories, 1).findViewById(R.id.card_view).performClick();
        idle();
        assertEquals("Popular", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView ringtones = shownList(activity);
        int firstPage = ringtones.getAdapter().getItemCount();
        row(ringtones, firstPage - 1);
        idle();
        int secondPage = ringtones.getAdapter().getItemCount();
        assertEquals(firstPage + 20, secondPage);
        row(ringtones, secondPage - 1);
        idle();
        assertEquals(secondPage + 2, ringtones.getAdapter().getItemCount());
    }

    @Test
    public void searchShowsResultsKeepsHistoryAndFallsBackToTrending() {
        BestRingMainActivity activity = startMain();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.findViewById(R.id.action_search).performClick();
        idle();
        // the first tap leaves the box open over the search screen
        MenuItem searchItem = toolbar.getMenu().findItem(R.id.action_search);
        assertTrue(searchItem.isActionViewExpanded());
        SearchView searchView = (SearchView) searchItem.getActionView();
        assertTrue(searchView.isShown());
        TextView box = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        box.setText("bell");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        RecyclerView results = shownList(activity);
        assertEquals(2, results.getAdapter().getItemCount());
        assertTrue(name(results, 0).contains("Bell"));
        assertEquals("bell", ((HotKeywordModel) TotalDataManager.getInstance(app).getListData(17).get(0)).getName());
        searchView.setQuery("no such sound", true);
        idle();
        assertEquals(ShadowToast.getTextOfLatestToast(), activity.getString(R.string.info_showing_top_trending));
        assertEquals(12, shownList(activity).getAdapter().getItemCount());
        // with native ads (the splash's remote value) the next page starts after the 20 real results
        TotalDataManager.getInstance(app).setNativeAds(true);
        searchView.setQuery("e", true);
        idle();
        results = shownList(activity);
        assertEquals(21, results.getAdapter().getItemCount());
        row(results, 20);
        idle();
        assertEquals(41, results.getAdapter().getItemCount());
        assertEquals(BestRingNetUtils.searchRingtoneModel(app, "e", 20, 1).getListModels().get(0).getName(), name(results, 21));
        // back returns from the results to the history, then closes the box and the search screen
        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
        }
        assertFalse(toolbar.getMenu().findItem(R.id.action_search).isActionViewExpanded());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
