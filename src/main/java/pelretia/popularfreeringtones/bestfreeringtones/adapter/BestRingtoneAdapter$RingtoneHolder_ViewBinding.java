/*
 * Binds the ringtone row holder's nine view fields to views found by id in an inflated row, and
 * clears them again on unbind. The constructor resolves each field from the source view, checking
 * its type. unbind nulls every field and drops the stored holder. Because unbind drops the holder,
 * the binding is meant to be released exactly once.
 */
package pelretia.popularfreeringtones.bestfreeringtones.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.like.LikeButton;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;

public class BestRingtoneAdapter$RingtoneHolder_ViewBinding implements Unbinder {
  private BestRingtoneAdapter.RingtoneHolder target;

  public BestRingtoneAdapter$RingtoneHolder_ViewBinding(BestRingtoneAdapter.RingtoneHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted field name into that error message, so a layout change shows up when the holder is
    // created.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'mTvFileSize'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", TextView.class);
    // The root is looked up without a type check because the field is declared as a plain View.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    target.mBtnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFavorite'", LikeButton.class);
    target.mIconMenu = Utils.findRequiredViewAsType(source, R.id.icon_menu, "field 'mIconMenu'", MaterialIconView.class);
    target.mIconPlay = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'mIconPlay'", ImageView.class);
    target.mEqualizerView = Utils.findRequiredViewAsType(source, R.id.song_equalizer, "field 'mEqualizerView'", EqualizerView.class);
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BestRingtoneAdapter.RingtoneHolder target = this.target;
    // The first call clears the target, so a second unbind fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvFileSize = null;
    target.mTvTag = null;
    target.mLayoutRoot = null;
    target.mBtnFavorite = null;
    target.mIconMenu = null;
    target.mIconPlay = null;
    target.mEqualizerView = null;
    target.mLayoutTop = null;
  }
}
