/*
 * Runs a foreground service whose only job is an ongoing notification: onCreate builds it and
 * calls startForeground with id 1, and onDestroy removes it. Tapping the notification starts
 * NotifyService, which cancels the notification and stops this service. Binding is refused because
 * onBind returns null, and repeated start requests do nothing.
 */
package rallelio.com.dogtalk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class onGoingService extends Service {
    private NotificationManager alarmNotificationManager;

    Intent i = new Intent(Senitex.getContext(), onGoingService.class);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        sendNotification("Rain Sound Central, Tap to close");

    }

    @Override
    public void onDestroy() {
        stopForeground(true);
    }

    @Override
    public void onStart(Intent intent, int startid) {

    }


    // Posts the ongoing notification; tapping it starts NotifyService, which closes the app.
    private void sendNotification(String msg) {

        alarmNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        PendingIntent contentIntent2 = PendingIntent.getActivity(this, 1,
                new Intent(this, NotifyService.class), 0);

        // getService makes a tap start NotifyService directly, without opening a screen; request
        // code 1 with flags 0 returns the same PendingIntent on each call.
        PendingIntent contentIntent = PendingIntent.getService(this, 1,
                new Intent(this, NotifyService.class), 0);
        Bitmap icon =BitmapFactory.decodeResource(getResources(), R.drawable.launcher);


            Notification notification2 = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.launcher)
                    .setLargeIcon(icon)
                    .setContentText(msg).setContentTitle("Rain Sound Central")
                    .setContentIntent(contentIntent)
                    .build();


            Log.d("AlarmService", "Notification sent.");


        // Id 1 is the id that MainActivity's close button and NotifyService cancel;
        // startForeground both posts the notification and marks the service as foreground.
        startForeground(1,notification2);

    }
}
