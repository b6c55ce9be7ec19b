/*
 * Drives MainActivity and its companion screens and services under Robolectric, checking what each
 * user action leaves in shadow state: started or stopped services, scheduled alarms, started
 * activities, notifications, toasts and lines logged under the "Ads" tag. Every test builds the
 * activity through start(), then acts through clicks or direct menu calls and inspects the
 * shadows. The helpers open dialogs, pick menu items and read the next started intent. assertExits
 * traps System.exit so the close paths can run without ending the test JVM.
 */
package rallelio.com.dogtalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests post notifications here themselves, so they can check that app code cancels them by
     * id.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void startShowsScreenLoadsAdsStartsServiceAndClearsNotification2() {
        // Id 2 is posted before startup so that its absence afterwards shows MainActivity cancels
        // it while being created.
        notifications.notify(2, notification());
        MainActivity activity = start();

        assertTrue(activity.findViewById(R.id.bclose).isShown());
        assertEquals(List.of("banner loaded"), adLogs());
        assertEquals(onGoingService.class.getName(), startedService());
        assertNull(shadowOf(notifications).getNotification(2));
        // The interstitial load is posted on the main looper rather than run during startup, so
        // its log line appears only after the looper advances; it is the second Ads line, after
        // the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("interstitial loaded for ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adLogs().get(1));
    }

    @Test
    public void eachSoundButtonPlaysItsSoundAndSetsItsBackground() {
        MainActivity activity = start();
        MediaPlayer[] players = {MainActivity.mp1, MainActivity.mp2, MainActivity.mp3, MainActivity.mp4,
                MainActivity.mp5, MainActivity.mp6, MainActivity.mp7, MainActivity.mp8, MainActivity.mp9,
                MainActivity.mp10, MainActivity.mp11};
        // button, sound, background, and what the interstitial does (null for nothing)
        String shown = "interstitial shown";
        // Each click has its own ShadowLog.clear, so adLogs holds only that click's lines. The
        // bcar row expects the not-loaded message because no load has been logged before it in
        // this test. The load logged after each show then lets the next show succeed.
        Object[][] buttons = {
                {R.id.brelax, R.raw.attentiondog, R.drawable.dogtwo, null},
                {R.id.bcar, R.raw.curiousdog, R.drawable.dogone, "interstitial not loaded, nothing shown"},
                {R.id.bforest, R.raw.hellodog, R.drawable.dogthree, null},
                {R.id.bground, R.raw.hungrydog, R.drawable.dogfour, shown},
                {R.id.bheavyground, R.raw.maddog, R.drawable.dogfive, null},
                {R.id.bheavy, R.raw.neighbordog, R.drawable.dogsix, shown},
                {R.id.boutside, R.raw.playingdog, R.drawable.dogseven, null},
                {R.id.bsoft, R.raw.puppydog, R.drawable.dogeight, shown},
                {R.id.blightthunder, R.raw.saddog, R.drawable.dognine, null},
                {R.id.bthunderstorm, R.raw.smalldog, R.drawable.dogten, shown},
                {R.id.bmetalroof, R.raw.upsetdog, R.drawable.dogeleven, null}};
        for (Object[] button : buttons) {
            ShadowLog.clear();
            activity.findViewById((int) button[0]).performClick();
            List<Integer> playing = new ArrayList<>();
            // Each playing player is recorded by its source resource and paused, so exactly one
            // sound must start per click and the next click begins from silence.
            for (MediaPlayer player : players) {
                if (player.isPlaying()) {
                    playing.add(shadowOf(player).getSourceResId());
                    player.pause();
                }
            }
            assertEquals(List.of(button[1]), playing);
            // The background is matched by the drawable resource it was created from, not by
            // object identity.
            assertEquals(button[2], shadowOf(activity.findViewById(R.id.main).getBackground()).getCreatedFromResId());
            List<String> ads = button[3] == null ? List.of()
                    : List.of((String) button[3], "interstitial loaded for ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            assertEquals(ads, adLogs());
        }
    }

    @Test
    public void sleepTimerSchedulesTheAlarmForTheNextTimeOfThePickedHourAndMinute() {
        MainActivity activity = start();
        // An hour ahead is later today, or just after midnight; an hour back is past and comes tomorrow.
        for (int hours : new int[] {1, -1}) {
            Calendar picked = Calendar.getInstance();
            picked.add(Calendar.HOUR_OF_DAY, hours);
            // Seconds and milliseconds are zeroed because the picker only sets hour and minute,
            // and the alarm is expected exactly on that minute.
            picked.set(Calendar.SECOND, 0);
            picked.set(Calendar.MILLISECOND, 0);
            AlertDialog dialog = setTimer(activity, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE));

            ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
            // Only the past pick needs the extra day; the forward pick already sits on the right
            // date.
            if (hours < 0) {
                picked.add(Calendar.DATE, 1);
            }
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(picked.getTimeInMillis(), alarm.triggerAtTime);
            // The pending intent must carry MY_ACTION, the action AlarmReceiver answers.
            assertEquals(MainActivity.MY_ACTION, shadowOf(alarm.operation).getSavedIntent().getAction());
            assertEquals("Sleep Timer Set", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void sleepTimerAlarmClosesTheAppThroughNotifyService() throws Exception {
        setTimer(start(), 0, 0);
        // Clears the onGoingService start left by startup, so startedService sees only what the
        // alarm causes.
        shadowOf(app).clearStartedServices();

        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // The broadcast reaches AlarmReceiver only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NotifyService.class.getName(), startedService());
    }

    @Test
    public void appsDialogButtonsOpenTheirPages() {
        MainActivity activity = start();
        AlertDialog dialog = openDialog(activity, R.id.bapps);

        int[] buttons = {R.id.rainsoundcentral, R.id.firesoundcentral, R.id.nightsoundcentral,
                R.id.naturesoundcentral, R.id.summersoundcentral, R.id.spotify, R.id.soundcloud};
        // Pages are matched to buttons by index. assertOpens consumes one started activity per
        // click, so each click is checked against its own intent in order.
        String[] pages = {"https://play.google.com/store/apps/details?id=com.example.beachsounds",
                "https://play.google.com/store/apps/details?id=com.example.firesounds",
                "https://play.google.com/store/apps/details?id=com.example.nightsounds",
                "https://play.google.com/store/apps/details?id=com.example.naturesounds",
                "https://play.google.com/store/apps/details?id=com.example.summersounds",
                "https://open.spotify.com/album/0000000000000000000000",
                "https://soundcloud.com/example-artist/sets/fts"};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            assertOpens(activity, pages[i]);
        }
    }

    @Test
    public void upgradeDialogOpensTheProPage() {
        MainActivity activity = start();
        AlertDialog dialog = openDialog(activity, R.id.upgrade);

        dialog.findViewById(R.id.rainsoundcentralpro).performClick();
        assertOpens(activity, "https://play.google.com/store/apps/details?id=com.example.rainsoundspro");
    }

    @Test
    public void menuOpensOtherAppsAndTheMusicLink() {
        MainActivity activity = start();
        assertTrue(activity.onOptionsItemSelected(menuItem(activity, R.id.action_apps)));
        Intent apps = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherApps.class.getName(), apps.getComponent().getClassName());
        // OtherApps is built from the exact intent the menu started, so its own button is checked
        // as the user would reach it.
        OtherApps otherApps = Robolectric.buildActivity(OtherApps.class, apps).setup().get();
        otherApps.findViewById(R.id.rainsoundcentral).performClick();
        assertOpens(otherApps, "https://play.google.com/store/apps/details?id=com.example.beachsounds");

        assertTrue(activity.onOptionsItemSelected(menuItem(activity, R.id.action_music)));
        assertOpens(activity, "http://goo.gl/example");
    }

    @Test
    public void contactMenuItemOpensTheContactScreenWithAMailtoLink() {
        MainActivity activity = start();
        MenuItem item = menuItem(activity, R.id.action_settings);
        assertEquals("Contact", item.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(item));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(contact.class.getName(), intent.getComponent().getClassName());

        contact screen = Robolectric.buildActivity(contact.class, intent).setup().get();
        TextView text = (TextView) screen.findViewById(R.id.contact);
        // getUrls reads the link spans on the text; the first must be the mailto address.
        assertEquals("mailto:dogtalk@example.com", text.getUrls()[0].getURL());
    }

    @Test
    public void closeButtonCancelsNotificationStopsServiceAndExits() {
        MainActivity activity = start();
        // Posted after start so the close path, not startup, is what must cancel id 1.
        notifications.notify(1, notification());

        // The click has to cancel the notification, stop onGoingService, finish the activity and
        // call System.exit(0), which assertExits turns into an exception.
        assertExits(() -> activity.findViewById(R.id.bclose).performClick());
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(onGoingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheOngoingNotificationClosesTheApp() throws Exception {
        start();
        // Startup's onGoingService start intent is the first one queued, and the service is built
        // from it.
        Intent started = shadowOf(app).getNextStartedService();
        onGoingService service = Robolectric.buildService(onGoingService.class, started).create().get();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Rain Sound Central", shadowOf(notification).getContentTitle());
        assertEquals(R.drawable.launcher, notification.getSmallIcon().getResId());

        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(NotifyService.class.getName(), tap.getComponent().getClassName());
        NotifyService notifyService = Robolectric.buildService(NotifyService.class, tap).create().get();
        // The notification is posted under id 1 again so the test can see NotifyService cancel it.
        notifications.notify(1, notification);
        // onHandleIntent is called directly with the tap intent, so its work runs on the test
        // thread where the exit trap applies.
        assertExits(() -> notifyService.onHandleIntent(tap));
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals(onGoingService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    private static MainActivity start() {
        // The players are static, so the media must be known before MainActivity's class loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup() drives the activity through creation and resume, so its views, menu and startup
        // work are ready when the test begins.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog setTimer(MainActivity activity, int hour, int minute) {
        AlertDialog dialog = openDialog(activity, R.id.balarm);
        TimePicker picker = dialog.findViewById(R.id.TimePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        // Clicking settime is what schedules the alarm and shows the toast; the dialog is returned
        // so callers can check it closed.
        dialog.findViewById(R.id.settime).performClick();
        return dialog;
    }

    private static AlertDialog openDialog(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The most recent alert dialog is taken to be the one the click opened; the assertion
        // fails if it is not showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static MenuItem menuItem(MainActivity activity, int id) {
        RoboMenu menu = new RoboMenu(activity);
        // The menu is filled by the activity's own onCreateOptionsMenu, so ids and titles come
        // from the app, not from the test.
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    private Notification notification() {
        // A minimal notification whose only job is to occupy an id.
        return new NotificationCompat.Builder(app).setSmallIcon(R.drawable.launcher).build();
    }

    private String startedService() {
        // Consumes the next started service, so repeated calls walk the start order.
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private static List<String> adLogs() {
        List<String> messages = new ArrayList<>();
        // Messages come back in logging order, and they accumulate until ShadowLog.clear is
        // called.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void assertOpens(Activity activity, String page) {
        // Consumes one started activity per call, so each call checks the next intent in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(page, intent.getDataString());
    }

    /** Runs a step that ends the process, with System.exit turned into an exception. */
    private static void assertExits(Runnable step) {
        // checkExit throws, turning System.exit into an exception that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other permission is allowed, so the code under test and the later reset are
            // not blocked by this manager.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // The message "exit 0" proves the step exited and did so with status 0.
            assertEquals("exit 0", assertThrows(SecurityException.class, step::run).getMessage());
        } finally {
            // Removes the manager even when the assertion fails, so later tests run without it.
            System.setSecurityManager(null);
        }
    }
}
