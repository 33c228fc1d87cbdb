/*
 * Main player screen: a track list fills the space above a bottom UICtrl bar, and both drive a
 * NativeMplayerCtrl. Button and row listeners set in onResume start tracks with playFile and keep
 * mCurrentPositionInPL as the playing row. When the player reports a song change, cacheNextTrack
 * promotes the queued row if it was the one reached and queues the row after it with addFile.
 * Player callbacks post messages to MainUIHandler, which updates the bar and the list selection on
 * the main thread. A receiver registered in onCreate swaps the list's adapter when a playlist is
 * loaded.
 */
package mplayer.android.gui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import mplayer.android.ctrl.Callbacks;
import mplayer.android.ctrl.TrackInfo;
import mplayer.playlist.editor.PlayListEditorActivity;

public class MPGUIActivity extends Activity
{
	
	private static final String TAG = "MPGUIActivity";
	
	protected MediaController mMediaController;
	protected ListView mTrackListView;
	protected UICtrl mUICtrl;
	protected RelativeLayout mMainRelativeLayout;
	private RelativeLayout.LayoutParams layoutArgsCtrl;
	private RelativeLayout.LayoutParams layoutArgsList;
	public MainUIHandler mMainUIHandler;
	private NativeMplayerCtrl mNativeMplayerCtrl;
	private View.OnClickListener mPlayPauseLstnr;
	private View.OnClickListener mFFRWLstnr;
	private View.OnClickListener mBCRWLstnr;
	
	/**
	 * -1 means no row has been played yet; a forward press in that state goes to row 0.
	 */
	private int mCurrentPositionInPL = -1;
	/**
	 * Row last queued with addFile, or -1 when nothing is queued or a row was just tapped.
	 */
	private int mNextPositionInPL = -1;

	private PLReceiver mPLReceiver = new PLReceiver();
	
	//UI menu
    public static final int MENU_GID_AUDIO_EFFECTS = 0x10000;
    public static final int MENU_IID_EQUALIZER = Menu.FIRST;
    public static final int MENU_IID_PEQ = Menu.FIRST + 1;

    /**
     * Shifting gives group 0x20000, distinct from the effects group; item ids only need to differ
     * within a group, so MENU_IID_PLAYLIST may equal MENU_IID_PEQ.
     */
    public static final int MENU_GID_PLAYLIST = MENU_GID_AUDIO_EFFECTS << 1;
    public static final int MENU_IID_PLAYLIST = Menu.FIRST + 1;
	
	public static final int MSG4UI_TRACK_INFO    = 0x1;
	public static final int MSG4UI_CURRENT_TIME  = 0x2;
    
	static final int UICTRL_ID = 0x70000001;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	/*instantiate UI elements*/
    	mMainRelativeLayout = new RelativeLayout(this);
    	setContentView(mMainRelativeLayout);

    	mTrackListView = new TrackListView(this);
    	mUICtrl  = new UICtrl(this);
    	// The ID lets the list's ABOVE rule refer to the control bar.
    	mUICtrl.setId(UICTRL_ID);
    	layoutArgsCtrl = new RelativeLayout.LayoutParams
        (
                RelativeLayout.LayoutParams.FILL_PARENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
    	layoutArgsCtrl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	mMainRelativeLayout.addView(mUICtrl, layoutArgsCtrl);
    	mTrackListView.setAdapter(new TrackListAdapter(this, -1));
    	layoutArgsList = new RelativeLayout.LayoutParams
        (
                RelativeLayout.LayoutParams.FILL_PARENT, 
                RelativeLayout.LayoutParams.FILL_PARENT
        );
    	layoutArgsList.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	// Aligned to the top and placed above the bar, the FILL_PARENT list takes only the space
    	// the bar leaves.
    	layoutArgsList.addRule(RelativeLayout.ABOVE, mUICtrl.getId());
    	mMainRelativeLayout.addView(mTrackListView, layoutArgsList);
    	
    	//instantiate player
		mNativeMplayerCtrl = new NativeMplayerCtrl();
		// These callbacks are detached again in onDestroy.
		mNativeMplayerCtrl.attachCallbacks(new MPCtrlCallbacs());
		
	    IntentFilter filter = new IntentFilter();
	    filter.addAction(PlayListEditorActivity.LOADLIST);
	    // Paired with unregisterReceiver in onDestroy.
	    registerReceiver(mPLReceiver, filter);
		
		//instantiate handler
		mMainUIHandler  = new MainUIHandler();
		
		//connect UICtrl with the native player
		mUICtrl.setNativeMplayerCtrl(mNativeMplayerCtrl);
	   	 	
    }

