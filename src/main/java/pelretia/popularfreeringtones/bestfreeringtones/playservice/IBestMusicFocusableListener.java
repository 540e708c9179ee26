package pelretia.popularfreeringtones.bestfreeringtones.playservice;

/**
 * Receives audio focus changes from the focus helper.
 */
public interface IBestMusicFocusableListener {
    /**
     * Signals that audio focus was gained.
     */
    void onGrantAudioFocus();

    /**
     * Signals that audio focus was lost.
     */
    void onGiveUpAudioFocus();

    /**
     * canDuck true means playback may continue at lower volume.
     */
    void onLostAudioFocus(boolean canDuck);
}
