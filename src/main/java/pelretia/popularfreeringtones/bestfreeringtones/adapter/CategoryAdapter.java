/*
 * Shows category cards in a RecyclerView grid. Each card shows a rounded image loaded through
 * Glide and a name, and a tap on the card sends its model to the base adapter's listener. A
 * positive sizeH, given at construction, fixes every card's height when its holder is created. The
 * holder reads sizeH from the adapter, which is why it is an inner class rather than a static one.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.imageloader.GlideImageLoader;
import pelretia.popularfreeringtones.bestfreeringtones.model.CategoryModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CategoryAdapter extends AppRecyclerViewAdapter<CategoryModel> implements IBestRingConstants {
    public static final String TAG = "CategoryAdapter";
    /**
     * The fixed card height in pixels. Zero or a negative value keeps the height set by the
     * layout.
     */
    private final int sizeH;

    private final RoundedCornersTransformation mRoundCorner;

    public CategoryAdapter(final Context context, final ArrayList<CategoryModel> arrListGenre, final int sizeH, final View headerView) {
        super(context, arrListGenre, headerView);
        this.sizeH = sizeH;
        // The corner radius is the small_margin dimension in pixels, with a margin of 0, and one
        // transformation is shared by all binds.
        mRoundCorner = new RoundedCornersTransformation(context.getResources().getDimensionPixelOffset(R.dimen.small_margin), 0);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final CategoryModel genreModel = mListObjects.get(position);
        // This cast does not check the type; it holds because onCreateNormalViewHolder only ever
        // creates CategoryHolder.
        CategoryHolder categoryHolder = (CategoryHolder) viewHolder;
        categoryHolder.mTvGenreName.setText(genreModel.getName());
        String imgUrl = genreModel.getImage();
        // A null or empty URL skips the network load and shows the default music drawable; a URL
        // load uses that same drawable as its placeholder.
        if (!TextUtils.isEmpty(imgUrl)) {
            int placeHolderId = R.drawable.ic_rect_music_default;
            GlideImageLoader.displayImage(mContext, categoryHolder.mImgGenre, imgUrl, mRoundCorner, placeHolderId);
        } else {
            GlideImageLoader.displayImage(mContext, categoryHolder.mImgGenre, R.drawable.ic_rect_music_default, mRoundCorner);
        }
        categoryHolder.mCardView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onViewDetail(genreModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_grid_genre, viewGroup, false);
        return new CategoryHolder(view);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_genre)
        public ImageView mImgGenre;
        @BindView(R.id.tv_genre_name)
        public TextView mTvGenreName;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.card_view)
        public CardView mCardView;

        public CategoryHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The root's layout params are cast to FrameLayout.LayoutParams, so the root must sit
            // directly in a FrameLayout. Selecting the name text is what lets a marquee-ellipsized
            // TextView scroll.
            if (sizeH > 0) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
                lp.height = sizeH;
                mLayoutRoot.setLayoutParams(lp);
                mTvGenreName.setSelected(true);
            }
        }


    }
}