    @Override
    protected void onDestroy() 
    {
    	unregisterReceiver(mPLReceiver);
		mNativeMplayerCtrl.detachCallbacks();
    	super.onDestroy();
    }

    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
		// The listeners are rebuilt on each resume and replace the ones set on the previous
		// resume.
		mPlayPauseLstnr = new View.OnClickListener()
		{
			@Override
	        public void onClick(View view)
	        {
				if(mNativeMplayerCtrl.isStarted())
				{
					if(mNativeMplayerCtrl.isPlaying())
					{
						mUICtrl.setStatusPlayback(false);
						mNativeMplayerCtrl.pause();
					}
					else
					{
						mUICtrl.setStatusPlayback(true);
						mNativeMplayerCtrl.play();
					}//(mNativeMplayerCtrl.isPlaying())
				}
				else
				{
					// Before any playback, play/pause starts the list's first row at index 0.
					String path = ((TrackListView)mTrackListView).getItemPath(0);
					mCurrentPositionInPL = 0;
		   	 		mNativeMplayerCtrl.playFile(path, 0);
				}//(mNativeMplayerCtrl.isStarted())
	        }//public void onClick()
		};//new View.OnClickListener()
		mUICtrl.setOnPlayPauseHandler(mPlayPauseLstnr);
	
		mFFRWLstnr = new View.OnClickListener()
		{
			@Override
	        public void onClick(View view)
	        {
				String path = null;
				if(mNativeMplayerCtrl.isStarted())
				{
		   	 		int positionInList = ((TrackListView)mTrackListView).getCount();
		   	 		// Forward moves only when a later row exists: with 5 rows and the current row
		   	 		// at 3 it plays row 4; at row 4 it does nothing.
		   	 		if(mCurrentPositionInPL < positionInList - 1)
		   	 		{
						mCurrentPositionInPL = mCurrentPositionInPL + 1;
		   	 			positionInList = mCurrentPositionInPL;
		   	 			path = ((TrackListView)mTrackListView).getItemPath(positionInList);
		   	 			mNativeMplayerCtrl.playFile(path, positionInList);
		   	 		}//(mCurrentPositionInPL < positionInList - 1)
				}//(mNativeMplayerCtrl.isStarted())
	        }//public void onClick(View view)
		};//new View.OnClickListener()
		mUICtrl.setOnFFRWHandler(mFFRWLstnr);
		
		mBCRWLstnr = new View.OnClickListener()
		{
			@Override
	        public void onClick(View view)
	        {
				String path = null;
				if(mNativeMplayerCtrl.isStarted())
				{
		   	 		int positionInList;
		   	 		// Back stops at row 0.
		   	 		if(mCurrentPositionInPL > 0)
		   	 		{
						mCurrentPositionInPL = mCurrentPositionInPL - 1;
		   	 			positionInList = mCurrentPositionInPL;
		   	 			path = ((TrackListView)mTrackListView).getItemPath(positionInList);
		   	 			mNativeMplayerCtrl.playFile(path, positionInList);
		   	 		}//(mCurrentPositionInPL > 0)
				}//(mNativeMplayerCtrl.isStarted())
	        }//public void onClick(View view)
		};//new View.OnClickListener()
		mUICtrl.setOnBCRWHandler(mBCRWLstnr);
		
