package pelretia.popularfreeringtones.bestfreeringtones.playservice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * Requests and abandons music audio focus, and reports focus changes to its listener.
 */
public class BestAudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager mAudioManager;
    private final IBestMusicFocusableListener mListener;
    private final AudioFocusRequest mFocusRequest;

    public BestAudioFocusHelper(Context context, IBestMusicFocusableListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mListener = listener;
        mFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setOnAudioFocusChangeListener(this).build();
    }

    public boolean requestFocus() {
        return mAudioManager != null && mAudioManager.requestAudioFocus(mFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return mAudioManager != null && mAudioManager.abandonAudioFocusRequest(mFocusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (mListener == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mListener.onGrantAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                mListener.onGiveUpAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mListener.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mListener.onLostAudioFocus(true);
                break;
            default:
                break;
        }
    }
}
