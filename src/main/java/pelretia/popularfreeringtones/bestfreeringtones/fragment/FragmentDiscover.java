/*
 * Shows the category list in two parts. Categories with getIsTopChart() greater than 0 go into a
 * horizontal strip inside a header view, and the rest go into the main adapter. The cache load and
 * the server load both do this same split and store the top charts in mListTopCharts, which
 * createAdapter then reads. The size mSizeH passed to CategoryAdapter is set in setUpUI and stays
 * 0 until that runs. Taps in either list open the category through the activity.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.CategoryAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.adapter.TopCategoryAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.BestRingNetUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;
import pelretia.popularfreeringtones.bestfreeringtones.model.ResultModel;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentDiscover extends BestRingListFragment<CategoryModel> {

    /**
     * Reassigned only when a load returns a non-empty list, so an empty or failed load keeps the
     * previous top charts.
     */
    private ArrayList<CategoryModel> mListTopCharts;
    private int mSizeH;

    @Override
    public AppRecyclerViewAdapter<CategoryModel> createAdapter(ArrayList<CategoryModel> listObjects) {
        View headerView = null;
        // With no top charts, headerView stays null and CategoryAdapter gets no header.
        if (mListTopCharts != null && mListTopCharts.size() > 0) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_header_category, null);
            RecyclerView recyclerView = headerView.findViewById(R.id.list_top_datas);
            Drawable divider = null;
            try {
                // A failed drawable lookup is only logged, and null is then passed as the divider.
                divider = mContext.getResources().getDrawable(R.drawable.alpha_divider_hori);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mContext.setUpRecyclerViewAsHorizontalView(recyclerView, divider);

            int marginDefault = mContext.getResources().getDimensionPixelOffset(R.dimen.small_margin);
            // Fits three items across the screen after ten margins: a 1080 px screen with a 12 px
            // margin gives (1080 - 120) / 3 = 320 px per item.
            int widthItem = (mContext.getScreenWidth() - 10 * marginDefault) / 3;
            TopCategoryAdapter topAdapter = new TopCategoryAdapter(mContext, mListTopCharts, widthItem);
            topAdapter.setListener(model -> mContext.goToCategory(model));
            recyclerView.setAdapter(topAdapter);
        }

        CategoryAdapter mAdapter = new CategoryAdapter(mContext, listObjects, mSizeH, headerView);
        mAdapter.setListener(model -> mContext.goToCategory(model));
        return mAdapter;
    }

    @Override
    public ArrayList<CategoryModel> getDataFromCache() {
        try {
            ArrayList<CategoryModel> listObjects = mContext.getAllCategoryModels();
            if (listObjects != null && listObjects.size() > 0) {
                //Split list
                mListTopCharts = new ArrayList<>();
                // Removing through the iterator lets matching items move out during the loop
                // without a ConcurrentModificationException, and listObjects ends up holding only
                // non-top-chart categories.
                for (Iterator<CategoryModel> iterator = listObjects.iterator(); iterator.hasNext();) {
                    CategoryModel model = iterator.next();
                    if (model.getIsTopChart() > 0) {
                        mListTopCharts.add(model);
                        iterator.remove();
                    }
                }
                Log.e("DCM", "=======>" + "from cache mListTopCharts=" + mListTopCharts.size());
            }
            return listObjects;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ResultModel<CategoryModel> getListModelFromServer(int offset, int limit) {
        ResultModel<CategoryModel> result = null;
        try {
            // When offline or when the result is not OK, the result is returned as is and
            // mListTopCharts is left unchanged.
            if (ApplicationUtils.isOnline(mContext)) {
                result = BestRingNetUtils.getListCategoryModel(mContext);
                if (result != null && result.isResultOk()) {
                    // The list is cached before the split runs, so at this call it still includes
                    // the top-chart categories.
                    mContext.cacheListCategory(result.getListModels());

                    ArrayList<CategoryModel> listObjects = result.getListModels();
                    //Split list is top right now
                    if (listObjects != null && listObjects.size() > 0) {
                        mListTopCharts = new ArrayList<>();
                        for (Iterator<CategoryModel> iterator = listObjects.iterator(); iterator.hasNext();) {
                            CategoryModel model = iterator.next();
                            if (model.getIsTopChart() > 0) {
                                mListTopCharts.add(model);
                                iterator.remove();
                            }
                        }
                        Log.e("DCM", "=======>" + "mListTopCharts=" + mListTopCharts.size());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void setUpUI() {
        int space = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
        // Two items across with five gaps: a 1080 px width and a 20 px margin give (1080 - 100) /
        // 2 = 490 px.
        mSizeH = (mContext.getScreenWidth() - space * 5) / 2;
        mContext.setUpUIRecyclerView(mRecyclerView, 2, true);
    }
}
