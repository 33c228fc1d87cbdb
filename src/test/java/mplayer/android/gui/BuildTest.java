/*
 * Checks that the track list adapter picks up a song from the media store through its background
 * query, and that the presets adapter lists a name saved for its EQ type.
 */
package mplayer.android.gui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mplayer.android.db.EQSettings;
import mplayer.android.db.EQSettingsAdapter;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private Activity activity;

    @Before
    public void setUp() {
        Fixture.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void adapterGetsTheMediaStoreRows() throws Exception {
        File song = Fixture.song(activity, dir.getRoot(), "a.wav", 1);
        TrackListAdapter adapter = new TrackListAdapter(activity, -1);
        // The query runs off the main thread, so the test polls and idles the main looper until
        // the row arrives.
        Fixture.waitFor(() -> adapter.getCount() == 1);
        assertEquals(song.getPath(), adapter.getItemPath(0));
    }

    @Test
    public void presetsAdapterListsSavedNames() {
        // The preset is saved under type 1, the same type the adapter is built with below, so the
        // adapter sees it.
        new EQSettings(activity, 1).wr("rock", new EQSettings.EQBandSettings[] {
                new EQSettings.EQBandSettings(0, 100, 10, 3)});
        EQSettingsAdapter adapter = new EQSettingsAdapter(activity, 1);
        assertEquals(1, adapter.getCount());
        assertEquals("rock", adapter.getNameEQSettings(0));
    }
}
