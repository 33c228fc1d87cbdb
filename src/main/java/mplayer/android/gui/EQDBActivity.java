/*
 * Builds a screen for storing and recalling parametric EQ presets: a name field on top, a list of
 * stored presets in the middle, and a Save/Load button row at the bottom. onCreate reads the
 * display metrics, opens the preset store, creates the native PEQ handle and takes its current
 * name, and only then builds MainLayout, whose constructor writes that name into the field.
 * Tapping a list row sets mCrntPosition and mCrntName and copies the name into the field. Save
 * writes the native player's current settings under the field's text, and Load reads a stored
 * preset back into the native player. The list and the button row are attached during layout and
 * sized from the space the name field leaves.
 */
package mplayer.android.gui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import mplayer.android.db.EQSettings;
import mplayer.android.db.EQSettingsAdapter;
import mplayer.android.db.EQSettingsListView;

public class EQDBActivity extends Activity
{
	
	/**
	 * Filled by calculateDimension in onCreate; BttnHBox.onLayout falls back to its widthPixels
	 * when it is laid out with zero width.
	 */
	protected DisplayMetrics mDisplayMetrics;
	
	protected LinearLayout mMainLinearLayout;

	protected EditText mNameEditText;

	protected EQSettings mEQSettings;
	
	protected NativeMplayerPEQ mNativeMplayerPEQ;
	
	/**
	 * Name of the selected or edited preset; it starts as the native player's current name and is
	 * replaced by a list tap or by Save.
	 */
	protected String mCrntName;
	/**
	 * Row index of the last tapped list item; as an int field it is 0 before any tap.
	 */
	protected int    mCrntPosition;
	
	/**
	 * Packed ARGB ints passed to setTextColor and setBackgroundColor; the pressed background
	 * replaces the idle one from ACTION_DOWN until ACTION_UP.
	 */
	public static final int BTTN_FG_IDLE = 0xffffffff;
	public static final int BTTN_BG_IDLE = 0x77777777;
	public static final int BTTN_BG_PRSD = 0xaaaaaaaa;

