/*
 * Lists ringtones for one screen of the shared list fragment, and mType chooses the data path.
 * Type 10 pages through the category mCatId from cache and server, sorted by the stored genre
 * filter, or by rating when mIsTop is positive. Type 18 loads all audios through the stored audio
 * filter. Types 8 and 15 start from cached data and refresh the favorite flags. The adapter sends
 * tap, play, menu and favorite events back to the hosting activity in mContext, and mCatId and
 * mIsTop survive recreation through the instance-state bundle.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import pelretia.popularfreeringtones.bestfreeringtones.adapter.BestRingtoneAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.activity.BestFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.util.ArrayList;

public class FragmentDetailList extends BestRingListFragment<RingtoneModel> {

    private long mCatId;
    /**
     * Any positive value forces the sort key to "rating" in every type 10 load path.
     */
    private int mIsTop;

    @Override
    public AppRecyclerViewAdapter<RingtoneModel> createAdapter(ArrayList<RingtoneModel> listObjects) {
        BestRingtoneAdapter mAdapter = new BestRingtoneAdapter(mContext, listObjects);
        mAdapter.setListener(model -> {
            // For types 10 and 18, a non-empty mListOriginalModels is handed to the detail screen
            // in place of the adapter's listObjects; otherwise listObjects is used.
            if (mListOriginalModels != null && mListOriginalModels.size() > 0
                    && (mType == 10 || mType == 18)) {
                mContext.goToDetailRingtone(mListOriginalModels, model);
            } else {
                mContext.goToDetailRingtone(listObjects, model);
            }
        });
        mAdapter.setOnRingtoneListener(new BestRingtoneAdapter.OnRingtoneListener() {

            @Override
            public void onPlay(RingtoneModel model) {
                if (mListOriginalModels != null && mListOriginalModels.size() > 0
                        && (mType == 10 || mType == 18)) {
                    // Uses the same list choice as the click handler, and the last argument is
                    // true only for type 10.
                    mContext.onPlayMedia(mListOriginalModels, model, true, false, (mType == 10));
                } else {
                    mContext.onPlayMedia(listObjects, model, true, false, (mType == 10));
                }
            }

            @Override
            public void onShowMenu(View anchorView, RingtoneModel model) {
                // Type 15 passes the current collection from mTotalMng to showMenu; every other
                // type passes null, with a flag that is true only for type 8.
                if (mType != 15) {
                    mContext.showMenu(anchorView, model, null, (mType == 8));
                } else
                    mContext.showMenu(anchorView, model, mContext.mTotalMng.getCollectionModel());
            }

            @Override
            public void onFavorite(RingtoneModel model, boolean isFavorite) {
                mContext.updateFavorite(model, isFavorite);
            }
        });
        return mAdapter;
    }

    @Override
    public ArrayList<RingtoneModel> getDataFromCache() {
        ArrayList<RingtoneModel> listObjects = null;
        try {
            // For type 10 only the first page is read here, at offset 0 with mNumberItemPerPage
            // items.
            if (mType == 10) {
                String sort = BestSettingManager.getFilterGenre(mContext);
                if (mIsTop > 0) {
                    sort = "rating";
                }
                listObjects = mContext.getListRingtoneFromCache(mCatId, sort, false, 0, mNumberItemPerPage);
            } else {
                listObjects = super.getDataFromCache();
                if (mType == 8) {
                    mContext.mTotalMng.updateFavoriteForList(mContext, listObjects);
                } else if (mType == 15) {
                    CollectionModel collectionModel = mContext.mTotalMng.getCollectionModel();
                    // If no collection is set, type 15 keeps the list from the base cache read and
                    // its favorite flags are not refreshed.
                    if (collectionModel != null) {
                        listObjects = collectionModel.getListRingtoneModels();
                        mContext.mTotalMng.updateFavoriteForList(mContext, listObjects);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are swallowed here; if listObjects was already assigned before the
            // failure, that list is still returned, otherwise null is.
            e.printStackTrace();
        }
        return listObjects;
    }

    @Override
    public ArrayList<RingtoneModel> getMoreDataFromCache(int offset, int limit) {
        try {
            if (mType == 10) {
                String sort = BestSettingManager.getFilterGenre(mContext);
                if (mIsTop > 0) {
                    sort = "rating";
                }
                return mContext.getListRingtoneFromCache(mCatId, sort, false, offset, limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only type 10 supports paging from cache; other types and failures return null.
        return null;
    }

    @Override
    public ResultModel<RingtoneModel> getListModelFromServer(int offset, int limit) {
        ResultModel<RingtoneModel> result = null;
        try {
            if (mType == 10) {
                // When offline, type 10 returns null without touching the cache.
                if (ApplicationUtils.isOnline(mContext)) {
                    String sort = BestSettingManager.getFilterGenre(mContext);
                    if (mIsTop > 0) {
                        sort = "rating";
                    }
                    result = BestRingNetUtils.getListRingtoneModel(mContext, offset, limit, mCatId, mIsTop, sort);
                    if (result != null && result.isResultOk()) {
                        // The page is cached under the same offset, category and sort key that the
                        // cache reads above use.
                        mContext.cacheListRingtone(result.getListModels(), offset, mCatId, sort);
                    }
                }
            } else if (mType == 18) {
                // Type 18 has no online check, and the favorite refresh runs even when the fetch
                // returns null, receiving null in that case.
                result = BestRingNetUtils.getAllAudios(mContext, BestSettingManager.getFilterAudio(mContext));
                mContext.mTotalMng.updateFavoriteForList(mContext, result != null ? result.getListModels() : null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ArrayList<RingtoneModel> createNativeAdsList(ArrayList<RingtoneModel> listSongs) {
        try {
            if (mType == 10 || mType == 18) {
                return mContext.mTotalMng.getAllTrackWithAdmob(mContext, listSongs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only types 10 and 18 get a list from getAllTrackWithAdmob; other types and failures
        // return null.
        return null;
    }

    @Override
    public void setUpUI() {
        mContext.setUpUIRecyclerView(mRecyclerView, 3, false);
    }

    @Override
    public void onExtractData(Bundle saveInstance) {
        super.onExtractData(saveInstance);
        if (saveInstance != null) {
            // These keys and defaults must match onSaveInstanceState, and a missing key gives 0
            // for both fields.
            mCatId = saveInstance.getLong("&cat_id=", 0);
            mIsTop = saveInstance.getInt("isTop", 0);
            if (mSavedInstanceState != null && getActivity() != null
                    && !TextUtils.isEmpty(mNameScreen)) {
                //Restore the screen title after recreation
                ((BestFragmentActivity) getActivity()).setActionBarTitle(mNameScreen);
            }
        }
    }

    public void filterBy(int sort) {
        try {
            // Does nothing until the adapter exists and the list holds at least one item, and it
            // does nothing for any type but 18.
            if (mAdapter != null && mContext != null && mListModels != null && mListModels.size() > 0) {
                //Show list audio
                if (mType == 18) {
                    // The filter is stored before the reload because getListModelFromServer reads
                    // it back from BestSettingManager.
                    BestSettingManager.setFilterAudio(mContext, sort);

                    //Load new data
                    setLoadedData(false);
                    startLoadData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("&cat_id=", mCatId);
        outState.putInt("isTop", mIsTop);
    }
}
