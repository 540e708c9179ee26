package pelretia.popularfreeringtones.bestfreeringtones.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A RecyclerView that asks its listener for the next page once the last item shows, while paging
 * is allowed and no page is already being added.
 */
public class AppRecyclerView extends RecyclerView {
    private OnDBRecyclerViewListener mListener;
    private boolean isAllowAddPage;
    private boolean isStartAddingPage;
    private int mCurrentPage;

    public AppRecyclerView(Context context) {
        this(context, null);
    }

    public AppRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoadNextPage();
            }
        });
    }

    private void checkLoadNextPage() {
        if (mListener == null || !isAllowAddPage || isStartAddingPage || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        if (count > 0 && getLastVisiblePosition() >= count - 1) {
            isStartAddingPage = true;
            mListener.showFooterView();
            mListener.onLoadNextPlaceObject();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    public void setOnDBListViewListener(OnDBRecyclerViewListener listener) {
        mListener = listener;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        isAllowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        isStartAddingPage = startAddingPage;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }

    /**
     * Back to the first page with no page being added; isResetAllow also stops paging until it is
     * allowed again.
     */
    public void onResetData(boolean isResetAllow) {
        mCurrentPage = 0;
        isStartAddingPage = false;
        if (isResetAllow) {
            isAllowAddPage = false;
        }
    }

    public interface OnDBRecyclerViewListener {
        void onLoadNextPlaceObject();

        void showFooterView();

        void hideFooterView();
    }
}
