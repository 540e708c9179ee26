/*
 * Binds the category card holder's image, name text, root view and card fields to views in an
 * inflated grid item, and nulls them on unbind. Lookups throw if an id is missing or has the wrong
 * type. After one unbind the stored target is null, so a repeat call throws IllegalStateException.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;

public class CategoryAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.CategoryHolder target;

  public CategoryAdapter$CategoryHolder_ViewBinding(CategoryAdapter.CategoryHolder target,
      View source) {
    this.target = target;

    target.mImgGenre = Utils.findRequiredViewAsType(source, R.id.img_genre, "field 'mImgGenre'", ImageView.class);
    target.mTvGenreName = Utils.findRequiredViewAsType(source, R.id.tv_genre_name, "field 'mTvGenreName'", TextView.class);
    // The root is fetched untyped because its field is a plain View.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
  }

  @Override
  public void unbind() {
    CategoryAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgGenre = null;
    target.mTvGenreName = null;
    target.mLayoutRoot = null;
    target.mCardView = null;
  }
}
