/*
 * Turns a push message that has a notification part into a local notification that opens
 * LogInActivity when tapped. Messages without a notification part, or with an empty or null body,
 * produce nothing. Every notification is posted with id 0, so a newer one replaces the one already
 * showing.
 */
package com.talraria.app;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

@Deprecated
public class MyFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {
    // The library parses the gcm.n.* payload once and caches it on the message.
    RemoteMessage.Notification notification = remoteMessage.getNotification();
    if (notification != null) {
      Context context = this.getApplicationContext();

      // The app name serves as both the channel id and the visible title.
      String TAG = context.getString(R.string.app_name);
      String contentText = notification.getBody();

      // An empty or null body ends handling here, so a notification carrying only a title is never
      // shown.
      if (TextUtils.isEmpty(contentText) == false) {
        // The component is named explicitly and the package is set, so the tap can only open
        // LogInActivity. FLAG_ONE_SHOT allows the intent to be sent once, and FLAG_IMMUTABLE stops
        // the receiver from changing it.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
          this,
          0,
          new Intent()
            .setComponent(new ComponentName(this, LogInActivity.class))
            .setPackage("com.talraria.app")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
          PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, TAG);
        // Resources.getColor without a theme resolves the plain color value.
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary));
        notificationBuilder.setSmallIcon(R.drawable.ic_talraria_avatar_notification);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_talraria_avatar_notification));
        notificationBuilder.setContentTitle(TAG);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(notificationSoundUri);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // The fixed id 0 means the notification replaces any earlier one from this service instead
        // of stacking.
        notificationManager.notify(0, notificationBuilder.build());
      }
    }
  }
}
