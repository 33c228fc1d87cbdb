/*
 * Runs the main player screen over a Robolectric media store of short silent WAV files and a live
 * engine. The list shows the songs, and tapping rows and control bar buttons starts, pauses, moves
 * between and seeks songs. The menu opens the other screens, and the playlist screen switches the
 * list to a playlist's songs. Waits poll the main looper because queries and the engine report
 * from other threads.
 */
package mplayer.android.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mplayer.playlist.editor.PlayListEditorActivity;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    private MPGUIActivity activity;
    private TrackListView list;

    @Before
    public void setUp() {
        Fixture.reset();
    }

    /** Adds songs s0.wav, s1.wav, ... of the given lengths, last first, then starts the player. */
    private void start(int... seconds) throws Exception {
        // Songs are added last first, so a list in s0, s1, s2 order, as checked below, cannot come
        // from insertion order alone.
        for (int i = seconds.length - 1; i >= 0; i--)
            Fixture.song(RuntimeEnvironment.getApplication(), dir.getRoot(), "s" + i + ".wav", seconds[i]);
        activity = Robolectric.buildActivity(MPGUIActivity.class).setup().get();
        list = (TrackListView) activity.mTrackListView;
        // Waits for both the adapter count and the laid out rows, since rows are later tapped and
        // read by child index.
        Fixture.waitFor(() -> list.getCount() == seconds.length && list.getChildCount() == seconds.length);
    }

    private View button(int id) {
        return activity.findViewById(id);
    }

    private int image(int id) {
        // Returns the id of the drawable resource the button's background was created from, which
        // is compared with the play and pause images.
        return shadowOf(button(id).getBackground()).getCreatedFromResId();
    }

    private void waitForSong(int position) {
        // Polls until the adapter reports the given row as selected; -1 means no row.
        Fixture.waitFor(() -> ((TrackListAdapter) list.getAdapter()).getSelectedItemPos() == position);
    }

    private static ListView playlists(PlayListEditorActivity editor) {
        ViewGroup content = editor.findViewById(android.R.id.content);
        // The playlists list is the first child of the first view in the editor's content.
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void listsTheSongsByPathAboveTheControlBar() throws Exception {
        start(1, 1, 1);
        for (int i = 0; i < 3; i++)
            assertEquals("s" + i + ".wav", ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        // The list must end above the control bar.
        assertTrue(list.getBottom() <= activity.mUICtrl.getTop());
        assertEquals(R.drawable.play, image(0x70010002));
    }

    @Test
    public void tappingARowPlaysItAndQueuesTheNext() throws Exception {
        // Song lengths are in seconds, and row 1 lasts only 2 seconds, so the engine reaches its
        // end during the test.
        start(30, 2, 1);
        // the first tap starts the engine with the file as its argument
        Fixture.tapRow(list, 0);
        waitForSong(0);
        Fixture.tapRow(list, 1);
        waitForSong(1);
        assertEquals(R.drawable.pause, image(0x70010002));
        // The seek bar's maximum is the song's length in seconds: 2 for row 1, and later 1 for row
        // 2.
        assertEquals(2, ((SeekBar) button(0x70010004)).getMax());
        assertEquals(TrackListAdapter.SELECTED_BG_COLOR, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // a second report of the same row keeps it highlighted
        list.setSelectedItemPos(1);
        assertEquals(TrackListAdapter.SELECTED_BG_COLOR, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        // tapping the playing row again restarts it, and its report is not taken for an advance:
        // the engine still moves on to the row after it, and queues the one after that
        Fixture.tapRow(list, 1);
        waitForSong(2);
        assertEquals(1, ((SeekBar) button(0x70010004)).getMax());
    }

    @Test
    public void playPauseStartsTheFirstRowThenPausesAndResumes() throws Exception {
        start(30, 30);
        // With no row chosen, the first tap on this button starts row 0.
        Fixture.tap(button(0x70010002));
        waitForSong(0);
        assertEquals(R.drawable.pause, image(0x70010002));
        Fixture.tap(button(0x70010002));
        assertEquals(R.drawable.play, image(0x70010002));
        // A pause shows the play image and clears the control's playing flag; the third tap
        // resumes, and the engine itself then reports playing.
        assertFalse(activity.mUICtrl.mIsPlaying);
        Fixture.tap(button(0x70010002));
        assertEquals(R.drawable.pause, image(0x70010002));
        assertTrue(new NativeMplayerCtrl().isPlaying());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() throws Exception {
        // The songs last 30 seconds, so none advances by itself during the test.
        start(30, 30, 30);
        Fixture.tapRow(list, 0);
        waitForSong(0);
        Fixture.tap(button(0x70010003));
        waitForSong(1);
        Fixture.tap(button(0x70010003));
        waitForSong(2);
        // Next on the last row does nothing, which the following previous proves by reaching row
        // 1.
        Fixture.tap(button(0x70010003));
        Fixture.tap(button(0x70010001));
        waitForSong(1);
        Fixture.tap(button(0x70010001));
        waitForSong(0);
        // Previous on the first row likewise stays put, so the next tap reaches row 1.
        Fixture.tap(button(0x70010001));
        Fixture.tap(button(0x70010003));
        waitForSong(1);
    }

    @Test
    public void releasingTheSeekBarSeeksAndTheEngineTimeMovesIt() throws Exception {
        start(60);
        Fixture.tapRow(list, 0);
        waitForSong(0);
        SeekBar seekBar = (SeekBar) button(0x70010004);
        // This point is the middle of the track inside the padding, so a 60-second song seeks to
        // about 30 seconds.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        Fixture.touch(seekBar, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f);
        Fixture.touch(seekBar, MotionEvent.ACTION_MOVE, x + 1, seekBar.getHeight() / 2f);
        Fixture.touch(seekBar, MotionEvent.ACTION_UP, x + 1, seekBar.getHeight() / 2f);
        int position = seekBar.getProgress();
        assertTrue(position > 20 && position < 40);
        // the engine's clock goes on from there
        Fixture.waitFor(() -> seekBar.getProgress() == position + 1);
    }

    @Test
    public void playWithAnEmptyListStartsNothing() throws Exception {
        // Starts the player with no songs at all.
        start();
        Fixture.tap(button(0x70010002));
        Fixture.tap(button(0x70010003));
        assertEquals(R.drawable.play, image(0x70010002));
        // Play and next both leave the play image shown and no row selected.
        assertEquals(-1, ((TrackListAdapter) list.getAdapter()).getSelectedItemPos());
    }

    @Test
    public void menuOpensTheThreeScreens() throws Exception {
        start();
        // Menu titles are paired by index with the screen each one must start.
        String[] titles = {"Equalizer", "pEQ", "playlist"};
        Class<?>[] screens = {EqualizerActivity.class, PEQActivity.class, PlayListEditorActivity.class};
        for (int i = 0; i < 3; i++)
            assertEquals(screens[i].getName(), Fixture.chooseMenuItem(activity, titles[i]).getComponent().getClassName());
    }

    @Test
    public void choosingAPlaylistShowsItsSongs() throws Exception {
        start(1, 1, 1);
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "best");
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        // A playlist's members are addressed by the playlist's id, which is the last segment of
        // the inserted row's URI.
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(playlist.getLastPathSegment()));
        // The playlist holds one song: the list's third row.
        String song = list.getItemPath(2);
        values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, song);
        resolver.insert(members, values);

        // Kept to detect when the list switches to a new adapter.
        Object allSongs = list.getAdapter();
        PlayListEditorActivity editor = Robolectric.buildActivity(PlayListEditorActivity.class).setup().get();
        ListView shown = playlists(editor);
        Fixture.waitFor(() -> shown.getCount() == 1 && shown.getChildCount() == 1);
        assertEquals("best", ((TextView) shown.getChildAt(0)).getText());
        Fixture.tapRow(shown, 0);
        // Choosing a playlist closes the editor; the player's list then shows only that playlist's
        // song.
        assertTrue(editor.isFinishing());
        Fixture.waitFor(() -> list.getAdapter() != allSongs && list.getCount() == 1);
        assertEquals(song, list.getItemPath(0));
    }

    @Test
    public void playlistScreenWithNoPlaylistsIsEmpty() {
        PlayListEditorActivity editor = Robolectric.buildActivity(PlayListEditorActivity.class).setup().get();
        ListView playlists = playlists(editor);
        // Waits for the query to settle on zero rows before checking that no row was laid out.
        Fixture.waitFor(() -> playlists.getCount() == 0);
        assertEquals(0, playlists.getChildCount());
    }
}
