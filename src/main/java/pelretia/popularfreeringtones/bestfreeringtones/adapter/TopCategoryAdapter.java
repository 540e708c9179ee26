/*
 * Shows category models in a RecyclerView as square tiles, each with an image and a name. There is
 * no header view. The side length sizeH is fixed at construction and applied to the tile root in
 * each holder's constructor, so sizing happens once per holder and not on every bind. Binding
 * loads the image through GlideImageLoader, or the default drawable when there is no URL. A tile
 * tap goes to the base listener's onViewDetail.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.imageloader.GlideImageLoader;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;

import java.util.ArrayList;

public class TopCategoryAdapter extends AppRecyclerViewAdapter<CategoryModel> implements IBestRingConstants {
    /**
     * Used as both height and width of each tile in pixels.
     */
    private final int sizeH;

    public TopCategoryAdapter(final Context context, final ArrayList<CategoryModel> mObjects, final int sizeH) {
        // mInflater is not assigned here, so onCreateNormalViewHolder uses the inflater the base
        // adapter provides.
        super(context, mObjects);
        this.sizeH = sizeH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View mViewCategory = mInflater.inflate(R.layout.item_top_category, parent, false);
        return new TopCategoryHolder(mViewCategory);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes mListObjects directly.
        final CategoryModel mCategoryModel = mListObjects.get(position);
        TopCategoryHolder mCategoryHolder = (TopCategoryHolder) holder;
        mCategoryHolder.mTvGenreName.setText(mCategoryModel.getName());

        String mImgUrl = mCategoryModel.getImage();

        // A null or empty URL loads the default drawable alone. Otherwise the URL is loaded with
        // the default drawable passed along.
        if (!TextUtils.isEmpty(mImgUrl)) {
            GlideImageLoader.displayImage(mContext, mCategoryHolder.mImgGenre, mImgUrl, R.drawable.ic_rect_music_default);
        } else {
            GlideImageLoader.displayImage(mContext, mCategoryHolder.mImgGenre, R.drawable.ic_rect_music_default);
        }

        // The listener is read at tap time, so one set after binding still applies.
        mCategoryHolder.mLayoutRoot.setOnClickListener((v) -> {
            if(listener != null) {
                listener.onViewDetail(mCategoryModel);
            }
        });
    }

    /**
     * Not static, because the constructor reads the adapter's sizeH.
     */
    public class TopCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre)
        public ImageView mImgGenre;

        @BindView(R.id.tv_genre_name)
        public TextView mTvGenreName;

        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        public TopCategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Set layout height, width
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLayoutRoot.getLayoutParams();
            // The cast needs layout_root's parent to be a RelativeLayout. For example, sizeH 300
            // makes each tile 300 by 300 pixels.
            params.height = sizeH;
            params.width = sizeH;

            // Setting the params back makes the view take the new size.
            mLayoutRoot.setLayoutParams(params);

        }
    }
}
