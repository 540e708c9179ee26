/*
 * Lists keyword models in a RecyclerView, each row showing the keyword name. A row tap goes to the
 * base listener's onViewDetail, and the close icon goes to OnKeywordListener.onDeleteKeyword. The
 * two constructors differ only in whether a header view is handed to the AppRecyclerViewAdapter
 * base. Both set the inflater that onCreateNormalViewHolder uses.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.adapter.AppRecyclerViewAdapter;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;
import pelretia.popularfreeringtones.bestfreeringtones.model.HotKeywordModel;

import java.util.ArrayList;

public class ListSearchAdapter extends AppRecyclerViewAdapter<HotKeywordModel>  {
    private OnKeywordListener onKeywordListener;

    public ListSearchAdapter(Context context, ArrayList<HotKeywordModel> datas, View headerView) {
        super(context, datas, headerView);
        // The inflater must be set before the RecyclerView asks for holders, since
        // onCreateNormalViewHolder dereferences it.
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Without a header view, so the list starts with the first keyword.
     */
    public ListSearchAdapter(Context context, ArrayList<HotKeywordModel> datas) {
        super(context, datas);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_keyword_search, parent, false);
        return new KeywordHolder(view);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped without error.
        if(holder instanceof KeywordHolder) {
            KeywordHolder mHolder = (KeywordHolder) holder;
            // The position indexes mListObjects directly, and the model is captured by both click
            // lambdas below.
            HotKeywordModel mKeywordModel = mListObjects.get(position);

            mHolder.mTvKeywordName.setText(mKeywordModel.getName());

            mHolder.mLayoutRoot.setOnClickListener((v) -> {
                if(listener != null) {
                    listener.onViewDetail(mKeywordModel);
                }
            });

            // Deletion is only reported. The adapter does not remove the item itself, so the
            // listener has to change the list and notify the adapter.
            mHolder.mImgClose.setOnClickListener((v) -> {
                if(onKeywordListener != null) {
                    onKeywordListener.onDeleteKeyword(mKeywordModel);
                }
            });

        }
    }

    /**
     * May be null; taps are then ignored.
     */
    public void setOnKeywordListener(OnKeywordListener onKeywordListener) {
        this.onKeywordListener = onKeywordListener;
    }

    public interface OnKeywordListener {
        void onDeleteKeyword(HotKeywordModel keywordModel);
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    public static class KeywordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword_name)
        public TextView mTvKeywordName;

        @BindView(R.id.icon_close)
        public MaterialIconView mImgClose;

        @BindView(R.id.layout_root)
        public RelativeLayout mLayoutRoot;

        public KeywordHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
