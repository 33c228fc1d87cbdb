/*
 * Tests the parametric EQ screen against the native PEQ. Touching a band's slider selects that
 * band for the frequency and bandwidth editors, and the editors' buttons then change it. The
 * toggle switches the effect, a resume redraws the controls from the engine, and the menu opens
 * the presets screen.
 */
package mplayer.android.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.media.BandCtrl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PEQTest {
    private NativeMplayerPEQ peq;
    private ActivityController<PEQActivity> controller;
    private PEQActivity activity;

    @Before
    public void setUp() {
        Fixture.reset();
        peq = new NativeMplayerPEQ();
        // These engine values are set before the screen is built, so the screen shows them: band 1
        // at 3150 Hz with bandwidth 1000.
        peq.setFreq(0, 45.0f);
        peq.setFreq(1, 3150.0f);
        peq.setDFreq(1, 1000.0f);
        controller = Robolectric.buildActivity(PEQActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    @Test
    public void editorChangesTheTouchedBandAndTheToggleEnables() {
        // Columns are offset by one, so child 2 is band 1.
        ViewGroup band = (ViewGroup) activity.mPBandsCtrl.getChildAt(2);
        ViewGroup freqEditor = (ViewGroup) activity.mFreqsCtrl.getChildAt(0);
        ViewGroup bandwidthEditor = (ViewGroup) activity.mFreqsCtrl.getChildAt(1);
        // Before any band is touched, the editors show only their own labels.
        assertEquals("F", text(freqEditor.getChildAt(0)));
        assertEquals("dF", text(bandwidthEditor.getChildAt(0)));

        View slider = band.getChildAt(0);
        Fixture.touch(slider, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, 0);
        Fixture.touch(slider, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 0);
        // A touch at the top of the slider sets band 1's level to +25.
        assertEquals(25.0f, peq.getLevel(1), 0.001f);
        assertEquals(BandCtrl.BG_ACTIVE_COLOR, ((ColorDrawable) band.getChildAt(1).getBackground()).getColor());
        // The frequency editor shows 3150 rounded down to its step of 1000.
        assertEquals("3.0k", text(freqEditor.getChildAt(0)));
        assertEquals("1000", text(bandwidthEditor.getChildAt(0)));

        // The frequency editor's second button steps up by 1000, to 4000, and the band's own label
        // follows.
        Fixture.tap(((ViewGroup) freqEditor.getChildAt(1)).getChildAt(1));
        assertEquals(4000.0f, peq.getFreq(1), 0.001f);
        assertEquals("4.0k", text(band.getChildAt(1)));
        // The bandwidth editor's first button steps down by a fifth of 1000: 1000 - 200 = 800.
        Fixture.tap(((ViewGroup) bandwidthEditor.getChildAt(1)).getChildAt(0));
        assertEquals(800.0f, peq.getDFreq(1), 0.001f);
        assertEquals("800", text(band.getChildAt(2)));

        // Checks the flip in both directions, whatever state the engine starts in.
        boolean enabled = peq.isEnabled();
        Fixture.tap(activity.mToggleButtonOnOff);
        assertEquals(!enabled, peq.isEnabled());
        Fixture.tap(activity.mToggleButtonOnOff);
        assertEquals(enabled, peq.isEnabled());
    }

    @Test
    public void comingBackRefreshesTheControls() {
        // These values change behind the shown screen, so only the pause and resume can bring them
        // into the controls.
        peq.setFreq(0, 100.0f);
        peq.setLevel(0, -5.0f);
        controller.pause().resume();
        ViewGroup band = (ViewGroup) activity.mPBandsCtrl.getChildAt(1);
        assertEquals("100", text(band.getChildAt(1)));
        // The level -5 is -500 hundredths, and progress 2000 fits an offset of 2500 hundredths,
        // matching the top of +25 seen above.
        assertEquals(2000, ((android.widget.SeekBar) band.getChildAt(0)).getProgress());
        // Refreshing the slider writes no different level back to the engine.
        assertEquals(-5.0f, peq.getLevel(0), 0.001f);
    }

    @Test
    public void saveLoadMenuOpensThePresets() {
        assertEquals(EQDBActivity.class.getName(),
                Fixture.chooseMenuItem(activity, "Save/Load").getComponent().getClassName());
    }
}
