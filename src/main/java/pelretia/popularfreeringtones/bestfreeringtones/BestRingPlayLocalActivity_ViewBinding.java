/*
 * Looks up the activity's views in a source view by resource ID, casts them and stores them in the
 * activity's fields. It also attaches debounced click listeners to eight views, and each listener
 * forwards to the activity's single onClick. Those eight clickable views are kept in this object's
 * own fields so that unbind can later detach their listeners and drop every reference. The
 * constructor does all the binding. unbind then clears it once, and any later call throws.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the play-a-local-file screen's views and routes its buttons to onClick; unbind clears them.
 */
public class BestRingPlayLocalActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared, which unbind checks to reject
   * a repeated call.
   */
  private BestRingPlayLocalActivity target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners, since six of
   * them have no field in the activity.
   */
  private View btnRingtoneView;

  private View btnNotificationView;

  private View btnAlarmSoundView;

  private View btnContactRingtoneView;

  private View btnCloseView;

  private View btnOpenAppView;

  private View fbPlayView;

  private View btnCutView;

  /**
   * Every lookup is required, so each resource ID used here must exist in the source layout, or
   * binding fails with an error message built from the description string.
   */
  public BestRingPlayLocalActivity_ViewBinding(final BestRingPlayLocalActivity target, View source) {
    this.target = target;

    View view;
    // btn_cut is both a field and a click target: it is looked up once as a plain View, cast for
    // the field, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
    target.mBtnCut = Utils.castView(view, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
    btnCutView = view;
    // The debouncing listener ignores extra clicks that come in quick succession. Because every
    // listener passes the clicked view to one onClick, that method must tell the buttons apart by
    // view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in one call, and they need no listener
    // cleanup in unbind.
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    target.mTvSongs = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'mTvSongs'", TextView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.fb_play, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fb_play, "field 'mFloatingActionButton'", FloatingActionButton.class);
    fbPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.deep_link_progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mEqualizer = Utils.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
    target.mLayoutMediumAds = Utils.findRequiredViewAsType(source, R.id.layout_medium_ads, "field 'mLayoutMediumAds'", RelativeLayout.class);
    target.mImgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'mImgLogo'", ImageView.class);
    // This button and the five below have no activity field, so the local reference kept for
    // unbind is their only handle.
    view = Utils.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
    btnRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
    btnNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_alarm_sound, "method 'onClick'");
    btnAlarmSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_ringtone, "method 'onClick'");
    btnContactRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_app, "method 'onClick'");
    btnOpenAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before the views are cleared, so a second call sees null and
    // throws instead of working on stale state.
    BestRingPlayLocalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding the old layout, so activity code that
    // reads them after unbind gets null.
    target.mBtnCut = null;
    target.mBtnPlay = null;
    target.mTvSongs = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mSeekbar = null;
    target.mFloatingActionButton = null;
    target.mProgressBar = null;
    target.mLayoutContent = null;
    target.mEqualizer = null;
    target.mLayoutMediumAds = null;
    target.mImgLogo = null;

    // Each anonymous listener captures target, so each listener is removed to stop the views from
    // keeping the activity reachable.
    btnRingtoneView.setOnClickListener(null);
    btnRingtoneView = null;
    btnNotificationView.setOnClickListener(null);
    btnNotificationView = null;
    btnAlarmSoundView.setOnClickListener(null);
    btnAlarmSoundView = null;
    btnContactRingtoneView.setOnClickListener(null);
    btnContactRingtoneView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnOpenAppView.setOnClickListener(null);
    btnOpenAppView = null;
    fbPlayView.setOnClickListener(null);
    fbPlayView = null;
    btnCutView.setOnClickListener(null);
    btnCutView = null;
  }
}
