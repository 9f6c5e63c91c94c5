/*
 * Static helpers that each wrap one platform call: building a notification channel at default
 * importance, and clipping a canvas so that the given path's area is left out of later drawing.
 */
package com.talraria.app.feature.trip.chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.Path;

import java.time.Duration;

public abstract class ApiCompat {
  public static NotificationChannel newNotificationChannel(String channelId, String channelName) {
    return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
  }

  public static void clipPath(Canvas canvas, Path path) {
    canvas.clipOutPath(path);
  }

  public static void durationToMillis(Duration duration) {
    duration.toMillis();
  }
}
