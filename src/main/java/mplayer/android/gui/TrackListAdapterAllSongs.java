/*
 * Variant of the track list adapter that always queries all external audio with token 0 and no
 * sort order, leaving row order to the media provider. Its result handler keeps any non-null
 * cursor, even an empty one, and stores the row count and column indexes in its own fields, which
 * hide the parent's private ones. getView and getItemPath read those fields. Otherwise rows are
 * drawn as in the parent: placeholders when no row exists, count extension on the last row, and a
 * highlight on the selected position.
 */
package mplayer.android.gui;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TrackListAdapterAllSongs extends TrackListAdapter {
    private static final String TAG = "TrackListAdapterAllSongs";
    static final String[]   CURSOR_COLS = new String [] {
          MediaStore.Audio.Media._ID
        , MediaStore.Audio.Media.TITLE
        , MediaStore.Audio.Media.TITLE_KEY
        , MediaStore.Audio.Media.DATA
        , MediaStore.Audio.Media.ALBUM
        , MediaStore.Audio.Media.ARTIST
        , MediaStore.Audio.Media.ARTIST_ID
        , MediaStore.Audio.Media.DURATION
        , MediaStore.Audio.Media.TRACK
    };
    /**
     * These are separate from the parent's private fields of the same names; only this class's
     * methods set and read them.
     */
    private int         mArtistColumnId = -1;
    private int         mAlbumColumnId  = -1;
    private int         mTrackNumberColumnId = -1;
    private int         mTitleColumnId  = -1;
    private int         mPathColumnId   = -1;
    
    public TrackListAdapterAllSongs(Context ctx) {
        super(ctx);
    }
    
    @Override
    public void startQuery() {
        // The null sort order leaves rows in the provider's default order, and mPlayListId is
        // ignored.
        mAsyncQueryHandler.startQuery(0, this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , mResultColumns, null, null, null); 
    }

    @Override
    public void onQueryComplete(int tokenId, Cursor cursor) {
        // Unlike the parent, a non-null empty cursor is kept: the result of moveToFirst is
        // ignored, getCount gives 0 and the column indexes are still looked up. Observers are
        // notified either way.
        mCursor = cursor;
        if (mCursor != null) {
            mCursor.moveToFirst();
            mCrntCount = mCursor.getCount();
            mArtistColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            mAlbumColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            mTrackNumberColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
            mTitleColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            mPathColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        } else {
            mCrntCount = 0;
        }
        for (DataSetObserver dataSetObserver : mDataSetObservers) {
            dataSetObserver.onChanged();
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String artistString = "<unknow artist>"
                , albumString = "<unknown album>"
                , trackNString = String.format("%d ", position)
                , titleString = "<unknown title>";
        // Any ViewGroup is accepted for reuse here, whereas the parent requires a LinearLayout.
        ViewGroup tagLinearLayout = null;
        
        //list item container is a vertical LinearLayout
        if (convertView == null || !(convertView instanceof ViewGroup))
            tagLinearLayout = (ViewGroup)mInflater.inflate(R.layout.track_list_item, null);
        else
            tagLinearLayout = (ViewGroup)convertView; 
        
        // Reads through this class's own column indexes; a missing row keeps the placeholder text.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            artistString = mCursor.getString(mArtistColumnId);
            albumString = mCursor.getString(mAlbumColumnId);
            trackNString = mCursor.getString(mTrackNumberColumnId);
            titleString = mCursor.getString(mTitleColumnId);
        }
        
        // Relies on the parent's tryIncCountOfItems, which probes the shared mCursor and updates
        // mCrntCount.
        if (position == (mCrntCount - 1)) {
            tryIncCountOfItems();
            if (position < mCrntCount - 1)
                for (DataSetObserver dataSetObserver : mDataSetObservers)
                    dataSetObserver.onChanged();
        }
                
        if (position == mSelectedItemPos)
            tagLinearLayout.setBackgroundColor(SELECTED_BG_COLOR);
        else
            tagLinearLayout.setBackgroundColor(0);
        
        TextView artistTextView = (TextView)tagLinearLayout.findViewById(R.id.artist);
        artistTextView.setText(artistString);

        TextView albumTextView = (TextView)tagLinearLayout.findViewById(R.id.album);
        albumTextView.setText(albumString);

        TextView numberTextView = (TextView)tagLinearLayout.findViewById(R.id.track_number);
        numberTextView.setText(trackNString);
        
        TextView titleTextView = (TextView)tagLinearLayout.findViewById(R.id.title);
        titleTextView.setText(titleString);
        
        return tagLinearLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Same lookup as the parent, but through this class's own path column index, which the
     * parent's method never reads.
     */
    @Override
    public String getItemPath(int position) {
        String result = null;
        if (mCursor != null && mCursor.moveToPosition(position)) {
            result = mCursor.getString(mPathColumnId);
        }
        return result;
    }
}
