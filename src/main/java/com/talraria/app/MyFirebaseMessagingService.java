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

/**
 * Posts a notification for incoming push messages that carry a body.
 */
@Deprecated
public class MyFirebaseMessagingService extends FirebaseMessagingService {
  @Override
  public final void onMessageReceived(RemoteMessage remoteMessage) {
    a4.e_2 notification = null;
    // Parses the notification payload from the data bundle when it hasn't been parsed yet.
    if (remoteMessage.b == null &&
        a4.b_2.j(remoteMessage.a)) {
      a4.b_2 extras =
          new a4.b_2(remoteMessage.a);
      notification =
          new a4.e_2();
      // Reads run in the order of the payload keys; their results are mostly not stored.
      extras.h("gcm.n.title");
      extras.f("gcm.n.title");
      Object[] titleLocalizationArgs =
          extras.e("gcm.n.title");
      if (titleLocalizationArgs != null) {
        String[] localizationArgs = new String[titleLocalizationArgs.length];
        for (int i = 0; i < titleLocalizationArgs.length; i++) {
          localizationArgs[i] = String.valueOf(titleLocalizationArgs[i]);
        }
      }
      // The body is the only parsed field stored, and it becomes the notification text below.
      notification.a = extras.h("gcm.n.body");
      extras.f("gcm.n.body");
      Object[] bodyLocalizationArgs =
          extras.e("gcm.n.body");
      if (bodyLocalizationArgs != null) {
        String[] localizationArgs = new String[bodyLocalizationArgs.length];
        for (int i = 0; i < bodyLocalizationArgs.length; i++) {
          localizationArgs[i] = String.valueOf(bodyLocalizationArgs[i]);
        }
      }
      extras.h("gcm.n.icon");
      // gcm.n.sound2 takes precedence; gcm.n.sound is read only when sound2 is empty.
      if (TextUtils.isEmpty(extras.h("gcm.n.sound2"))) {
        extras.h("gcm.n.sound");
      }
      extras.h("gcm.n.tag");
      extras.h("gcm.n.color");
      extras.h("gcm.n.click_action");
      extras.h("gcm.n.android_channel_id");
      // gcm.n.link_android wins over gcm.n.link; an empty value falls back to the generic link.
      String linkAction = extras.h("gcm.n.link_android");
      if (TextUtils.isEmpty(linkAction)) {
        linkAction = extras.h("gcm.n.link");
      }
      if (!TextUtils.isEmpty(linkAction)) {
        Uri.parse(linkAction);
      }
      extras.h("gcm.n.image");
      extras.h("gcm.n.ticker");
      extras.b("gcm.n.notification_priority");
      extras.b("gcm.n.visibility");
      extras.b("gcm.n.notification_count");
      extras.a("gcm.n.sticky");
      extras.a("gcm.n.local_only");
      extras.a("gcm.n.default_sound");
      extras.a("gcm.n.default_vibrate_timings");
      extras.a("gcm.n.default_light_settings");
      String notificationCount = extras.h("gcm.n.event_time");
      // A non-numeric gcm.n.event_time is caught and reported through a4.b_2.l instead of escaping
      // the handler.
      if (!TextUtils.isEmpty(notificationCount)) {
        try {
          Long.parseLong(notificationCount);
        } catch (NumberFormatException e) {
          a4.b_2.l("gcm.n.event_time");
        }
      }
      extras.d();
      extras.i();
      // Storing the result on remoteMessage.b means a later pass finds it parsed and skips this
      // block.
      remoteMessage.b = notification;
    }
    notification =
        remoteMessage.b;
    if (notification != null) {
      Context context = this.getApplicationContext();

      String TAG = context.getString(R.string.app_name);
      String contentText = notification.a;

      // A message without a notification payload or with an empty body posts nothing.
      if (TextUtils.isEmpty(contentText) == false) {
        // Tapping opens LogInActivity; CLEAR_TOP removes activities above an existing instance,
        // and FLAG_ONE_SHOT lets the PendingIntent fire once.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
          this,
          0,
          new Intent()
            .setComponent(new ComponentName(this, LogInActivity.class))
            .setPackage("com.talraria.app")
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
          PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, TAG);
        notificationBuilder.setColor(context.getResources().getColor(R.color.primary));
        notificationBuilder.setSmallIcon(R.drawable.ic_talraria_avatar_notification);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_talraria_avatar_notification));
        notificationBuilder.setContentTitle(TAG);
        notificationBuilder.setContentText(contentText);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(notificationSoundUri);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // Every message is posted with the same id, 0.
        notificationManager.notify(0, notificationBuilder.build());
      }
    }
  }
}
