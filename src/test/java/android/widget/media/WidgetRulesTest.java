/*
 * Robolectric tests of the media widgets' rules: stepping a frequency and clamping it at its
 * bounds, choosing a step from the frequency's size, keeping a bandwidth within a share of the
 * frequency, and turning a band's level into seek bar progress in hundredths.
 */
package android.widget.media;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mplayer.android.gui.Fixture;
import mplayer.android.gui.NativeMplayerEqualizer;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the media store and stops any engine a previous test left running, since the
        // engine's running flags are static.
        Fixture.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void freqCtrlStepsThenClampsAtItsBounds() {
        FreqCtrl ctrl = new FreqCtrl(activity);
        List<Float> reported = new ArrayList<>();
        // Records every value the control reports; the lambda's int result only satisfies the
        // listener's signature.
        ctrl.setOnValueChangedListener((view, value) -> reported.add(value) ? 0 : 1);
        ctrl.setMinFreq(20.0f);
        ctrl.setMaxFreq(100.0f);
        ctrl.setSFreq(10.0f);
        ctrl.setFreq(35.0f);
        ctrl.mBttnDec.performClick();
        ctrl.mBttnDec.performClick();
        ctrl.mBttnDec.performClick();
        ctrl.setFreq(85.0f);
        ctrl.mBttnInc.performClick();
        ctrl.mBttnInc.performClick();
        ctrl.mBttnInc.performClick();
        // From 35 with step 10 the decreases give 25, then 15 clamped to the minimum 20, then 20
        // again; from 85 the increases give 95, then 105 clamped to 100, then 100.
        assertEquals(List.of(25.0f, 20.0f, 20.0f, 95.0f, 100.0f, 100.0f), reported);
        assertEquals("100", ctrl.mLabel.getText().toString().trim());
    }

    @Test
    public void freqsCtrlChoosesTheStepAndRoundsDownToIt() {
        FreqsCtrl freqs = new FreqsCtrl(activity, LinearLayout.HORIZONTAL);
        // Each row is input, expected rounded frequency and expected step: the step grows with the
        // frequency's size and the value is rounded down to a multiple of it, so 1550 becomes 1500
        // with step 100.
        float[][] cases = {{33, 30, 5}, {75, 70, 10}, {100, 100, 10}, {1550, 1500, 100}, {2000, 2000, 100}, {3150, 3000, 1000}};
        for (float[] c : cases) {
            freqs.setFreq(c[0]);
            assertEquals(c[1], freqs.mFreqRes.getFreq(), 0.001f);
            assertEquals(c[2], freqs.mFreqRes.mSFreq, 0.001f);
            // The bandwidth control steps by a fifth of the frequency step, starts there and tops
            // out at the rounded frequency, so 1550 gives a range of 20 to 1500 in steps of 20.
            assertEquals(c[2] * 0.2f, freqs.mDFreq.mSFreq, 0.001f);
            assertEquals(c[2] * 0.2f, freqs.mDFreq.mMinFreq, 0.001f);
            assertEquals(c[1], freqs.mDFreq.mMaxFreq, 0.001f);
        }
    }

    @Test
    public void bandwidthStaysWithinFiveToFiftyPercentOfTheFrequency() {
        PBandCtrl band = new PBandCtrl(activity);
        // At 1000 Hz the bandwidth must stay between 50 and 500: 20 is raised to 50, 600 is
        // lowered to 500 and 300 is kept.
        float[][] cases = {{20, 50}, {600, 500}, {300, 300}};
        for (float[] c : cases) {
            band.setDFreq(c[0]);
            band.setFreq(1000.0f);
            assertEquals(c[1], band.getDFreq(), 0.001f);
        }
        assertEquals("300", band.mDFreqLabel.getText().toString().trim());
    }

    @Test
    public void bandCtrlScalesProgressToLevelInHundredths() {
        BandCtrl band = new BandCtrl(activity);
        NativeMplayerEqualizer eq = new NativeMplayerEqualizer();
        band.setNumBand((short) 2);
        // The range is in hundredths and progress is the level minus the minimum, so level 0 gives
        // 0 + 1500 = 1500.
        band.setRangeLevels((short) -1500, (short) 1500, (short) 0);
        assertEquals(1500, band.mLevelSeekBar.getProgress());
        band.setNativeMplayerEqualizer(eq);
        band.mLevelSeekBar.setProgress(1750);
        // Progress 1750 is 250 hundredths above zero, which reaches band 2 of the equalizer as
        // 2.5.
        assertEquals(2.5f, eq.getLevel(2), 0.001f);
        band.setLevel(1.239f);
        // A float level loses its fraction of a hundredth: 1.239 becomes 123 hundredths, so
        // progress is 1623.
        assertEquals(1623, band.mLevelSeekBar.getProgress());
        band.setLevel((short) -300);
        // A short level is already in hundredths: -300 gives progress 1200 and reaches the
        // equalizer as -3.0.
        assertEquals(1200, band.mLevelSeekBar.getProgress());
        assertEquals(-3.0f, eq.getLevel(2), 0.001f);
    }
}
