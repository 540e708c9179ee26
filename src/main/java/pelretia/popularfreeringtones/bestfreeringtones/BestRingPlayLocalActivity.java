/*
 * Plays an audio file handed to the app through an ACTION_VIEW intent and lets the user set it as
 * a ringtone, notification, alarm or contact sound, or open it in the cutter. onCreate checks the
 * intent and turns file URIs into plain paths. It then either asks for storage or audio
 * permissions, or calls onDoWhenDone directly; onDoWhenDone sets the title, sets up the banners
 * and starts the MediaPlayer. While the track plays, mHandler polls the position once a second and
 * writes it to the time label and seek bar, and seek-bar drags by the user go back to the player.
 * For content URIs, each sound action first copies the audio into a temp file on a background
 * thread, and isSetRingtone decides whether onDestroy deletes that copy.
 */
package pelretia.popularfreeringtones.bestfreeringtones;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.github.clans.fab.FloatingActionButton;
import com.warkiz.widget.IndicatorSeekBar;

import eu.gsottbauer.equalizerview.EqualizerView;

import pelretia.popularfreeringtones.bestfreeringtones.libs.callback.IAppCallback;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.IOUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.StringUtils;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.CircularProgressBar;
import pelretia.popularfreeringtones.bestfreeringtones.libs.view.MaterialIconView;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.playservice.BestMusicDataMng;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

