/*
 * Backs a track list with rows from the Android media store, loaded by an asynchronous query that
 * both constructors start and that reads either one playlist's members or all external audio,
 * sorted by file path. When the query completes, the cursor, row count and column indexes are
 * stored and every registered observer is told to refresh. getView fills one row per position from
 * the cursor and falls back to placeholder text. When the last counted row is drawn it probes the
 * cursor for more rows and notifies again if the count grew. One selected position is tracked and
 * painted with a shared highlight colour.
 */
package mplayer.android.gui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TrackListAdapter implements ListAdapter {
    private static final String TAG = "TrackListAdapter";
    protected Cursor    mCursor;
    /**
     * Row count reported to the list: 40 until onQueryComplete runs, then the cursor's row count
     * or 0, and tryIncCountOfItems may raise it later.
     */
    protected int       mCrntCount      = 40;
    private int         mArtistColumnId = -1;
    private int         mAlbumColumnId  = -1;
    private int         mTrackNumberColumnId=-1;
    private int         mTitleColumnId  = -1;
    private int         mPathColumnId   = -1;
    /**
     * A negative value selects the all-songs query in startQuery; the one-argument constructor
     * leaves it at -1.
     */
    private int         mPlayListId     = -1;
    /**
     * -1 means no row is highlighted, since list positions start at 0.
     */
    protected int       mSelectedItemPos= -1;
    LayoutInflater      mInflater;
    protected Context   mCtx;
    /**
     * Shared by every adapter and by the list view that repaints rows on selection; 0 is written
     * to clear a highlight.
     */
    public static int   SELECTED_BG_COLOR = Color.DKGRAY;
    protected ArrayList<DataSetObserver>
                        mDataSetObservers;
    /**
     * Projection for both queries; onQueryComplete looks up the indexes it reads by column name,
     * so they do not depend on the order here.
     */
    final static String[]
        mResultColumns = new String [] {
          MediaStore.Audio.Media._ID
        , MediaStore.Audio.Media.TITLE
        , MediaStore.Audio.Media.TITLE_KEY
        , MediaStore.Audio.Media.DATA
        , MediaStore.Audio.Media.ALBUM
        , MediaStore.Audio.Media.ARTIST
        , MediaStore.Audio.Media.ARTIST_ID
        , MediaStore.Audio.Media.DURATION
        , MediaStore.Audio.Media.TRACK
        , MediaStore.Audio.Media.YEAR
    };
    
    final static private int QID_ALLSONGS = 0;
    final static private int QID_PLAYLIST = 1;
    
    protected TrackListAsyncQueryHandler
                        mAsyncQueryHandler;
    
    /**
     * ctx must be an Activity because its layout inflater is taken by cast; a query is started
     * before the constructor returns, and the cursor stays null until onQueryComplete runs.
     */
    public TrackListAdapter(Context ctx) {
        mCtx                = ctx;
        mInflater           = ((Activity)mCtx).getLayoutInflater();
        mDataSetObservers   = new ArrayList<DataSetObserver>(16);
        mAsyncQueryHandler  = new TrackListAsyncQueryHandler(ctx.getContentResolver());
        startQuery();
    }
    
    /**
     * 
     * @param ctx - activity context
     * @param idPlayList - if nonnegative then an id of playlist else an id of all songs playlist
     */
    public TrackListAdapter(Context ctx, int idPlayList) {
        mCtx                = ctx;
        mPlayListId         = idPlayList;
        mInflater           = ((Activity)mCtx).getLayoutInflater();
        mDataSetObservers   = new ArrayList<DataSetObserver>(16);
        mAsyncQueryHandler  = new TrackListAsyncQueryHandler(ctx.getContentResolver());
        startQuery();
    }
    
    /**
     * Uses token 1 with the playlist-members URI for mPlayListId on external storage, otherwise
     * token 0 with all external audio; both pass this adapter as the cookie, use no selection and
     * sort by the DATA path column.
     */
    public void startQuery() {
        if (mPlayListId >= 0) {
            Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri
                ("external", mPlayListId);
            mAsyncQueryHandler.startQuery(QID_PLAYLIST, this, playlistUri
                , mResultColumns, null, null, MediaStore.Audio.Media.DATA); 
        } else {
            mAsyncQueryHandler.startQuery(QID_ALLSONGS, this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                , mResultColumns, null, null, MediaStore.Audio.Media.DATA); 
        }
    }

    /**
     * A null cursor, or one with no first row, gives a count of 0 and leaves the column indexes as
     * they were; otherwise the full row count and the indexes of the five used columns are taken.
     * Observers are notified in both cases so attached lists redraw.
     */
    public void onQueryComplete(int tokenId, Cursor cursor) {
        mCursor = cursor;
        if (mCursor == null || !mCursor.moveToFirst()) {
            mCrntCount = 0;
        } else {
            //try get column ids from result cursor
            mCrntCount = mCursor.getCount();
            mArtistColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            mAlbumColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            mTrackNumberColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
            mTitleColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            mPathColumnId = mCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        }
        for (DataSetObserver dataSetObserver : mDataSetObservers) {
            dataSetObserver.onChanged();
        }
    }

    public void setItemViewGroup(int resIdLayout) {
    }
    
    @Override
    public int getCount() {
        return mCrntCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Placeholders used when no cursor row exists at this position; the default track number
        // is the position plus a space, e.g. position 7 shows "7 ".
        String artistString = "<unknow artist>"
        , albumString = "<unknown album>"
        , trackNString = String.format("%d ", position)
        , titleString = "<unknown title>";
        // A recycled row is reused only if it is a LinearLayout; anything else makes a fresh
        // track_list_item row be inflated.
        LinearLayout tagLinearLayout = null;

        //list item container is a vertical LinearLayout
        if (convertView == null || !(convertView instanceof LinearLayout))
            tagLinearLayout = (LinearLayout)mInflater.inflate(R.layout.track_list_item, null);
        else
            tagLinearLayout = (LinearLayout)convertView; 
        // moveToPosition fails for positions outside the result, so the placeholders stay in
        // place.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            artistString = mCursor.getString(mArtistColumnId);
            albumString = mCursor.getString(mAlbumColumnId);
            trackNString = mCursor.getString(mTrackNumberColumnId);
            titleString = mCursor.getString(mTitleColumnId);
        }
        
        // Drawing the last counted row asks tryIncCountOfItems to extend the count; if it grew,
        // observers are notified so the list asks for the new rows.
        if (position == (mCrntCount - 1)) {
            tryIncCountOfItems();
            if (position < mCrntCount - 1)
                for (DataSetObserver dataSetObserver : mDataSetObservers)
                    dataSetObserver.onChanged();
        }
        
        // The background is set on every call because a recycled row may still carry the highlight
        // of another position.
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

    /**
     * Extends mCrntCount only if the cursor has a row at the current count, and moves the cursor
     * while probing. It first tries a jump of 256; if that row is missing it halves the step down
     * to 1, advancing the base whenever a probe exists, and the count ends at the last probed
     * position. Example: count 100 with 150 rows: 356, 228 and 164 fail, 132 and 148 succeed, 156,
     * 152 and 150 fail, 149 succeeds, so the count becomes 149.
     */
    protected void tryIncCountOfItems() {
        int     oldCrntCount = mCrntCount;
        int     difCrntCount = 256
              , newCrntCount = mCrntCount + difCrntCount;
        //bisection method next count of elements
        if (mCursor != null && mCursor.moveToPosition(mCrntCount)) {
            if (mCursor.moveToPosition(newCrntCount)) {
                mCrntCount = newCrntCount;
            } else {
                do {
                    difCrntCount>>=1;
                    newCrntCount = oldCrntCount + difCrntCount;
                    if (mCursor.moveToPosition(newCrntCount)) {
                        oldCrntCount = newCrntCount;
                    }
                } while (difCrntCount > 1);
                mCrntCount = newCrntCount;
            }
        }
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservers.remove(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list call isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only positions inside the current count can be clicked.
        return position >= 0 && position < mCrntCount;
    }
    
    /**
     * Returns the DATA path of a row, or null when there is no cursor or the position is outside
     * the result.
     */
    public String getItemPath(int position) {
        String result = null;
        if (mCursor != null && mCursor.moveToPosition(position)) {
            result = mCursor.getString(mPathColumnId);
        }
        return result;
    }

    
    /**
     * Closes the cursor when the adapter is garbage collected; a Throwable from the superclass
     * finalizer is printed rather than thrown.
     */
    @Override
    protected void finalize() {
        if (mCursor != null)
            mCursor.close();
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the position; rows pick it up on their next getView, and TrackListView repaints
     * the visible ones itself.
     */
    public void setSelectedItemPos(int posItemList) {
        mSelectedItemPos = posItemList;
    }
    public int getSelectedItemPos() {
        return mSelectedItemPos;
    }
}
