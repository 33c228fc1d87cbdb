package mplayer.android.gui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * Runs the adapters' media store queries off the main thread. The adapter is the cookie, and each
 * finished query is handed back to it.
 */
public class TrackListAsyncQueryHandler extends AsyncQueryHandler {

    public TrackListAsyncQueryHandler(ContentResolver contentResolver) {
        super(contentResolver);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ((TrackListAdapter) cookie).onQueryComplete(token, cursor);
    }
}
