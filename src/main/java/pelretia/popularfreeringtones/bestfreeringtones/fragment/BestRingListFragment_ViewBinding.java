/*
 * Butter Knife view binding for BestRingListFragment: the constructor looks up five required views
 * in the given root and assigns them to the fragment's fields, and unbind sets those fields back
 * to null so the fragment no longer holds the views.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.AppRecyclerView;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;

public class BestRingListFragment_ViewBinding implements Unbinder {
    private BestRingListFragment target;

    public BestRingListFragment_ViewBinding(BestRingListFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails if the id is absent or the view has another type,
        // and the quoted field name becomes part of that failure message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", AppRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mFooterView = Utils.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
    }

    @Override
    public void unbind() {
        BestRingListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call hit the exception above instead of
        // running twice.
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvNoResult = null;
        target.mRefreshLayout = null;
        target.mFooterView = null;
    }
}
