package mplayer.playlist.editor;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mplayer.android.gui.TrackListAdapter;

/**
* This class represents a ListAdapter to work with
* the PlayListsView. The column in the database will
* be mapped to the views.
* */
public class PlaylistsAdapter extends TrackListAdapter {
  static final String TAG = "PlaylistsAdapter";

  // We want to query the columns ID and PlaylistName
  static final String[] mResultColumns = { MediaStore.Audio.Playlists._ID,
                                           MediaStore.Audio.Playlists.NAME };

  /* The index of the ID column in the Cursor */
  private static int sIdColumnId;
  /* The index of the PlayListName column in the Cursor */
  private static int sNameColumnId;

  /**
  * The constructor, passing the argument 
  * to the parent class.
  *
  * @param ctx A context of the application environment.
  * */
  public PlaylistsAdapter(Context ctx) {
    super(ctx);    
  }

  /** 
   * Start the query to the MediaStore.Audio.Playlists 
   */
  @Override
  public void startQuery() {
    // Token 0 and cookie this, with no selection or sort order: every playlist, in the provider's
    // default order.
    mAsyncQueryHandler.startQuery(	0, 
                                    this, 
                                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                    mResultColumns, 
                                    null, 
                                    null, 
                                    null);
  }

  /**
  * Called to notify the adapter that the query has
  * been completed.
  *
  * @param tokenId Not used.
  * @param cursor The cursor/query results.
  * */  
  @Override
  public void onQueryComplete(int tokenId, Cursor cursor) {
    mCursor = cursor;

    if (mCursor != null && mCursor.moveToFirst()) {
            mCrntCount = mCursor.getCount();
        
            // These indexes are static, so every PlaylistsAdapter instance shares them;
            // getColumnIndex gives -1 for a missing column.
            sIdColumnId = mCursor.getColumnIndex( MediaStore.Audio.Playlists._ID);
            sNameColumnId = mCursor.getColumnIndex( MediaStore.Audio.Playlists.NAME);
    } else {
        // A null or empty cursor means zero rows, so the list empties.
        mCrntCount = 0;
    }

    // Notify observers on a data set change
    for (DataSetObserver currentDataSetObserver : mDataSetObservers) {
        currentDataSetObserver.onChanged();
    }
  }
  
  /**
   * Return the view that represents one entry in the list.
   * 
   * @param position The position of the item in the list.
   * @param convertView If this one is not null it should 
   *					  be ReUsed.
   * @param parent The parent ViewGroup.
   */
  @Override
  public View getView( int position, View convertView, ViewGroup parent) {
    TextView result;

    // Do we have a TextView to be reused ?
    if ((convertView instanceof TextView) && (convertView != null)) {
        result = (TextView)convertView;
    } else {
        result = new TextView(mCtx);
    }

    // Shown when the cursor is null or the position has no row.
    String playListName = "<unknow playlist>";

    // Get the playlist title and set it to the view.
    if ((mCursor != null)) {
      // moveToPosition returns false when out of range, which keeps the placeholder.
      if (mCursor.moveToPosition(position)) {
         playListName = mCursor.getString(sNameColumnId);         
      }
    }

    result.setText(playListName);
    // setMinHeight takes pixels, so rows are at least 48 pixels tall.
    result.setMinHeight(48);

    return result;
  }

  /**
   * The unique ID of the playlist
   * @return The ID of the playlist at position p.
   * @param p the position of the playlist.
   * */
  public int getPlayListId( int p)
  {
      // -1 means no cursor or no row at p.
      int result = -1;
      
      if ((mCursor != null)) {
         if (mCursor.moveToPosition(p)) {
            result = mCursor.getInt(sIdColumnId);
         }
      }
      
      return result;
  }

}
