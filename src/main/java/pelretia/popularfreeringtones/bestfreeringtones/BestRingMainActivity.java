/*
 * Hosts three tabs in a ViewPager, a container for detail and search screens kept on the fragment
 * back stack, and a drag-drop now-playing panel driven by the music service's broadcasts. The list
 * fragments call the public methods here to play, open menus, change favourites and collections,
 * and read or write the page cache. Slow work goes to the background executor. Results come back
 * through runOnUiThread and are fanned out to every attached fragment. onCreate's order matters:
 * the panel views and its fragment must exist before the receiver is registered and the small
 * player is updated.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pelretia.popularfreeringtones.bestfreeringtones.adapter.PlaySongAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingCouchBaseManager;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.BestRingListFragment;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentDetailList;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentDiscover;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentDragDrop;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentMyCollection;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentMyRingtone;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentSearchRingtone;
import pelretia.popularfreeringtones.bestfreeringtones.fragment.FragmentTopChart;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.fragment.AppFragment;
import pelretia.popularfreeringtones.bestfreeringtones.libs.fragment.IFragmentConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.DownloadUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RateModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.IBestMusicConstant;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * The main screen: the top chart, Discover and My ringtone tabs, the detail lists opened from
 * them, search, the now-playing panel, and the ringtone and collection actions the lists ask for.
 */
public class BestRingMainActivity extends BestRingFragmentActivity implements IBestMusicConstant, IFragmentConstants {
    /**
     * Detail screens share one tag, so findFragmentByTag with it finds only the one added most
     * recently.
     */
    private static final String TAG_DETAIL = "detail";
    private static final String TAG_SEARCH = "search";
    /**
     * The drag-drop fragment keeps this tag so setUpPanel finds the restored instance after a
     * recreation instead of adding a second one.
     */
    private static final String TAG_DRAG_DROP = "drag_drop";
    /**
     * Cache key under which the category list's timestamp is stored, next to the catId_sort keys
     * of ringtone pages.
     */
    private static final String KEY_CATEGORIES = "categories";

    private ViewPager mViewPager;
    private View mContainer;
    private View mLayoutDragDrop;
    private ViewPager mPagerPlaySong;
    private View mLayoutSmallPlayer;
    private TextView mTvSmallSong;
    private ProgressBar mSmallProgress;
    private MenuItem mSearchItem;
    /**
     * Filled by the adapter's instantiateItem, as getItem alone misses fragments restored after
     * recreation. A slot stays null until its tab is instantiated.
     */
    private final Fragment[] mTabFragments = new Fragment[3];
    private FragmentDragDrop mFragmentDragDrop;
    private PlaySongAdapter mPlaySongAdapter;
    /**
     * The ad-free list behind the panel pager. showPlayingPage looks up the playing ringtone in
     * it.
     */
    private ArrayList<RingtoneModel> mPanelSongs;
    private BestRingCouchBaseManager mCouchBaseManager;
    private BroadcastReceiver mPlayerReceiver;

