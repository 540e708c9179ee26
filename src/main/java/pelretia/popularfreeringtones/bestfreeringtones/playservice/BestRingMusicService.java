/*
 * Runs an unbound Android service that streams ringtone tracks through a single MediaPlayer,
 * driven by action intents arriving in onStartCommand and by player and audio-focus callbacks.
 * Tracks come from BestMusicDataMng: startPlayNewSong and startStreamMusic resolve the stream link
 * on a background executor, prepare the player back on the main thread, and the prepared listener
 * starts playback through configAndStartMediaPlayer. Each transition is reported as a broadcast
 * whose "action" extra carries the event, and a foreground notification with play/pause, next and
 * stop buttons is rebuilt as the state changes. mCurrentState, mMediaPlayer, mCurrentTrack and
 * isStartLoading are shared by all these paths. Stopping releases the player and calls
 * stopForeground and stopSelf.
 */
package pelretia.popularfreeringtones.bestfreeringtones.playservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingMainActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.executor.AppExecutorSupplier;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.IOUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;

public class BestRingMusicService extends Service implements
        IBestMusicConstant, IBestMusicFocusableListener {

    public static final String TAG = BestRingMusicService.class.getSimpleName();
    /**
     * Every call to setUpNotification passes this same id to startForeground, so each rebuild
     * replaces the one notification instead of adding another.
     */
    public static final int NOTIFICATION_ID = 12;


    /**
     * Track being loaded or played. Next, previous and play requests replace it, and the
     * link-lookup callback in startStreamMusic compares it by identity to detect a change made
     * during loading.
     */
    private RingtoneModel mCurrentTrack;

    /**
     * configAndStartMediaPlayer maps these values as follows: FOCUSED plays at full volume,
     * NO_FOCUS_CAN_DUCK plays at volume 0.1, and NO_FOCUS_NO_DUCK pauses.
     */
    private enum AudioFocus {
        NO_FOCUS_NO_DUCK, NO_FOCUS_CAN_DUCK, FOCUSED
    }


    /**
     * releaseMedia sets STOP, setUpMediaForStream sets PREPARING, the prepared listener sets
     * PLAYING and processPauseRequest sets PAUSE. ERROR is set before onActionStop so that the
     * stop broadcast carries value 1.
     */
    public static final int STATE_PREPARING = 0x1;
    public static final int STATE_PLAYING = 0x2;
    public static final int STATE_PAUSE = 0x3;
    public static final int STATE_STOP = 0x4;
    public static final int STATE_ERROR = 0x5;

    private int mCurrentState = STATE_STOP;
    private NotificationManager mNotificationManager;


    private BestAudioFocusHelper mAudioFocusHelper = null;
    private MediaPlayer mMediaPlayer = null;
    private AudioFocus mAudioFocus = AudioFocus.NO_FOCUS_NO_DUCK;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service. It
     * runs the one-second position updates, which releaseData and startStreamMusic cancel with
     * removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler();
    /**
     * Set by startPlayNewSong and cleared when the link-lookup callback runs or onActionStop is
     * called. While it is set, further startPlayNewSong calls only request focus and then return.
     */
    private boolean isStartLoading;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is controlled only through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper reports focus changes back through this service's IBestMusicFocusableListener
        // methods.
        mAudioFocusHelper = new BestAudioFocusHelper(getApplicationContext(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String packageName = getPackageName();
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // For NEXT and PREVIOUS, a value of 1 marks the request as coming from the user; a
            // missing extra gives -1, which counts as false. SEEK reads the same extra as a
            // position in milliseconds.
            int value = intent.getIntExtra("value", -1);
            if (action.equals(packageName + ".action.TOGGLE_PLAYBACK")) {
                onActionTogglePlay();
            } else if (action.equals(packageName + ".action.PLAY")) {
                // The notification is posted before the action runs, so the service is already in
                // the foreground while the track loads.
                setUpNotification();
                onActionPlay();
            } else if (action.equals(packageName + ".action.NEXT")) {
                setUpNotification();
                onActionNext(false, value == 1);
            } else if (action.equals(packageName + ".action.STOP")) {
                setUpNotification();
                onActionStop();
            } else if (action.equals(packageName + ".action.PREVIOUS")) {
                setUpNotification();
                onActionPrevious(value == 1);
            } else if (action.equals(packageName + ".action.ACTION_SEEK")) {
                processSeekBar(intent.getIntExtra("value", -1));
            }
        }

        // If the system kills the service, it is not recreated until a new start intent arrives.
        return START_NOT_STICKY;
    }

    private void onActionPrevious(boolean isUserRequest) {
        try {
            // A null result ends playback with ERROR, so the stop broadcast gets value 1.
            // Exceptions are only printed.
            mCurrentTrack = BestMusicDataMng.getInstance().getPrevTrackObject(this, isUserRequest);
            if (mCurrentTrack != null) {
                startPlayNewSong();
            } else {
                mCurrentState = STATE_ERROR;
                onActionStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onActionTogglePlay() {
        try {
            // STOP and PAUSE lead to playing. Every other state goes to processPauseRequest, which
            // acts only in PLAYING, so a toggle during PREPARING or ERROR does nothing.
            if (mCurrentState == STATE_PAUSE || mCurrentState == STATE_STOP) {
                processPlayRequest(false);
            } else {
                processPauseRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onActionPlay() {
        // Forcing playback reloads the current model from the start, even when the player is
        // paused.
        processPlayRequest(true);
    }

    private void processPlayRequest(boolean isForcePlay) {
        if (BestMusicDataMng.getInstance().getListPlayingTrackObjects() == null) {
            mCurrentState = STATE_ERROR;
            onActionStop();
            return;
        }
        mCurrentTrack = BestMusicDataMng.getInstance().getCurrentModel();
        if (mCurrentTrack == null) {
            mCurrentState = STATE_ERROR;
            onActionStop();
            return;
        }
        // STOP, PLAYING or a forced request reload the track from the beginning. Only PAUSE
        // without force resumes the existing player at its position. For example, a toggle while
        // in PAUSE arrives with force false and takes the resume branch.
        if (mCurrentState == STATE_STOP || mCurrentState == STATE_PLAYING || isForcePlay) {
            startPlayNewSong();
            sendMusicBroadcast(".action.NEXT");
        } else if (mCurrentState == STATE_PAUSE) {
            // PLAYING is set before configAndStartMediaPlayer so that a later toggle pauses, and
            // onGrantAudioFocus resumes this player.
            mCurrentState = STATE_PLAYING;
            tryToGetAudioFocus();
            configAndStartMediaPlayer();
            setUpNotification();
        }
    }

    /**
     * Focus is requested before the isStartLoading check, so even a call that is dropped tries to
     * get focus. A dropped call still takes effect, because the pending callback sees the changed
     * mCurrentTrack and calls this method again.
     */
    private synchronized void startPlayNewSong() {
        tryToGetAudioFocus();
        if (isStartLoading) {
            return;
        }
        mCurrentState = STATE_STOP;
        isStartLoading = true;
        if (mCurrentTrack == null) {
            mCurrentState = STATE_ERROR;
            onActionStop();
            return;
        }
        if (BestMusicDataMng.getInstance().isPlayingMusic()) {
            releaseMedia();
        }
        startStreamMusic();
    }

    private synchronized void startStreamMusic() {
        if (mCurrentTrack == null) return;
        // Drops the pending position updates of the previous track before loading a new one.
        mHandler.removeCallbacksAndMessages(null);
        releaseMedia();
        sendMusicBroadcast(".action.LOADING");
        BestMusicDataMng.getInstance().setLoading(true);
        setUpNotification();
        // The track is taken when the task is queued; a track change during the load starts the
        // new current track instead, and a stop (no current track) plays nothing.
        final RingtoneModel track = mCurrentTrack;
        // Only the link lookup runs in the background. The inner task runs on the main thread and
        // handles player creation and the state changes that follow.
        AppExecutorSupplier.getInstance().forLightWeightBackgroundTasks().execute(() -> {
            final String linkStream = track.getLinkStream(BestRingMusicService.this, true);
            AppExecutorSupplier.getInstance().forMainThreadTasks().execute(() -> {
                isStartLoading = false;
                if (track != mCurrentTrack) {
                    if (mCurrentTrack != null) startPlayNewSong();
                } else if (!TextUtils.isEmpty(linkStream)) {
                    setUpMediaForStream(linkStream);
                } else {
                    BestMusicDataMng.getInstance().setLoading(false);
                    if (BestMusicDataMng.getInstance().isCanNextWhenError(BestRingMusicService.this)) {
                        mCurrentState = STATE_STOP;
                        onActionNext(true);
                        sendMusicBroadcast(".action.NEXT");
                    } else {
                        mCurrentState = STATE_ERROR;
                        sendMusicBroadcast(".action.DIMISS_LOADING");
                        onActionStop();
                    }
                }
            });
        });

    }

    @SuppressWarnings("MagicNumber")
    private void setUpMediaForStream(String url) {
        createMediaPlayer();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDataSource(url);
                // prepareAsync returns at once; playback starts only from the prepared listener,
                // which moves the state from PREPARING to PLAYING.
                mCurrentState = STATE_PREPARING;
                mMediaPlayer.prepareAsync();
            }
        } catch (Exception ex) {
            Log.d(TAG, "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
            // The state here is PREPARING or STOP, not ERROR, so the stop broadcast is sent
            // without a value.
            onActionStop();
        }
    }

    private void processPauseRequest() {
        // A pause request with no track or no player is treated as an error and stops the service.
        if (mCurrentTrack == null || mMediaPlayer == null) {
            mCurrentState = STATE_ERROR;
            onActionStop();
            return;
        }
        try {
            if (mCurrentState == STATE_PLAYING) {
                mCurrentState = STATE_PAUSE;
                mMediaPlayer.pause();
                setUpNotification();
                sendMusicBroadcast(".action.PAUSE");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If pausing throws, playback moves on to the next track.
            onActionNext(false);
        }
    }

    private void onActionNext(boolean isAutoPlay) {
        onActionNext(isAutoPlay, false);
    }


    /**
     * isAutoPlay is true when called from the completion and error paths, and isUserRequest comes
     * from a NEXT intent with value 1. A null next track sets STOP rather than ERROR, so the stop
     * broadcast carries no value.
     */
    private void onActionNext(boolean isAutoPlay, boolean isUserRequest) {
        try {
            mCurrentTrack = BestMusicDataMng.getInstance().getNextTrackObject(this, isAutoPlay, isUserRequest);
            if (mCurrentTrack != null) {
                startPlayNewSong();
            } else {
                mCurrentState = STATE_STOP;
                onActionStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onActionStop() {
        // Cleared so that a later play request is not blocked by a load that this stop
        // interrupted.
        isStartLoading = false;
        try {
            // The value is read before releaseData because releaseMedia resets the state to STOP.
            // For example, ERROR gives 1, and any other state gives -1, which means the extra is
            // omitted.
            int value = mCurrentState == STATE_ERROR ? 1 : -1;
            releaseData();
            sendMusicBroadcast(".action.STOP", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseData();
        // By the time focus is abandoned the player is already released, so onGiveUpAudioFocus
        // finds no player to pause.
        onGiveUpAudioFocus();
    }

    /**
     * stopSelf leads to onDestroy, which calls this method again. The second pass finds the player
     * already null and only repeats the manager and foreground teardown.
     */
    private void releaseData() {
        mHandler.removeCallbacksAndMessages(null);
        releaseMedia();
        try {
            stopForeground(true);
            BestMusicDataMng.getInstance().onDestroy();
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseMedia() {
        try {
            if (mMediaPlayer != null) {
                // The manager's reference is cleared together with the field, so neither keeps a
                // released player.
                mMediaPlayer.reset();
                mMediaPlayer.release();
                BestMusicDataMng.getInstance().setPlayer(null);
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The state becomes STOP even when there was no player to release. Callers that need the
        // ERROR value read it before calling this.
        mCurrentState = STATE_STOP;
    }

    private void createMediaPlayer() {
        try {
            mMediaPlayer = new MediaPlayer();
            // With a partial wake lock, the player keeps the CPU running while audio plays with
            // the screen off.
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // The prepared listener ends loading, moves the state to PLAYING, records the duration
            // that stops the position loop, and then starts playback.
            mMediaPlayer.setOnPreparedListener(mp -> {
                sendMusicBroadcast(".action.DIMISS_LOADING");
                BestMusicDataMng.getInstance().setLoading(false);
                mCurrentState = STATE_PLAYING;
                if (mCurrentTrack != null) {
                    mCurrentTrack.setDuration(mp.getDuration());
                }
                configAndStartMediaPlayer();
                setUpNotification();

            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                // The value -100 tells listeners that the track reached its end, before automatic
                // play moves to the next track.
                sendMusicBroadcast(".action.UPDATE_POS", -100);
                mCurrentState = STATE_STOP;
                onActionNext(true);
                sendMusicBroadcast(".action.NEXT");
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                try {
                    BestMusicDataMng.getInstance().setLoading(false);
                    if (BestMusicDataMng.getInstance().isCanNextWhenError(BestRingMusicService.this)) {
                        mCurrentState = STATE_STOP;
                        onActionNext(true);
                        sendMusicBroadcast(".action.NEXT");
                    } else {
                        mCurrentState = STATE_ERROR;
                        sendMusicBroadcast(".action.DIMISS_LOADING");
                        onActionStop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // The stream type is set here, before setDataSource and prepareAsync are called.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            BestMusicDataMng.getInstance().setPlayer(mMediaPlayer);

        } catch (Exception e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
            onActionStop();
        }

    }

    private void tryToGetAudioFocus() {
        try {
            // Focus is requested only when it is not already held; a refusal leaves mAudioFocus
            // unchanged.
            if (mAudioFocus != null && mAudioFocus != AudioFocus.FOCUSED
                    && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus()) {
                mAudioFocus = AudioFocus.FOCUSED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGrantAudioFocus() {
        try {
            mAudioFocus = AudioFocus.FOCUSED;
            // Only a PLAYING track resumes when focus returns; a PAUSE track stays paused.
            if (mCurrentState == STATE_PLAYING) {
                configAndStartMediaPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGiveUpAudioFocus() {
        try {
            if (mAudioFocusHelper != null) {
                mAudioFocusHelper.abandonFocus();
            }
            mAudioFocus = AudioFocus.NO_FOCUS_NO_DUCK;
            // A playing player is in state PLAYING, so the toggle routes to processPauseRequest
            // and pauses it.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                onActionTogglePlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        try {
            // A duckable loss lowers the volume to 0.1 inside configAndStartMediaPlayer, while a
            // non-duckable loss pauses there.
            mAudioFocus = canDuck ? AudioFocus.NO_FOCUS_CAN_DUCK : AudioFocus.NO_FOCUS_NO_DUCK;
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                configAndStartMediaPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("MagicNumber")
    private void configAndStartMediaPlayer() {
        try {
            // Calls made while PREPARING return here; the prepared listener calls again once the
            // state is PLAYING.
            if (mMediaPlayer == null || (mCurrentState != STATE_PLAYING && mCurrentState != STATE_PAUSE))
                return;
            if (mAudioFocus == AudioFocus.NO_FOCUS_NO_DUCK) {
                if (mMediaPlayer.isPlaying()) {
                    // The toggle pauses a player in PLAYING, which sets PAUSE and sends the PAUSE
                    // broadcast.
                    onActionTogglePlay();
                }
                return;
            } else if (mAudioFocus == AudioFocus.NO_FOCUS_CAN_DUCK) {
                mMediaPlayer.setVolume(0.1f, 0.1f);
            } else {
                mMediaPlayer.setVolume(1.0f, 1.0f);
            }
            // When the player is already running, only the volume changes, so regaining focus does
            // not restart the position loop or resend PLAY.
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                startUpdatePosition();
                sendMusicBroadcast(".action.PLAY");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("MagicNumber")
    private void startUpdatePosition() {
        // The position is broadcast every 1000 ms, and the loop reschedules itself while the
        // position is below the recorded duration. For example, with a duration of 30000, a
        // position of 29500 schedules one more tick, and a position of 30000 ends the loop.
        mHandler.postDelayed(() -> {
            if (mMediaPlayer != null && mCurrentTrack != null) {
                try {
                    int position = mMediaPlayer.getCurrentPosition();
                    sendMusicBroadcast(".action.UPDATE_POS", position);
                    if (position < mCurrentTrack.getDuration()) {
                        startUpdatePosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Every event uses the single ACTION_BROADCAST_PLAYER action, with the package name prefixed
     * to the "action" extra. For example, ".action.PAUSE" is sent as "<package>.action.PAUSE". A
     * value of -1 means "no value", so -1 itself is never sent, while -100 and positions are.
     */
    public void sendMusicBroadcast(String action, int value) {
        try {
            Intent broadcastIntent = new Intent(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
            if (value != -1) {
                broadcastIntent.putExtra("value", value);
            }
            broadcastIntent.putExtra("action", getPackageName() + action);
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sendMusicBroadcast(String action) {
        sendMusicBroadcast(action, -1);
    }

    /**
     * This runs on every transition. Creating a channel whose id already exists does not create a
     * duplicate.
     */
    private void setUpNotification() {
        try {
            String pkgName = getPackageName();
            Intent notificationIntent = new Intent(getApplicationContext(),
                    BestRingMainActivity.class);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    12, notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            String CHANNEL_ID = getPackageName() + ".N2";
            // The user-visible name of the channel.
            if (IOUtils.hasAndroid80()) {
                try {
                    CharSequence name = "BestRingtoneChannel";
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                    // Configure the notification channel.
                    mChannel.enableLights(true);
                    mChannel.setLightColor(Color.RED);
                    mChannel.setShowBadge(true);
                    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    mNotificationManager.createNotificationChannel(mChannel);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mNotifyBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mNotifyBuilder.setSmallIcon(R.drawable.ic_noti_white_24dp);
            mNotifyBuilder.setColor(getResources().getColor(R.color.colorPrimaryDark));
            mNotifyBuilder.setShowWhen(false);
            if (IOUtils.hasAndroid80()) {
                mNotifyBuilder.setChannelId(CHANNEL_ID);
            }
            Intent nextAction = new Intent(this, BestRingMusicIntentReceiver.class);
            nextAction.setAction(pkgName + ".action.NEXT");
            // These three PendingIntents share request code 100 but differ in their intent
            // actions, so each button gets its own PendingIntent.
            PendingIntent nextIntent = PendingIntent.getBroadcast(this, 100, nextAction, 0);

            Intent stopAction = new Intent(this, BestRingMusicIntentReceiver.class);
            stopAction.setAction(pkgName + ".action.STOP");
            PendingIntent stopIntent = PendingIntent.getBroadcast(this, 100, stopAction, 0);

            Intent playPauseAction = new Intent(this, BestRingMusicIntentReceiver.class);
            playPauseAction.setAction(pkgName
                    + ".action.TOGGLE_PLAYBACK");
            PendingIntent playPauseIntent = PendingIntent.getBroadcast(this, 100, playPauseAction, 0);

            RemoteViews notiView = new RemoteViews(getPackageName(), R.layout.item_small_notification_music);
            notiView.setOnClickPendingIntent(R.id.btn_stop, stopIntent);
            notiView.setOnClickPendingIntent(R.id.btn_next, nextIntent);
            notiView.setOnClickPendingIntent(R.id.btn_play, playPauseIntent);

            // Before a track is chosen, the title falls back to the loading text.
            notiView.setTextViewText(R.id.tv_song, mCurrentTrack != null ? mCurrentTrack.getName() : getString(R.string.info_loading));
            // The play/pause icon follows the data manager's isPlayingMusic, not mCurrentState.
            if (BestMusicDataMng.getInstance().isPlayingMusic()) {
                notiView.setImageViewResource(R.id.btn_play, R.drawable.ic_pause_white_36dp);
            } else {
                notiView.setImageViewResource(R.id.btn_play, R.drawable.ic_play_arrow_white_36dp);
            }
            mNotifyBuilder.setCustomContentView(notiView);
            mNotifyBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            Notification mNotification = mNotifyBuilder.build();
            mNotification.contentIntent = pendingIntent;
            // FLAG_NO_CLEAR prevents the notification from being swiped away while the service
            // stays in the foreground.
            mNotification.flags |= Notification.FLAG_NO_CLEAR;
            startForeground(NOTIFICATION_ID, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processSeekBar(final int time) {
        try {
            if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_PAUSE) {
                // A missing extra (-1) and zero are ignored; a positive time is passed to seekTo
                // in milliseconds, and only while PLAYING or PAUSE.
                if (time > 0 && mMediaPlayer != null) {
                    mMediaPlayer.seekTo(time);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
