/*
 * Shows or clears one maintenance-request notification whose number drives the app icon badge.
 * setupAppIconBadge acts only when cached local settings enable push notifications. A non-null,
 * non-zero count creates the channel on API 26+ and posts notification id 1, replacing any earlier
 * one. A null or zero count cancels all of the app's notifications. removeBadge cancels them all
 * whatever the settings say.
 */
package com.mividor.sprayer.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.mividor.sprayer.R

object NotificationUtils {

    const val channelId = "urgent_maintenance_requests"
    /**
     * A fixed notification id, so each post overwrites the previous count instead of adding
     * another notification.
     */
    const val channelIdInt = 1


    @Suppress("NewApi")
    fun setupAppIconBadge(context: Context, data: Int?) {
      // A null settings cache counts as disabled, and existing notifications are left untouched.
      if (UserPrefs.cachedLocalSettings?.shouldSendPushNotifications == true) {
        val notificationManager = NotificationManagerCompat.from(context)
          if (data != null && data != 0) {
            val notificationName = context.getString(R.string.maintenance_request)
            val notificationDescription = context.getString(R.string.maintenance_request)
            // O creation of the channels, this will have no impact before API 26
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              val importance = NotificationManager.IMPORTANCE_LOW
              // Creating a channel that already exists only updates its name and description. The
              // importance set the first time stays.
              val channel = NotificationChannel(channelId, notificationName, importance)
              channel.description = notificationDescription
              channel.setShowBadge(true)
              context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(channel)
            }

            // Handle creating the notification itself
            val smallIcon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) R.drawable
                    .mividor_notification else
              R.mipmap.ic_launcher_foreground
            val notification = NotificationCompat.Builder(context, channelId)
              .setContentTitle(context.getString(R.string.urgent_maintenance_request, data.toString()))
              .setNumber(data) // This will handle the counting number on the notification
              .setAutoCancel(true)
              .setSmallIcon(smallIcon)
              .build()
              notificationManager.notify(
                  channelIdInt,
                  notification
              )
          } else notificationManager.cancelAll()
      }
    }

    fun removeBadge(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancelAll()
    }


}