public class BestRingPlayLocalActivity extends BestRingFragmentActivity implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    @BindView(R.id.btn_cut)
    ImageView mBtnCut;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.tv_file_name)
    TextView mTvSongs;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.seekBar1)
    IndicatorSeekBar mSeekbar;
    @BindView(R.id.fb_play)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.deep_link_progressBar1)
    CircularProgressBar mProgressBar;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    @BindView(R.id.big_equalizer)
    EqualizerView mEqualizer;

    @BindView(R.id.layout_medium_ads)
    RelativeLayout mLayoutMediumAds;
    @BindView(R.id.img_logo)
    ImageView mImgLogo;

    private String mStringPath;
    /**
     * Created on the main thread, so the position-polling runnables run on the UI thread;
     * onDestroyMedia clears every pending callback on it.
     */
    private final Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer;
    private RingtoneModel mRingtoneModel;
    /**
     * The intent's data Uri, used instead of mStringPath to open content URIs, both for playback
     * and for copying to the temp file.
     */
    private Uri mFileUri;
    private String mStrFileName;
    private MaxAdView adMediumView;

    /**
     * Set once a sound action succeeds or an existing cached copy is reused; while it is true,
     * onDestroy keeps the temp file.
     */
    private boolean isSetRingtone;
    public static final int REQUEST_PERMISSION_CODE = 1001;
    /**
     * Path of the temp copy made by checkCopyToTempFile; it stays null for non-content sources, so
     * onDestroy has nothing to delete.
     */
    private String mTempStringPath;

    @Override
    public int getResId() {
        // Clears the inherited isNeedCheckConfig flag as a side effect before the layout id is
        // returned.
        isNeedCheckConfig = false;
        return R.layout.activity_play_local;
    }

    @Override
    protected void onDoBeforeSetView() {
        super.onDoBeforeSetView();
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null intent finishes the activity at once. An intent whose action is not ACTION_VIEW
        // skips the type check and goes on with mStringPath still unset.
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_VIEW.equals(action)) {
                // Only audio MIME types are accepted, and an empty data string also finishes the
                // activity.
                if (type != null && type.startsWith("audio/")) {
                    mStringPath = intent.getDataString();
                    mFileUri = intent.getData();
                    AppLog.e("DCM", "===========>mUriData=" + mStringPath);
                    if (TextUtils.isEmpty(mStringPath)) {
                        backToHome();
                        return;
                    }
                } else {
                    backToHome();
                    return;
                }
            }

            mTvCurrentTime.setText("00:00");
            mTvDuration.setText("00:00");

            mScreenName = "DeepLinkScreen";
            mEqualizer.stopBars();

            mFloatingActionButton.setColorNormal(getResources().getColor(R.color.float_bt_bg_color));
            mFloatingActionButton.setColorPressed(getResources().getColor(R.color.float_bt_bg_color));
            mFloatingActionButton.setColorRipple(getResources().getColor(R.color.main_color_divider));

            mSeekbar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
                @Override
                public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {
                }

                @Override
                public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && mMediaPlayer != null) {
                        // The seek bar runs from 0 to 100. This line maps its progress to
                        // milliseconds, so 50 on a 200000 ms track seeks to 100000. The fromUser
                        // flag limits seeking to changes made by the user, not the ones
                        // setUpPosition makes.
                        int seekTo = (int) (progress * mMediaPlayer.getDuration() / 100f);
                        mMediaPlayer.seekTo(seekTo);
                    }
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                }
            });

            try {
                mStringPath = StringUtils.urlDecodeString(mStringPath);
                if (mStringPath.startsWith("/file:") || mStringPath.startsWith("file://")) {
                    mStringPath = mStringPath.replace("/file:", "");
                    mStringPath = mStringPath.replace("file://", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The model starts with the decoded path; setUpNameFile and getNameFileFromContentUri
            // may later replace its name, and its path too.
            mRingtoneModel = new RingtoneModel(System.currentTimeMillis(), "<unknown>");
            mRingtoneModel.setPath(mStringPath);

            // When permissions still have to be requested, setup is deferred:
            // onRequestPermissionsResult calls onDoWhenDone once every permission is granted.
            if (isNeedGrantWritePermission()) return;
            onDoWhenDone();
        } else {
            backToHome();
        }
    }

    @Override
    public void onDoWhenDone() {
        setUpNameFile();
        setUpLayoutBanner();
        setUpMediumBanner();
        loadInterstitial();
        // Offline at start, the banners are retried from a network receiver each time it reports
        // the device online; the child-count check in setUpMediumBanner keeps a second view from
        // being added.
        if (!ApplicationUtils.isOnline(this)) {
            registerNetworkBroadcastReceiver(isOnline -> {
                if (isOnline) {
                    setUpLayoutBanner();
                    setUpMediumBanner();
                }
            });

        }
        startPlayer();
    }

    public void setUpMediumBanner() {
        // The MREC view is built only when online and the container is still empty, so repeated
        // calls add at most one view. The container is shown before the ad loads, and a load or
        // display failure hides it again and shows the logo instead.
        if (ApplicationUtils.isOnline(this) && mLayoutMediumAds != null && mLayoutMediumAds.getChildCount() == 0) {
            adMediumView = new MaxAdView("YOUR_MREC_AD_UNIT_ID", MaxAdFormat.MREC, this);
            adMediumView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {

                }

                @Override
                public void onAdHidden(MaxAd ad) {

                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError errorCode) {
                    Log.e("DCM", "=====>onAdLoadFailed errorCode=" + errorCode);
                    hideMediumAds();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError errorCode) {
                    Log.e("DCM", "=====>onAdDisplayFailed errorCode=" + errorCode);
                    hideMediumAds();
                }
            });

            // Fixed 300x250 dp size, converted to pixels for this screen, and centred in the
            // container.
            int width = AppLovinSdkUtils.dpToPx(this, 300);
            int height = AppLovinSdkUtils.dpToPx(this, 250);

            RelativeLayout.LayoutParams adLayoutMediumParams = new RelativeLayout.LayoutParams(width, height);
            adLayoutMediumParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            adMediumView.setLayoutParams(adLayoutMediumParams);
            mLayoutMediumAds.addView(adMediumView);
            showMediumAds();
            adMediumView.loadAd();
        } else {
            // Offline with nothing loaded: the container is collapsed so the logo fills the space.
            if (mLayoutMediumAds != null && mLayoutMediumAds.getChildCount() == 0)
                hideMediumAds();
        }
    }

    public void hideMediumAds() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.GONE);
            mImgLogo.setVisibility(View.VISIBLE);
        }
    }

    public void showMediumAds() {
        if (mLayoutMediumAds != null) {
            mLayoutMediumAds.setVisibility(View.VISIBLE);
            mImgLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Derives the display title from the last segment of mStringPath. A digits-only segment is
     * read as a MediaStore id and looked up; anything else is URL-decoded and used as the title.
     * Every failure path shows the unknown-title string.
     */
    private void setUpNameFile() {
        if (TextUtils.isEmpty(mStringPath)) {
            mTvSongs.setText(R.string.title_unknown);
            return;
        }

        try {
            mStrFileName = StringUtils.getFileNameFromUrl(mStringPath);
            if (!TextUtils.isEmpty(mStrFileName)) {
                if (TextUtils.isDigitsOnly(mStrFileName)) {
                    // This lookup also replaces mStringPath with the MediaStore DATA path when a
                    // row is found, so startPlayer then plays a file path instead of the content
                    // URI.
                    String nameFromContentPath = getNameFileFromContentUri(mStrFileName);
                    if (!TextUtils.isEmpty(nameFromContentPath)) {
                        mTvSongs.setText(nameFromContentPath);
                        logEventName("DeepLinkSong", nameFromContentPath);
                        mRingtoneModel.setName(nameFromContentPath);
                    } else {
                        mTvSongs.setText(R.string.title_unknown);
                    }
                } else {
                    String nameFile = StringUtils.urlDecodeString(mStrFileName);
                    mTvSongs.setText(nameFile);
                    logEventName("DeepLinkSong", nameFile);
                    mRingtoneModel.setName(nameFile);
                }
            } else {
                mTvSongs.setText(R.string.title_unknown);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mTvSongs.setText(R.string.title_unknown);
        }
    }

    private void startPlayer() {
        // When the shared music data manager reports a prepared track, the music service gets a
        // stop action first, so its audio does not play over this one.
        if (BestMusicDataMng.getInstance().isPrepareDone()) {
            startMusicService(".action.STOP");
        }

        try {
            showLoading(true);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);

            // Content URIs are opened through the ContentResolver form with mFileUri; every other
            // string is treated as a file path or URL. Any exception shows an error toast and
            // finishes the activity.
            if (mStringPath.startsWith("content://")) {
                mMediaPlayer.setDataSource(this, mFileUri);
            } else {
                mMediaPlayer.setDataSource(mStringPath);
            }
            // Playback begins in onPrepared; until then the loading spinner hides the content.
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.info_play_song_error);
            backToHome();
        }

    }

    // Content URIs are copied into a temp file first so the ringtone actions get a real file path
    private void checkCopyToTempFile(final IAppCallback callback) {
        // Non-content paths call the callback at once on the caller's thread. For content paths
        // with no temp folder or no resolved file name, nothing happens and the callback is never
        // called.
        if (mStringPath != null && mStringPath.startsWith("content://")) {
            final File mTempFolder = mTotalMng.getDirectoryTemp(this);
            if (mTempFolder != null && !TextUtils.isEmpty(mStrFileName)) {
                showProgressDialog(R.string.info_loading);
                AppExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    String tempStringPath = null;
                    try {
                        if (mFileUri != null) {
                            // The temp name is derived from the source, "ring_" + |hash of the
                            // source| + "_" + name. The same source therefore reuses one cached copy.
                            File mTempFile = new File(mTempFolder, "ring_" + Math.abs(mStringPath.hashCode()) + "_" + new File(mStrFileName).getName());
                            // A cached copy from an earlier visit is reused and marked as set, so
                            // onDestroy will not delete it.
                            if (mTempFile.exists() && mTempFile.isFile()) {
                                tempStringPath = mTempFile.getAbsolutePath();
                                isSetRingtone = true;
                                AppLog.e("DCM", "======>file exist=" + tempStringPath);
                            } else {
                                // The try-with-resources closes the descriptor after the copy; the
                                // path IOUtils returns becomes the temp path.
                                try (ParcelFileDescriptor parcelFileDescriptor =
                                        this.getContentResolver().openFileDescriptor(mFileUri, "r")) {
                                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                                    tempStringPath = IOUtils.copyInputStreamToFile(new FileInputStream(fileDescriptor), mTempFile);
                                }
                                AppLog.e("DCM", "======>file New=" + tempStringPath);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String stringPath = tempStringPath;
                    // Back on the UI thread, an empty path means the copy failed and the activity
                    // finishes. Otherwise mStringPath and the model switch to the copy before the
                    // callback runs, so the ringtone or cut action sees a real file.
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(stringPath)) {
                            backToHome();
                        } else {
                            mStringPath = stringPath;
                            mTempStringPath = stringPath;
                            if (mRingtoneModel != null)
                                mRingtoneModel.setPath(stringPath);

                            if (callback != null) {
                                callback.onAction();
                            }
                        }
                    });
                });

            }
        } else {
            if (callback != null) {
                callback.onAction();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToHome();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean backToHome() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (adMediumView != null)
            adMediumView.destroy();
        onDestroyMedia();
        AppLog.e("DCM", "======>isSetRingtone=" + isSetRingtone + "==>mTempStringPath=" + mTempStringPath);
        // The temp copy is deleted only if no sound action marked it as set. The cut action never
        // sets the flag, so its copy is deleted when the activity closes.
        if (!isSetRingtone && !TextUtils.isEmpty(mTempStringPath)) {
            try {
                File file = new File(mTempStringPath);
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void onDestroyMedia() {
        // Pending position ticks are removed first, so none of them reads a player that has been
        // released. Nulling the field afterwards lets the play button rebuild the player through
        // startPlayer.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.btn_ringtone,
            R.id.btn_notification,
            R.id.btn_alarm_sound,
            R.id.btn_contact_ringtone,
            R.id.btn_close,
            R.id.btn_open_app,
            R.id.fb_play,
            R.id.btn_cut})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_app:
                startActivity(new Intent(this, BestRingSplashActivity.class));
                backToHome();
                break;
            case R.id.btn_cut:
                if (mRingtoneModel != null) {
                    pauseMedia();
                    // Playback pauses before any copy or action so the player is not reading the
                    // file while it is handled; the action itself runs only once
                    // checkCopyToTempFile reports a usable path.
                    checkCopyToTempFile(() -> {
                        goToEditRingtone(mRingtoneModel);
                    });
                }
                break;
            case R.id.btn_ringtone:
                if (mRingtoneModel != null) {
                    pauseMedia();
                    checkCopyToTempFile(() -> {
                        // The last callback runs only when the action succeeds; setting
                        // isSetRingtone there keeps the temp copy that the system setting now
                        // points to.
                        setActionRingTone(mRingtoneModel, RingtoneManager.TYPE_RINGTONE, true, () -> {
                            isSetRingtone = true;
                        });
                    });
                }
                break;
            case R.id.btn_notification:
                if (mRingtoneModel != null) {
                    pauseMedia();
                    checkCopyToTempFile(() -> {
                        setActionRingTone(mRingtoneModel, RingtoneManager.TYPE_NOTIFICATION, true, () -> {
                            isSetRingtone = true;
                        });
                    });
                }
                break;
            case R.id.btn_alarm_sound:
                if (mRingtoneModel != null) {
                    pauseMedia();
                    checkCopyToTempFile(() -> {
                        setActionRingTone(mRingtoneModel, RingtoneManager.TYPE_ALARM, true, () -> {
                            isSetRingtone = true;
                        });
                    });
                }
                break;
            case R.id.btn_contact_ringtone:
                if (mRingtoneModel != null) {
                    pauseMedia();
                    checkCopyToTempFile(() -> {
                        setActionRingTone(mRingtoneModel, 12, true, () -> {
                            isSetRingtone = true;
                        });
                    });
                }
                break;
            case R.id.btn_close:
                backToHome();
                break;
            case R.id.fb_play:
                // After completion or an error the player has been released and is null, so this
                // press rebuilds it and plays from the start.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        mEqualizer.stopBars();
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
                    } else {
                        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
                        mEqualizer.animateBars();
                        mMediaPlayer.start();
                    }
                } else {
                    startPlayer();
                }
                break;
            default:
                break;
        }
    }

    private void pauseMedia() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mEqualizer.stopBars();
                mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Shows the bar as full and releases the player, so the next press of the play button
        // starts over through startPlayer.
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play)));
        mSeekbar.setProgress(100);
        mEqualizer.stopBars();
        onDestroyMedia();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        showToast(R.string.info_play_song_error);
        onDestroyMedia();
        backToHome();
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion. By then onDestroyMedia has already nulled the player, and that second
        // release does nothing.
        return false;
    }


    private void showLoading(boolean isShow) {
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLayoutContent.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        showLoading(false);
        mEqualizer.animateBars();
        mMediaPlayer.start();
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause)));
        setUpInfo();
        startUpdatePosition();
    }

    private void setUpInfo() {
        try {
            // MediaPlayer reports milliseconds, so this value is converted to seconds only after
            // it is stored on the model and compared with 360000 ms for the cut button.
            long totalSeconds = mMediaPlayer.getDuration();
            if (mRingtoneModel != null) {
                mRingtoneModel.setDuration(totalSeconds);
            }
            // Cutting is only offered for tracks up to six minutes long
            mBtnCut.setVisibility(totalSeconds > 6 * 60 * 1000 ? View.GONE : View.VISIBLE);
            // A 200000 ms track becomes 200 s, which is 3 minutes and 20 seconds, and single
            // digits are zero-padded, so the label reads "03:20". Tracks of 100 minutes or more
            // show three minute digits.
            totalSeconds /= 1000;
            String minutes = String.valueOf((int) (totalSeconds / 60));
            String seconds = String.valueOf((int) (totalSeconds % 60));

            if (minutes.length() < 2) minutes = "0" + minutes;
            if (seconds.length() < 2) seconds = "0" + seconds;
            mTvDuration.setText(minutes + ":" + seconds);
            mTvCurrentTime.setText("00:00");
        } catch (Exception e) {
            e.printStackTrace();
            backToHome();
        }
    }

    private void startUpdatePosition() {
        // Reschedules itself every 1000 ms while the position is below the duration, so polling
        // stops by itself at the end of the track. It also stops when the player has been nulled.
        mHandler.postDelayed(() -> {
            try {
                if (mMediaPlayer != null) {
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    if (currentPosition < mMediaPlayer.getDuration()) {
                        setUpPosition(currentPosition);
                        startUpdatePosition();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    private void setUpPosition(int mPosition) {
        // A position of 0 leaves the labels unchanged.
        if (mPosition > 0) {
            try {
                long totalSeconds = mPosition / 1000;
                String minutes = String.valueOf((int) (totalSeconds / 60));
                String seconds = String.valueOf((int) (totalSeconds % 60));

                if (minutes.length() < 2) minutes = "0" + minutes;
                if (seconds.length() < 2) seconds = "0" + seconds;

                mTvCurrentTime.setText(minutes + ":" + seconds);
                // The position becomes a 0–100 percentage and is truncated, so 65000 ms of 200000
                // ms gives "01:05" and a bar of 32. Because this change is not from the user, it
                // does not seek.
                int bar = (int) (mPosition * 1.0f / mMediaPlayer.getDuration() * 100f);
                mSeekbar.setProgress(bar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up one external audio row by _ID, using a bound selection argument, and returns its
     * TITLE, or null when there is no matching row or the query fails. As a side effect, it points
     * mStringPath and the model at the row's DATA column when a row is found.
     */
    public String getNameFileFromContentUri(String mediaId) {
        String path = null;
        Cursor cursor = null;
        try {
            if (mediaId != null) {
                String[] projection = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
                String selection = MediaStore.Audio.Media._ID + " = ?";
                String[] selectionArgs = {mediaId};
                cursor =
                        getContentResolver()
                                .query(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        projection,
                                        selection,
                                        selectionArgs,
                                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    int nameColumnIndex = cursor.getColumnIndex(projection[0]);
                    int column_index = cursor.getColumnIndex(projection[1]);
                    String title = cursor.getString(nameColumnIndex);
                    String dataPath = cursor.getString(column_index);

                    if (mRingtoneModel != null) {
                        mStringPath = dataPath;
                        mRingtoneModel.setPath(dataPath);
                    }
                    path = title;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    private boolean isNeedGrantWritePermission() {
        try {
            // On Android 13 and above the audio permission set is requested, and on earlier
            // versions the general list. Returning true tells onCreate to wait for
            // onRequestPermissionsResult; exceptions fall through to false, so setup goes ahead.
            if (IOUtils.isMarshmallow() && !isGrantAllPermission()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    ActivityCompat.requestPermissions(this, AUDIO_PERMISSIONS, REQUEST_PERMISSION_CODE);
                else
                    ActivityCompat.requestPermissions(this, LIST_PERMISSIONS, REQUEST_PERMISSION_CODE);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isGrantAllPermission() {
        // When IOUtils.hasAndroid10() is true, no runtime check is made and setup goes ahead at
        // once.
        if (IOUtils.hasAndroid10())
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return ApplicationUtils.isGrantAllPermission(this, AUDIO_PERMISSIONS);
        else
            return ApplicationUtils.isGrantAllPermission(this, LIST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int
                                                   requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            try {
                // Continues setup only when every requested permission was granted; a denial or an
                // exception shows a toast and finishes the activity.
                if (ApplicationUtils.isGrantAllPermission(grantResults)) {
                    onDoWhenDone();
                } else {
                    showToast(R.string.info_permission_denied);
                    backToHome();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(R.string.info_permission_denied);
                backToHome();
            }
        }
    }
}
