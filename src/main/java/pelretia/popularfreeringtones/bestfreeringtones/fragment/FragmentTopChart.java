/*
 * Supplies the top-chart ringtone list to a paged list fragment base. It builds an adapter that
 * forwards taps, play, menu and favorite actions to the host context. It reads pages from a local
 * cache under type id -4, keyed by the saved top-chart filter. When online it fetches pages from
 * the server and writes successful results back into that same cache entry. mCatIdTopChart stays 0
 * until setUpUI runs, and at 0 the server call without a category is used.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.View;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.BestRingtoneAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.util.ArrayList;

public class FragmentTopChart extends BestRingListFragment<RingtoneModel> {

    /**
     * Set on the first getDataFromCache call, so the parent's cache lookup is tried at most once
     * per fragment instance.
     */
    private boolean isParentCacheRead;
    /**
     * Zero selects the uncategorised server request; any other value is sent as a category id.
     */
    private long mCatIdTopChart;

    @Override
    public AppRecyclerViewAdapter<RingtoneModel> createAdapter(ArrayList<RingtoneModel> listObjects) {
        BestRingtoneAdapter adapter = new BestRingtoneAdapter(mContext, listObjects);
        // Both callbacks pass mListOriginalModels when it has items, otherwise the list the
        // adapter was built with.
        adapter.setListener(model -> {
            if (mListOriginalModels != null && mListOriginalModels.size() > 0) {
                mContext.goToDetailRingtone(mListOriginalModels, model);
            } else {
                mContext.goToDetailRingtone(listObjects, model);
            }
        });
        adapter.setOnRingtoneListener(new BestRingtoneAdapter.OnRingtoneListener() {
            @Override
            public void onPlay(RingtoneModel model) {
                if (mListOriginalModels != null && mListOriginalModels.size() > 0) {
                    mContext.onPlayMedia(mListOriginalModels, model, true, false, true);
                } else {
                    mContext.onPlayMedia(listObjects, model, true, false, true);
                }

            }

            @Override
            public void onShowMenu(View view, RingtoneModel model) {
                mContext.showMenu(view, model);
            }

            @Override
            public void onFavorite(RingtoneModel model, boolean isFavorite) {
                mContext.updateFavorite(model, isFavorite);
            }
        });
        // The filter menu showcase is triggered only when the adapter starts with at least one
        // item.
        if (listObjects != null && listObjects.size() > 0) {
            mContext.showCaseMenu(R.id.action_filter);
        }
        return adapter;
    }


    @Override
    public ArrayList<RingtoneModel> getDataFromCache() {
        ArrayList<RingtoneModel> listResult = null;
        // Example: on the first call the parent returns 5 items and those are returned. On later
        // calls the parent is skipped and the first mNumberItemPerPage items of cache -4 under the
        // current filter are read instead. If both are empty, null is returned.
        if (!isParentCacheRead) {
            listResult = super.getDataFromCache();
            isParentCacheRead = true;
        }
        if (listResult != null && listResult.size() > 0) {
            return listResult;
        } else {
            String mFilter = BestSettingManager.getFilterTopChart(mContext);
            // -4 is the cache type id used for the top chart list
            listResult = mContext.getListRingtoneFromCache(-4L, mFilter, false, 0, mNumberItemPerPage);
            if (listResult != null && listResult.size() > 0) {
                return listResult;
            }
        }
        return null;
    }

    @Override
    public ArrayList<RingtoneModel> getMoreDataFromCache(int offset, int limit) {
        String mFilter = BestSettingManager.getFilterTopChart(mContext);
        // Uses the same -4 id and filter that getListModelFromServer writes with, so pages cached
        // from the server are what this reads back.
        return mContext.getListRingtoneFromCache(-4L, mFilter, false, offset, limit);
    }

    @Override
    public ResultModel<RingtoneModel> getListModelFromServer(int offset, int limit) {
        // Offline yields null rather than an empty result, and nothing is cached.
        if (ApplicationUtils.isOnline(mContext)) {
            ResultModel<RingtoneModel> models;
            String mFilter = BestSettingManager.getFilterTopChart(mContext);
            if (mCatIdTopChart == 0) {
                models = BestRingNetUtils.getListRingtoneModel(mContext, offset, limit, mFilter);
            } else {
                models = BestRingNetUtils.getListRingtoneModel(mContext, offset, limit, mCatIdTopChart, 0, mFilter);
            }
            // Only successful results are cached, stored at their offset under the filter that was
            // active for the request.
            if (models != null && models.isResultOk()) {
                mContext.cacheListRingtone(models.getListModels(), offset, -4L, mFilter);
            }
            return models;
        }
        return null;
    }

    @Override
    public void setUpUI() {
        mCatIdTopChart = mContext.getCatIdTop();
        mContext.setUpUIRecyclerView(mRecyclerView, 3, false);
    }
}
