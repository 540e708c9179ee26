/*
 * Runs a ringtone search screen. When loading starts, a background thread reads a trending keyword
 * list from the network (only when online) and a cached keyword list kept by mTotalMng under key
 * 17, and the main thread then builds the keyword list, with a chip header of trending keywords
 * when any exist. Picking a keyword calls startSearch, which fetches a first page of 20 results,
 * falls back to a trending category sorted by rating when the search finds nothing, may mix in ad
 * entries, and shows the list; scrolling calls onLoadNextPlaceObject, which appends pages of 20.
 * The shown list, the ad-free list, keyword, isTrendingSearch and isAllowLoadingMore are shared
 * between the background fetches and the UI callbacks. isDestroy stops late callbacks from
 * touching views after onDestroy. findView must run first, since every loader needs mContext and
 * the bound views.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingMainActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.BestRingtoneAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.ChipSearchAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.ListSearchAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.fragment.AppFragment;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.AppRecyclerView;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

import java.util.ArrayList;

/**
 * Implementing OnDBRecyclerViewListener lets mListViewTrack call onLoadNextPlaceObject,
 * showFooterView and hideFooterView while the user scrolls through results.
 */
public class FragmentSearchRingtone extends AppFragment implements IBestRingConstants, AppRecyclerView.OnDBRecyclerViewListener {

    @BindView(R.id.loading_footer)
    View mFooterView;
    @BindView(R.id.progressBar_search)
    CircularProgressBar mProgressBar;
    @BindView(R.id.list_history)
    RecyclerView mListHistoryView;
    @BindView(R.id.layout_search_info)
    RelativeLayout mLayoutSearchInfo;
    @BindView(R.id.tv_no_keyword)
    TextView mTvNoKeywordResult;
    @BindView(R.id.tv_no_result)
    TextView mTvResult;
    @BindView(R.id.list_datas)
    AppRecyclerView mListViewTrack;

