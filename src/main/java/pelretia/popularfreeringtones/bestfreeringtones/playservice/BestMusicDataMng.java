/*
 * Holds the shared playback state: the current playlist, the current track and its index, the
 * MediaPlayer reference and a loading flag. The list setter and setCurrentIndex establish
 * currentTrackObject and currentIndex. The next and previous methods then step through the list
 * from that position, reading the repeat mode from BestSettingManager. The status queries
 * (isPlayingMusic, isPrepareDone, isCanNextWhenError) read the player and the list without
 * changing them. onResetData clears the playlist position, while onDestroy also drops the player
 * and the static instance.
 */
package pelretia.popularfreeringtones.bestfreeringtones.playservice;

import android.content.Context;
import android.media.MediaPlayer;

import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.ApplicationUtils;
import pelretia.popularfreeringtones.bestfreeringtones.model.RingtoneModel;
import pelretia.popularfreeringtones.bestfreeringtones.setting.BestSettingManager;

import java.util.ArrayList;

public class BestMusicDataMng {

    private static BestMusicDataMng instance;

    private BestMusicDataMng() {

    }

    /**
     * Lazily creates the single shared instance on the first call; after onDestroy sets it to
     * null, the next call builds a fresh, empty one.
     */
    public static BestMusicDataMng getInstance() {
        if (instance == null) {
            instance = new BestMusicDataMng();
        }
        return instance;
    }

    /**
     * This method drops the MediaPlayer reference but never calls stop or release on it, so the
     * owner of the player must do that first.
     */
    public void onDestroy() {
        if (listTrackObjects != null) {
            listTrackObjects.clear();
            this.listTrackObjects = null;
        }
        currentTrackObject = null;
        mPlayer = null;
        instance = null;
    }

    /**
     * Clears only the playlist, loading flag and position, keeping the player reference and the
     * singleton, unlike onDestroy.
     */
    public void onResetData() {
        if (listTrackObjects != null) {
            listTrackObjects.clear();
            this.listTrackObjects = null;
        }
        isLoading = false;
        currentIndex = -1;
        currentTrackObject = null;
    }

    private ArrayList<RingtoneModel> listTrackObjects = null;

    /**
     * Replaces the playlist and recomputes currentIndex. It becomes the position of the current
     * track if the new list contains it, otherwise 0; an empty list gives -1, and a null list
     * leaves the index unchanged. Example: if the current track is the third item of the new list,
     * currentIndex becomes 2.
     */
    public void setListPlayingTrackObjects(ArrayList<RingtoneModel> list) {
        if (listTrackObjects != null) {
            listTrackObjects.clear();
            listTrackObjects = null;
        }
        isLoading = false;

        if (list != null) {
            if (list.size() > 0) {

                boolean isPlayTrackInListError = true;
                if (currentTrackObject != null) {
                    // start song is in list
                    for (RingtoneModel item : list) {
                        if (currentTrackObject.equals(item)) {
                            currentIndex = list.indexOf(item);
                            isPlayTrackInListError = false;
                            break;
                        }
                    }
                }

                if (isPlayTrackInListError) {
                    currentIndex = 0;
                }

            } else {
                currentIndex = -1;
            }
        }
        listTrackObjects = list;
    }

    private RingtoneModel currentTrackObject = null;

    /**
     * Makes trackObject current and returns true whenever currentIndex is non-negative after the
     * search. If the search changes nothing and the index was negative, it becomes 0 and the
     * result is false. It returns false without changing anything when the list is null or empty
     * or trackObject is null.
     */
    public boolean setCurrentIndex(RingtoneModel trackObject) {
        boolean isPlayNewTrackError = false;
        if (listTrackObjects == null || listTrackObjects.size() <= 0 || trackObject == null) {
            return false;
        }
        currentTrackObject = trackObject;
        currentTrackObject.setAddListenCount(false);
        // start song is in list
        for (RingtoneModel item : listTrackObjects) {
            if (item.equals(trackObject)) {
                currentIndex = listTrackObjects.indexOf(item);
                break;
            }
        }
        if (currentIndex < 0) {
            currentIndex = 0;
            isPlayNewTrackError = false;
        } else {
            isPlayNewTrackError = true;
        }

        return isPlayNewTrackError;
    }

