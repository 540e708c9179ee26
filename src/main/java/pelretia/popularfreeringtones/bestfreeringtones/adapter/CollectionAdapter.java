/*
 * Shows collection models as cards in a RecyclerView, passing a header view on to the shared
 * AppRecyclerViewAdapter base. The base calls onCreateNormalViewHolder to inflate a card and
 * onBindNormalViewHolder to fill it. Binding sets the name, a pluralised ringtone count and a
 * gradient background. It also attaches two taps: the menu icon goes to OnCollectionListener and
 * the whole card goes to the base listener's onViewDetail. Each model caches its gradient after
 * the first bind, so the hosting activity computes it once per model.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingFragmentActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;
import pelretia.popularfreeringtones.bestfreeringtones.model.CollectionModel;

import java.util.ArrayList;

public class CollectionAdapter extends AppRecyclerViewAdapter<CollectionModel> implements IBestRingConstants  {
    private OnCollectionListener onCollectionListener;

    public CollectionAdapter(final Context context, final ArrayList<CollectionModel> mObjects, final View headerView) {
        super(context, mObjects, headerView);
        // Assigns the inflater that onCreateNormalViewHolder uses, taken from the context's layout
        // inflater service.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View mViewCollection = mInflater.inflate(R.layout.item_list_card_collection, parent, false);
        return new CollectionHolder(mViewCollection);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used as is as an index into mListObjects.
        final CollectionModel collectionModel = mListObjects.get(position);
        CollectionHolder mCollectionHolder = (CollectionHolder) holder;

        mCollectionHolder.mTvName.setText(collectionModel.getName());
        int mNumberMusic = collectionModel.getNumberRingtone();

        // Counts of 0 or 1 use the singular format and larger counts the plural one, e.g. 1 gives
        // format_number_ringtone with "1" and 5 gives format_number_ringtones with "5".
        String mStrShowMusic = mNumberMusic <= 1 ? String.format(mContext.getString(R.string.format_number_ringtone), String.valueOf(mNumberMusic)) :
                String.format(mContext.getString(R.string.format_number_ringtones), String.valueOf(mNumberMusic));

        mCollectionHolder.mTvNumberMusic.setText(mStrShowMusic);

        // The listener field is read at tap time, so a listener set after binding still receives
        // taps. The lambda captures this bind's model, and rebinding a recycled holder replaces
        // it.
        mCollectionHolder.mIconMenu.setOnClickListener((v) -> {
            if(onCollectionListener != null) {
                onCollectionListener.onShowMenu(v, collectionModel);
            }
        });

        GradientDrawable gBackground = collectionModel.getGradientDrawable();

        // The gradient is computed once from the name and stored on the model. The cast means
        // mContext must be a BestRingFragmentActivity, or binding throws ClassCastException.
        if(gBackground == null) {
            gBackground = ((BestRingFragmentActivity)mContext).getGradientDrawable(collectionModel.getName());
            collectionModel.setGradientDrawable(gBackground);
        }

        // Without a gradient the layout's background is left untouched.
        if(gBackground != null) {
            mCollectionHolder.mLayoutTop.setBackground(gBackground);
        }

        // The card tap goes to the base adapter's listener and not to onCollectionListener.
        mCollectionHolder.mLayoutRoot.setOnClickListener((v) -> {
            if(listener != null) {
                listener.onViewDetail(collectionModel);
            }
        });
    }


    /**
     * May be called at any time; the field is checked for null at each tap.
     */
    public void setOnCollectionListener(OnCollectionListener onCollectionListener) {
        this.onCollectionListener = onCollectionListener;
    }

    public interface OnCollectionListener {
        void onShowMenu(View view, CollectionModel model);
    }

    /**
     * Fields must stay non-private so the binding class can assign them.
     */
    public class CollectionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        @BindView(R.id.tv_collection_name)
        public TextView mTvName;

        @BindView(R.id.tv_number_music)
        public TextView mTvNumberMusic;

        @BindView(R.id.layout_top)
        public RelativeLayout mLayoutTop;

        @BindView(R.id.icon_menu)
        public MaterialIconView mIconMenu;

        public CollectionHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
