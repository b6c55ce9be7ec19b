/*
 * Shows the download layout as a full screen, opened from the action bar menu. In this screen only
 * the first button gets a click handler, which opens its store page through an ACTION_VIEW intent.
 */
package rallelio.com.dogtalk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public  class OtherApps extends ActionBarActivity {

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout that MainActivity inflates into its apps dialog; here it is the whole
        // content view.
        setContentView(R.layout.dialogdownload);
        Button rain;
        rain = (Button) findViewById(R.id.rainsoundcentral);
        rain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Uri soundpage = Uri.parse("https://play.google.com/store/apps/details?id=com.example.beachsounds");
                Intent openlinkpage = new Intent(Intent.ACTION_VIEW, soundpage);

                startActivity(openlinkpage);
            }
        });



    }
}
