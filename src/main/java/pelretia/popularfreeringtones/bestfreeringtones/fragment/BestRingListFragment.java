/*
 * Generic base for list screens that load a page of items, show them in a RecyclerView, and append
 * further pages as the user scrolls. Subclasses supply the adapter, UI setup and server fetch.
 * Subclasses can also override the cache-paging and native-ad hooks, whose defaults return null.
 * findView triggers startLoadData, which runs onReceiveData once. onReceiveData reads the
 * activity's shared mTotalMng cache or the server on a background executor, then returns to the UI
 * thread to install the result in setUpInfo. onLoadNextPlaceObject follows the same
 * background-then-UI pattern for later pages. Behaviour flags come from the bundle read in
 * onExtractData, and isDestroy stops posted UI work after the fragment is destroyed.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingMainActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.fragment.AppFragment;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.AppRecyclerView;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.model.AbstractModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;

import java.util.ArrayList;

public abstract class BestRingListFragment<T> extends AppFragment implements IBestRingConstants,
        AppRecyclerView.OnDBRecyclerViewListener {
    /**
     * Cache key for mTotalMng; caching is used only when this is above 0, so the default -1
     * disables it.
     */
    public int mType = -1;
    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_datas)
    AppRecyclerView mRecyclerView;
    @BindView(R.id.loading_footer)
    View mFooterView;
    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.tv_no_result)
    TextView mTvNoResult;
    /**
     * The list the adapter displays, which may contain native ad entries mixed in with data items.
     */
    protected ArrayList<T> mListModels;
    /**
     * Data-only list kept beside an ad-filled display list; it stays null when no ad list was
     * built, and then mListModels is the data list itself.
     */
    public ArrayList<T> mListOriginalModels;
    public AppRecyclerViewAdapter<T> mAdapter;
    private boolean isAllowLoadMore;
    private boolean isDestroy;
    private boolean isAllowReadCache;
    private boolean isTab;
    private boolean isAllowRefresh = true;
    public boolean isShowWhenNoData;
    protected BestRingMainActivity mContext;
    /**
     * Page size for every server or cache request, and the step used to decide whether another
     * page may exist.
     */
    public int mNumberItemPerPage = 20;
    public int mMaxPage = 20;
    private boolean isOfflineData;
    private boolean isGetFromCacheWhenNoData;
    /**
     * Forces the next load to try the cache first; setUpInfo clears it after any successful
     * install.
     */
    private boolean isAlreadyLoaded;
    /**
     * Set once a load attempt has finished, either installed or shown as a no-data message;
     * onNetworkChange waits for it before retrying.
     */
    private boolean isDoInBgFirstTime;

    public abstract AppRecyclerViewAdapter<T> createAdapter(ArrayList<T> models);

    public abstract void setUpUI();

    public abstract ResultModel<T> getListModelFromServer(int offset, int numberItemPerPage);

    public int getResourceId() {
        return R.layout.fragment_recyclerview;
    }

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getResourceId(), container, false);
    }

    @Override
    public void findView() {
        // Assumes the host activity is BestRingMainActivity; its mTotalMng cache and ad settings
        // are used throughout.
        mContext = (BestRingMainActivity) getActivity();
        mRefreshLayout.setOnRefreshListener(() -> onRefreshData(false));
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefreshLayout.setEnabled(isAllowRefresh);
        setUpUI();
        // The load-more listener is attached only when paging is enabled, so otherwise
        // onLoadNextPlaceObject is never triggered by scrolling.
        if (isAllowLoadMore) {
            mRecyclerView.setOnDBListViewListener(this);
        }
        // Non-tab fragments, and the first tab, load immediately; other tabs wait for a later
        // startLoadData call.
        if (!isTab || isFirstInTab()) {
            startLoadData();
        }
    }

    public void onRefreshData(boolean isShowLoading) {
        onRefreshData(true, isShowLoading);
    }

    public void onRefreshData(boolean isNeedRefresh, boolean isShowLoading) {

        // Both guards return before any view is touched; they cover calls that arrive before
        // findView or after the views are gone.
        if (mContext == null) {
            return;
        }

        if (mProgressBar == null) {
            return;
        }

        // A full-screen load or a load-more in progress blocks a new refresh; the swipe spinner is
        // stopped so it does not keep spinning.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        if (isAllowLoadMore && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        onReceiveData(isNeedRefresh, isShowLoading);
    }

    @Override
    public void hideFooterView() {
        if (mFooterView != null)
            mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void showFooterView() {
        if (mFooterView != null)
            mFooterView.setVisibility(View.VISIBLE);
    }


    @Override
    public void startLoadData() {
        super.startLoadData();
        if (mContext == null)
            return;

        // The loaded flag is set before loading starts, so repeated startLoadData calls run only
        // one load. onNetworkChange can clear it to allow another load.
        if (isLoadedData())
            return;

        setLoadedData(true);

        onReceiveData(false, true);
    }

    private void onReceiveData(boolean isNeedRefresh, boolean isShowLoading) {

        // Paging state in the RecyclerView is reset before every full load, so page counting
        // restarts from the new first page.
        mRecyclerView.onResetData(false);
        if (isShowLoading) {
            mRecyclerView.setVisibility(View.GONE);
            showLoading(true);
        }
        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ArrayList<T> listModels = null;
            ResultModel<T> resultModel = null;
            boolean isGetFromServer = false;
            // The cache is read when a reload was forced through isAlreadyLoaded, when the list is
            // offline-only, or on a plain load with caching enabled for a valid type.
            if (isAlreadyLoaded || isOfflineData || (!isNeedRefresh && isAllowReadCache && mType > 0)) {

                listModels = getDataFromCache();

            }

            AppLog.e("DCM", "====>isOfflineData=" + isOfflineData + "==>isNeedRefresh=" + isNeedRefresh);
            // The server is asked when not offline and either the cache gave nothing or the user
            // explicitly refreshed; a refresh always fetches offset 0.
            if (!isOfflineData && (listModels == null || isNeedRefresh)) {
                isGetFromServer = true;
                resultModel = getListModelFromServer(0, mNumberItemPerPage);
                if (resultModel == null || !resultModel.isResultOk()) {
                    // On a failed or missing server result, the cache is used only if that
                    // fallback is enabled; otherwise listModels stays as read above, possibly
                    // null.
                    if (isGetFromCacheWhenNoData) {
                        listModels = getDataFromCache();
                    }

                } else {

                    if (isAllowReadCache && mType > 0) {
                        // A good result is stored in the shared cache for this type, then read
                        // back so the screen shows the cache's list for that type.
                        mContext.mTotalMng.setListCacheData(mType, resultModel.getListModels());
                        listModels = mContext.mTotalMng.getListData(mType);
                    }
                    // If the cache read-back is empty or caching is off, the raw server list is
                    // shown instead.
                    if (listModels == null || listModels.size() == 0) {
                        listModels = resultModel.getListModels();
                    }

                }

            }
            ArrayList<T> listNewModel = null;
            ArrayList<T> listNativeAds = null;
            // An ad list is used only when online, the activity enables native ads, the data is
            // not offline, and the subclass hook returns a non-empty list. Then the plain data
            // becomes the original list and the ad list is displayed; otherwise the data is
            // displayed and there is no original list.
            if (ApplicationUtils.isOnline(mContext) && mContext.isNativeAds() && !isOfflineData && (listNativeAds = createNativeAdsList(listModels)) != null && listNativeAds.size() > 0) {
                listNewModel = listModels;


            } else {
                listNativeAds = listModels;
            }
            // Effectively final copies are needed because the UI-thread lambda captures them.
            boolean finalIsGetFromServer = isGetFromServer;
            ResultModel<T> finalResultModel = resultModel;
            ArrayList<T> finalListModels = listNativeAds;
            ArrayList<T> finalListNewModel = listNewModel;

            mContext.runOnUiThread(() -> {
                // The fragment may be destroyed while the background fetch runs; its views must
                // not be touched then.
                if (isDestroy)
                    return;
                try {
                    showLoading(false);
                    mRefreshLayout.setRefreshing(false);
                    // Only a failed server attempt reaches this branch; a cache-only load always
                    // falls through to setUpInfo, even with a null list.
                    if (finalIsGetFromServer && (finalResultModel == null || !finalResultModel.isResultOk())) {
                        if (isGetFromCacheWhenNoData) {
                            setUpInfo(finalListModels, finalListNewModel);
                        } else {
                            String errorMsg = null;
                            if (finalResultModel != null) {
                                errorMsg = finalResultModel.getMsg();
                            }
                            if (!TextUtils.isEmpty(errorMsg)) {
                                showResult(errorMsg);
                            } else {
                                // With no server message, the text depends on current
                                // connectivity. Marking the attempt finished lets onNetworkChange
                                // retry once the device is online.
                                showResult(!ApplicationUtils.isOnline(mContext) ? R.string.info_no_data_offline : R.string.info_no_data_online);
                                isDoInBgFirstTime = true;
                            }
                        }
                        return;
                    }
                    setUpInfo(finalListModels, finalListNewModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        });
    }

    /**
     * Uses the in-memory list for mType if present; otherwise it makes mTotalMng read that type
     * from storage and asks again, so the result may still be null.
     */
    public ArrayList<T> getDataFromCache() {
        ArrayList<T> listModels = mContext.mTotalMng.getListData(mType);
        if (listModels == null) {
            mContext.mTotalMng.readTypeData(mContext, mType);
            listModels = mContext.mTotalMng.getListData(mType);
        }
        return listModels;
    }

    @Override
    public void onLoadNextPlaceObject() {

        if (mContext == null || mRecyclerView == null) {
            return;
        }

        AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            ResultModel<T> resultModel = null;
            // The offset is the count of data items already loaded, excluding ads. If there is no
            // original list, the display list size is used, since it then holds data only.
            int numberOfCurrentSize = mListOriginalModels != null ? mListOriginalModels.size() : 0;

            int numberOfFilterSize = mListModels != null ? mListModels.size() : 0;
            if (numberOfCurrentSize == 0) {
                numberOfCurrentSize = numberOfFilterSize;
            }
            ArrayList<T> listLoadMores = getMoreDataFromCache(numberOfCurrentSize, mNumberItemPerPage);
            AppLog.e("DCM", "=========>listLoadMores from cache=" + (listLoadMores != null ? listLoadMores.size() : 0) + "=>offset=" + numberOfCurrentSize);
            // The server is asked only when online and the cache hook returned nothing; the
            // default hook always returns null, so online loads go to the server.
            if (ApplicationUtils.isOnline(mContext) && (listLoadMores == null || listLoadMores.size() == 0)) {
                resultModel = getListModelFromServer(numberOfCurrentSize, mNumberItemPerPage);
                listLoadMores = resultModel != null && resultModel.isResultOk() ? resultModel.getListModels() : null;


            }
            int count = listLoadMores != null ? listLoadMores.size() : 0;
            // A short page means the source is exhausted; for example, 12 items with a page size
            // of 20 stops further paging.
            boolean gotFullPage = (count >= mNumberItemPerPage);
            ArrayList<T> finalListLoadMores = listLoadMores;
            mContext.runOnUiThread(() -> {
                try {
                    if (isDestroy)
                        return;
                    // New items are copied into the original list only when it already exists and
                    // holds items. Without ads that list is null, and only mListModels grows
                    // below.
                    if (count > 0 && (mListOriginalModels != null && mListOriginalModels.size() > 0)) {
                        mListOriginalModels.addAll(finalListLoadMores);
                    }
                    hideFooterView();
                    // Offline with nothing loaded ends the paging attempt with a toast and leaves
                    // the allow-page state as it was.
                    if (!ApplicationUtils.isOnline(mContext) && (finalListLoadMores == null || finalListLoadMores.size() == 0)) {
                        mRefreshLayout.setRefreshing(false);
                        mContext.showToastWithLongTime(R.string.info_lose_internet);
                        mRecyclerView.setStartAddingPage(false);
                    } else {
                        // Paging continues only after a full page and while the page count is
                        // below mMaxPage; the counter is advanced for the next request.
                        boolean isAllowAddPage = gotFullPage && mRecyclerView.getCurrentPage() < mMaxPage;
                        mRecyclerView.setAllowAddPage(isAllowAddPage);
                        if (isAllowAddPage) {
                            mRecyclerView.setCurrentPage(mRecyclerView.getCurrentPage() + 1);
                        }
                        if (count > 0) {
                            mListModels.addAll(finalListLoadMores);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        mRecyclerView.setStartAddingPage(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

    }

    /**
     * Hook for subclasses that page from a local source; the default null sends load-more to the
     * server when online.
     */
    public ArrayList<T> getMoreDataFromCache(int numberOfCurrentSize, int numberItemPerPage) {
        return null;
    }

    private void setUpInfo(ArrayList<T> listModels, ArrayList<T> finalListNewModel) {
        if (isDestroy)
            return;
        // The adapter is detached before the lists are cleared, so the RecyclerView never binds
        // against a list being emptied.
        mRecyclerView.setAdapter(null);
        // Offline lists are not cleared, only replaced; for online lists, ads are destroyed and
        // the old lists are emptied first.
        if (!isOfflineData) {
            if (mListModels != null) {
                removeNativeAds();
                mListModels.clear();
                mListModels = null;
            }
            if (mListOriginalModels != null) {
                mListOriginalModels.clear();
                mListOriginalModels = null;
            }
        }
        mListModels = listModels;
        mListOriginalModels = finalListNewModel;
        int numberOfCurrentSize = mListModels != null ? mListModels.size() : 0;
        // The list and adapter are shown if there are items, or if an empty but non-null list is
        // allowed to show. Otherwise the previous adapter reference is kept and nothing new is
        // bound.
        if (numberOfCurrentSize > 0 || (isShowWhenNoData && mListModels != null)) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter = createAdapter(listModels);
            if (mAdapter != null)
                mRecyclerView.setAdapter(mAdapter);
            if (isAllowLoadMore) {
                // Decided from the size of the first batch, which counts ad entries too when an ad
                // list is displayed.
                boolean isAllowLoadMore = checkAllowLoadMore(numberOfCurrentSize);
                mRecyclerView.setAllowAddPage(isAllowLoadMore);
                if (isAllowLoadMore) {
                    mRecyclerView.setCurrentPage(mRecyclerView.getCurrentPage() + 1);
                }
            }
        }
        // When empty lists are allowed to show, the no-result text is not managed here.
        if (!isShowWhenNoData) {
            updateInfo();
        }

        // Clearing this makes later loads follow the normal cache rules; marking the attempt
        // finished enables network retries.
        isAlreadyLoaded = false;
        isDoInBgFirstTime = true;
    }


    private boolean checkAllowLoadMore(int numberOfCurrentSize) {
        // Number of full pages already held: with 20 items per page, 45 items gives page 2. That
        // passes as 2 is below 20 and 45 is at least 20, while 15 items gives page 0 and fails the
        // size check.
        int page = (int) Math.floor((float) numberOfCurrentSize / mNumberItemPerPage);
        AppLog.e("DCM", "=======>page=" + page + "==>mMaxPage=" + mMaxPage);
        return (page < mMaxPage && numberOfCurrentSize >= mNumberItemPerPage);
    }

    /**
     * Hook returning a display list with ad entries inserted; the default null means no ads are
     * used.
     */
    public ArrayList<T> createNativeAdsList(ArrayList<T> listModels) {
        return null;
    }

    private void removeNativeAds() {
        try {
            if (mListModels != null) {
                int adsIndex = 0;
                for (T model : mListModels) {
                    if (model instanceof AbstractModel) {
                        if (((AbstractModel) model).onDestroyAds()) {
                            adsIndex++;
                        }
                        // Stops after as many ads have been destroyed as the ADS_FREQ array has
                        // entries, or after 20, so the loop does not keep walking once the
                        // expected ads are gone.
                        if (adsIndex == ADS_FREQ.length || adsIndex >= 20) {
                            break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Set first so that any background result posted later returns without touching views.
        isDestroy = true;
        try {
            if (mRecyclerView != null)
                mRecyclerView.setAdapter(null);
            // A list loaded with caching may be the cache's own list, so it is dropped, not cleared.
            boolean isCachedList = isAllowReadCache && mType > 0;
            if (!isOfflineData && mListModels != null) {

                removeNativeAds();

                if (!isCachedList)
                    mListModels.clear();
                mListModels = null;
            }
            if (mListOriginalModels != null) {

                if (!isCachedList)
                    mListOriginalModels.clear();
                mListOriginalModels = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void updateInfo() {
        if (mTvNoResult != null) {
            // The no-result text shows for a null or empty list, worded by connectivity for online
            // lists and as a plain no-data title for offline ones.
            boolean isNotOk = mListModels == null || mListModels.size() == 0;
            mTvNoResult.setVisibility(isNotOk ? View.VISIBLE : View.GONE);
            if (isNotOk) {
                if (!isOfflineData) {
                    int idResMessage = !ApplicationUtils.isOnline(mContext) ? R.string.info_no_data_offline : R.string.info_no_data_online;
                    mTvNoResult.setText(idResMessage);
                } else {
                    mTvNoResult.setText(R.string.title_no_data);
                }

            }
        }
    }

    public void showLoading(boolean isShow) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow) {
                // Showing the spinner hides the list and the no-result text; hiding it changes
                // neither, so callers must restore them, as setUpInfo and showResult do.
                mRecyclerView.setVisibility(View.GONE);
                mTvNoResult.setVisibility(View.GONE);
            }
        }
    }

    public void showResult(int errorMsg) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(errorMsg);
            // With no adapter yet the message takes the list's place on screen; once a list exists
            // it stays visible and the message appears as a toast.
            if (mAdapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);
                mContext.showToast(errorMsg);
            }

        }
    }

    public void showResult(String errorMsg) {
        if (mTvNoResult != null) {
            mTvNoResult.setText(errorMsg);
            if (mAdapter == null) {
                mTvNoResult.setVisibility(View.VISIBLE);
            } else {
                mTvNoResult.setVisibility(View.GONE);
                mContext.showToast(errorMsg);
            }

        }
    }

    @Override
    public void onExtractData(Bundle savedInstanceState) {
        super.onExtractData(savedInstanceState);
        // Without a bundle every flag keeps its field default, for example refresh enabled and 20
        // items per page for at most 20 pages.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", -1);
            isAllowLoadMore = savedInstanceState.getBoolean("allow_more", false);
            isAllowReadCache = savedInstanceState.getBoolean("read_cache", false);
            isTab = savedInstanceState.getBoolean("is_tab", false);
            isAllowRefresh = savedInstanceState.getBoolean("allow_refresh", true);
            isShowWhenNoData = savedInstanceState.getBoolean("allow_show_no_data", false);
            mNumberItemPerPage = savedInstanceState.getInt("number_item_page", 20);
            mMaxPage = savedInstanceState.getInt("max_page", 20);
            isOfflineData = savedInstanceState.getBoolean("offline_data", false);
            isGetFromCacheWhenNoData = savedInstanceState.getBoolean("cache_when_no_data", false);
            isAlreadyLoaded = savedInstanceState.getBoolean("already_loaded", false);
        }
    }

    @Override
    public void notifyData() {
        super.notifyData();
        // Without an adapter there is nothing bound yet, so neither the list nor the no-result
        // text is updated.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (!isShowWhenNoData) {
                updateInfo();
            }
        }
    }

    @Override
    public void notifyData(int pos) {
        super.notifyData(pos);
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(pos);
        }
    }

    public void notifyFavorite(long ringtoneId, boolean isAdd) {
        if (mContext != null) {

            // mTotalMng returns the changed item's position, or a negative value if none changed;
            // the redraw is posted to the UI thread so this can be called from any thread.
            int pos = mContext.mTotalMng.updateFavoriteForId((ArrayList) mListModels, ringtoneId, isAdd);
            if (pos >= 0) {
                mContext.runOnUiThread(() -> notifyData(pos));
            }
        }
    }

    public void notifyDownloaded(long ringtoneId, boolean isDownloaded) {
        if (mContext != null) {

            // Both lists are updated because ad and data lists hold item entries separately, but
            // no redraw is requested here.
            mContext.mTotalMng.updateDownloadedForId((ArrayList) mListModels, ringtoneId, isDownloaded);
            mContext.mTotalMng.updateDownloadedForId((ArrayList) mListOriginalModels, ringtoneId, isDownloaded);
        }
    }

    public void notifyDataWith(long id, boolean isCheckAll) {
        if (mContext != null && mListModels != null && mListModels.size() > 0) {
            // A full refresh is used when every row may be affected; otherwise only the row whose
            // id mTotalMng finds is redrawn.
            if (isCheckAll) {
                notifyData();
            } else {
                int pos = mContext.mTotalMng.getDataWithId((ArrayList) mListModels, id);
                if (pos >= 0) {
                    notifyData(pos);
                }
            }

        }
    }


    public void goToPosInListView(int pos) {
        try {
            if (mAdapter != null && mRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChange(boolean isOnline, boolean isFirstTime) {
        super.onNetworkChange(isOnline, isFirstTime);
        // Retries only when nothing has been bound yet and an earlier attempt has finished. The
        // first network event refreshes at once; later ones mark the data unloaded so the next
        // startLoadData reloads.
        if (isOnline && mContext != null && mAdapter == null && mRecyclerView != null && isDoInBgFirstTime) {
            if (isFirstTime) {
                onRefreshData(true);
            } else {
                setLoadedData(false);
            }

        }

    }

    @Override
    public boolean isCheckBack() {
        // Reports true while a load-more, which offline lists do not use, a full load or a scroll
        // is in progress; otherwise the parent class decides.
        if (!isOfflineData && (mFooterView != null && mFooterView.getVisibility() == View.VISIBLE)) {
            return true;
        }
        if ((mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE)) {
            return true;
        }
        if (isRecyclerScrolling()) {
            return true;
        }
        return super.isCheckBack();
    }

    public boolean isRecyclerScrolling() {
        try {
            if (mRecyclerView != null) {
                return mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
