/*
 * Binds the keyword chip holder's single text field to its view by id, and clears it on unbind. A
 * second unbind throws because the target is already null.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;

public class ChipSearchAdapter$ChipHolder_ViewBinding implements Unbinder {
  private ChipSearchAdapter.ChipHolder target;

  public ChipSearchAdapter$ChipHolder_ViewBinding(ChipSearchAdapter.ChipHolder target,
      View source) {
    this.target = target;

    // Throws if tv_keyword is missing or is not a TextView.
    target.mTvKeywordName = Utils.findRequiredViewAsType(source, R.id.tv_keyword, "field 'mTvKeywordName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChipSearchAdapter.ChipHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvKeywordName = null;
  }
}
