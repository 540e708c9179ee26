/*
 * Callbacks for a player view: stop, position updates, loading start and end, and play state.
 */
package pelretia.popularfreeringtones.bestfreeringtones.playservice;

public interface IBestMusicPlayerListener {

    void onPlayerStop();

    void onPlayerUpdatePos(int pos);

    void onPlayerLoading();

    void onPlayerStopLoading();

    void onPlayerUpdateState(boolean isPlay);
}
