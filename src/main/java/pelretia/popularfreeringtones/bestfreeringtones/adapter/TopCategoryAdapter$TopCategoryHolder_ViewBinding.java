/*
 * Wires the image, name and root fields of a category tile holder to views found by id inside the
 * tile view, and nulls them on unbind. The holder's ButterKnife.bind call reaches the constructor
 * once per holder. Unbind throws if called twice.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;

public class TopCategoryAdapter$TopCategoryHolder_ViewBinding implements Unbinder {
  private TopCategoryAdapter.TopCategoryHolder target;

  public TopCategoryAdapter$TopCategoryHolder_ViewBinding(TopCategoryAdapter.TopCategoryHolder target,
      View source) {
    // Set first so unbind can later find the holder.
    this.target = target;

    // Throws, naming the field, if img_genre is missing or not an ImageView.
    target.mImgGenre = Utils.findRequiredViewAsType(source, R.id.img_genre, "field 'mImgGenre'", ImageView.class);
    target.mTvGenreName = Utils.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'mTvGenreName'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    TopCategoryAdapter.TopCategoryHolder target = this.target;
    // Reports a repeated unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGenre = null;
    target.mTvGenreName = null;
    target.mLayoutRoot = null;
  }
}
