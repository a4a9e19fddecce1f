/*
 * Checks Counter's rules by building it directly with Robolectric, skipping Splash, and uses share
 * to seed the saved values a launch reads and to read back what it wrote. The tests cover the
 * carry and wrap of the five digits, restoring a saved count, mute suppressing both players, and
 * the mapping from each tone row to the raw id it saves and highlights.
 */
package com.zalnomex.tasbeeh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The rules the jobs rest on, with Counter opened directly. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    Context context = RuntimeEnvironment.getApplication();
    share prefs = new share();

    @Before
    public void media() {
        // Each data source reports default media info, so the players Counter creates can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    Counter open() {
        return Robolectric.buildActivity(Counter.class).setup().get();
    }

    /** Opens Counter as a later launch that finds this count saved. */
    Counter reopen(String count) {
        open();
        prefs.saveVariable(count, "counter", context);
        return open();
    }

    @Test
    public void countCarriesIntoTheLeftDigitAndWrapsAfter99999() {
        // 09999 plus one carries through four digits to 10000, and 99999 plus one wraps to 00000.
        Counter counter = reopen("09999");
        Start.tap(counter, "counter");
        assertEquals("10000", Start.digits(counter));
        counter = reopen("99999");
        Start.tap(counter, "counter");
        assertEquals("00000", Start.digits(counter));
    }

    @Test
    public void savedCountComesBackDigitByDigit() {
        assertEquals("01234", Start.digits(reopen("01234")));
        assertEquals("00000", Start.digits(reopen("00000")));
        // With null saved for the count, the digits still come back as 00000.
        assertEquals("00000", Start.digits(reopen(null)));
    }

    @Test
    public void mutedTapAndResetStartNoPlayer() {
        Counter counter = open();
        Start.tap(counter, "volum");
        Start.tap(counter, "counter");
        Start.tap(counter, "rest");
        // With sound off, neither the tap player nor the reset player starts.
        assertFalse(counter.mp.isPlaying());
        assertFalse(counter.mpr.isPlaying());
        Start.tap(counter, "volum");
        assertEquals(R.mipmap.vopen, JobsTest.resourceOf(counter.volume_button.getDrawable()));
        assertEquals("on", prefs.loadVariable("sound_sata", context));
    }

    @Test
    public void eachToneRowSavesItsRawIdAndIsTheOneHighlighted() {
        // These ids are pinned because tones are saved as their decimal ids.
        assertEquals(2131099649, R.raw.sound);
        assertEquals(2131099650, R.raw.sound2);
        assertEquals(2131099651, R.raw.sound3);
        assertEquals(2131099652, R.raw.sound5);
        // Ordered like rows(): tone1 saves R.raw.sound2, tone2 R.raw.sound, tone3 R.raw.sound3,
        // tone4 R.raw.sound5.
        int[] tones = {R.raw.sound2, R.raw.sound, R.raw.sound3, R.raw.sound5};
        Counter counter = open();
        counter.Setting_popup.show();
        for (int i = 0; i < tones.length; i++) {
            rows(counter)[i].performClick();
            assertEquals("" + tones[i], prefs.loadVariable("sound", context));
            Counter next = open();
            assertEquals(tones[i], shadowOf(next.mp).getSourceResId());
            for (int j = 0; j < tones.length; j++) {
                // Only row i has the R.drawable.button background, both in the dialog that was
                // clicked and in the freshly opened Counter.
                assertEquals(i == j, JobsTest.resourceOf(rows(counter)[j].getBackground()) == R.drawable.button);
                assertEquals(i == j, JobsTest.resourceOf(rows(next)[j].getBackground()) == R.drawable.button);
            }
        }
    }

    static LinearLayout[] rows(Counter counter) {
        return new LinearLayout[] {counter.tone1, counter.tone2, counter.tone3, counter.tone4};
    }

    @Test
    public void shareGivesNullAndAnEmptyArrayForWhatWasNeverSaved() {
        // A key that was never saved gives null from loadVariable and an empty array from
        // loadArray.
        assertNull(prefs.loadVariable("never", context));
        assertEquals(0, prefs.loadArray("never", context).length);
    }
}
