/*
 * Shows the now-playing detail panel for a ringtone and mirrors playback state kept in the
 * BestMusicDataMng singleton. Button taps are routed through onClick to the host
 * BestRingMainActivity, which starts the music service with action strings or performs ringtone
 * actions. The host pushes state back through setUpInfo, showLoading, onUpdatePos,
 * onPlayerUpdateState, onPlayerStop, updateFavorite and updateDownloaded. findView must run after
 * the views are bound, because it casts the activity and wires listeners. An MREC ad is loaded
 * into a container, and the artwork layout is shown in its place whenever the ad is unavailable.
 */
package pelretia.popularfreeringtones.bestfreeringtones.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingMainActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.constants.IBestRingConstants;
import pelretia.popularfreeringtones.bestfreeringtones.dataMng.TotalDataManager;
import pelretia.popularfreeringtones.bestfreeringtones.libs.fragment.AppFragment;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.IBestMusicConstant;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.util.ArrayList;

public class FragmentDragDrop extends AppFragment implements IBestRingConstants, View.OnClickListener, IBestMusicConstant {


    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;

    @BindView(R.id.fb_play)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.tv_now_playing)
    TextView mTvNowPlaying;

    @BindView(R.id.tv_uploaded_by)
    TextView mTvUploadedBy;

    @BindView(R.id.btn_favorite)
    LikeButton mBtnLike;

    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;

    @BindView(R.id.btn_download)
    ImageView mBtnDownload;

    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;

    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    @BindView(R.id.cb_repeat)
    ImageView mCbRepeat;

    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;

    @BindView(R.id.drag_drop_progressBar1)
    CircularProgressBar mProgressBar;

    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;

    @BindView(R.id.btn_cut)
    ImageView mBtnCut;

    @BindView(R.id.layout_image_play)
    View mLayoutImagePlay;

    @BindView(R.id.layout_medium_ads)
    RelativeLayout mLayoutMediumAds;

    /**
     * List handed in by setUpInfo. It is searched by id to find the track to show, and it seeds a
     * new play queue in onActionPlay.
     */
    private ArrayList<RingtoneModel> mListSongs;
    private BestRingMainActivity mContext;
    /**
     * Id of the ringtone last shown by updateInformation. onActionPlay uses it to choose where a
     * new queue starts.
     */
    private long mCurrentId;
    private MaxAdView mMediumAdView;

    /**
     * Fallback target for actions and network checks when BestMusicDataMng has no current model.
     */
    private RingtoneModel mCurrentRingtone;
    /**
     * Its pending callbacks and messages are cleared in setUpInfo and onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    public View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drag_drop, container, false);
    }

    @Override
    public void findView() {
        // Throws ClassCastException if the host activity is not a BestRingMainActivity; every
        // later call on mContext depends on this cast.
        mContext = (BestRingMainActivity) getActivity();

        mFloatingActionButton.setColorNormal(mContext.getResources().getColor(R.color.float_bt_bg_color));
        mFloatingActionButton.setColorPressed(mContext.getResources().getColor(R.color.float_bt_bg_color));
        mFloatingActionButton.setColorRipple(mContext.getResources().getColor(R.color.main_color_divider));

        // Like and unlike act on the model that BestMusicDataMng reports as current, not on
        // mCurrentRingtone, and do nothing when there is none.
        mBtnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
                if (myObject != null)
                    mContext.updateFavorite(myObject, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
                if (myObject != null)
                    mContext.updateFavorite(myObject, false);
            }
        });

        // The spinner starts visible; showLoading at the end of findView then decides the real
        // state.
        mProgressBar.setVisibility(View.VISIBLE);

        setUpMediumAds();
        mSeekbar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromTouch) {
                // Only user drags seek the player; setProgress calls from onUpdatePos arrive with
                // fromTouch false, so they do not feed back into a seek.
                if (fromTouch) {
                    // Seeks are ignored until the player reports preparation done.
                    if (BestMusicDataMng.getInstance().isPrepareDone()) {
                        RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
                        if (myObject != null) {
                            // progress is a percentage of the track duration
                            int duration = (int) ((progress * myObject.getDuration()) / 100.0F);
                            mContext.onProcessSeekAudio(duration);
                        }
                    }
                }
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });
        // The bars start stopped, then the repeat icon, loading state and play/pause state are
        // pulled from shared state, because playback may already be running when the fragment is
        // created.
        mEqualizer.stopBars();

        updateTypeRepeat();
        showLoading(BestMusicDataMng.getInstance().isLoading());
        onPlayerUpdateState(BestMusicDataMng.getInstance().isPlayingMusic());
    }

    /**
     * With no context, no container or no network, the container is hidden and the artwork is
     * shown instead. Any exception during ad setup is printed and swallowed, leaving the layout as
     * it was.
     */
    public void setUpMediumAds() {
        try {
            if (mContext == null || mLayoutMediumAds == null || !ApplicationUtils.isOnline(mContext)) {
                hideMediumAds();
                return;
            }

            mMediumAdView = new MaxAdView("YOUR_APPLOVIN_MREC_AD_UNIT_ID", MaxAdFormat.MREC, mContext);

            // 300 x 250 dp is the MREC size; it is converted to pixels for the layout params.
            int widthPx = AppLovinSdkUtils.dpToPx(mContext, 300);
            int heightPx = AppLovinSdkUtils.dpToPx(mContext, 250);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPx, heightPx);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mMediumAdView.setLayoutParams(params);
            mLayoutMediumAds.addView(mMediumAdView);
            mMediumAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {

                }

                @Override
                public void onAdLoaded(MaxAd maxAd) {

                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    Log.e("DCM", "=======>onAdLoadFailed=" + maxError);
                    // A load failure collapses the ad container and brings the artwork layout
                    // back.
                    hideMediumAds();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                    Log.e("DCM", "=====>onAdDisplayed");
                    // A displayed ad takes the artwork's place, so the artwork layout is hidden.
                    if (mLayoutImagePlay != null) {
                        mLayoutImagePlay.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {

                }

                @Override
                public void onAdClicked(MaxAd maxAd) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                    Log.e("DCM", "=======>errorCode=" + maxError);
                    hideMediumAds();
                }
            });
            mMediumAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null checks are needed because ad callbacks may arrive after the bound views are gone.
     */
    private void hideMediumAds() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.GONE);
        }
        if (mLayoutImagePlay != null) {
            mLayoutImagePlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode 0 draws the plain repeat icon in the normal icon colour, mode 1 draws the repeat-one
     * icon in the highlight colour, and mode 2 draws the plain repeat icon in the highlight
     * colour. Any other stored value leaves the icon untouched.
     */
    private void updateTypeRepeat() {
        if (mCbRepeat != null) {
            int repeat = BestSettingManager.getNewRepeat(mContext);
            if (repeat == 0) {
                mContext.setUpImageViewBaseOnColor(mCbRepeat, mContext.mIconColor, R.drawable.ic_repeat_white_36dp, false);
            } else if (repeat == 1) {
                mContext.setUpImageViewBaseOnColor(mCbRepeat, mContext.getResources().getColor(R.color.repeat_process_color), R.drawable.ic_repeat_one_white_36dp, false);
            } else if (repeat == 2) {
                mContext.setUpImageViewBaseOnColor(mCbRepeat, mContext.getResources().getColor(R.color.repeat_process_color), R.drawable.ic_repeat_white_36dp, false);
            }
        }
    }

    @OnClick({
            R.id.fb_play,
            R.id.btn_prev,
            R.id.btn_share,
            R.id.btn_next,
            R.id.btn_download,
            R.id.btn_close,
            R.id.btn_ringtone,
            R.id.btn_contact_ringtone,
            R.id.btn_add_to_collection,
            R.id.btn_alarm_sound,
            R.id.btn_cut,
            R.id.btn_notification,
            R.id.cb_repeat})
    @Override
    public void onClick(View v) {
        // Targets the player's current model, falling back to the last displayed ringtone. It can
        // still be null, and the activity methods below receive it unchanged.
        RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
        if (myObject == null) {
            myObject = mCurrentRingtone;
        }

        switch (v.getId()) {
            case R.id.fb_play: {
                onActionPlay();
                break;
            }

            case R.id.btn_close: {
                mContext.collapseListenMusic();
                break;
            }

            // Next and previous are delegated to the music service; the analytics event is logged
            // only when a target is known.
            case R.id.btn_next: {
                if (myObject != null)
                    mContext.logEventName("MusicControl", "NextInDetail", myObject.getName());
                mContext.startMusicService(".action.NEXT", 1);
                break;
            }

            case R.id.btn_prev: {
                if (myObject != null)
                    mContext.logEventName("MusicControl", "PreInDetail", myObject.getName());
                mContext.startMusicService(".action.PREVIOUS", 1);
                break;
            }

            case R.id.btn_cut: {
                mContext.goToEditRingtone(myObject);
                break;
            }
            case R.id.btn_share: {
                mContext.shareRingtone(myObject);
                break;
            }

            case R.id.btn_alarm_sound: {
                mContext.processClickItemId(myObject, R.id.action_set_alarm);
                break;
            }

            case R.id.btn_download: {
                mContext.processClickItemId(myObject, R.id.action_download);
                break;
            }

            case R.id.btn_contact_ringtone: {
                mContext.processClickItemId(myObject, R.id.action_set_contact);
                break;
            }

            case R.id.btn_notification: {
                mContext.processClickItemId(myObject, R.id.action_set_notification);
                break;
            }

            case R.id.btn_add_to_collection: {
                mContext.processClickItemId(myObject, R.id.action_to_collection);
                break;
            }

            case R.id.btn_ringtone: {
                mContext.processClickItemId(myObject, R.id.action_set_ringtone);
                break;
            }

            case R.id.cb_repeat: {
                // Cycles 0 → 1 → 2 → 0. From 2, repeat becomes 3, which exceeds 2 and wraps to 0
                // without any event logged. Moving to 1 logs "one", and moving to 2 logs "all".
                int repeat = BestSettingManager.getNewRepeat(mContext);

                repeat += 1;

                if (repeat > 2) {
                    repeat = 0;
                } else {
                    if (myObject != null)
                        mContext.logEventName("PressRepeatSong", myObject.getId(), myObject.getName());
                    mContext.logEventName("RepeatType", repeat == 1 ? "one" : "all");
                }

                // The new mode is persisted before updateTypeRepeat runs, because that method
                // reads the mode back from settings.
                BestSettingManager.setNewRepeat(mContext, repeat);
                updateTypeRepeat();
                break;
            }
        }
    }

    /**
     * After the offline check passes, an existing prepared queue is toggled between play and
     * pause. Otherwise a new queue is built from mListSongs, starting at mCurrentId or at the
     * first item. With neither a queue nor songs, nothing happens.
     */
    public void onActionPlay() {
        try {
            if (checkNetworkError())
                return;

            ArrayList<RingtoneModel> ringtoneModels = BestMusicDataMng.getInstance().getListPlayingTrackObjects();
            int size = ringtoneModels != null ? ringtoneModels.size() : 0;
            if (size > 0 && BestMusicDataMng.getInstance().isPrepareDone()) {
                mContext.startMusicService(".action.TOGGLE_PLAYBACK");
                RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
                mContext.logEventName("MusicControl", "PlayInDetail", myObject.getName());
            } else if (mListSongs != null && mListSongs.size() > 0) {
                // The service gets a shallow copy, so clearing mListSongs in onDestroy does not
                // empty the playing queue; the elements themselves are shared.
                BestMusicDataMng.getInstance().setListPlayingTrackObjects((ArrayList<RingtoneModel>) mListSongs.clone());

                for (RingtoneModel item : mListSongs) {
                    if (item.getId() == mCurrentId) {
                        BestMusicDataMng.getInstance().setCurrentIndex(item);
                        mContext.startMusicService(".action.PLAY");
                        mContext.logEventName("PlayRingToneInDetail", item.getId(), item.getName());
                        return;
                    }
                }

                // Reached when no item matches mCurrentId, for example when the id is still the
                // default 0 because updateInformation has never run.
                BestMusicDataMng.getInstance().setCurrentIndex(mListSongs.get(0));
                mContext.startMusicService(".action.PLAY");
                mContext.logEventName("PlayRingToneInDetail", mListSongs.get(0).getId(), mListSongs.get(0).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the caller's list reference, not a copy, and shows the item at currentIndex. An
     * out-of-range index or a null list throws; the exception is caught after mListSongs has
     * already been assigned, and the handler is then not cleared.
     */
    public void setUpInfo(ArrayList<RingtoneModel> songItems, int currentIndex) {
        try {
            mListSongs = songItems;
            updateInformation(songItems.get(currentIndex));

            mHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While loading, the content is made INVISIBLE, keeping its space, and the spinner is shown;
     * when loading ends, the spinner is GONE. The bars stop in both cases.
     */
    public void showLoading(boolean isShowProgress) {
        if (mLayoutContent != null) {
            mLayoutContent.setVisibility(isShowProgress ? View.INVISIBLE : View.VISIBLE);
            mProgressBar.setVisibility(isShowProgress ? View.VISIBLE : View.GONE);
            mEqualizer.stopBars();

            // While a track loads, its details are shown early by matching the player's current id
            // in mListSongs; a track missing from the list leaves the display unchanged.
            if (isShowProgress) {
                RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
                if (myObject != null) {
                    long id = myObject.getId();
                    if (mListSongs != null && mListSongs.size() > 0) {
                        for (RingtoneModel dataModel : mListSongs) {
                            if (dataModel.getId() == id) {
                                updateInformation(dataModel);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void updateInformation(int index) {
        try {
            int size = mListSongs != null ? mListSongs.size() : 0;
            Log.e("DCM", "=========> updateInformation=" + index);
            // Out-of-range indexes are ignored; with 5 songs, index 5 or -1 returns without any
            // change.
            if (index < 0 || index >= size) {
                return;
            }

            updateInformation(mListSongs.get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateCurrentInformation() {
        if (mCurrentRingtone != null) {
            updateInformation(mCurrentRingtone);
        }
    }

    /**
     * Needs the bound views, so calls made before binding or after teardown do nothing. Records
     * both the id and the model, which later actions fall back to.
     */
    private void updateInformation(RingtoneModel myObject) {
        if (mBtnLike != null && mTvNowPlaying != null && myObject != null) {
            mCurrentId = myObject.getId();
            mCurrentRingtone = myObject;

            mTvNowPlaying.setText(myObject.getName());
            String path = myObject.getPath();
            // The download button is hidden when a downloaded file path is found for the URL or
            // when the track is offline.
            boolean isDownloaded = !TextUtils.isEmpty(TotalDataManager.getInstance(mContext).getFileRingtoneDownloaded(mContext, myObject.getUrl())) || myObject.isOfflineTrack();
            mBtnDownload.setVisibility(isDownloaded ? View.GONE : View.VISIBLE);

            // An empty path, or a path containing the app's folder name, counts as an app track,
            // and its cut button is always shown. For the user's own music, cutting is offered
            // only up to 6 * 60000 = 360000 in duration units, so 360000 shows the button and
            // 360001 hides it.
            boolean isByApp = TextUtils.isEmpty(path) || path.contains("best_ringtones_free");
            if (isByApp) {
                mTvUploadedBy.setText(R.string.app_name);
                mBtnCut.setVisibility(View.VISIBLE);
            } else {
                mTvUploadedBy.setText(R.string.title_my_music);
                boolean isVisible = myObject.getDuration() <= 6 * 60000;
                mBtnCut.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            mBtnLike.setLiked(myObject.isFavorite());
        }
    }

    /**
     * Updates the flag inside mListSongs through the data manager. The like button is changed only
     * when the id matches the displayed ringtone, and runOnUiThread lets the caller be on any
     * thread.
     */
    public void updateFavorite(long id, boolean isLike) {
        try {
            if (mBtnLike == null || mContext == null)
                return;

            mContext.mTotalMng.updateFavoriteForId(mListSongs, id, isLike);
            if (mCurrentRingtone != null && mCurrentRingtone.getId() == id) {
                mCurrentRingtone.setFavorite(isLike);
                mContext.runOnUiThread(() -> mBtnLike.setLiked(isLike));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the list data is updated; the download button changes the next time updateInformation
     * runs for that track.
     */
    public void updateDownloaded(long id, boolean isDownloaded) {
        try {
            if (mBtnLike == null || mContext == null)
                return;

            mContext.mTotalMng.updateDownloadedForId(mListSongs, id, isDownloaded);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 is skipped. For example, position 15000 of a 60000 duration gives 25 percent on
     * the seek bar, and 25 * 100 = 2500 is sent to the player, which takes a 0–10000 scale.
     */
    public void onUpdatePos(long position) {
        RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
        if (position > 0 && myObject != null && mTvCurrentTime != null) {
            mTvCurrentTime.setText(mContext.getStringFromSeconds(position));
            mTvDuration.setText(mContext.getStringFromSeconds(myObject.getDuration()));

            int percent = (int) (100 * (position * 1f / myObject.getDuration()));
            mSeekbar.setProgress(percent);
            mContext.setProgressOnPlayer(percent * 100);
        }
    }

    /**
     * Resets the play icon, both progress displays and both time labels to zero, and stops the
     * bars. The check on mBtnPlay skips all of this when the views are not bound.
     */
    public void onPlayerStop() {
        if (mBtnPlay != null) {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));

            mSeekbar.setProgress(0);
            mContext.setProgressOnPlayer(0);
            mTvCurrentTime.setText(mContext.getStringFromSeconds(0));
            mTvDuration.setText(mContext.getStringFromSeconds(0));
            mEqualizer.stopBars();
        }
    }

    /**
     * Switches the icon between play and pause, refreshes the duration label from the current
     * model, and runs the bars only while playing.
     */
    public void onPlayerUpdateState(boolean isPlaying) {
        if (mBtnPlay != null) {
            mBtnPlay.setText(Html.fromHtml(getString(isPlaying ? R.string.icon_pause : R.string.icon_play)));

            RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
            if (myObject != null)
                mTvDuration.setText(mContext.getStringFromSeconds(myObject.getDuration()));

            if (isPlaying)
                mEqualizer.animateBars();
            else
                mEqualizer.stopBars();
        }
    }

    /**
     * Because setUpInfo stored the caller's list, clear() empties that same list object; the
     * service's queue is a separate copy and is unaffected.
     */
    @Override
    public void onDestroy() {
        if (mMediumAdView != null) {
            mMediumAdView.destroy();
        }
        mHandler.removeCallbacksAndMessages(null);

        if (mListSongs != null) {
            mListSongs.clear();
            mListSongs = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true, after showing a toast, when the device is offline and the track's stream link
     * is empty or starts with "http". Before the toast, the service is stopped if it holds a list.
     * A non-http link, such as a local file path, still plays offline.
     */
    private boolean checkNetworkError() {
        RingtoneModel myObject = BestMusicDataMng.getInstance().getCurrentModel();
        if (myObject == null) {
            myObject = mCurrentRingtone;
        }

        String link = myObject != null ? myObject.getLinkStream(mContext, false) : null;
        boolean isStreamTrack = !TextUtils.isEmpty(link) && link.startsWith("http");
        if (mContext != null && !ApplicationUtils.isOnline(mContext) && (TextUtils.isEmpty(link) || isStreamTrack)) {
            if (BestMusicDataMng.getInstance().isHavingList()) {
                mContext.startMusicService(".action.STOP");
            }
            mContext.showToast(R.string.info_connect_to_play);
            return true;
        }
        return false;
    }

}
