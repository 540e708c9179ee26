/*
 * Wires the three view fields of a keyword row holder to views found by id inside the row view,
 * and nulls them on unbind. The constructor runs once per holder through ButterKnife.bind. A
 * second unbind throws because the target is already cleared.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;

public class ListSearchAdapter$KeywordHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to reject a repeated unbind.
   */
  private ListSearchAdapter.KeywordHolder target;

  public ListSearchAdapter$KeywordHolder_ViewBinding(ListSearchAdapter.KeywordHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // type. So icon_close must be a MaterialIconView and layout_root a RelativeLayout.
    target.mTvKeywordName = Utils.findRequiredViewAsType(source, R.id.tv_keyword_name, "field 'mTvKeywordName'", TextView.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.icon_close, "field 'mImgClose'", MaterialIconView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ListSearchAdapter.KeywordHolder target = this.target;
    // Clearing the target first makes any later unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeywordName = null;
    target.mImgClose = null;
    target.mLayoutRoot = null;
  }
}
