/*
 * Shows hot search keywords as chips in a RecyclerView with no header. Each chip shows the
 * keyword's name, and a tap on its text sends the keyword model to the base adapter's listener.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;

import java.util.ArrayList;

public class ChipSearchAdapter extends AppRecyclerViewAdapter<HotKeywordModel> {
    public ChipSearchAdapter(Context context, ArrayList<HotKeywordModel> listObjects) {
        // Uses the base constructor that takes no header view.
        super(context, listObjects);
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Any other holder type is left unbound.
        if (viewHolder instanceof ChipHolder) {
            ChipHolder chipHolder = (ChipHolder) viewHolder;
            final HotKeywordModel hotKeyword = mListObjects.get(position);
            chipHolder.mTvKeywordName.setText(hotKeyword.getName());
            // The click handler is set on every bind so a recycled chip reports the keyword now
            // shown, not an earlier one.
            chipHolder.mTvKeywordName.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onViewDetail(hotKeyword);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_chip_search, viewGroup, false);
        return new ChipHolder(view);
    }

    /**
     * It holds only the keyword text, bound by ButterKnife from item_chip_search.
     */
    public static class ChipHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword)
        public TextView mTvKeywordName;
        public ChipHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
