/*
 * Base adapter that adds an optional header view in front of a list of items and keeps that shift
 * from subclasses. getItemCount, getItemViewType and onBindViewHolder all account for the header,
 * and onAttachedToRecyclerView makes it span a whole grid row. Subclasses only create item holders
 * and bind by list index. OnItemListener lets them report a tapped item to the screen.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List adapter with an optional header row. With a header, adapter position 0 is the header (a
 * whole grid row) and item n sits at position n + 1; subclasses bind items by their own index.
 */
public abstract class AppRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows all report type 0, so -1 cannot be mistaken for an item row.
     */
    public static final int TYPE_HEADER_VIEW = -1;
    protected Context mContext;
    /**
     * The caller's list object is kept as is, so later changes to it show up after a notify call.
     */
    protected ArrayList<T> mListObjects;
    protected LayoutInflater mInflater;
    protected View mHeaderView;
    protected OnItemListener<T> listener;

    public AppRecyclerViewAdapter(Context context, ArrayList<T> listObjects) {
        this(context, listObjects, null);
    }

    public AppRecyclerViewAdapter(Context context, ArrayList<T> listObjects, View headerView) {
        this.mContext = context;
        this.mListObjects = listObjects;
        this.mHeaderView = headerView;
        this.mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setListener(OnItemListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER_VIEW : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; for example, five items with a header give six positions.
        int size = mListObjects != null ? mListObjects.size() : 0;
        return mHeaderView != null ? size + 1 : size;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER_VIEW) {
            // A view that still has a parent cannot be added again without an
            // IllegalStateException, so the reused header is detached from any earlier parent
            // first.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            // The header always fills the width and takes its own height, whatever layout params
            // it had before.
            mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return onCreateNormalViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER_VIEW) {
            return;
        }
        // Removes the header offset; for example, with a header, position 3 binds item index 2.
        onBindNormalViewHolder(holder, mHeaderView != null ? position - 1 : position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a layout manager already set when the adapter is attached is seen here; with a grid
        // set later, the header takes a single cell.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans every column, and each item takes one cell.
                    return getItemViewType(position) == TYPE_HEADER_VIEW ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public interface OnItemListener<T> {
        void onViewDetail(T model);
    }
}
