package mplayer.android.gui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;

import stubs.MediaStoreProvider;

/** What the tests share: songs in the media store stand-in, the engine's reset, waits and touches. */
public final class Fixture {

    /** Registers an empty media store and stops what an earlier test left playing. */
    public static void reset() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        new NativeMplayerCtrl().exit();
        NativeMplayerCtrl.mIsStarted = false;
        NativeMplayerCtrl.mIsPlaying = false;
    }

    /** Writes a silent WAV file of whole seconds (8 kHz, 8 bit, mono) and adds it as a song. */
    public static File song(Context ctx, File dir, String name, int seconds) throws IOException {
        int size = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16)
           .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
           .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(size);
        File file = new File(dir, name);
        Files.write(file.toPath(), wav.array());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        values.put(MediaStore.Audio.Media.TITLE, name);
        ctx.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Runs the main looper until the condition holds, while the query and engine threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger down and up at the view's point, then the looper runs the click it posts. */
    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Chooses an options menu item by its title, through the framework's menu, and returns what it started. */
    public static Intent chooseMenuItem(Activity activity, String title) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(menu.getItem(i).getTitle()))
                menu.performItemAction(menu.getItem(i), 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a list's row where it is shown. */
    public static void tapRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    public static void tap(View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
