/*
 * Binds the search fragment's view fields to views from an inflated layout and releases them again
 * through the ButterKnife Unbinder contract. The constructor resolves each id inside source and
 * stores the view in the matching field of the fragment; unbind drops the fragment reference and
 * sets every one of those fields to null.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.AppRecyclerView;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;

public class FragmentSearchRingtone_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; null afterwards, which is how a repeated
   * unbind is detected.
   */
  private FragmentSearchRingtone target;

  public FragmentSearchRingtone_ViewBinding(FragmentSearchRingtone target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mListViewTrack = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mListViewTrack'", AppRecyclerView.class);
    target.mListHistoryView = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'mListHistoryView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_search, "field 'mProgressBar'", CircularProgressBar.class);
    // The footer is kept as a plain View, so only its presence is checked and no type cast is
    // applied.
    target.mFooterView = Utils.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvResult'", TextView.class);
    target.mTvNoKeywordResult = Utils.findRequiredViewAsType(source, R.id.tv_no_keyword, "field 'mTvNoKeywordResult'", TextView.class);
    target.mLayoutSearchInfo = Utils.findRequiredViewAsType(source, R.id.layout_search_info, "field 'mLayoutSearchInfo'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FragmentSearchRingtone target = this.target;
    // unbind may succeed only once per binding; a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewTrack = null;
    target.mListHistoryView = null;
    target.mProgressBar = null;
    target.mFooterView = null;
    target.mTvResult = null;
    target.mTvNoKeywordResult = null;
    target.mLayoutSearchInfo = null;
  }
}