    private int currentIndex = -1;

    public ArrayList<RingtoneModel> getListPlayingTrackObjects() {
        return listTrackObjects;
    }

    public RingtoneModel getCurrentModel() {
        return currentTrackObject;
    }

    /**
     * Advances one track and returns it. It returns null when there is no list, the index is out
     * of range, or the end was passed without repeat mode 2 or isNext. Repeat mode 1 with
     * isDeleteThisTrack returns the current track without moving.
     */
    public RingtoneModel getNextTrackObject(Context context, boolean isDeleteThisTrack, boolean isNext) {
        if (listTrackObjects != null) {
            int total = listTrackObjects.size();
            if (total > 0 && currentIndex >= 0 && currentIndex <= total) {

                int newRepeat = BestSettingManager.getNewRepeat(context);

                if (newRepeat == 1) {
                    if (isDeleteThisTrack) {
                        if (currentTrackObject != null) {
                            return currentTrackObject;
                        }
                    }
                }

                currentIndex++;

                // Wrapping moves the state to the first track even when null is returned. Example:
                // with 3 tracks, index 2 becomes 3 and wraps to 0; with mode 0 and isNext false,
                // the caller gets null while currentTrackObject is already track 0.
                if (currentIndex >= total) {
                    currentIndex = 0;

                    currentTrackObject = listTrackObjects.get(0);
                    if (newRepeat == 2
                            || isNext
                    ) {
                        currentTrackObject.setAddListenCount(false);
                        return currentTrackObject;
                    }
                } else {
                    currentTrackObject = listTrackObjects.get(currentIndex);
                    currentTrackObject.setAddListenCount(false);
                    return currentTrackObject;
                }
            }
        }
        return null;
    }

    /**
     * Steps backward like getNextTrackObject in reverse. Going below 0 wraps to the last track,
     * which is returned only in repeat mode 2 or when isPrev is true; repeat mode 1 has no special
     * case here.
     */
    public RingtoneModel getPrevTrackObject(Context context, boolean isPrev) {
        if (listTrackObjects != null) {
            int total = listTrackObjects.size();
            if (total > 0 && currentIndex >= 0 && currentIndex <= total) {

                int newRepeat = BestSettingManager.getNewRepeat(context);

                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = total - 1;
                    currentTrackObject = listTrackObjects.get(currentIndex);
                    if (newRepeat == 2
                            || isPrev
                    ) {
                        currentTrackObject.setAddListenCount(false);
                        return currentTrackObject;
                    }
                } else {
                    currentTrackObject = listTrackObjects.get(currentIndex);
                    currentTrackObject.setAddListenCount(false);
                    return currentTrackObject;
                }
            }
        }
        return null;
    }

    private MediaPlayer mPlayer = null;

    public MediaPlayer getPlayer() {
        return mPlayer;
    }

    public void setPlayer(MediaPlayer player) {
        this.mPlayer = player;
    }

    private boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isPlayingMusic() {
        try {
            if (isPrepareDone()) {
                return mPlayer.isPlaying();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Treats a non-zero audio session id as the sign that the player is ready; a missing player or
     * an exception from the call yields false.
     */
    public boolean isPrepareDone() {
        try {
            int idPlayer = 0;
            if (mPlayer != null) {
                idPlayer = mPlayer.getAudioSessionId();
            }
            return idPlayer != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Whether playback can move on to the next track after an error.
     */
    public boolean isCanNextWhenError(Context context) {
        try {
            if (listTrackObjects == null || listTrackObjects.size() < 2) {
                return false;
            }

            // Refuses to skip when the current track is not an offline one and the device is not
            // online.
            if (currentTrackObject != null
                    && !currentTrackObject.isOfflineTrack()
                    && !ApplicationUtils.isOnline(context)) {
                return false;
            }

            // On the last track, or with an index of -1, this returns false, so error recovery
            // never wraps around to the start.
            if (currentIndex >= 0 && currentIndex < listTrackObjects.size() - 1) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPlayingTrack(long trackId) {
        return currentTrackObject != null && currentTrackObject.getId() == trackId;
    }

    public boolean isHavingList() {
        return listTrackObjects != null && listTrackObjects.size() > 0;
    }
}
