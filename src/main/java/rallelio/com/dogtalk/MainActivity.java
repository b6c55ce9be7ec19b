/*
 * Plays one of eleven dog sounds and changes the screen background when its button is tapped,
 * showing an interstitial ad after some of the taps. onCreate starts onGoingService, builds three
 * dialogs (a time picker that schedules an alarm broadcast, a list of links and an upgrade link)
 * and wires every button; each dialog is shown only from its own button. The sound players are
 * static and are created when the class first loads, so they depend on Senitex having saved the
 * application context before then. The close button cancels the ongoing notification, stops the
 * service and ends the process.
 */
package rallelio.com.dogtalk;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Main screen with the dog sound buttons, a banner ad and an interstitial ad
 * that is shown on some of the sound buttons.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Created in the static initializer from the context Senitex stores in its onCreate, so the
     * application must be created before this class loads. Being static, each player is shared by
     * every instance of the activity, and each button reuses its one player instead of creating a
     * new one per tap.
     */
    public static MediaPlayer mp1 = MediaPlayer.create(Senitex.getContext(), R.raw.attentiondog);
    public static MediaPlayer mp2 = MediaPlayer.create(Senitex.getContext(), R.raw.curiousdog);
    public static MediaPlayer mp3 = MediaPlayer.create(Senitex.getContext(), R.raw.hellodog);
    public static MediaPlayer mp4 = MediaPlayer.create(Senitex.getContext(), R.raw.hungrydog);
    public static MediaPlayer mp5 = MediaPlayer.create(Senitex.getContext(), R.raw.maddog);
    public static MediaPlayer mp6 = MediaPlayer.create(Senitex.getContext(), R.raw.neighbordog);
    public static MediaPlayer mp7 = MediaPlayer.create(Senitex.getContext(), R.raw.playingdog);
    public static MediaPlayer mp8 = MediaPlayer.create(Senitex.getContext(), R.raw.puppydog);
    public static MediaPlayer mp9 = MediaPlayer.create(Senitex.getContext(), R.raw.saddog);
    public static MediaPlayer mp10 = MediaPlayer.create(Senitex.getContext(), R.raw.smalldog);
    public static MediaPlayer mp11 = MediaPlayer.create(Senitex.getContext(), R.raw.upsetdog);

    /**
     * Root layout whose background each sound button replaces with the picture tied to that sound.
     */
    LinearLayout Main;
    AlarmManager alarmManager;
    /**
     * Overwritten each time the timer is set; it is built again with the same request code every
     * time.
     */
    private PendingIntent pendingIntent;
    InterstitialAd mInterstitialAd;
    SharedPreferences mPrefs;
    final String welcomeScreenShownPref = "welcomeScreenShown";
    /**
     * Action string of the broadcast the sleep timer schedules; a receiver has to match this exact
     * string to get it.
     */
    public static String MY_ACTION =
            "rallelio.com.rainsoundscentral.myaction";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdView mAdView = (AdView) findViewById(R.id.adView2);
        // The banner requests its first ad right away, unlike the interstitial below.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial ad is first loaded after a delay of one second.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // One request object serves both the delayed first load and every reload after an
        // interstitial is shown, and it must be final so the anonymous listeners can capture it.
        final AdRequest adrequest = new AdRequest.Builder().build();
        // The Handler binds to the looper of the thread running onCreate, which is the main
        // thread, so the delayed load also runs there.
        Handler h = new Handler();
        long delay = 1000;
        h.postDelayed(new Runnable() {
            public void run() {
                mInterstitialAd.loadAd(adrequest);
            }
        }, delay);


        // Started on every onCreate; while the service is already running, another start does not
        // call its onCreate again, so its notification with id 1 is posted only once.
        Intent i = new Intent(MainActivity.this, onGoingService.class);
        this.startService(i);
        // The time dialog's view is inflated with no parent, and the dialog is created first and
        // given the view with setView before it is ever shown.
        View viewDialog = View.inflate(this, R.layout.dialogtime, null);
        final TimePicker timePicker = (TimePicker) viewDialog.findViewById(R.id.TimePicker);
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setView(viewDialog);


        // Each link button in this layout opens its address with an ACTION_VIEW intent, and the
        // system picks the app that handles it; none of these clicks dismisses the dialog.
        View dialogbox2 = View.inflate(this, R.layout.dialogdownload, null);
        Button rain, fire, night, nature, summer, spotify, soundcloud;
        rain = (Button) dialogbox2.findViewById(R.id.rainsoundcentral);
        fire = (Button) dialogbox2.findViewById(R.id.firesoundcentral);
        night = (Button) dialogbox2.findViewById(R.id.nightsoundcentral);
        nature = (Button) dialogbox2.findViewById(R.id.naturesoundcentral);
        summer = (Button) dialogbox2.findViewById(R.id.summersoundcentral);
        spotify = (Button) dialogbox2.findViewById(R.id.spotify);
        soundcloud = (Button) dialogbox2.findViewById(R.id.soundcloud);

        rain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.beachsounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        fire.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.firesounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        night.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.nightsounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        nature.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.naturesounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        summer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.summersounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        spotify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://open.spotify.com/album/0000000000000000000000");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });
        soundcloud.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://soundcloud.com/example-artist/sets/fts");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);
                startActivity(openlinkpage);
            }
        });

        // Shown only from the apps button; the view is attached after create and before the first
        // show.
        AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog alertDialog2 = builder2.create();
        alertDialog2.setView(dialogbox2);



        // Upgrade dialog with a single link button, shown only from the upgrade button.
        View dialogbox3 = View.inflate(this, R.layout.upgradedialog, null);
        Button rainpro;
        rainpro = (Button) dialogbox3.findViewById(R.id.rainsoundcentralpro);
        rainpro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage2 = Uri.parse("https://play.google.com/store/apps/details?id=com.example.rainsoundspro");
                Intent openlinkpage2 = new Intent(Intent.ACTION_VIEW, soundpage2);
                startActivity(openlinkpage2);
            }
        });
        AlertDialog.Builder builder3 = new AlertDialog.Builder(MainActivity.this);
        final AlertDialog alertDialog3 = builder3.create();
        alertDialog3.setView(dialogbox3);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes any notification with id 2 from this app when the screen opens; id 1, the
        // service's notification, is left in place.
        mNotifyMgr.cancel(2);

        Button set = (Button) viewDialog.findViewById(R.id.settime);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hour and minute come from the picker. A time earlier than now is taken
                // as that time tomorrow, so the alarm is not already in the past.
                Calendar calendar = Calendar.getInstance();
                // Looked up on each tap and kept in the field.
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                calendar.set(Calendar.SECOND,0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Example: at 22:30:20, picking 07:15 gives today at 07:15:00, which is before
                // now, so it moves to tomorrow at 07:15. Picking 22:30 also moves a day, because
                // the seconds are zeroed and 22:30:00 has already passed.
                if (calendar.before(Calendar.getInstance())) {
                    calendar.add(Calendar.DATE, 1);
                }
                // The intent names only the action MY_ACTION. With the same action, request code 3
                // and flags 0, getBroadcast returns the same PendingIntent each time, so
                // AlarmManager.set replaces the earlier timer instead of adding a second one.
                Intent myIntent = new Intent(MY_ACTION);
                pendingIntent = PendingIntent.getBroadcast(MainActivity.this,
                        3, myIntent, 0);
                // RTC_WAKEUP measures the trigger in wall-clock milliseconds and wakes the device
                // when it fires.
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

                Toast toast = Toast.makeText(getApplicationContext(), "Sleep Timer Set", Toast.LENGTH_LONG);
                toast.show();
                // The dialog closes only after the alarm is set; closing it any other way
                // schedules nothing.
                alertDialog.dismiss();
            }
        });
        // Looked up only after setContentView, because the sound listeners below read this field
        // when tapped.
        Main = (LinearLayout) findViewById(R.id.main);
        // The button names do not describe the sounds. Mapping: relax mp1, car mp2, forest mp3,
        // ground mp4, intense mp5, heavy mp6, outside mp7, soft mp8, lightthunder mp9, thunderstorm
        // mp10, metalroof mp11.
        Button relax = (Button) findViewById(R.id.brelax);
        Button car = (Button) findViewById(R.id.bcar);
        Button forest = (Button) findViewById(R.id.bforest);
        Button ground = (Button) findViewById(R.id.bground);
        Button intense = (Button) findViewById(R.id.bheavyground);
        Button heavy = (Button) findViewById(R.id.bheavy);
        Button outside = (Button) findViewById(R.id.boutside);
        Button lightthunder = (Button) findViewById(R.id.blightthunder);
        Button soft = (Button) findViewById(R.id.bsoft);
        Button thunderstorm = (Button) findViewById(R.id.bthunderstorm);
        Button metalroof = (Button) findViewById(R.id.bmetalroof);
        Button upgrade = (Button) findViewById(R.id.upgrade);
        Button close = (Button) findViewById(R.id.bclose);
        Button alarm = (Button) findViewById(R.id.balarm);
        Button apps = (Button) findViewById(R.id.bapps);
        TextView ads = (TextView) findViewById(R.id.tv);

        apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.show();
            }
        });
        // Each sound button starts its own player and swaps the background. Tapping a second
        // button plays both sounds together, because no other player is paused.
        relax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp1.start();
                Main.setBackgroundResource(R.drawable.dogtwo);
            }
        });
        car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp2.start();
                Main.setBackgroundResource(R.drawable.dogone);
                // Only car, ground, heavy, soft and thunderstorm show the interstitial. Each then
                // requests the next ad with the shared request.
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adrequest);
            }
        });
        forest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp3.start();
                Main.setBackgroundResource(R.drawable.dogthree);
            }
        });
        ground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp4.start();
                Main.setBackgroundResource(R.drawable.dogfour);
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adrequest);

            }
        });
        intense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp5.start();
                Main.setBackgroundResource(R.drawable.dogfive);
            }
        });
        heavy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp6.start();
                Main.setBackgroundResource(R.drawable.dogsix);
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adrequest);
            }
        });
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp7.start();
                Main.setBackgroundResource(R.drawable.dogseven);
            }
        });
        soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp8.start();
                Main.setBackgroundResource(R.drawable.dogeight);
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adrequest);
            }
        });
        lightthunder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp9.start();
                Main.setBackgroundResource(R.drawable.dognine);
            }
        });
        thunderstorm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp10.start();
                Main.setBackgroundResource(R.drawable.dogten);
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adrequest);
            }
        });
        metalroof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mp11.start();
                Main.setBackgroundResource(R.drawable.dogeleven);
            }
        });
        // Shows the time picker dialog built above; the alarm is scheduled only by its set button.
        alarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.show();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationManager mNotifyMgr =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Id 1 is the foreground notification of onGoingService; it is cancelled first and
                // then the service is stopped.
                mNotifyMgr.cancel(1);
                Intent i = new Intent(MainActivity.this, onGoingService.class);
                MainActivity.this.stopService(i);
                // finish followed by System.exit(0) ends the whole process, including the static
                // players and anything else running in it.
                MainActivity.this.finish();
                System.exit(0);
            }
        });
        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog3.show();
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean ret = true;
        // Three ids are handled here and return true; any other id goes to the superclass, and its
        // result is returned.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // The settings item opens the contact activity.
            startActivity (new Intent(MainActivity.this,contact.class));
        }
        else if (id == R.id.action_apps) {
            startActivity (new Intent(MainActivity.this,OtherApps.class));
        }
        else if (id == R.id.action_music) {
            // Opens the short link in whatever app handles ACTION_VIEW for it.
            Uri linkpage = Uri.parse("http://goo.gl/example");
            Intent openlinkpage = new Intent(Intent.ACTION_VIEW, linkpage);
            startActivity(openlinkpage);
        }
        else{
            ret = super.onOptionsItemSelected(item);
        }
        return ret;

    }

    @Override
    public void onBackPressed() {
            // Unlike the close button, back only leaves the activity, so onGoingService and its
            // notification keep running.
            super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Nothing is paused here, so a sound that is playing goes on after the screen leaves the
        // foreground.
        super.onPause();

    }
}
