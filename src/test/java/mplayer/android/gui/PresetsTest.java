/*
 * Tests the presets screen and the EQSettings store for the parametric EQ. It covers saving the
 * engine's current bands under a name and updating a name already saved. It also covers loading a
 * tapped preset into the engine and reading presets back by position or name.
 */
package mplayer.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mplayer.android.db.EQSettings;
import mplayer.android.db.EQSettingsListView;
import mplayer.android.db.EQSettings.EQBandSettings;

@RunWith(RobolectricTestRunner.class)
public class PresetsTest {
    private NativeMplayerPEQ peq;
    private EQDBActivity activity;

    @Before
    public void setUp() {
        // Gives band 0 and the preamp known values, so that saves and loads can be checked against
        // them.
        Fixture.reset();
        peq = new NativeMplayerPEQ();
        peq.setFreq(0, 100.0f);
        peq.setDFreq(0, 20.0f);
        peq.setLevel(0, 3.0f);
        peq.setLevel(-1, -2.0f);
    }

    private void open() {
        activity = Robolectric.buildActivity(EQDBActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View save() {
        return activity.findViewById(0x70004003);
    }

    private View load() {
        // The load button is the second child of the row that holds the save button.
        return ((ViewGroup) save().getParent()).getChildAt(1);
    }

    private static EQSettings presets() {
        // Opens a new store for the parametric type on each call.
        return new EQSettings(RuntimeEnvironment.getApplication(), EQSettings.EQTYPE_PARAMETRIC);
    }

    private static EQBandSettings[] bands(float freq, float level, float preamp) {
        // Each preset built here is band 0, with a bandwidth of a fifth of its frequency, plus the
        // preamp as band -1.
        return new EQBandSettings[] {new EQBandSettings(0, freq, freq / 5, level), new EQBandSettings(-1, 0, 0, preamp)};
    }

    @Test
    public void saveAddsANewNameAndUpdatesAKnownOne() {
        open();
        activity.mNameEditText.setText("mine");
        Fixture.tap(save());
        EQBandSettings[] saved = presets().rd("mine");
        // The saved array starts with the preamp, followed by band 0 holding the values from
        // setUp.
        assertEquals(4, saved.length);
        assertEquals(-1, saved[0].getIdBand());
        assertEquals(-2.0f, saved[0].getLevel(), 0.001f);
        assertEquals(100.0f, saved[1].getFreq(), 0.001f);
        assertEquals(20.0f, saved[1].getDFreq(), 0.001f);
        assertEquals(3.0f, saved[1].getLevel(), 0.001f);

        peq.setLevel(0, 7.0f);
        Fixture.tap(save());
        // Saving under the same name replaces the stored bands rather than adding a second preset.
        assertEquals(1, presets().getCount());
        assertEquals(7.0f, presets().rd("mine")[1].getLevel(), 0.001f);
        EQSettings presets = presets();
        // The preset's id leads back to the same name.
        assertEquals("mine", presets.getNameSettings(presets.getSettingAtPosition(0).getIdSetting()));
    }

    @Test
    public void loadAppliesTheTappedPreset() {
        presets().wr("a", bands(300.0f, 1.0f, 0.0f));
        presets().wr("b", bands(200.0f, 4.0f, 6.0f));
        open();
        EQSettingsListView list = ((EQDBActivity.MainLayout) activity.mMainLinearLayout).mEQSettingsListView;
        // Rows are filled after the screen opens, so the test waits until both are laid out.
        Fixture.waitFor(() -> list.getChildCount() == 2);
        assertEquals("a", ((TextView) list.getChildAt(0)).getText());
        Fixture.tapRow(list, 0);
        // Tapping a row puts its name into the name field.
        assertEquals("a", activity.mNameEditText.getText().toString());
        Fixture.tapRow(list, 1);
        assertEquals("b", activity.mNameEditText.getText().toString());
        Fixture.tap(load());
        assertEquals(200.0f, peq.getFreq(0), 0.001f);
        // 40 is a fifth of 200, as built by bands().
        assertEquals(40.0f, peq.getDFreq(0), 0.001f);
        assertEquals(4.0f, peq.getLevel(0), 0.001f);
        assertEquals(6.0f, peq.getLevel(-1), 0.001f);
        // The engine also takes the preset's name.
        assertEquals("b", peq.getName());
    }

    @Test
    public void loadingANameNeverSavedChangesNothing() {
        presets().wr("a", bands(300.0f, 5.0f, 0.0f));
        peq.setName("never saved");
        open();
        // With the engine named something never saved, load leaves the engine at its setUp values.
        Fixture.tap(load());
        assertEquals(3.0f, peq.getLevel(0), 0.001f);
        assertEquals(100.0f, peq.getFreq(0), 0.001f);
    }

    @Test
    public void presetsAreReadByPositionOrNameAndUpdatedInPlace() {
        presets().wr("a", bands(300.0f, 1.0f, 0.0f));
        presets().wr("b", bands(200.0f, 4.0f, 6.0f));
        // Position 1 is the second preset written.
        assertEquals("b", presets().getNameAtPosition(1));
        assertEquals(200.0f, presets().rd(1)[1].getFreq(), 0.001f);
        assertEquals(300.0f, presets().rd("a")[1].getFreq(), 0.001f);
        // A position past the last one, or an unknown name, gives null.
        assertNull(presets().rd(2));
        assertNull(presets().rd("c"));
        // an update changes the stored bands only, and adds none
        presets().wr("a", new EQBandSettings[] {new EQBandSettings(0, 500, 50, 2), new EQBandSettings(1, 900, 90, 2)});
        EQBandSettings[] a = presets().rd("a");
        // Index 1 now holds 500 where it held 300 before the update.
        assertEquals(2, a.length);
        assertEquals(500.0f, a[1].getFreq(), 0.001f);
        // Presets of one type are not seen by the graphic type's store.
        assertEquals(0, new EQSettings(RuntimeEnvironment.getApplication(), EQSettings.EQTYPE_GRAPHIC).getCount());
    }
}
