/*
 * Defines the callback that reports a changed attendance status for a given id, along with a
 * comment.
 */
package work.bentraytech.com.ybc.Utils.PushNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import work.bentraytech.com.ybc.Activities.General.SplashScreen;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class FirebaseMessaging extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        GlobalClass.saveNotificationToken(this, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message with an empty data map, such as one that has only a notification payload,
        // produces nothing in this method.
        if (remoteMessage.getData().size() > 0) {
            JSONObject jsonBody = new JSONObject(remoteMessage.getData());
            Log.e("notification_jsonBody", String.valueOf(jsonBody));
            startNotification(jsonBody);

        }
    }

    public void startNotification(JSONObject bodyObject) {
        // optString returns a default instead of throwing when a key is absent, so payloads with
        // missing fields still build a notification.
        String title = bodyObject.optString("title");
        String body = bodyObject.optString("body");
        bodyObject.optString("icon");
        bodyObject.optString("click_action");

        Intent intent = new Intent(this, SplashScreen.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 combined with FLAG_ONE_SHOT means this pending intent can be sent only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getResources().getString(R.string.notification_channel_id);
        String channelName = getResources().getString(R.string.notification_channel_name);
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O onward; earlier versions post through
        // the builder without creating a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        builder.setChannelId(channelId);
        builder.setSmallIcon(R.drawable.ybc_logo_white);
        builder.setContentIntent(pendingIntent);

        if (GlobalClass.getNotificationStatus(this)) {
            notificationManager.notify(1, builder.build());
        }
    }
}
