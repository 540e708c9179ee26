/*
 * Fills the splash screen's two view fields from the inflated layout, then clears them on unbind,
 * keeping the target only so that unbind can work once.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.view.View;
import android.widget.RelativeLayout;

import com.wang.avi.AVLoadingIndicatorView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the splash screen's background and loading indicator; unbind clears them.
 */
public class BestRingSplashActivity_ViewBinding implements Unbinder {
  private BestRingSplashActivity target;

  public BestRingSplashActivity_ViewBinding(final BestRingSplashActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view has another
    // class, naming the quoted field in its message.
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar_splash, "field 'mProgressBar'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    BestRingSplashActivity target = this.target;
    // A second unbind throws here, because the target reference is dropped before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
    target.mProgressBar = null;
  }
}
