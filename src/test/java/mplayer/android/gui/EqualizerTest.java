/*
 * Drives the graphic equalizer screen and the native equalizer wrappers. The screen must lay out a
 * preamp column and 25 band columns with readable labels, and dragging a column's slider must set
 * the matching level. A second test records every parameter the wrappers send to the engine.
 */
package mplayer.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.media.BandCtrl;
import android.widget.media.BandsCtrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    @Before
    public void setUp() {
        Fixture.reset();
    }

    private static String label(BandsCtrl bands, int index) {
        // In each column, child 1 is the label text and child 0 is the slider used below.
        return ((TextView) ((ViewGroup) bands.getChildAt(index)).getChildAt(1)).getText().toString().trim();
    }

    private static void drag(View slider, float y) {
        // A press and a release at the same point, with no move in between.
        Fixture.touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y);
        Fixture.touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, y);
    }

    @Test
    public void slidersShowTheBandsAndSetTheirLevels() {
        // Resets BandCtrl's static dimension before the screen is built.
        BandCtrl.resetDimension();
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Runs posted work so that the columns have their sizes before they are measured below.
        shadowOf(Looper.getMainLooper()).idle();
        BandsCtrl bands = activity.mBandsCtrl;
        // One preamp column plus 25 band columns.
        assertEquals(26, bands.getChildCount());
        // The preamp column gets the same width as a band column.
        assertEquals(bands.getChildAt(1).getWidth(), bands.getChildAt(0).getWidth());
        assertEquals("preAmp", label(bands, 0));
        assertEquals("20", label(bands, 1));
        assertEquals("1.0k", label(bands, 14));
        assertEquals("20.0k", label(bands, 25));

        // Column 4 is band 3, because column 0 holds the preamp.
        View slider = ((ViewGroup) bands.getChildAt(4)).getChildAt(0);
        assertTrue(slider.getHeight() > slider.getWidth());
        // The top of the slider is the highest level, +15; the bottom is -15 and the middle is 0.
        drag(slider, 0);
        assertEquals(15.0f, NativeMplayerEqualizer.levels[3], 0.001f);
        drag(slider, slider.getHeight());
        assertEquals(-15.0f, NativeMplayerEqualizer.levels[3], 0.001f);
        drag(slider, slider.getHeight() / 2f);
        assertEquals(0.0f, NativeMplayerEqualizer.levels[3], 0.001f);
        View preamp = ((ViewGroup) bands.getChildAt(0)).getChildAt(0);
        drag(preamp, 0);
        // The preamp is read back as band -1.
        assertEquals(15.0f, new NativeMplayerEqualizer().getLevel(-1), 0.001f);
    }

    @Test
    public void masksCarryTheBandAndThePreampHasNone() {
        List<String> sent = new ArrayList<>();
        NativeMplayerEqualizer eq = new NativeMplayerEqualizer() {
            @Override
            public int setParam(int idCtrl, int idParam, float value) {
                sent.add(idCtrl + " " + Integer.toHexString(idParam) + " " + value);
                return 0;
            }
        };
        NativeMplayerPEQ peq = new NativeMplayerPEQ() {
            @Override
            public int setParam(int idCtrl, int idParam, float value) {
                sent.add(idCtrl + " " + Integer.toHexString(idParam) + " " + value);
                return 0;
            }
        };
        eq.setLevel(0, 3.0f);
        eq.setLevel(24, -2.0f);
        eq.setLevel(-1, 5.0f);
        eq.setIgnoreInput(true);
        eq.setLevel(1, 9.0f);
        peq.setFreq(1, 500.0f);
        peq.setDFreq(2, 50.0f);
        peq.setFreq(-1, 100.0f);
        peq.setDFreq(-1, 7.0f);
        peq.setLevel(-1, 4.0f);
        // The equalizer sends on control 2 and the PEQ on control 4, and the band shows in the
        // parameter id while the preamp (-1) sends the bare id. The level set while input is
        // ignored is absent, and so is the PEQ preamp's frequency.
        assertEquals(List.of("2 103 3.0", "2 1903 -2.0", "2 3 5.0",
                "4 2203 500.0", "4 8303 50.0", "4 8003 7.0", "4 3 4.0"), sent);
        // A value set before input was ignored is still kept and read back.
        assertEquals(5.0f, eq.getLevel(-1), 0.001f);
        assertEquals(4.0f, peq.getLevel(-1), 0.001f);
        assertEquals(500.0f, peq.getFreq(1), 0.001f);
    }
}