    @Override
    public int getResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have called finish() and sent the user to the splash. Setting
        // up views and receivers then would be wasted.
        if (isFinishing()) {
            return;
        }
        mScreenName = "MainScreen";
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBarTitle(R.string.app_name);
        mContainer = findViewById(R.id.container);
        mCouchBaseManager = new BestRingCouchBaseManager(this);
        // Tabs and panel come first; the back-stack listener, receiver and small player below read
        // the views they set up.
        setUpTabs();
        setUpPanel();
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        // Called once by hand because the listener fires only on changes. A back stack restored
        // after recreation still needs the container shown and the title set.
        onBackStackChanged();
        registerPlayerReceiver();
        setUpLayoutBanner();
        loadInterstitial();
        updateSmallPlayer();
    }

    private void setUpTabs() {
        mViewPager = findViewById(R.id.view_pager);
        String[] titles = getResources().getStringArray(R.array.arrays_tabs);
        // With the three tabs, a limit of 2 keeps every tab's fragment alive while the user
        // swipes.
        mViewPager.setOffscreenPageLimit(2);
        // With this behaviour only the visible tab is resumed; the others stay started.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // super returns the existing fragment after a restore, or one from getItem.
                // Recording it here keeps the array right in both cases.
                mTabFragments[position] = fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs other than the first are not marked first-in-tab, so selecting one asks it
                // to load. The options menu is rebuilt because the filter item only shows on tab
                // 0.
                if (mTabFragments[position] instanceof AppFragment) {
                    ((AppFragment) mTabFragments[position]).startLoadData();
                }
                invalidateOptionsMenu();
            }
        });
    }

    private Fragment createTab(int position) {
        Bundle args = new Bundle();
        args.putBoolean("is_tab", true);
        // Only tab 0 is marked first in the tab set, so it can load on its own while the others
        // wait for onPageSelected.
        args.putBoolean(AppFragment.KEY_FIRST_IN_TAB, position == 0);
        args.putBoolean("read_cache", true);
        Fragment fragment;
        if (position == 0) {
            args.putInt("type", 5);
            args.putBoolean("allow_more", true);
            // Passes on the flag from the intent that started this screen; it is false when the
            // extra is absent.
            args.putBoolean("already_loaded", getIntent().getBooleanExtra("already_loaded", false));
            fragment = new FragmentTopChart();
        } else if (position == 1) {
            args.putInt("type", 2);
            fragment = new FragmentDiscover();
        } else {
            // Any position other than 0 and 1 builds the My ringtone tab with offline data and a
            // no-data view.
            args.putInt("type", 4);
            args.putBoolean("offline_data", true);
            args.putBoolean("allow_show_no_data", true);
            fragment = new FragmentMyRingtone();
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpPanel() {
        mLayoutDragDrop = findViewById(R.id.layout_drag_drop);
        mPagerPlaySong = findViewById(R.id.pager_play_song);
        mLayoutSmallPlayer = findViewById(R.id.layout_small_player);
        mTvSmallSong = findViewById(R.id.tv_small_song);
        mSmallProgress = findViewById(R.id.progress_small_player);
        mLayoutSmallPlayer.setOnClickListener(v -> {
            ArrayList<RingtoneModel> list = BestMusicDataMng.getInstance().getListPlayingTrackObjects();
            RingtoneModel current = BestMusicDataMng.getInstance().getCurrentModel();
            // Opens the panel only when the player has both a list and a current ringtone, so
            // tapping a stale small player does nothing.
            if (list != null && current != null) {
                goToDetailRingtone(list, current);
            }
        });
        mPagerPlaySong.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mFragmentDragDrop != null) {
                    // Keeps the drag-drop info in step with the page the user swiped to.
                    mFragmentDragDrop.updateInformation(position);
                }
            }
        });
        FragmentManager manager = getSupportFragmentManager();
        mFragmentDragDrop = (FragmentDragDrop) manager.findFragmentByTag(TAG_DRAG_DROP);
        if (mFragmentDragDrop == null) {
            mFragmentDragDrop = new FragmentDragDrop();
            // commitNow attaches the fragment at once, so it is ready before the receiver below
            // can deliver a player event.
            manager.beginTransaction().add(R.id.container_drag_drop, mFragmentDragDrop, TAG_DRAG_DROP).commitNow();
        }
    }

    private void registerPlayerReceiver() {
        mPlayerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "value" extra arrives as -1.
                onPlayerBroadcast(intent.getStringExtra("action"), intent.getIntExtra("value", -1));
            }
        };
        // Only broadcasts with this package-prefixed action arrive. The receiver stays registered
        // until onDestroy.
        registerReceiver(mPlayerReceiver, new IntentFilter(getPackageName() + ACTION_BROADCAST_PLAYER));
    }

    private void onPlayerBroadcast(String action, int value) {
        if (TextUtils.isEmpty(action) || mFragmentDragDrop == null) {
            return;
        }
        // Drops the package prefix; the rest is matched against the suffixes below. For example,
        // "<package>.action.PAUSE" becomes ".action.PAUSE".
        String event = action.substring(getPackageName().length());
        switch (event) {
            case ".action.LOADING":
                // LOADING and NEXT first move the panel to the page of the new current ringtone.
                showPlayingPage();
                mFragmentDragDrop.showLoading(true);
                break;
            case ".action.DIMISS_LOADING":
                mFragmentDragDrop.showLoading(false);
                break;
            case ".action.PLAY":
                mFragmentDragDrop.showLoading(false);
                mFragmentDragDrop.onPlayerUpdateState(true);
                break;
            case ".action.PAUSE":
                mFragmentDragDrop.onPlayerUpdateState(false);
                break;
            case ".action.NEXT":
                showPlayingPage();
                break;
            case ".action.STOP":
                mFragmentDragDrop.showLoading(false);
                mFragmentDragDrop.onPlayerStop();
                // A value of 1 marks a stop caused by an error. Other values, including the
                // default -1, stop quietly.
                if (value == 1) {
                    showToast(R.string.info_play_song_error);
                }
                break;
            case ".action.UPDATE_POS":
                mFragmentDragDrop.onUpdatePos(value);
                // Position ticks come often, so they return before the small-player refresh and
                // the fragment-wide notify below. Unknown events return the same way.
                return;
            default:
                return;
        }
        updateSmallPlayer();
        // Every attached fragment except the panel redraws, so play state markers in the lists
        // follow the player.
        forEachFragment(AppFragment.class, AppFragment::notifyData);
    }

    /**
     * Turns the panel to the page of the playing ringtone, when the panel's list has it.
     */
    private void showPlayingPage() {
        RingtoneModel current = BestMusicDataMng.getInstance().getCurrentModel();
        // -1 when the panel was never opened, nothing is playing, or the ringtone is not in the
        // panel's list; then the pager is left as it is.
        int index = mPanelSongs != null && current != null ? mPanelSongs.indexOf(current) : -1;
        if (index >= 0 && mPagerPlaySong.getCurrentItem() != index) {
            // false switches pages without a scroll animation.
            mPagerPlaySong.setCurrentItem(index, false);
        }
    }

    private void updateSmallPlayer() {
        RingtoneModel current = BestMusicDataMng.getInstance().getCurrentModel();
        // Hidden when nothing is playing. The progress is reset then, so the next ringtone does
        // not start with the old position.
        mLayoutSmallPlayer.setVisibility(current != null ? View.VISIBLE : View.GONE);
        if (current != null) {
            mTvSmallSong.setText(current.getName());
        } else {
            mSmallProgress.setProgress(0);
        }
    }

    /**
     * Runs the action on each fragment in this activity's own manager that has the type and a
     * view. Fragments without views, nested fragments and the drag-drop panel are skipped.
     */
    private <T> void forEachFragment(Class<T> type, Consumer<T> action) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && !(fragment instanceof FragmentDragDrop)) {
                action.accept(type.cast(fragment));
            }
        }
    }

    private FragmentMyRingtone getMyRingtoneTab() {
        // Returns null until the third tab has been created and has its view, so callers must
        // check.
        return mTabFragments[2] instanceof FragmentMyRingtone && mTabFragments[2].getView() != null ? (FragmentMyRingtone) mTabFragments[2] : null;
    }

    /* ---------------- Menu: search and filter ---------------- */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mSearchItem = menu.findItem(R.id.action_search);
        // The SearchView's submit and expand handlers both go through goToSearch, so only one
        // search screen is ever added.
        SearchView searchView = (SearchView) mSearchItem.getActionView();
        searchView.setQueryHint(getString(R.string.title_search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                FragmentSearchRingtone fragment = goToSearch();
                fragment.startSearch(query, true);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // false lets the SearchView handle typing itself; searching starts only on submit.
                return false;
            }
        });
        mSearchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                goToSearch();
                // Returning true lets the search box open, and the search screen is pushed at the
                // same time.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (getSupportFragmentManager().findFragmentByTag(TAG_SEARCH) != null) {
                    // Popping inclusive of the search entry also removes any detail screens added
                    // above it.
                    getSupportFragmentManager().popBackStack(TAG_SEARCH, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                return true;
            }
        });
        // a rebuilt menu comes collapsed: keep the box open while the search screen is on top
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentSearchRingtone) {
            mSearchItem.expandActionView();
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem filter = menu.findItem(R.id.action_filter);
        if (filter != null) {
            Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
            // The filter shows for detail lists of type 10 (a category) or 18 (device audio). On
            // the tabs it shows only on the top chart when no detail screen covers them.
            boolean isDetailFilter = top instanceof FragmentDetailList && (((FragmentDetailList) top).mType == 10 || ((FragmentDetailList) top).mType == 18);
            filter.setVisible(isDetailFilter || (top == null && mViewPager.getCurrentItem() == 0));
        }
        // super still runs so menu preparation elsewhere in the class chain is kept.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showDialogFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private FragmentSearchRingtone goToSearch() {
        FragmentManager manager = getSupportFragmentManager();
        // Reuses the search fragment already added; otherwise adds one and pushes it under the
        // TAG_SEARCH name.
        FragmentSearchRingtone fragment = (FragmentSearchRingtone) manager.findFragmentByTag(TAG_SEARCH);
        if (fragment == null) {
            fragment = new FragmentSearchRingtone();
            Bundle args = new Bundle();
            args.putString(KEY_NAME_SCREEN, getString(R.string.title_search));
            fragment.setArguments(args);
            manager.beginTransaction().add(R.id.container, fragment, TAG_SEARCH).addToBackStack(TAG_SEARCH).commit();
            // Running pending transactions attaches the fragment before it is returned, so
            // startSearch can be called on it right away.
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * The top chart's order, a category's order, or the device audio's sort, by what is shown.
     */
    private void showDialogFilter() {
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(R.string.title_filter);
        // Device audio has its own sort list and stored choice, applied through filterBy on the
        // open list.
        if (top instanceof FragmentDetailList && ((FragmentDetailList) top).mType == 18) {
            builder.items(R.array.arrays_sort_audio).itemsCallbackSingleChoice(BestSettingManager.getFilterAudio(this), (dialog, view, which, text) -> {
                ((FragmentDetailList) top).filterBy(which);
                return true;
            });
        } else {
            boolean isGenre = top instanceof FragmentDetailList;
            String[] values = getResources().getStringArray(R.array.arrays_filter_values);
            String current = isGenre ? BestSettingManager.getFilterGenre(this) : BestSettingManager.getFilterTopChart(this);
            // -1 when the stored value is not in the array, so the dialog opens with nothing
            // checked.
            int selected = java.util.Arrays.asList(values).indexOf(current);
            builder.items(R.array.arrays_filter_names).itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {
                // A category detail list refreshes itself; otherwise the top chart tab does, once
                // it has been created.
                BestRingListFragment<?> fragment = isGenre ? (FragmentDetailList) top : (BestRingListFragment<?>) mTabFragments[0];
                if (isGenre) {
                    // The chosen value is stored before the refresh, so the reload reads the new
                    // order.
                    BestSettingManager.setFilterGenre(this, values[which]);
                } else {
                    BestSettingManager.setFilterTopChart(this, values[which]);
                }
                if (fragment != null) {
                    fragment.onRefreshData(false, true);
                }
                return true;
            });
        }
        builder.show();
    }

    /**
     * A one-time hint about the menu action with this id.
     */
    public void showCaseMenu(int menuItemId) {
        // The stored flag is set before the toast, so the hint appears once per install and only
        // for the filter item.
        if (menuItemId == R.id.action_filter && !BestSettingManager.getFilterHelp(this)) {
            BestSettingManager.setFilterHelp(this, true);
            showToastWithLongTime(R.string.info_help_filter);
        }
    }

    /* ---------------- Detail screens ---------------- */

    private void goToDetailFragment(Fragment fragment, Bundle args, String title) {
        args.putString(KEY_NAME_SCREEN, title);
        fragment.setArguments(args);
        // The title is the back-stack entry's name; onBackStackChanged reads it back to set the
        // action bar title.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, TAG_DETAIL).addToBackStack(title).commit();
    }

    private void onBackStackChanged() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // The container shows only while something is on the back stack, so the tabs underneath
        // are visible otherwise.
        mContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The title is the top entry's name, or the app name when the stack is empty.
        setActionBarTitle(count > 0 ? manager.getBackStackEntryAt(count - 1).getName() : getString(R.string.app_name));
        // If the search screen was popped by Back, the still-open search box is collapsed to
        // match.
        if (mSearchItem != null && mSearchItem.isActionViewExpanded() && manager.findFragmentByTag(TAG_SEARCH) == null) {
            mSearchItem.collapseActionView();
        }
        invalidateOptionsMenu();
    }

    public void goToCategory(CategoryModel model) {
        Bundle args = new Bundle();
        args.putInt("type", 10);
        args.putBoolean("allow_more", true);
        args.putBoolean("read_cache", true);
        // The cat_id key is used exactly as written; FragmentDetailList reads the category id
        // under this key.
        args.putLong("&cat_id=", model.getId());
        args.putInt("isTop", model.getIsTopChart());
        goToDetailFragment(new FragmentDetailList(), args, model.getName());
    }

    /**
     * 8: history, 7: favourites, 18: the device's audio.
     */
    public void goToDetailListInMyRingToneTab(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        int titleId = R.string.title_my_music;
        // History and favourites read offline cached data. Type 18, or any other type, gets the My
        // music title and neither flag.
        if (type == 7 || type == 8) {
            args.putBoolean("offline_data", true);
            args.putBoolean("read_cache", true);
            titleId = type == 7 ? R.string.title_favorites : R.string.title_history;
        }
        goToDetailFragment(new FragmentDetailList(), args, getString(titleId));
    }

    public void goToMyCollection() {
        Bundle args = new Bundle();
        args.putInt("type", 13);
        args.putBoolean("offline_data", true);
        args.putBoolean("read_cache", true);
        args.putBoolean("allow_show_no_data", true);
        goToDetailFragment(new FragmentMyCollection(), args, getString(R.string.title_my_collection));
    }

    public void goToDetailCollection(CollectionModel collectionModel) {
        // The collection is handed over through the manager, not the arguments, so the detail list
        // of type 15 reads it from there.
        mTotalMng.setCollectionModel(collectionModel);
        Bundle args = new Bundle();
        args.putInt("type", 15);
        args.putBoolean("offline_data", true);
        args.putBoolean("read_cache", true);
        goToDetailFragment(new FragmentDetailList(), args, collectionModel.getName());
    }

    public void notifyDataCollection() {
        FragmentMyRingtone myRingtone = getMyRingtoneTab();
        if (myRingtone != null) {
            // Only the My ringtone tab shows collection counts; nothing happens before its view
            // exists.
            myRingtone.updateCollectionInfo();
        }
    }

    /* ---------------- Cache of the category and top chart pages ---------------- */

    private synchronized boolean openCouchBase() {
        if (!mCouchBaseManager.isInitDone) {
            File directoryTemp = mTotalMng.getDirectoryTemp(this);
            if (directoryTemp != null) {
                mCouchBaseManager.openDatabase(directoryTemp, "best_ringtones");
            }
        }
        return mCouchBaseManager.isInitDone;
    }

    /**
     * A cached page of the category (-4: the top chart) in that order; null when there is none, or
     * when it has expired and the device is online.
     */
    public synchronized ArrayList<RingtoneModel> getListRingtoneFromCache(long catId, String sort, boolean isDesc, int offset, int limit) {
        // The key joins category id and sort order, for example 12 and "top" give "12_top".
        // Offline, an expired page is still returned rather than nothing.
        if (!openCouchBase() || (ApplicationUtils.isOnline(this) && mCouchBaseManager.isCacheExpiredWithKey(catId + "_" + sort))) {
            return null;
        }
        ArrayList<RingtoneModel> list = mCouchBaseManager.getListRingtoneOfCategory(catId, sort, isDesc, offset, limit);
        // An empty page is reported as null, the same as a miss, so callers load from the network.
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Favourite flags are refreshed on the returned models; the cached rows may predate the
        // user's latest changes.
        mTotalMng.updateFavoriteForList(this, list);
        return list;
    }

    /**
     * Stores a page of the category in that order, from position offset on; the first page replaces
     * what was stored.
     */
    public synchronized void cacheListRingtone(ArrayList<RingtoneModel> list, int offset, long catId, String sort) {
        if (list == null || list.isEmpty() || !openCouchBase()) {
            return;
        }
        // Offset 0 means a fresh first page. The stored rows for this category and order are
        // dropped, and the timestamp restarts the expiry check.
        if (offset == 0) {
            mCouchBaseManager.clearAllRingtoneOfCategory(catId, sort);
            mCouchBaseManager.addTimeStamp(catId + "_" + sort);
        }
        // Positions continue from offset, and ad rows are skipped without counting. For example,
        // offset 20 with 11 items, one of them an ad, stores indexes 21 to 30.
        int index = offset;
        for (RingtoneModel model : list) {
            if (model.isShowAds()) {
                continue;
            }
            index++;
            model.setCatId(catId);
            model.setKindRate(sort);
            model.setTopIndex(index);
            mCouchBaseManager.addOrUpdateDocument(model);
        }
    }

    public synchronized ArrayList<CategoryModel> getAllCategoryModels() {
        // Same rule as the ringtone pages: an expired category list is refused only while online.
        if (!openCouchBase() || (ApplicationUtils.isOnline(this) && mCouchBaseManager.isCacheExpiredWithKey(KEY_CATEGORIES))) {
            return null;
        }
        ArrayList<CategoryModel> list = mCouchBaseManager.getAllCategoryModels();
        return list == null || list.isEmpty() ? null : list;
    }

    public synchronized void cacheListCategory(ArrayList<CategoryModel> list) {
        if (list == null || list.isEmpty() || !openCouchBase()) {
            return;
        }
        // The category list is replaced as a whole on each store, and its timestamp is reset.
        mCouchBaseManager.clearAllCategory();
        mCouchBaseManager.addTimeStamp(KEY_CATEGORIES);
        for (CategoryModel model : list) {
            mCouchBaseManager.addOrUpdateDocument(model);
        }
    }

    public long getCatIdTop() {
        return mTotalMng.getCatIdFeature();
    }

    public boolean isNativeAds() {
        return mTotalMng.isNativeAds();
    }

    /* ---------------- Playing ---------------- */

    private static ArrayList<RingtoneModel> withoutAds(ArrayList<RingtoneModel> list) {
        // Returns a new list without ad rows. A null input gives an empty list, never null.
        ArrayList<RingtoneModel> songs = new ArrayList<>();
        if (list != null) {
            for (RingtoneModel model : list) {
                if (!model.isShowAds()) {
                    songs.add(model);
                }
            }
        }
        return songs;
    }

    /**
     * Plays the model within the list; isAddHistory puts it in the history, isShowDetail opens the
     * now-playing panel, and isCountListen counts a listen on the server once per play.
     */
    public void onPlayMedia(ArrayList<RingtoneModel> list, RingtoneModel model, boolean isAddHistory, boolean isShowDetail, boolean isCountListen) {
        if (model == null || list == null) {
            return;
        }
        // The player gets the ad-free copy; the index below is set from the model, so it counts
        // positions in that copy.
        BestMusicDataMng.getInstance().setListPlayingTrackObjects(withoutAds(list));
        BestMusicDataMng.getInstance().setCurrentIndex(model);
        startMusicService(".action.PLAY");
        logEventName("PlayRingTone", model.getId(), model.getName());
        // A listen is counted only when the caller asks, the setting allows it, and this model has
        // not been counted yet.
        boolean isAddListen = isCountListen && mTotalMng.isAllowCountListen() && !model.isAddListenCount();
        if (isAddListen) {
            // The flag is set on the UI thread before the background task. A quick second play of
            // the same model then sees it and does not count again.
            model.setAddListenCount(true);
        }
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            if (isAddHistory) {
                // Type 8 is history. The history write and the server count run off the main
                // thread, after the play command has gone out.
                mTotalMng.addModelToCache(8, model);
                FragmentMyRingtone myRingtone = getMyRingtoneTab();
                if (myRingtone != null) {
                    myRingtone.updateHistoryInfo();
                }
            }
            if (isAddListen) {
                BestRingNetUtils.addListenCount(this, model.getId());
            }
        });
        if (isShowDetail) {
            // The panel gets the original list; goToDetailRingtone strips the ads from it again.
            goToDetailRingtone(list, model);
        }
        updateSmallPlayer();
    }

    /**
     * Opens the now-playing panel on the list at the model.
     */
    public void goToDetailRingtone(ArrayList<RingtoneModel> list, RingtoneModel model) {
        ArrayList<RingtoneModel> songs = withoutAds(list);
        // A model not in the list opens the panel at the first page. An empty list opens nothing.
        int index = Math.max(0, songs.indexOf(model));
        if (songs.isEmpty()) {
            return;
        }
        mPanelSongs = songs;
        // Pager, adapter and panel fragment each get their own copy of the songs, so changes to
        // one list do not shift the others.
        mPlaySongAdapter = new PlaySongAdapter(this, new ArrayList<>(songs), getResources().getDimensionPixelSize(R.dimen.size_play_song));
        mPlaySongAdapter.setOnPlayListener(new PlaySongAdapter.OnPlayListener() {
            @Override
            public void onRateItem(RingtoneModel ringtoneModel) {
                showDialogRate(ringtoneModel);
            }

            @Override
            public void onDownloadItem(RingtoneModel ringtoneModel) {
                processClickItemId(ringtoneModel, R.id.action_download);
            }
        });
        mPagerPlaySong.setAdapter(mPlaySongAdapter);
        mPagerPlaySong.setCurrentItem(index, false);
        mFragmentDragDrop.setUpInfo(new ArrayList<>(songs), index);
        mLayoutDragDrop.setVisibility(View.VISIBLE);
    }

    public void collapseListenMusic() {
        mLayoutDragDrop.setVisibility(View.GONE);
    }

    public void onProcessSeekAudio(int position) {
        startMusicService(".action.ACTION_SEEK", position);
    }

    /**
     * The playing progress on the 0..10000 scale of the small player.
     */
    public void setProgressOnPlayer(int progress) {
        mSmallProgress.setProgress(progress);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public String getStringFromSeconds(long millis) {
        // Negative input counts as 0. For example, 125000 ms is 125 s, which prints as "02:05".
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showDialogRate(RingtoneModel model) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rate_ringtone, null);
        MaterialRatingBar ratingBar = view.findViewById(R.id.rate_ratingBar);
        MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_rate_ringtone, R.string.title_submit, R.string.title_cancel);
        builder.customView(view, true);
        builder.onPositive((dialog, which) -> {
            float rate = ratingBar.getRating();
            // A rating of 0 means none was chosen; the dialog is not sent.
            if (rate <= 0) {
                showToast(R.string.info_choose_rate);
                return;
            }
            // ANDROID_ID identifies the device to the rating call, so one device's ratings can be
            // told apart from another's.
            String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                ResultModel<RateModel> result = BestRingNetUtils.addRateRingtone(this, deviceId, model.getId(), rate);
                runOnUiThread(() -> {
                    if (result != null && result.isResultOk() && result.getListModels() != null && !result.getListModels().isEmpty()) {
                        // The server's average is rounded for display. The user's own rating is
                        // cut to an int, so 3.5 is stored as 3.
                        model.setRates(Math.round(result.getListModels().get(0).getRates()));
                        model.setRated((int) rate);
                        if (mPlaySongAdapter != null) {
                            mPlaySongAdapter.notifyDataSetChanged();
                        }
                        showToast(R.string.info_rate_done);
                    } else {
                        // The server's message is shown when there is one; otherwise a generic
                        // server error is shown.
                        showToast(result != null && !TextUtils.isEmpty(result.getMsg()) ? result.getMsg() : getString(R.string.info_server_error));
                    }
                });
            });
        });
        builder.show();
    }

    /* ---------------- Favourites, downloads and the ringtone menu ---------------- */

    public void updateFavorite(RingtoneModel model, boolean isFavorite) {
        // The model's flag changes at once, so the item that was tapped redraws right away. The
        // cache write happens in the background.
        model.setFavorite(isFavorite);
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            if (isFavorite) {
                mTotalMng.addModelToCache(7, model);
            } else {
                mTotalMng.removeModelToCache(7, model);
            }
            runOnUiThread(() -> {
                forEachFragment(BestRingListFragment.class, fragment -> {
                    fragment.notifyFavorite(model.getId(), isFavorite);
                    // Favourite lists (type 7) reload fully so the row appears or disappears.
                    // Other lists only update the flag.
                    if (fragment.mType == 7) {
                        fragment.notifyData();
                    }
                });
                forEachFragment(FragmentSearchRingtone.class, fragment -> fragment.notifyFavorite(model.getId(), isFavorite));
                // The panel and the My ringtone counts are updated as well, so every visible place
                // agrees.
                mFragmentDragDrop.updateFavorite(model.getId(), isFavorite);
                FragmentMyRingtone myRingtone = getMyRingtoneTab();
                if (myRingtone != null) {
                    myRingtone.updateFavoriteInfo();
                }
            });
        });
    }

    /**
     * Tells every list, search screen and the panel that this id's download state changed. The
     * panel pager is redrawn only if it was set up.
     */
    private void notifyDownloaded(long id, boolean isDownloaded) {
        forEachFragment(BestRingListFragment.class, fragment -> {
            fragment.notifyDownloaded(id, isDownloaded);
            fragment.notifyData();
        });
        forEachFragment(FragmentSearchRingtone.class, fragment -> {
            fragment.notifyDownloaded(id, isDownloaded);
            fragment.notifyData();
        });
        mFragmentDragDrop.updateDownloaded(id, isDownloaded);
        mFragmentDragDrop.updateCurrentInformation();
        if (mPanelSongs != null && mPlaySongAdapter != null) {
            mPlaySongAdapter.notifyDataSetChanged();
        }
    }

    private void downloadRingtone(RingtoneModel model) {
        // A file already stored for this url ends the download before any network check.
        if (!TextUtils.isEmpty(mTotalMng.getFileRingtoneDownloaded(this, model.getUrl()))) {
            showToast(R.string.info_already_downloaded);
            return;
        }
        File directory = mTotalMng.getDirectoryCached(this);
        if (!ApplicationUtils.isOnline(this) || directory == null || TextUtils.isEmpty(model.getUrl())) {
            showToast(R.string.info_lose_internet);
            return;
        }
        showProgressDialog(R.string.info_downloading);
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // Downloads into the cache directory under the model's url as name. A null path means
            // failure, and nothing is recorded.
            String path = DownloadUtils.downloadFile(getRingtoneLink(model), directory.getAbsolutePath(), model.getUrl());
            if (path != null) {
                model.setPath(path);
                model.setDownloaded(true);
                // Type 4 is the My ringtone data. The model is added there and the server's
                // download count is raised, both only on success.
                mTotalMng.addModelToCache(4, model);
                BestRingNetUtils.addDownloadCount(this, model.getId());
            }
            runOnUiThread(() -> {
                dismissProgressDialog();
                if (path == null) {
                    showToast(R.string.info_download_error);
                    return;
                }
                showToast(R.string.info_download_done);
                notifyDownloaded(model.getId(), true);
            });
        });
    }

    private void deleteRingtone(RingtoneModel model) {
        // Fills the path from the stored file when the model has none, so deleteSong has a file to
        // remove.
        if (TextUtils.isEmpty(model.getPath())) {
            model.setPath(mTotalMng.getFileRingtoneDownloaded(this, model.getUrl()));
        }
        showFullDialog(R.string.title_confirm, getString(R.string.info_delete_ringtone), R.string.title_ok, R.string.title_cancel,
                () -> mTotalMng.deleteSong(model, () -> {
                    model.setDownloaded(false);
                    notifyDownloaded(model.getId(), false);
                    FragmentMyRingtone myRingtone = getMyRingtoneTab();
                    if (myRingtone != null) {
                        myRingtone.updateFavoriteInfo();
                        myRingtone.updateHistoryInfo();
                    }
                    showToast(R.string.info_delete_done);
                }));
    }

    private static String getRingtoneLink(RingtoneModel model) {
        // The ringtone's url value is put into the site's page address; sharing and downloading
        // both use it.
        return String.format("https://ringtones.example/ringtone/%1$s", model.getUrl());
    }

    public void shareRingtone(RingtoneModel model) {
        if (model == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, model.getName() + " " + getRingtoneLink(model));
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)));
    }

    public void showMenu(View anchorView, RingtoneModel model) {
        showMenu(anchorView, model, null, false);
    }

    public void showMenu(View anchorView, RingtoneModel model, CollectionModel collectionModel) {
        showMenu(anchorView, model, collectionModel, false);
    }

    /**
     * The ringtone's actions; collectionModel is the open collection, isHistory is true in the
     * history list.
     */
    public void showMenu(View anchorView, RingtoneModel model, CollectionModel collectionModel, boolean isHistory) {
        // A ringtone counts as downloaded if its flag says so or a stored file exists for its url.
        boolean isDownloaded = model.isDownloaded() || !TextUtils.isEmpty(mTotalMng.getFileRingtoneDownloaded(this, model.getUrl()));
        BottomSheetBuilder builder = new BottomSheetBuilder(this, R.style.AppTheme_BottomSheetDialog)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setTitleTextColor(getResources().getColor(R.color.colorAccent))
                .setItemClickListener(item -> processClickItemId(model, item.getItemId(), collectionModel))
                .addTitleItem(R.string.title_options)
                .addDividerItem();
        builder.addItem(R.id.action_set_ringtone, R.string.title_set_ringtone, getSupportDrawable(R.drawable.ic_ringtone_white_36dp));
        builder.addItem(R.id.action_set_notification, R.string.title_set_notification, getSupportDrawable(R.drawable.ic_noti_white_24dp));
        builder.addItem(R.id.action_set_alarm, R.string.title_set_alarm, getSupportDrawable(R.drawable.ic_ringtone_white_36dp));
        builder.addItem(R.id.action_set_contact, R.string.title_set_contact, getSupportDrawable(R.drawable.ic_ringtone_white_36dp));
        // Delete is offered for downloaded ringtones outside history, and download for ones not
        // downloaded. A downloaded ringtone seen in history gets neither.
        if (isDownloaded && !isHistory) {
            builder.addItem(R.id.action_delete_song, R.string.title_delete_ringtone, getSupportDrawable(R.drawable.ic_delete_24dp));
        } else if (!isDownloaded) {
            builder.addItem(R.id.action_download, R.string.title_download, getSupportDrawable(R.drawable.ic_download_white_36dp));
        }
        builder.addItem(R.id.action_to_collection, R.string.title_add_to_collection, getSupportDrawable(R.drawable.ic_play_circle_outline_24dp));
        // Remove from collection is listed only when the menu was opened inside a collection.
        if (collectionModel != null) {
            builder.addItem(R.id.action_remove_from_collection, R.string.title_remove_from_collection, getSupportDrawable(R.drawable.ic_delete_24dp));
        }
        builder.addItem(R.id.action_share, R.string.title_share, getSupportDrawable(R.drawable.ic_noti_white_24dp));
        builder.addItem(R.id.action_cut, R.string.title_cut, getSupportDrawable(R.drawable.ic_edit_24dp));
        builder.createDialog().show();
    }

    public void processClickItemId(RingtoneModel model, int actionId) {
        processClickItemId(model, actionId, null);
    }

    private void processClickItemId(RingtoneModel model, int actionId, CollectionModel collectionModel) {
        if (model == null) {
            return;
        }
        if (actionId == R.id.action_set_ringtone) {
            // Every menu set action allows the interstitial and passes no done callback.
            setActionRingTone(model, RingtoneManager.TYPE_RINGTONE, true, null);
        } else if (actionId == R.id.action_set_notification) {
            setActionRingTone(model, RingtoneManager.TYPE_NOTIFICATION, true, null);
        } else if (actionId == R.id.action_set_alarm) {
            setActionRingTone(model, RingtoneManager.TYPE_ALARM, true, null);
        } else if (actionId == R.id.action_set_contact) {
            setActionRingTone(model, TYPE_CONTACT_RINGTONE, true, null);
        } else if (actionId == R.id.action_download) {
            downloadRingtone(model);
        } else if (actionId == R.id.action_delete_song) {
            deleteRingtone(model);
        } else if (actionId == R.id.action_to_collection) {
            showDialogAddToCollection(model);
        } else if (actionId == R.id.action_remove_from_collection) {
            // After removal, only collection detail lists (type 15) reload, and the tab's
            // collection counts are refreshed.
            mTotalMng.removeRingtoneToCollection(model, collectionModel, () -> runOnUiThread(() -> {
                forEachFragment(BestRingListFragment.class, fragment -> {
                    if (fragment.mType == 15) {
                        fragment.notifyData();
                    }
                });
                notifyDataCollection();
            }));
        } else if (actionId == R.id.action_share) {
            shareRingtone(model);
        } else if (actionId == R.id.action_cut) {
            goToEditRingtone(model);
        }
    }

    /* ---------------- Collections ---------------- */

    private void showDialogAddToCollection(RingtoneModel model) {
        ArrayList<CollectionModel> collections = mTotalMng.getListData(13);
        // With no collections yet, the user goes straight to creating one that holds this
        // ringtone.
        if (collections == null || collections.isEmpty()) {
            showDialogCreateCollection(false, null, model, null);
            return;
        }
        ArrayList<String> names = new ArrayList<>();
        for (CollectionModel collection : collections) {
            names.add(collection.getName());
        }
        // The extra last item sits at index collections.size(). With 3 collections, tapping index
        // 3 opens the create dialog.
        names.add(getString(R.string.title_new_collection));
        new MaterialDialog.Builder(this).title(R.string.title_add_to_collection).items(names).itemsCallback((dialog, view, which, text) -> {
            if (which >= collections.size()) {
                showDialogCreateCollection(false, null, model, null);
            } else if (collections.get(which).addRingtoneModel(model, true) == null) {
                showToast(R.string.info_already_in_collection);
            } else {
                AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    // Type 14 stores the ringtone itself, and type 13 saves the collection list
                    // with its new member.
                    mTotalMng.addModelToCache(14, model);
                    mTotalMng.saveListCacheModel(13);
                    runOnUiThread(() -> {
                        showToast(R.string.info_added_to_collection);
                        notifyDataCollection();
                    });
                });
            }
        }).show();
    }

    /**
     * Creates a collection (with the ringtone, when one is given) or renames the given one. An
     * empty name or one already used is refused with a message; done gets the collection's id.
     */
    public void showDialogCreateCollection(boolean isRename, CollectionModel collectionModel, RingtoneModel ringtoneModel, ICollectionCallback done) {
        MaterialDialog.Builder builder = createBasicDialogBuilder(isRename ? R.string.title_rename_collection : R.string.title_new_collection, R.string.title_ok, R.string.title_cancel);
        // The input callback does nothing. The text is read when OK is pressed, and the field is
        // pre-filled only for a rename.
        builder.input(getString(R.string.title_collection_name), isRename && collectionModel != null ? collectionModel.getName() : "", true, (dialog, input) -> {
        });
        // With auto-dismiss off, an empty or taken name keeps the dialog open after its toast;
        // both buttons dismiss by hand.
        builder.autoDismiss(false);
        builder.onNegative((dialog, which) -> dialog.dismiss());
        builder.onPositive((dialog, which) -> {
            // Leading and trailing spaces are trimmed, so a name of only spaces counts as empty.
            String name = dialog.getInputEditText() != null ? dialog.getInputEditText().getText().toString().trim() : "";
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.info_collection_name_empty);
                return;
            }
            if (mTotalMng.isCollectionNameExisted(name)) {
                showToast(R.string.info_collection_name_exist);
                return;
            }
            dialog.dismiss();
            CollectionModel collection = isRename ? collectionModel : new CollectionModel(name);
            if (isRename) {
                collection.setName(name);
                // The gradient is cleared on rename, so the collection does not keep the one
                // stored before the rename.
                collection.setGradientDrawable(null);
            } else if (ringtoneModel != null) {
                // A new collection starts with the given ringtone; without one it starts empty.
                collection.addRingtoneModel(ringtoneModel, true);
            }
            AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                if (isRename) {
                    mTotalMng.saveListCacheModel(13);
                } else {
                    if (ringtoneModel != null) {
                        mTotalMng.addModelToCache(14, ringtoneModel);
                    }
                    mTotalMng.addModelToCache(13, collection);
                }
                runOnUiThread(() -> {
                    if (done != null) {
                        // done receives the id on the UI thread, after the save has finished.
                        done.onDone(collection.getId());
                    }
                    notifyDataCollection();
                });
            });
        });
        builder.show();
    }

    /* ---------------- Back and teardown ---------------- */

    @Override
    public void onBackPressed() {
        // Back first closes the now-playing panel. Then the top screen may handle it; then the
        // back stack is popped. Only after that does the activity close.
        if (mLayoutDragDrop.getVisibility() == View.VISIBLE) {
            collapseListenMusic();
            return;
        }
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (top == null) {
            // With no detail screen, the visible tab gets the chance to handle Back.
            top = mTabFragments[mViewPager.getCurrentItem()];
        }
        if (top instanceof AppFragment && ((AppFragment) top).isCheckBack()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mPlayerReceiver != null) {
            // Unregistered here to match the registration in onCreate; the field is nulled so it
            // is not unregistered twice.
            unregisterReceiver(mPlayerReceiver);
            mPlayerReceiver = null;
        }
        if (mCouchBaseManager != null) {
            // Closes the cache database even if it was never opened.
            mCouchBaseManager.closeDatabase();
        }
        super.onDestroy();
    }

    /**
     * Receives the id of the created or renamed collection.
     */
    public interface ICollectionCallback {
        void onDone(long id);
    }
}
