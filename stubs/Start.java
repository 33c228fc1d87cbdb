/*
 * Songs are inserted in file-name order, and each playlist's lines that are neither blank nor
 * starting with # become member rows of their own, resolved against the music folder. The view
 * tree is searched depth-first for the first TrackListView, and only its shown rows are printed.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import mplayer.android.gui.MPGUIActivity;
import mplayer.android.gui.R;
import mplayer.android.gui.TrackListView;

/**
 * The host's part of the start: it fills the media store stand-in from the folder named by
 * -Dmusic (.wav and .mp3 files are songs, .m3u files playlists), launches the player in
 * Robolectric, prints the rows its list shows and saves the window as target/screen.png.
 * Run it by name: mvn -B test -Dtest=Start -Dmusic=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("music", "."));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File file : files)
            if (file.getName().matches("(?i).*\\.(wav|mp3)"))
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song(file));
        for (File file : files) {
            if (!file.getName().toLowerCase().endsWith(".m3u"))
                continue;
            ContentValues playlist = new ContentValues();
            playlist.put(MediaStore.Audio.Playlists.NAME, file.getName().replaceFirst("\\.[^.]*$", ""));
            // The insert returns the URI with the new row's _id appended, so its last segment is
            // the playlist id that names the members URI.
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist);
            Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external",
                    Long.parseLong(uri.getLastPathSegment()));
            for (String line : Files.readAllLines(file.toPath()))
                if (!line.isBlank() && !line.startsWith("#"))
                    resolver.insert(members, song(dir.toPath().resolve(line.trim()).toFile()));
        }

        MPGUIActivity activity = Robolectric.buildActivity(MPGUIActivity.class).setup().get();
        View window = activity.getWindow().getDecorView();
        TrackListView list = find(window);
        // the list shows 40 placeholder rows until its query completes
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && list.getItemPath(0) == null && list.getCount() != 0; Thread.sleep(20))
            shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(list.getCount() + " songs:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.title)).getText()
                    + "  " + list.getItemPath(list.getFirstVisiblePosition() + i));
        }

        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screen.png");
    }

    private static ContentValues song(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, file.getName());
        return values;
    }

    private static TrackListView find(View view) {
        if (view instanceof TrackListView)
            return (TrackListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TrackListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
