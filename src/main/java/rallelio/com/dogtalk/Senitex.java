/*
 * Saves the application context in a static field when the app starts, so static initializers such
 * as MainActivity's players can reach it; also keeps one static cursor.
 */
package rallelio.com.dogtalk;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

public class Senitex  extends Application
{
    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
    private static Cursor sharedCursor;
    public static Cursor getSharedCursor(){
        return sharedCursor;
    }

    public void setSharedCursor(Cursor newcursor) {
        sharedCursor = newcursor;
    }

    public static Context getContext() {
        return context;
    }
}
