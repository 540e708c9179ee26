package pelretia.popularfreeringtones.bestfreeringtones.playservice;

/**
 * Names shared by the player service, its receiver and the screens that talk to it.
 */
public interface IBestMusicConstant {
    String ACTION_BROADCAST_PLAYER = ".action.ACTION_BROADCAST_PLAYER";
}
