/*
 * Posts a notification for a due reminder and updates the stored copy of that reminder. It first
 * makes sure the notification channel exists on API 26 and up, reads sound, vibration and
 * auto-delete settings, then either deletes the stored reminder or saves it with a new status. The
 * message is the program name plus, when known, the start date and time; the notification id is
 * the reminder's id, and vibration and a chosen ringtone are played by hand.
 */
package com.telvatia.mirtv.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ReminderObj;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReminderNotifier {
    private static final String channelId = "a";

    public static void showReminder(ReminderObj reminder) {
        Context context = MirTvApp.getAppContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Job Demo";
            String description = "Job demo job";

            // Creating a channel that already exists does not add a second one, so calling this on
            // every reminder is harmless.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(channel);
        }


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults: no ringtone, vibration on, auto-delete off.
        String newMessageNotificationRingtone = preferences.getString(context.getString(R.string.key_notifications_new_message_ringtone), "");
        boolean vibrate = preferences.getBoolean(context.getString(R.string.key_vibrate), true);
        boolean autoDelete = preferences.getBoolean(context.getString(R.string.key_auto_delete_remind_program), false);

        String message = reminder.getProgram();

        long id = reminder.getId();

        Realm realm = Realm.getDefaultInstance();
        // Only a reminder still stored in Realm is updated; if none matches the id the
        // notification is still shown.
        ReminderObj reminderObj = realm.where(ReminderObj.class)
                .equalTo("id", id).findFirst();

        if (reminderObj != null) {
            // copyFromRealm gives a detached copy, which stays usable after the Realm instance is
            // closed below.
            ReminderObj storedReminder = realm.copyFromRealm(reminderObj);
            if (autoDelete) {
                storedReminder.delete();
            } else {
                storedReminder.setStatus(1);
                storedReminder.save();
            }
        }

        realm.close();

        // A start of 0 means no time is known, and the message stays just the program name.
        if (reminder.getStart() != 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            message += " начнется "
                    + dateFormat.format(reminder.getStart()) + " в "
                    + timeFormat.format(reminder.getStart());
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.alarm)
                .setSubText(context.getResources().getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                .setContentTitle(reminder.getChannelName())
                .setContentText(message)
                .setPriority(4)
                .setVibrate(vibrate ? new long[] {1000, 1000, 1000, 1000, 1000}: null)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message)
                );

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The long id is cast to int, so a reminder posted again with the same id replaces its
        // earlier notification.
        notificationManager.notify((int)id, builder.build());

        // From API 26 the builder drops the vibration pattern in favour of the channel's, so the
        // pattern is played here.
        if (vibrate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] {1000, 1000, 1000, 1000, 1000}, -1);
        }

        // An empty string, the default, means no ringtone was chosen and no sound is played.
        if (!newMessageNotificationRingtone.isEmpty()) {
            MediaPlayer player = MediaPlayer.create(context, Uri.parse(newMessageNotificationRingtone));
            // create gives null for a sound it cannot play; the player is released when done.
            if (player != null) {
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
    }
}
