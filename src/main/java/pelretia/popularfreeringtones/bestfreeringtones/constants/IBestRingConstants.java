package pelretia.popularfreeringtones.bestfreeringtones.constants;

import android.Manifest;

public interface IBestRingConstants {
    /** Storage access asked for before Android 13. */
    String[] LIST_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** From Android 13 on: audio files and the player's notification. */
    String[] AUDIO_PERMISSIONS = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS};

    /** Positions of the ad rows in a ringtone list. */
    int[] ADS_FREQ = {6, 20, 40};
    /** Positions after which an ad row goes in the list of apps. */
    int[] ADS_MORE_FREQ = {3, 10};

    /**
     * AppLovin interstitial unit ids for the splash screen.
     */
    String[] APP_LOVIN_INTERSTITIAL_SPLASH_IDS = {"YOUR_SPLASH_INTERSTITIAL_ID_1", "YOUR_SPLASH_INTERSTITIAL_ID_2"};
}
