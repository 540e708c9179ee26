/*
 * Handles Firebase Cloud Messaging callbacks for the app. When a message arrives, a data payload
 * enqueues a one-time MyWorker through WorkManager, and a notification payload is turned into a
 * local notification that opens the splash screen. A single message can trigger both paths.
 * Exceptions from either path are caught and printed, so a bad message never escapes the callback.
 * Refreshed push tokens are only written to the log.
 */
package pelretia.popularfreeringtones.bestfreeringtones.firebasemsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pelretia.popularfreeringtones.bestfreeringtones.BestRingSplashActivity;
import pelretia.popularfreeringtones.bestfreeringtones.R;
import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;

public class BestRingMessagingService extends FirebaseMessagingService {

	private static final String TAG = "BestRingMessagingService";

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			AppLog.d(TAG, "From: " + remoteMessage.getFrom());
			// Check if message contains a data payload.
			if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
				AppLog.d(TAG, "Message data payload: " + remoteMessage.getData());
				// Work is handed to WorkManager rather than done here, so it is not bound to this
				// short-lived callback.
				scheduleJob();
			}

			// Check if message contains a notification payload.
			if (remoteMessage.getNotification() != null) {
				AppLog.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
				// sendNotification itself drops null or empty bodies, so a notification payload
				// with no body shows nothing.
				sendNotification(remoteMessage.getNotification().getBody());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void scheduleJob() {
		// The request has no constraints or input data, so WorkManager may run it as soon as it is
		// enqueued.
		OneTimeWorkRequest work =
				new OneTimeWorkRequest.Builder(MyWorker.class)
						.build();
		WorkManager.getInstance(this).enqueue(work);
	}

	private void sendNotification(String body) {
		try {
			if(TextUtils.isEmpty(body)){
				return;
			}
			Intent intent = new Intent(this, BestRingSplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 and FLAG_ONE_SHOT mean the tap intent can be used once.
			// FLAG_IMMUTABLE supplies the mutability flag that newer Android versions require for
			// pending intents.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
			// The same id is used for the builder and for the channel created below; if they
			// differed, Oreo and later would have no channel to post into.
			String channelId = getPackageName() + ".N3";
			Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder =
					new NotificationCompat.Builder(this, channelId)
							.setSmallIcon(R.drawable.ic_ringtone_white_36dp)
							.setContentTitle(getString(R.string.app_name))
							.setContentText(body)
							.setAutoCancel(true)
							.setSound(defaultSoundUri)
							.setContentIntent(pendingIntent);

			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel notificationChannel = new NotificationChannel(channelId,
						getPackageName() + "_CHANNEL" + 1,
						NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(notificationChannel);
			}

			// Notification id 0 is fixed, so each new message replaces the previous notification
			// instead of stacking.
			notificationManager.notify(0, notificationBuilder.build());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNewToken(String tokenPush) {
		super.onNewToken(tokenPush);
		Log.e("DCM","===>tokenPush="+tokenPush);
	}
}
