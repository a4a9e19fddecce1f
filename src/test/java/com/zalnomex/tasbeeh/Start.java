package com.zalnomex.tasbeeh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app's start, with Robolectric standing in for the device: it launches the launcher activity,
 * lets Splash hand over to Counter, then acts on the words of -Dtaps in order (a view id's name taps
 * that view, "back" presses back, "launch" starts the app again from its launcher) and prints the
 * digits, the sound state and the saved tone after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Counter counter = launch();
        // An empty property splits into one empty word, which the next line skips.
        for (String word : System.getProperty("taps", "").trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (word.equals("launch")) {
                // a Counter that is still open is only brought back to the front
                if (counter.isFinishing()) counter = launch();
            } else if (word.equals("back")) {
                // an open dialog takes the back press, as on a device
                if (counter.Setting_popup.isShowing()) counter.Setting_popup.onBackPressed();
                else counter.onBackPressed();
            } else {
                tap(counter, word);
            }
            System.out.println(word + ": " + digits(counter) + " sound " + counter.volume
                    + " tone " + counter.preference.loadVariable("sound", counter));
        }
    }

    /** Starts the app from its launcher and returns the Counter that Splash opens. */
    static Counter launch() throws Exception {
        return (Counter) start(handover(splash()));
    }

    /** Starts the launcher activity, with the device's media: every raw resource gives a player. */
    static Activity splash() throws Exception {
        // This is set on every launch, since JobsTest has no @Before of its own.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher is started rather than naming Splash, so a launcher change shows
        // up here.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Waits for the intent that Splash starts. */
    static Intent handover(Activity splash) throws InterruptedException {
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) Thread.sleep(100);
        return next;
    }

    static Activity start(Intent intent) throws Exception {
        // The activity is built with this intent as its own.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the view of that id's name in the open dialog, else on the screen. */
    static void tap(Counter counter, String name) {
        // A name with no id gives 0, which matches no view, so performClick then throws a
        // NullPointerException.
        int id = counter.getResources().getIdentifier(name, "id", counter.getPackageName());
        View view = counter.Setting_popup.isShowing() ? counter.Setting_popup.findViewById(id) : counter.findViewById(id);
        view.performClick();
    }

    static String digits(Activity activity) {
        String digits = "";
        // Ids run from t_0, the leftmost digit, to t_4, the units, so one tap reads 00001.
        for (int id : new int[] {R.id.t_0, R.id.t_1, R.id.t_2, R.id.t_3, R.id.t_4})
            digits += ((TextView) activity.findViewById(id)).getText();
        return digits;
    }
}
