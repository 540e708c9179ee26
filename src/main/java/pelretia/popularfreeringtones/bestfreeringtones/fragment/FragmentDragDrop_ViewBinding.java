/*
 * Wires a FragmentDragDrop instance to its player layout: the constructor looks up each required
 * view in the source hierarchy, stores the typed ones into the fragment's fields, and attaches one
 * click listener per clickable view. Every listener forwards the clicked view to the fragment's
 * single onClick, so the fragment tells buttons apart by the view it receives. The thirteen
 * private View fields exist only so that unbind can later detach those listeners. unbind is the
 * one-shot counterpart: it clears the fragment's fields and the listeners, and a second call
 * fails.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;

/**
 * Holds the fragment until unbind; a null target marks the bindings as already cleared.
 */
public class FragmentDragDrop_ViewBinding implements Unbinder {
  private FragmentDragDrop target;

  /**
   * Each clickable view is kept here solely so unbind can remove its listener; none of these
   * fields is read anywhere else.
   */
  private View fbPlayView;

  private View cbRepeatView;

  private View btnCutView;

  private View btnDownloadView;

  private View btnCloseView;

  private View btnShareView;

  private View btnNextView;

  private View btnPrevView;

  private View btnAlarmSoundView;

  private View btnContactRingtoneView;

  private View btnNotificationView;

  private View btnRingtoneView;

  private View btnAddToCollectionView;

  /**
   * Every lookup is "required": if an id is absent from source or the view has the wrong class,
   * Butter Knife's Utils throws, and the quoted description names the field or method in that
   * error.
   */
  public FragmentDragDrop_ViewBinding(final FragmentDragDrop target, View source) {
    this.target = target;

    View view;
    // Views bound only as fields get no listener, so they need no private reference for unbind.
    target.mEqualizer = Utils.findRequiredViewAsType(source, R.id.big_equalizer, "field 'mEqualizer'", EqualizerView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    // fb_play is both stored in a fragment field and made clickable, so it is found once as a
    // plain View and then cast, letting the same object receive the listener and be kept in
    // fbPlayView.
    view = Utils.findRequiredView(source, R.id.fb_play, "field 'mFloatingActionButton' and method 'onClick'");
    target.mFloatingActionButton = Utils.castView(view, R.id.fb_play, "field 'mFloatingActionButton'", FloatingActionButton.class);
    fbPlayView = view;
    // DebouncingOnClickListener calls doClick only for clicks it does not filter as repeats, so
    // rapid taps may reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.drag_drop_progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvNowPlaying = Utils.findRequiredViewAsType(source, R.id.tv_now_playing, "field 'mTvNowPlaying'", TextView.class);
    target.mTvUploadedBy = Utils.findRequiredViewAsType(source, R.id.tv_uploaded_by, "field 'mTvUploadedBy'", TextView.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekbar'", IndicatorSeekBar.class);
    target.mBtnLike = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'mBtnLike'", LikeButton.class);
    view = Utils.findRequiredView(source, R.id.cb_repeat, "field 'mCbRepeat' and method 'onClick'");
    target.mCbRepeat = Utils.castView(view, R.id.cb_repeat, "field 'mCbRepeat'", ImageView.class);
    cbRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cut, "field 'mBtnCut' and method 'onClick'");
    target.mBtnCut = Utils.castView(view, R.id.btn_cut, "field 'mBtnCut'", ImageView.class);
    btnCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = Utils.castView(view, R.id.btn_download, "field 'mBtnDownload'", ImageView.class);
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", LinearLayout.class);
    target.mLayoutMediumAds = Utils.findRequiredViewAsType(source, R.id.layout_medium_ads, "field 'mLayoutMediumAds'", RelativeLayout.class);
    // No cast here, so the fragment field receives the view as a plain View of any class.
    target.mLayoutImagePlay = Utils.findRequiredView(source, R.id.layout_image_play, "field 'mLayoutImagePlay'");
    // From here on, views are bound only for clicks: the fragment gets no field for them, and the
    // local reference is the only handle kept.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    btnPrevView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_notification, "method 'onClick'");
    btnNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ringtone, "method 'onClick'");
    btnRingtoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_to_collection, "method 'onClick'");
    btnAddToCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor: clears the sixteen fragment fields, then detaches and forgets the
   * thirteen listeners.
   */
  @Override
  public void unbind() {
    FragmentDragDrop target = this.target;
    // The target is read and nulled before any other work, so a second unbind throws at this check
    // instead of touching views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // itself lives on.
    target.mEqualizer = null;
    target.mBtnPlay = null;
    target.mFloatingActionButton = null;
    target.mProgressBar = null;
    target.mTvCurrentTime = null;
    target.mTvDuration = null;
    target.mTvNowPlaying = null;
    target.mTvUploadedBy = null;
    target.mSeekbar = null;
    target.mBtnLike = null;
    target.mCbRepeat = null;
    target.mBtnCut = null;
    target.mBtnDownload = null;
    target.mLayoutContent = null;
    target.mLayoutMediumAds = null;
    target.mLayoutImagePlay = null;

    // Removing each listener drops the anonymous inner class, which holds target, so the views
    // stop referring to the fragment.
    fbPlayView.setOnClickListener(null);
    fbPlayView = null;
    cbRepeatView.setOnClickListener(null);
    cbRepeatView = null;
    btnCutView.setOnClickListener(null);
    btnCutView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnAlarmSoundView.setOnClickListener(null);
    btnAlarmSoundView = null;
    btnContactRingtoneView.setOnClickListener(null);
    btnContactRingtoneView = null;
    btnNotificationView.setOnClickListener(null);
    btnNotificationView = null;
    btnRingtoneView.setOnClickListener(null);
    btnRingtoneView = null;
    btnAddToCollectionView.setOnClickListener(null);
    btnAddToCollectionView = null;
  }
}
