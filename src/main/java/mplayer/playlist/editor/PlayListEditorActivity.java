/*
 * Shows a full-screen list of the MediaStore playlists and returns the user's choice. onCreate
 * builds the layout and gives the list a PlaylistsAdapter. onResume attaches the click listener. A
 * tap broadcasts a LOADLIST intent carrying the chosen playlist's id and then closes the activity.
 */
package mplayer.playlist.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

public class PlayListEditorActivity extends Activity {
  static final String TAG = "PlayListEditorActivity";
  public static String LOADLIST = "mplayer.playlist.editor.LOADLIST";
  public static String EXTRA_PLAYLIST_ID = "playlist_id";

  private RelativeLayout.LayoutParams layoutArgsList;
  protected PlayListsView mPlayListsView;
  protected RelativeLayout mMainRelativeLayout;
    
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mMainRelativeLayout = new RelativeLayout (this);
    setContentView(mMainRelativeLayout);
    
    mPlayListsView = new PlayListsView(this);
    mPlayListsView.setAdapter(new PlaylistsAdapter(this));

    // Both dimensions fill the parent, so the list takes the whole screen from the top edge.
    layoutArgsList = new RelativeLayout.LayoutParams(	RelativeLayout.LayoutParams.MATCH_PARENT,
														RelativeLayout.LayoutParams.MATCH_PARENT);
    layoutArgsList.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    mMainRelativeLayout.addView(mPlayListsView, layoutArgsList);
  }

  @Override
  protected void onResume() {
     super.onResume();

     mPlayListsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent,
								View view,
                                int position,
                                long id) {
            
            // This cast holds because the listener is attached only to mPlayListsView.
            PlayListsView myPlayListsView = (PlayListsView)parent;

            // The id is -1 when the adapter's cursor is null or cannot move to this position.
            int playlist_id = myPlayListsView.getPlayListId(position);

            // The choice goes out as a broadcast rather than an activity result, and then the
            // editor closes.
            Intent respondIntent = new Intent(LOADLIST);
            respondIntent.putExtra( EXTRA_PLAYLIST_ID, playlist_id);
            sendBroadcast(respondIntent);
            finish();          
        }
     });
  }

}
