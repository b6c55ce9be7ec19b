/*
 * Handles a tap on the ongoing notification. On its worker thread it cancels notification 1, stops
 * onGoingService and then ends the whole process, which also closes any open screen.
 */
package rallelio.com.dogtalk;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class NotifyService extends IntentService {
    private NotificationManager alarmNotificationManager;

    public NotifyService()
    {
        super("NotifyService");
    }
    @Override
    protected void onHandleIntent(Intent intent)
    {
        ((NotificationManager)
        this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
        Intent i = new Intent(NotifyService.this, onGoingService.class);
        this.stopService(i);
        System.exit(0);
    }
}
