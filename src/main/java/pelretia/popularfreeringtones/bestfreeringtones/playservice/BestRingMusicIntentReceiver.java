/*
 * Turns system and app broadcasts into command intents for BestRingMusicService, checking the
 * shared BestMusicDataMng state before forwarding each one. Custom actions are matched with the
 * app's package name as a prefix, and the same prefix is added to the action sent to the service.
 * Headphone unplugging, next, toggle and stop are forwarded; any other action is ignored.
 */
package pelretia.popularfreeringtones.bestfreeringtones.playservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.IOUtils;

public class BestRingMusicIntentReceiver extends BroadcastReceiver implements IBestMusicConstant {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    String packageName = context.getPackageName();
                    // Forwards a toggle only while music is playing, so unplugging can pause
                    // playback but never starts it.
                    if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) { // headphones unplugged
                        if (BestMusicDataMng.getInstance().isPlayingMusic()) {
                            startService(context, ".action.TOGGLE_PLAYBACK");
                        }
                    } else if (action.equals(packageName + ".action.NEXT")) {
                        // Ignored while a track is loading; otherwise the service receives the
                        // extra value 1 with the next command.
                        if (!BestMusicDataMng.getInstance().isLoading()) {
                            startService(context, ".action.NEXT", 1);
                        }
                    } else if (action.equals(packageName + ".action.TOGGLE_PLAYBACK")) {
                        // Toggle requests are dropped until the player reports a non-zero audio
                        // session.
                        if (BestMusicDataMng.getInstance().isPrepareDone()) {
                            startService(context, ".action.TOGGLE_PLAYBACK");
                        }
                    } else if (action.equals(packageName + ".action.STOP")) {
                        startService(context, ".action.STOP");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startService(Context context, String action) {
        startService(context, action, 0);
    }

    /**
     * A value of 0 is not put as an extra, so plain commands reach the service with no "value"
     * key.
     */
    private void startService(Context context, String action, int value) {
        try {
            Intent intent = new Intent(context, BestRingMusicService.class);
            intent.setAction(context.getPackageName() + action);
            if (value != 0) {
                intent.putExtra("value", value);
            }

            // On Android 8.0 and later a service started from the background must use
            // startForegroundService, and Android then expects the service to call startForeground
            // promptly.
            if (IOUtils.hasAndroid80()) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