		mTrackListView.setOnItemClickListener
		(
				new AdapterView.OnItemClickListener() 
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						TrackListView trackListView = (TrackListView) parent;

						String path = null;
						mCurrentPositionInPL = position;
						// The tapped row is not the queued one, even when it is the row playing now, so
						// cacheNextTrack does not take its report for an advance.
						mNextPositionInPL = -1;
						path = trackListView.getItemPath(position);
						mNativeMplayerCtrl.playFile(path, mCurrentPositionInPL);

					}//onItemClick(AdapterView<?> parent, View view, int position, long id)
				}
		);//setOnItemClickListener()
    }
    
    /**
     * Called from every song-change callback. If the change follows a queued advance (current is
     * one below next), the queued row becomes current; then the row after current is queued.
     * Example: current 2 and next 3 become current 3, and row 4 is queued. After a tap sets next
     * to -1, current stays where it is and current + 1 is queued.
     */
    private int cacheNextTrack()
    {
    	if(mTrackListView != null)
    	{
    		String path = null;
    		if(mCurrentPositionInPL == mNextPositionInPL - 1)
    			mCurrentPositionInPL = mNextPositionInPL;
    		mNextPositionInPL = mCurrentPositionInPL + 1;
    		path = ((TrackListView)mTrackListView).getItemPath(mNextPositionInPL);

   	 		// A null path from getItemPath queues nothing, though mNextPositionInPL has already
   	 		// advanced.
   	 		if(path != null)
   	 			mNativeMplayerCtrl.addFile(path, mNextPositionInPL);
    	}
    	// Always returns -1; the callers ignore the value.
    	return -1;
    }
    
    @Override
    public void onPause()
    {	
        super.onPause();
    }
              
    
    /**
     * For menu
     * */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
        MenuItem menuItem;

        menuItem = menu.add(MENU_GID_AUDIO_EFFECTS, MENU_IID_EQUALIZER, 0, "Equalizer");
        menuItem.setIntent(new Intent(this, EqualizerActivity.class));

        menuItem = menu.add(MENU_GID_AUDIO_EFFECTS, MENU_IID_PEQ, 0, "pEQ");
        menuItem.setIntent(new Intent(this, PEQActivity.class));

        menuItem = menu.add(MENU_GID_PLAYLIST, MENU_IID_PLAYLIST, 0, "playlist");
        menuItem.setIntent(new Intent(this, PlayListEditorActivity.class));

        return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    /**
     * Created in onCreate on the main thread, so its messages are handled on that thread's looper,
     * where views may be touched.
     */
    public class MainUIHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case MSG4UI_TRACK_INFO:
				{
					TrackInfo trackInfo = (TrackInfo)msg.obj;
					mUICtrl.updateTrackInfo(trackInfo);
					((TrackListView)mTrackListView).setSelectedItemPos(trackInfo.getId());
					break;
				}
				case MSG4UI_CURRENT_TIME:
				{
					mUICtrl.updateTime(msg.arg1);
					break;
				}
			}
		}
	}
	
    public class MPCtrlCallbacs implements Callbacks
    {
		@Override
		public void updateCurrentTime(int arg) 
		{
			// Dropping any pending time message first leaves only the latest time waiting in the
			// queue.
			mMainUIHandler.removeMessages(MSG4UI_CURRENT_TIME);
			Message msg = mMainUIHandler.obtainMessage(MSG4UI_CURRENT_TIME, arg, 0);
			mMainUIHandler.sendMessage(msg);
		}//updateCurrentTime()

		@Override
		public void onSongChange(String clip) 
		{
			cacheNextTrack();
		}

		@Override
		public void onSongChange(int id, String path, String artist,
								String date, String album, int trackNumber, 
								String title, float duration) 
		{
			cacheNextTrack();
			// Only the newest track info stays queued.
			mMainUIHandler.removeMessages(MSG4UI_TRACK_INFO);
			TrackInfo trackInfo = new TrackInfo(id, path, artist, date, album, trackNumber, title, duration);
			Message msg = mMainUIHandler.obtainMessage(MSG4UI_TRACK_INFO, trackInfo);	
			mMainUIHandler.sendMessage(msg);
		}

		@Override
		public void onSongChange() 
		{
			cacheNextTrack();
		}
    }//MPCtrlCallbacs
    
	public class PLReceiver extends BroadcastReceiver
	{
	    public void onReceive(Context ctx, Intent intent) 
	    {
	        String action = intent.getAction();
	        if(PlayListEditorActivity.LOADLIST.equals(action)) 
	        {
	        	// Missing or negative ids are ignored, so the current list stays in place.
	        	int plId = intent.getIntExtra(PlayListEditorActivity.EXTRA_PLAYLIST_ID, -1);
	        	if(plId >= 0)
	        	{
	        		TrackListAdapter tlAdapter = new TrackListAdapter(MPGUIActivity.this, plId);
	        		mTrackListView.setAdapter(tlAdapter);
	        	}
	        }//(PlayListEditorActivity.LOADLIST.equals(action))
	    }//onReceive()
	}//PLReceiver
}
