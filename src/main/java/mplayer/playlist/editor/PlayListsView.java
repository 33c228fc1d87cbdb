package mplayer.playlist.editor;

import android.content.Context;
import android.widget.ListView;

/**
 * A view component to browse the playlists in MediaStore.
 * */
public class PlayListsView extends ListView {
  /**
   * The constructor. Passes the argument to the parent class.
   *
   * @param ctx A context of the application environment.
   * */
  public PlayListsView(Context ctx) {
    super(ctx);
  }

  /** 
   * Get the unique id of a playlist in the MediaStore playlists
   * 
   * @param index The index of the PlayList entry.
  */
  public int getPlayListId(int index) {
    // Throws ClassCastException unless the adapter set on this view is a PlaylistsAdapter.
    PlaylistsAdapter myAdapter = (PlaylistsAdapter)getAdapter();
    return myAdapter.getPlayListId(index);
  }
}
