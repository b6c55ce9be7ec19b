package rallelio.com.dogtalk;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

/**
 * Contact screen opened from the main screen's menu. Its address is a mailto link.
 */
public class contact extends ActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
    }
}
