/*
 * Forwards each new device token to utility.inviaDeviceToken and turns each push message into a
 * notification. The whole data map of the message is serialized to JSON in the "push" extra of a
 * splash intent. The "m" entry alone becomes the visible text. Tapping the notification fires that
 * intent through a PendingIntent, and setAutoCancel removes the notification at the same time.
 */
package it.calcio.Push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.calcio.R;
import it.calcio.Splash.SplashActivity;
import it.calcio.utility;

import org.json.JSONObject;

/**
 * Receives the device token and the push messages. A message becomes a notification whose tap
 * opens the splash with the message's data as JSON in the "push" extra.
 */
public class PushMessagingService extends FirebaseMessagingService {

	static final String CANALE = "push";

	@Override
	public void onNewToken(String token) {
		utility.inviaDeviceToken(token, this);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Intent intent = new Intent(this, SplashActivity.class);
		intent.putExtra("push", new JSONObject(message.getData()).toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The system treats PendingIntents with the same request code and intent as one, and
		// FLAG_UPDATE_CURRENT would then replace the older extras. The request code therefore
		// comes from utility.getTS, not from a constant.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, utility.getTS(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification channels exist only from Android 8.0. Creating a channel whose ID already
		// exists leaves that channel in place, so calling this for every message is harmless.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CANALE,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CANALE)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message.getData().get("m"))
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// The ID comes from utility.getSPpush. A notification posted with an ID that is already
		// shown replaces the earlier one.
		manager.notify(utility.getSPpush(this), builder.build());
	}
}
