/*
 * Drives the app end to end on Robolectric through the Start helper, starting each test from the
 * launcher intent and acting by tapping views found by their id names. Each test then checks the
 * five digit views, the media players, the button icons and the values share keeps in the
 * "tasbeeh" preferences. A later launch within one test sees only what earlier steps saved, so
 * several tests close Counter and relaunch to check that a count, tone or mute survives.
 */
package com.zalnomex.tasbeeh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** One test a job of the app, each started from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Reads the resource id Robolectric recorded when the drawable was inflated, and gives 0 for a
     * missing drawable so that comparing it with a resource id fails rather than throwing.
     */
    static int resourceOf(Drawable drawable) {
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheMoonThenOpensCounter() throws Exception {
        // a splash screen left by back during its delay opens nothing
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        // A back press during the delay, then a full teardown, is the case checked by the last
        // assertion.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        Activity splash = Start.splash();
        long shown = System.currentTimeMillis();
        // The moon view already has an animation queued when Splash is shown.
        assertFalse(shadowOf(((Splash) splash).moon).getAnimations().isEmpty());
        // Start.handover polls every 100 ms until Splash starts an activity, so the next line
        // measures the real delay, which must exceed 5000 ms.
        Intent next = Start.handover(splash);
        assertTrue(System.currentTimeMillis() - shown > 5000);
        assertEquals(Counter.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A further second gives the splash that was left time to start an activity, if it were
        // going to.
        Thread.sleep(1000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void tapCountsWithTheTapTone() throws Exception {
        Counter counter = Start.launch();
        Start.tap(counter, "counter");
        assertEquals("00001", Start.digits(counter));
        assertTrue(counter.mp.isPlaying());
    }

    @Test
    public void resetZeroesTheDigitsWithItsSound() throws Exception {
        Counter counter = Start.launch();
        Start.tap(counter, "counter");
        Start.tap(counter, "rest");
        assertEquals("00000", Start.digits(counter));
        assertNotNull(counter.reset_button.getAnimation());
        // The reset plays its own player, built from R.raw.defaultsond, not the tap tone.
        assertEquals(R.raw.defaultsond, shadowOf(counter.mpr).getSourceResId());
        assertTrue(counter.mpr.isPlaying());
    }

    @Test
    public void muteStaysOffOnTheNextLaunch() throws Exception {
        Counter counter = Start.launch();
        Start.tap(counter, "volum");
        assertNotNull(counter.volume_button.getAnimation());
        // The view id "volum" flips the icon to R.mipmap.vclose, and the next launch must read
        // "off" and show the same icon.
        assertEquals(R.mipmap.vclose, resourceOf(counter.volume_button.getDrawable()));
        counter.onBackPressed();
        counter = Start.launch();
        assertEquals("off", counter.volume);
        assertEquals(R.mipmap.vclose, resourceOf(counter.volume_button.getDrawable()));
    }

    @Test
    public void pickedToneIsSavedAndIsTheTapToneOnTheNextLaunch() throws Exception {
        Counter counter = Start.launch();
        Start.tap(counter, "setting");
        // The tone rows live in the settings dialog, so Start.tap looks ids up there while it is
        // showing.
        assertTrue(counter.Setting_popup.isShowing());
        Start.tap(counter, "tone3");
        assertEquals(R.raw.sound3, shadowOf(counter.mpt).getSourceResId());
        assertTrue(counter.mpt.isPlaying());
        assertEquals(R.drawable.button, resourceOf(counter.tone3.getBackground()));
        // Tones are saved as their decimal raw id, and RulesTest pins 2131099651 to R.raw.sound3.
        assertEquals("2131099651", counter.preference.loadVariable("sound", counter));
        assertEquals(R.raw.sound3, shadowOf(counter.mp).getSourceResId());
        // The dialog is closed before back so that the back press reaches Counter.
        counter.Setting_popup.onBackPressed();
        counter.onBackPressed();
        counter = Start.launch();
        assertEquals(R.drawable.button, resourceOf(counter.tone3.getBackground()));
        assertEquals(R.raw.sound3, shadowOf(counter.mp).getSourceResId());
    }

    @Test
    public void backKeepsTheCountForTheNextLaunch() throws Exception {
        Counter counter = Start.launch();
        // A first launch saves the R.raw.sound2 id as the tone and "on" as the sound state.
        assertEquals("2131099650", counter.preference.loadVariable("sound", counter));
        assertEquals("on", counter.preference.loadVariable("sound_sata", counter));
        Start.tap(counter, "counter");
        // Home, then the process is killed: the next launch still shows the count
        new Instrumentation().callActivityOnPause(counter);
        counter = Start.launch();
        assertEquals("00001", Start.digits(counter));
        Start.tap(counter, "counter");
        counter.onBackPressed();
        assertTrue(counter.isFinishing());
        assertEquals("00002", counter.preference.loadVariable("counter", counter));
        assertEquals("00002", Start.digits(Start.launch()));
    }

    @Test
    public void counterShowsTheBannerAd() throws Exception {
        assertTrue(Start.launch().findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void shareKeepsValuesUntilCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        share prefs = new share();
        prefs.saveArray(new String[] {"a", "b"}, "names", context, 2);
        // saveArray stores the length under the key plus "_size".
        assertEquals(2, context.getSharedPreferences("tasbeeh", Context.MODE_PRIVATE).getInt("names_size", 0));
        assertArrayEquals(new String[] {"a", "b"}, prefs.loadArray("names", context));
        prefs.saveVariable("1", "first_time", context);
        prefs.saveVariable("2131099651", "sound", context);
        prefs.saveVariable("00123", "counter", context);
        assertEquals("00123", prefs.loadVariable("counter", context));
        prefs.clearSharedPreferences(context);
        // After clearing, a launch starts from defaults again: the digits read 00000 and the tone
        // is back to the R.raw.sound2 id.
        Counter counter = Start.launch();
        assertEquals("00000", Start.digits(counter));
        assertEquals("2131099650", prefs.loadVariable("sound", context));
    }
}