    private ChipSearchAdapter mChipAdapter;
    private BestRingtoneAdapter mRingtoneAdapter;
    private ListSearchAdapter mSearchAdapter;
    /**
     * The cached keyword list as received from mTotalMng. updateInfoHeader and notifySearchHeader
     * read its size to decide whether the label and the empty text show.
     */
    private ArrayList<HotKeywordModel> listKeywordsModel;
    private ArrayList<HotKeywordModel> listTrending;
    /**
     * The list the result adapter displays. When ads are mixed in, this is the ad-mixed list and
     * mListOriginalModels holds the list without ads; otherwise mListOriginalModels is null.
     */
    private ArrayList<RingtoneModel> mListModels;
    private ArrayList<RingtoneModel> mListOriginalModels;
    private BestRingMainActivity mContext;
    private View mTvHistory, mDividerList;
    private RecyclerView mChipTrendingLayout;
    private String keyword;
    private boolean isDestroy;
    /**
     * Set by getListTracks only when the keyword search returned nothing and the trending fallback
     * returned items. getMoreTracks reads it to keep paging from that same source.
     */
    private boolean isTrendingSearch;
    /**
     * Set true by each online first-page search. setUpInfo and onLoadNextPlaceObject turn it off
     * once a page comes back short.
     */
    private boolean isAllowLoadingMore;
    /**
     * Inflated without a parent. It is handed to ListSearchAdapter only when trending keywords
     * exist.
     */
    private View mHeader;

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_datas, container, false);
    }

    @Override
    public void findView() {
        // The cast throws if the host activity is not a BestRingMainActivity. Every later step
        // relies on its mTotalMng and its helpers.
        mContext = (BestRingMainActivity) getActivity();
        mContext.setUpRecyclerViewAsListView(mListViewTrack, null);
        mContext.setUpRecyclerViewAsListView(mListHistoryView, null);
        mListViewTrack.setOnDBListViewListener(this);
        mContext.setUpUIRecyclerView(mListViewTrack, 3, false);
        setUpHeader();
        // Called last, so the views and the header already exist when setUpInfoHeader runs on the
        // UI thread.
        startLoadData();
    }

    private void setUpHeader() {
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.item_header_search, null);
        mDividerList = mHeader.findViewById(R.id.divider_history);
        mChipTrendingLayout = mHeader.findViewById(R.id.list_chips);
        mTvHistory = mHeader.findViewById(R.id.tv_history);
        setChipLayoutManager();
    }

    private void setChipLayoutManager() {
        // Allows at most 6 chips per row, and the gravity resolver aligns every chip to the start
        // of its row whatever its position.
        final ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(mContext)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(true)
                .setMaxViewsInRow(6)
                .setGravityResolver(position -> {
                    return Gravity.START;
                })
                .setOrientation(1)
                .setRowStrategy(2)
                .withLastRow(true).build();
        mChipTrendingLayout.setLayoutManager(chipsLayoutManager);
        // The same small_margin value is used for both the horizontal and the vertical spacing
        // between chips.
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.small_margin);
        final SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(height, height);
        mChipTrendingLayout.addItemDecoration(spacingItemDecoration);
    }

    @Override
    public void startLoadData() {
        // showLoading sets the loaded flag before the background work starts, so repeated calls
        // return here until an exception clears the flag again.
        if (mContext == null || mListViewTrack == null || isLoadedData()) {
            return;
        }
        showLoading();
        // Network and cache reads run on a background thread, and the UI is built back on the main
        // thread. After an exception the progress bar is hidden and the loaded flag cleared, so a
        // later startLoadData tries again.
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            try {
                // Stays null when offline or when the response is missing or not OK.
                // setUpInfoHeader treats that as having no trending keywords.
                ArrayList<HotKeywordModel> listModels = null;
                if (ApplicationUtils.isOnline(mContext)) {
                    ResultModel<HotKeywordModel> model = BestRingNetUtils.getListHotKeywordModel(mContext);
                    if (model != null && model.isResultOk()) {
                        listModels = model.getListModels();
                    }
                }
                // Takes the in-memory list first. When it is null, readTypeData loads it and the
                // list is read again, and it can still be null after that.
                ArrayList<HotKeywordModel> listModelCache = mContext.mTotalMng.getListData(17);
                if (listModelCache == null) {
                    mContext.mTotalMng.readTypeData(mContext, 17);
                    listModelCache = mContext.mTotalMng.getListData(17);
                }
                // Copies into locals that are never reassigned, because the lambda needs
                // effectively final variables and listModelCache is reassigned above.
                ArrayList<HotKeywordModel> listTrendingModels = listModels;
                ArrayList<HotKeywordModel> listCache = listModelCache;
                mContext.runOnUiThread(() -> setUpInfoHeader(listCache, listTrendingModels));
            } catch (Exception ex) {
                ex.printStackTrace();
                mContext.runOnUiThread(() -> {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    setLoadedData(false);
                });
            }
        });
    }

    /**
     * Shared by the first load and every search. It hides the keyword views and the result area,
     * resets the result list, shows the spinner and marks data as loaded.
     */
    private void showLoading() {
        mTvNoKeywordResult.setVisibility(View.GONE);
        mListHistoryView.setVisibility(View.GONE);
        mLayoutSearchInfo.setVisibility(View.GONE);
        mListViewTrack.onResetData(true);
        mProgressBar.setVisibility(View.VISIBLE);
        setLoadedData(true);
    }

    /**
     * Runs on the UI thread and returns at once after onDestroy. For example, 5 trending keywords
     * with an empty but non-null cache give a history adapter that carries the chip header, with
     * chips shown. No trending keywords and an empty cache show only the no-keyword text. A null
     * cache sets no history adapter at all.
     */
    public void setUpInfoHeader(ArrayList<HotKeywordModel> listCache, ArrayList<HotKeywordModel> listModels) {
        if (isDestroy) {
            return;
        }
        try {
            mProgressBar.setVisibility(View.GONE);
            this.listTrending = listModels;
            this.listKeywordsModel = listCache;
            boolean hasTrending = false;
            if (listModels != null && listModels.size() > 0) {
                hasTrending = true;
            }
            if (listCache != null) {
                if (hasTrending) {
                    mSearchAdapter = new ListSearchAdapter(mContext, listCache, mHeader);
                } else {
                    mSearchAdapter = new ListSearchAdapter(mContext, listCache);
                }
                mListHistoryView.setVisibility(View.VISIBLE);
                mListHistoryView.setAdapter(mSearchAdapter);
                // Removing a cached keyword runs on a background thread. notifySearchHeader is
                // then posted back so the list and the label reflect the removal.
                mSearchAdapter.setOnKeywordListener(model -> {
                    AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                        mContext.mTotalMng.removeModelToCache(17, model);
                        mContext.runOnUiThread(() -> {
                            notifySearchHeader();
                        });
                    });
                });
                // Tapping a cached keyword passes false, so startSearch does not add it to the
                // cache a second time.
                mSearchAdapter.setListener(model -> {
                    startSearch(model.getName(), false);
                });
            }
            // When there are no trending keywords, this branch is taken only if the cached list is
            // null or empty.
            if (!hasTrending && (listModels == null || listModels.size() == 0) && (listCache == null || listCache.size() == 0)) {
                mTvNoKeywordResult.setVisibility(View.VISIBLE);
            } else if (hasTrending) {
                mChipAdapter = new ChipSearchAdapter(mContext, listModels);
                mChipTrendingLayout.setAdapter(mChipAdapter);
                mChipAdapter.setListener(model -> {
                    startSearch(model.getName(), true);
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception above, so the history label and divider still follow the
        // current cached list.
        updateInfoHeader();
    }

    /**
     * Shows the history label and divider only when the cached list has at least one entry.
     * mDividerList is set together with mTvHistory in setUpHeader.
     */
    private void updateInfoHeader() {
        if (mTvHistory != null) {
            int size = 0;
            if (listKeywordsModel != null) {
                size = listKeywordsModel.size();
            }
            boolean hasItem = false;
            if (size > 0) {
                hasItem = true;
            }
            mTvHistory.setVisibility(hasItem ? View.VISIBLE : View.GONE);
            mDividerList.setVisibility(hasItem ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * An empty keyword, or a call before findView, returns without a search. isTrendingSearch is
     * reset before the background fetch, which may set it again.
     */
    public void startSearch(String keyword, boolean fromTrending) {
        if (TextUtils.isEmpty(keyword) || mContext == null || mListViewTrack == null) {
            return;
        }
        this.keyword = keyword;
        isTrendingSearch = false;
        showLoading();
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            if (fromTrending) {
                // A keyword picked from the trending chips is added to the cache, stamped with the
                // current time, before the fetch. The notifySearchHeader call afterwards then
                // lists it.
                HotKeywordModel model = new HotKeywordModel(System.currentTimeMillis(), keyword, "");
                mContext.mTotalMng.addModelToCache(17, model);
            }
            ArrayList<RingtoneModel> listModels = getListTracks();
            // Favorite flags are applied on the background thread, before the list reaches the
            // adapter.
            mContext.mTotalMng.updateFavoriteForList(mContext, listModels);
            ArrayList<RingtoneModel> listOriginals = null;
            // Ads are mixed in only when online and the activity enables native ads. If the ad
            // list comes back null or empty, listOriginals stays null and the plain list is shown.
            if (ApplicationUtils.isOnline(mContext) && mContext.isNativeAds()) {
                ArrayList<RingtoneModel> listNative = createNativeAdsList(listModels);
                if (listNative != null && listNative.size() > 0) {
                    listOriginals = listModels;
                    listModels = listNative;
                }
            }
            // Copies into effectively final locals for the UI-thread lambda, since listModels may
            // have been reassigned.
            ArrayList<RingtoneModel> listNative = listModels;
            ArrayList<RingtoneModel> listOriginal = listOriginals;
            mContext.runOnUiThread(() -> {
                updateInfoHeader();
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                setUpInfo(listNative, listOriginal);
                if (fromTrending) {
                    notifySearchHeader();
                }
            });

        });
    }

    /**
     * Any exception is printed and null is returned, which startSearch treats as no ad list.
     */
    private ArrayList<RingtoneModel> createNativeAdsList(ArrayList<RingtoneModel> listModels) {
        ArrayList<RingtoneModel> listNative = null;
        try {
            listNative = mContext.mTotalMng.getAllTrackWithAdmob(mContext, listModels);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listNative;
    }

    /**
     * Offline, it returns null and leaves isAllowLoadingMore unchanged. Online, it asks for items
     * 0 to 19 of the keyword search. For example, a keyword with 0 hits logs a KeyWordNoResult
     * event with the keyword and country code, then loads 20 items of the trending category by
     * rating; if those come back, isTrendingSearch becomes true.
     */
    private ArrayList<RingtoneModel> getListTracks() {
        ArrayList<RingtoneModel> listModels = null;
        if(!ApplicationUtils.isOnline(mContext)){
            return listModels;
        }
        try {
            isAllowLoadingMore = true;
            ResultModel<RingtoneModel> model = BestRingNetUtils.searchRingtoneModel(mContext,keyword, 0, 20);
            if (model != null && model.isResultOk()) {
                listModels = model.getListModels();
                if ((listModels != null ? listModels.size() : 0) == 0) {//get trending
                    mContext.logEventName("KeyWordNoResult",keyword+"_"+BestRingNetUtils.getCountryCode());
                    long categoryId = mContext.mTotalMng.getSearchCatTrending();
                    model = BestRingNetUtils.getListRingtoneModel(mContext, 0, 20, categoryId, 1, "rating");
                    if (model != null && model.isResultOk()) {
                        listModels = model.getListModels();
                        isTrendingSearch = listModels != null && listModels.size() > 0;
                    }
                    AppLog.e("DCM", "===========>search trending isTrendingSearch=" + isTrendingSearch);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listModels;
    }

    /**
     * Asks for numberLoad items starting at offset size, from whichever source filled the first
     * page. For example, size 20 and numberLoad 20 fetch the third twenty-item block's
     * predecessor, items 20 to 39. A failed or non-OK response returns null.
     */
    private ArrayList<RingtoneModel> getMoreTracks(int size, int numberLoad) {
        ArrayList<RingtoneModel> listModels = null;
        try {
            ResultModel<RingtoneModel> model = null;
            if (isTrendingSearch) {
                long categoryId = mContext.mTotalMng.getSearchCatTrending();
                model = BestRingNetUtils.getListRingtoneModel(mContext, size, numberLoad, categoryId, 1, "rating");
            } else {
                model = BestRingNetUtils.searchRingtoneModel(mContext, keyword, size, numberLoad);
            }
            if (model != null && model.isResultOk()) {
                listModels = model.getListModels();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listModels;
    }

    /**
     * The adapter is detached before the old lists are cleared, so it never draws a list that is
     * being emptied. A null or empty new list sets no adapter, and updateInfo then shows the
     * no-result text.
     */
    private void setUpInfo(ArrayList<RingtoneModel> listModels, ArrayList<RingtoneModel> listOriginals) {
        try {
            if (isDestroy || mListViewTrack == null) {
                return;
            }
            mListViewTrack.setAdapter(null);
            if (mListModels != null) {
                mListModels.clear();
                mListModels = null;
            }
            if (mListOriginalModels != null) {
                mListOriginalModels.clear();
                mListOriginalModels = null;
            }
            mListModels = listModels;
            mListOriginalModels = listOriginals;
            mLayoutSearchInfo.setVisibility(View.VISIBLE);
            if (listModels != null && listModels.size() > 0) {
                if (isTrendingSearch) {
                    mContext.showToast(R.string.info_showing_top_trending);
                }
                mRingtoneAdapter = new BestRingtoneAdapter(mContext, listModels);
                mListViewTrack.setAdapter(mRingtoneAdapter);
                // Opening details and starting playback both use the list without ad mixing when
                // one exists, and otherwise the shown list.
                mRingtoneAdapter.setListener(model -> {
                    if (listOriginals != null && listOriginals.size() > 0) {
                        mContext.goToDetailRingtone(listOriginals, model);
                    } else {
                        mContext.goToDetailRingtone(listModels, model);
                    }
                });
                mRingtoneAdapter.setOnRingtoneListener(new BestRingtoneAdapter.OnRingtoneListener() {
                    @Override
                    public void onPlay(RingtoneModel model) {
                        if (listOriginals != null && listOriginals.size() > 0) {
                            mContext.onPlayMedia(listOriginals, model, true, false, true);
                        } else {
                            mContext.onPlayMedia(listModels, model, true, false, true);
                        }
                    }

                    @Override
                    public void onShowMenu(View view, RingtoneModel model) {
                        mContext.showMenu(view, model);
                    }

                    @Override
                    public void onFavorite(RingtoneModel model, boolean favorite) {
                        mContext.updateFavorite(model, favorite);
                    }
                });

                // Only an online search enables paging. For example, a first page of 12 turns
                // paging off because the source is exhausted, while a page of 20 allows the next
                // page.
                if (isAllowLoadingMore) {
                    if (listModels.size() < 20) {
                        isAllowLoadingMore = false;
                        mListViewTrack.setAllowAddPage(false);
                    } else {
                        mListViewTrack.setAllowAddPage(true);
                    }
                }
            }
            updateInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The result list is hidden and the no-result text shown when the shown list is empty. The
     * online or offline message is chosen from connectivity at the moment this runs.
     */
    private void updateInfo() {
        try {
            if (mTvResult == null || mContext == null) {
                return;
            }
            int size = mListModels != null ? mListModels.size() : 0;
            mTvResult.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
            int resID = ApplicationUtils.isOnline(mContext) ? R.string.info_no_data_online : R.string.info_no_data_offline;
            mTvResult.setText(resID);
            mListViewTrack.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * isDestroy is set first, so background work that finishes later returns early in
     * setUpInfoHeader, setUpInfo and the load-more callback.
     */
    @Override
    public void onDestroy() {
        isDestroy = true;
        try {
            if (mListViewTrack != null) {
                mListViewTrack.setAdapter(null);
            }
            if (mListModels != null) {
                mListModels.clear();
                mListModels = null;
            }
            if (listTrending != null) {
                listTrending.clear();
                listTrending = null;
            }
            if (mListOriginalModels != null) {
                mListOriginalModels.clear();
                mListOriginalModels = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void notifyData() {
        super.notifyData();
        if (mRingtoneAdapter != null) {
            mRingtoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * While the spinner shows, it returns true and changes nothing. While results are shown and
     * the keyword list is hidden, it brings the keyword list back, hides the results and returns
     * true. Otherwise it returns false.
     */
    @Override
    public boolean isCheckBack() {
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (mListHistoryView != null && mListHistoryView.getVisibility() != View.VISIBLE) {
            mListHistoryView.setVisibility(View.VISIBLE);
            mLayoutSearchInfo.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Refreshes the keyword list. The no-keyword text is recomputed only when no chip adapter
     * exists and the keyword list is visible; with trending chips present, the text stays as
     * setUpInfoHeader left it.
     */
    public void notifySearchHeader() {
        try {
            if (mSearchAdapter != null) {
                mSearchAdapter.notifyDataSetChanged();
            }
            if (mTvNoKeywordResult != null && mChipAdapter == null && mListHistoryView != null && mListHistoryView.getVisibility() == View.VISIBLE) {
                int size = 0;
                if (listKeywordsModel != null) {
                    size = listKeywordsModel.size();
                }
                boolean hasItem = false;
                if (size > 0) {
                    hasItem = true;
                }
                mTvNoKeywordResult.setVisibility(hasItem ? View.GONE : View.VISIBLE);
            }
            updateInfoHeader();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadNextPlaceObject() {
        if (!ApplicationUtils.isOnline(mContext)) {
            mContext.showToast(R.string.info_lose_internet);
            hideFooterView();
            mListViewTrack.setAllowAddPage(false);
            return;
        }
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            // The offset is the size of the ad-free list when the ad-mixed list is in use, so ad
            // entries don't shift it; otherwise it is the shown list size.
            ArrayList<RingtoneModel> listModels = getMoreTracks(mListOriginalModels != null ? mListOriginalModels.size() : mListModels.size(), 20);
            mContext.mTotalMng.updateFavoriteForList(mContext, listModels);
            int size = listModels != null ? listModels.size() : 0;
            mContext.runOnUiThread(() -> {
                try {
                    // The ad-free list and the shown list both get the new page on the UI thread.
                    if (!isDestroy && size > 0 && mListOriginalModels != null && mListOriginalModels.size() > 0) {
                        mListOriginalModels.addAll(listModels);
                    }
                    hideFooterView();
                    // For example, at offset 40 a page of 7 adds 7 items and turns paging off. An
                    // empty or failed page, or a call after onDestroy, also turns paging off.
                    // setStartAddingPage(false) runs after every attempt.
                    if (!isDestroy && size > 0 && mListModels != null) {
                        int number = listModels.size();
                        mListModels.addAll(listModels);
                        if (number < 20) {
                            isAllowLoadingMore = false;
                            mListViewTrack.setAllowAddPage(false);
                        } else {
                            mListViewTrack.setAllowAddPage(true);
                        }
                    } else {
                        isAllowLoadingMore = false;
                        mListViewTrack.setAllowAddPage(false);
                    }
                    notifyData();
                    mListViewTrack.setStartAddingPage(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        });
    }

    @Override
    public void hideFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFooterView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is updated in the shown list on the calling thread. mTotalMng returns the row
     * index, or a negative value when the id is absent, and only a found row's refresh is posted
     * to the UI thread.
     */
    public void notifyFavorite(long id, boolean favorite) {
        if (mContext == null || mListModels == null || mListModels.size() == 0) {
            return;
        }
        int index = mContext.mTotalMng.updateFavoriteForId(mListModels, id, favorite);
        if (index >= 0) {
            mContext.runOnUiThread(() -> {
                notifyData(index);
            });
        }
    }

    @Override
    public void notifyData(int index) {
        if (mRingtoneAdapter != null) {
            mRingtoneAdapter.notifyItemChanged(index);
        }
    }

    /**
     * notifyAll refreshes every row. Otherwise only the row matching id is refreshed. Neither
     * refresh is posted, so callers run this on the UI thread.
     */
    public void notifyDataWith(long id, boolean notifyAll) {
        if (mContext == null || mListModels == null || mListModels.size() == 0) {
            return;
        }
        if (notifyAll) {
            notifyData();
            return;
        }
        int index = mContext.mTotalMng.getDataWithId(mListModels, id);
        if (index >= 0) {
            notifyData(index);
        }
    }

    /**
     * Updates the downloaded flag in the shown list without refreshing any row. Visible rows
     * change on the next notify.
     */
    public void notifyDownloaded(long id, boolean isDownloaded) {
        if (mContext == null || mListModels == null || mListModels.size() == 0) {
            return;
        }
        mContext.mTotalMng.updateDownloadedForId(mListModels, id, isDownloaded);
    }

    /**
     * pos indexes the shown list, which includes ad entries when they are mixed in. Nothing
     * happens before a result adapter exists.
     */
    public void goToPosInListView(int pos) {
        try {
            if (mRingtoneAdapter != null && mListViewTrack != null) {
                RecyclerView.LayoutManager layoutManager = mListViewTrack.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(pos);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onExtractData(Bundle data) {
        super.onExtractData(data);
        if (mSavedInstanceState == null || TextUtils.isEmpty(mNameScreen) || getActivity() == null) {
            return;
        }
        ((BestFragmentActivity) getActivity()).setActionBarTitle(mNameScreen);
    }
}