	/**
	 * Fixed view IDs; the Save button's ID lets the Load button's RIGHT_OF rule refer to it.
	 */
	protected static int sViewIDNameEditText         = 0x70004000;
	protected static int sViewIDEQSettingsListView   = 0x70004001;
	protected static int sViewIDBttnsLinearLayout    = 0x70004002;
	protected static int sViewIDBttnSave             = 0x70004003;
	protected static int sViewIDBttnLoad             = 0x70004004;

	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);

		// Must run before MainLayout is built, because the button row reads mDisplayMetrics when
		// it is laid out.
		mDisplayMetrics    = calculateDimension(this);
		
		mEQSettings        = new EQSettings(this, EQSettings.EQTYPE_PARAMETRIC);
		mNativeMplayerPEQ  = new NativeMplayerPEQ();
		
		// Read before MainLayout is created, since its constructor puts mCrntName into the name
		// field.
		mCrntName          = mNativeMplayerPEQ.getName();
		
		mMainLinearLayout  = new MainLayout(this);

		setContentView(mMainLinearLayout);
	}
	
	/**
	 * Save the current EQ preset to DB
	 * */
	protected void saveSettings() 
	{
		// The key comes from the field's text, so a name typed over a tapped row's name saves
		// under the typed name.
		mCrntName = mNameEditText.getText().toString();
		if(mCrntName != null)
		{
			mEQSettings.wr(mCrntName, mNativeMplayerPEQ.getEQSettings());
		}
	}

	/**
	 * Load the EQ preset from DB
	 * */
	protected void loadSettings() 
	{

		EQSettings.EQBandSettings eqSettings[] = null;
		
		// The positional lookup runs first; when mCrntName is also set, the lookup by name below
		// replaces its result.
		if(mCrntPosition > -1)
		{
			eqSettings = mEQSettings.rd(mCrntPosition);
		}
		
		if(mCrntName != null)
		{
			eqSettings = mEQSettings.rd(mCrntName);
		}

		// If both lookups yield null, the native settings stay as they were.
		if(eqSettings != null)
		{
			/* Set Settings from DB */
			mNativeMplayerPEQ.setEQSettings(eqSettings, mCrntName);
		}
		
	}
	
	/**
	 * Compute the dimension (width/height) of the display
	 */
	protected static DisplayMetrics calculateDimension(Context context)
	{
		Activity activity;
		Window window;
		WindowManager windowManager;
		Display display;
		DisplayMetrics dm = new DisplayMetrics();

		// The cast requires an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		window = activity.getWindow();
		windowManager = window.getWindowManager();
		display = windowManager.getDefaultDisplay();
		// getMetrics fills dm with the display size; the rotation read below does not change what
		// is returned.
		display.getMetrics(dm);

		int orientation;
		// getOrientation is used up to API level 7 and getRotation after that; both give a
		// Surface.ROTATION_* value.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) orientation = display.getOrientation();
		else orientation = display.getRotation();  

		switch (orientation) 
		{
			case Surface.ROTATION_0:
			case Surface.ROTATION_180:
			case Surface.ROTATION_90:
			case Surface.ROTATION_270:
				break;					
		}         
		return dm;
	}//calculateDimension

	/**
	 * Row of two equal-width buttons, Save on the left and Load on the right, each of the given
	 * pixel height.
	 */
	private class BttnHBox extends RelativeLayout
	{
		
		protected RelativeLayout.LayoutParams rpBttnSave;
		protected RelativeLayout.LayoutParams rpBttnLoad; 

		protected Button mBttnSave;
		protected Button mBttnLoad;
		
		public BttnHBox(Context ctx, int height)
		{
			super(ctx);
			
			mBttnSave         = new Button(ctx);
			mBttnSave.setId(sViewIDBttnSave);
			/* Set Height */
			mBttnSave.setHeight(height);
			/* Set Padding */
			mBttnSave.setPadding(1, 1, 1, 1);
			/* Fore Color */
			mBttnSave.setTextColor(BTTN_FG_IDLE);
			/* Back Color */
			mBttnSave.setBackgroundColor(BTTN_BG_IDLE);
			/* set text to TextField */
			mBttnSave.setText("Save");
			/* Set Listener */
			mBttnSave.setOnTouchListener
			(
				new View.OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						int action;
						Button bttn;
						
						action = event.getAction();
						
						bttn = (Button)v;
						
						// A press switches to the pressed background; ACTION_UP restores the idle
						// one and saves the preset.
						switch(action)
						{
							case MotionEvent.ACTION_DOWN :
							{
								bttn.setBackgroundColor(BTTN_BG_PRSD);
								break;
							}//ACTION_DOWN
							case MotionEvent.ACTION_UP :
							{
								bttn.setBackgroundColor(BTTN_BG_IDLE);
								saveSettings();
							}//ACTION_UP
						}//switch()
						
						// Returning false leaves the touch unconsumed, so the Button still handles
						// it itself.
						return false;
					}//onTouch()
				}
			);//setOnTouchListener() 			
			rpBttnSave        = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
			rpBttnSave.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			addView(mBttnSave, 0, rpBttnSave);
			
			mBttnLoad         = new Button(ctx);
			/* Set Height */
			mBttnLoad.setHeight(height);
			/* Set Padding */
			mBttnLoad.setPadding(1, 1, 1, 1);
			/* Set Background Color */
			mBttnLoad.setBackgroundColor(BTTN_BG_IDLE);
			/* Fore Color */
			mBttnLoad.setTextColor(BTTN_FG_IDLE);
			/* set text to TextField */
			mBttnLoad.setText("Load");
			/* Set Listener */
			mBttnLoad.setOnTouchListener
			(
				new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event) 
					{
						int action;
						Button bttn;
						
						action = event.getAction();
						
						bttn = (Button)v;
						
						// Same press feedback as Save; ACTION_UP loads the preset into the native
						// player.
						switch(action)
						{
							case MotionEvent.ACTION_DOWN :
							{
								bttn.setBackgroundColor(BTTN_BG_PRSD);
								break;
							}//ACTION_DOWN
							case MotionEvent.ACTION_UP :
							{
								bttn.setBackgroundColor(BTTN_BG_IDLE);
								loadSettings();
							}//ACTION_UP
						}//switch()
						
						return false;
					}//onTouch()
				}
			);//setOnTouchListener() 			
			rpBttnLoad        = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
			rpBttnLoad.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// RIGHT_OF together with ALIGN_PARENT_RIGHT places Load after Save; the widths set in
			// onLayout make the two halves meet.
			rpBttnLoad.addRule(RelativeLayout.RIGHT_OF, sViewIDBttnSave);
			addView(mBttnLoad, 1, rpBttnLoad);
		}
		
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			int w;

			w   = r - l;
			
			
			// A zero width falls back to the display width, so the first pass still gives the
			// buttons a width.
			w = w == 0 ? mDisplayMetrics.widthPixels : w;
			
			// Each button gets half; shifting right by one rounds down, so at w = 721 both get 360
			// and one pixel stays empty.
			mBttnLoad.setWidth(w>>1);
			mBttnSave.setWidth(w>>1);
			// The layout params get the same width, since the RelativeLayout measures its children
			// with these params.
			rpBttnSave.width = w>>1;
			rpBttnLoad.width = w>>1;
			
			super.onLayout(changed, l, t, r, b);
			
		}
		
	}
	
	/**
	 * Vertical column of name field, preset list and button row; the constructor adds only the
	 * field, and onLayout adds the other two.
	 */
	public class MainLayout extends LinearLayout
	{

		protected Context mContext;

		protected LinearLayout mBttnsLinearLayout;

		protected LinearLayout.LayoutParams lpTextEntry;
		protected LinearLayout.LayoutParams lpListView;

		/**
		 * Height in pixels of the button row; it is passed to BttnHBox and subtracted when the
		 * list is sized.
		 */
		protected static final int sBttnsHeight = 64;
		
		protected EQSettingsListView mEQSettingsListView;
		protected EQSettingsAdapter mEQSettingsAdapter;
		
		protected RelativeLayout rlBttns;
		
		public MainLayout(Context context)
		{
			super(context);

			mContext = context;
			
			setOrientation(LinearLayout.VERTICAL); 

			mNameEditText   = new EditText(context);
			mNameEditText.setId(sViewIDNameEditText);
			mNameEditText.setText(mCrntName);
			lpTextEntry  = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			
			mEQSettingsListView  = new EQSettingsListView(context);
			mEQSettingsListView.setId(sViewIDEQSettingsListView);
			// The adapter uses the same EQ type constant as mEQSettings in onCreate, so the list
			// shows the kind of presets Save and Load work on.
			mEQSettingsAdapter = new EQSettingsAdapter(context, EQSettings.EQTYPE_PARAMETRIC);
			mEQSettingsListView.setAdapter(mEQSettingsAdapter);
			mEQSettingsListView.setOnItemClickListener
			(
				new AdapterView.OnItemClickListener()
				{
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						EQSettingsListView eqSettingsListView;
						eqSettingsListView = (EQSettingsListView) parent;
						
						// Both position and name are kept; loadSettings uses the name when one is
						// set.
						mCrntPosition = position;
						mCrntName     = eqSettingsListView.getNameAtPosition(position);
						// Showing the name in the field makes a later Save write back under that
						// name unless the user edits it.
						mNameEditText.setText(mCrntName);
					}
				}
			);
			
			rlBttns  = new BttnHBox(mContext, sBttnsHeight);
			
			addView(mNameEditText, 0, lpTextEntry);
		}
		
		@Override
		protected void onLayout(boolean changed,  int l,  int t,  int r,  int b)
		{
			int w, h;
			w   = r - l;
			h   = b - t;
			// The first pass places the name field, so its height is known before the list is
			// sized.
			super.onLayout(changed, l, t, r, b);
			// Both views are removed and re-added on every layout pass, so the list gets fresh
			// height params and the order stays field, list, buttons.
			removeView(mEQSettingsListView);
			removeView(rlBttns);
	
			// The list gets what the field and the button row leave: for an 800 px tall layout and
			// a 96 px field, 800 - 96 - 64 = 640.
			h   = h - mNameEditText.getHeight() - sBttnsHeight;
			lpListView   = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);

			mEQSettingsListView.setLayoutParams(lpListView);
			addView(mEQSettingsListView, 1, lpListView);
			// The button row reuses the field's params: full width, wrapped height.
			addView(rlBttns, 2, lpTextEntry);
			// Views added during layout are not measured by a later pass, so they are measured here,
			// and the list lays out its rows again and takes taps.
			measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
			// The second pass positions the re-added children with the sizes just measured.
			super.onLayout(changed, l, t, r, b);
		}
		
		
	}//MainLayout
	

	
	

}
