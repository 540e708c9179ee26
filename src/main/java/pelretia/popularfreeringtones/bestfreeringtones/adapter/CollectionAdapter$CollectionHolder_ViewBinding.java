/*
 * Wires the five view fields of a collection row holder to views found by id inside the row view,
 * and clears them again on unbind. ButterKnife.bind in the holder's constructor reaches this
 * constructor, so the lookups run once per holder and not on every bind. Unbind may run only once;
 * a second call throws.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;

public class CollectionAdapter$CollectionHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CollectionAdapter.CollectionHolder target;

  public CollectionAdapter$CollectionHolder_ViewBinding(CollectionAdapter.CollectionHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the row layout or the view
    // has another type, so layout ids and field types must stay in step.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_collection_name, "field 'mTvName'", TextView.class);
    target.mTvNumberMusic = Utils.findRequiredViewAsType(source, R.id.tv_number_music, "field 'mTvNumberMusic'", TextView.class);
    // The field is a plain View, so this lookup checks presence only, not type.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mIconMenu = Utils.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", MaterialIconView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CollectionAdapter.CollectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the holder reference is dropped even though the fields are then
    // nulled one by one.
    this.target = null;

    target.mTvName = null;
    target.mTvNumberMusic = null;
    target.mLayoutRoot = null;
    target.mIconMenu = null;
    target.mLayoutTop = null;
  }
}
