/*
 * Builds a vertical playback panel: a row holding a seek bar above a row with back, play/pause and
 * forward buttons, all sized from the dimensions of the play image. Each button passes touch
 * releases to the click listener set through its handler setter, if one is set. updateTrackInfo
 * and updateTime push the track's duration and position into the seek bar. Drags on the seek bar
 * become seek requests only after setNativeMplayerCtrl has been called. setStatusPlayback and
 * updateTrackInfo switch the middle button between the play and pause images.
 */
package mplayer.android.gui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.hseekbar.HSeekBar;

import mplayer.android.ctrl.TrackInfo;

public class UICtrl extends LinearLayout {
    private static final String      TAG = "UICtrl";
    /**
     * Fixed view ids given to the three buttons and the seek bar.
     */
    private static final int     BTTN_BCRW_ID=0x7001_0001
                               , BTTN_PPCT_ID=0x7001_0002
                               , BTTN_FFRW_ID=0x7001_0003
                               , SEEK_BAR_ID =0x7001_0004;

    /**
     * Listeners called on ACTION_UP; while a listener is null, releases on its button are ignored.
     */
    View.OnClickListener mPPCTClickListener;
    View.OnClickListener mBCRWClickListener;
    View.OnClickListener mFFRWClickListener;
    private NativeMplayerCtrl mNativeMplayerCtrl;
    
    private RelativeLayout  mButtonsBox;
    private Button          mBtnPlayPause;
    private Button          mBtnBCRW, mBtnFFRW;
    private RelativeLayout  mSeekBarLayout;
    private RelativeLayout.LayoutParams
                            mSeekBarLayoutParams;
    private HSeekBar           mSeekBar;
    private RelativeLayout.LayoutParams
        mLayoutArgsBTRWBC = new RelativeLayout.LayoutParams(
        android.view.ViewGroup.LayoutParams.WRAP_CONTENT
      , android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    , mLayoutArgsBTRWFF = new RelativeLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
          , android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    , mLayoutArgsBTRWPP = new RelativeLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
          , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams
                            mLinearLayoutArgs = new LinearLayout.LayoutParams(
                                   android.view.ViewGroup.LayoutParams.FILL_PARENT
                                 , android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
                                 ;
    
    /**
     * 64 only until the constructor overwrites both with the decoded size of the play image.
     */
    private int             mBtnWidth = 64, mBtnHeight = 64;
    
    protected boolean         mIsPlaying = false;                      //playing/stopped status
    private boolean         mShouldBeSent2mplayer = true;           //prevent from sending info to mplayer 
    /**
     * Track length from the last updateTrackInfo; the seek bar maximum is this value rounded.
     */
    private float           mDuration = 0.0f;

    public UICtrl(Context context) {
        super(context);
        super.setOrientation(VERTICAL);
        // With inJustDecodeBounds set, only the image size is decoded into outWidth and outHeight,
        // without allocating a bitmap.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources()
                , R.drawable.play, bounds);
        mBtnWidth = bounds.outWidth;
        mBtnHeight = bounds.outHeight;
        
        mButtonsBox = new RelativeLayout(context);
        mBtnPlayPause = new Button(context);
        mBtnPlayPause.setWidth(mBtnWidth);
        mBtnPlayPause.setHeight(mBtnHeight);
        mBtnPlayPause.setFocusable(true);
        mBtnPlayPause.setFocusableInTouchMode(true);
        mBtnPlayPause.setBackgroundResource(R.drawable.play);
        mBtnPlayPause.setId(BTTN_PPCT_ID);
        // Calls the listener when the finger lifts and returns false, so the event is not consumed
        // and the button keeps its normal touch handling.
        mBtnPlayPause.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mPPCTClickListener != null)
                        mPPCTClickListener.onClick(mBtnPlayPause);
                    break;
                }
                return false;
            }
        });
        mBtnBCRW = new Button(context);
        mBtnBCRW.setWidth(mBtnWidth);
        mBtnBCRW.setHeight(mBtnHeight);
        mBtnBCRW.setFocusable(true);
        mBtnBCRW.setFocusableInTouchMode(true);
        mBtnBCRW.setBackgroundResource(R.drawable.bcrw64x64);
        mBtnBCRW.setId(BTTN_BCRW_ID);
        // Same release-to-listener pattern as the play/pause button, here for the back listener.
        mBtnBCRW.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mBCRWClickListener != null)
                        mBCRWClickListener.onClick(mBtnBCRW);
                    break;
                }
                return false;
            }
        });
        
        mBtnFFRW = new Button(context);
        mBtnFFRW.setWidth(mBtnWidth);
        mBtnFFRW.setHeight(mBtnHeight);
        mBtnFFRW.setFocusable(true);
        mBtnFFRW.setFocusableInTouchMode(true);
        mBtnFFRW.setBackgroundResource(R.drawable.ffrw64x64);
        mBtnFFRW.setId(BTTN_FFRW_ID);
        // Same release-to-listener pattern, here for the forward listener.
        mBtnFFRW.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mFFRWClickListener != null)
                        mFFRWClickListener.onClick(mBtnFFRW);
                    break;
                }
                return false;
            }
        });
        
        // Back sits at the left edge, play/pause in the centre and forward at the right edge of
        // the button row.
        mLayoutArgsBTRWBC.addRule (RelativeLayout.ALIGN_PARENT_LEFT);
        mButtonsBox.addView(mBtnBCRW, mLayoutArgsBTRWBC);
        mLayoutArgsBTRWPP.addRule (RelativeLayout.CENTER_HORIZONTAL);
        mButtonsBox.addView(mBtnPlayPause, mLayoutArgsBTRWPP);
        mLayoutArgsBTRWFF.addRule (RelativeLayout.ALIGN_PARENT_RIGHT);
        mButtonsBox.addView(mBtnFFRW, mLayoutArgsBTRWFF);

        // Replaces the initial params so each row is as tall as a button; this one params object
        // is used for both rows added below.
        mLinearLayoutArgs
          = new LinearLayout.LayoutParams(
                  ViewGroup.LayoutParams.FILL_PARENT
                , mBtnHeight);
        mSeekBarLayout = new RelativeLayout(context);
        mSeekBarLayoutParams
          = new RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.FILL_PARENT
                , mBtnHeight);
        // Keeps the seek bar vertically centred in its button-high row.
        mSeekBarLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mSeekBar = new HSeekBar(context);
        mSeekBar.setMinimumHeight(mBtnHeight);
        // Multiplication binds before the shift, so the last two padding values are 7/16 of the
        // button height, e.g. 64 * 7 = 448, shifted right by 4 gives 28.
        mSeekBar.setProgressPadding(0, 0, mBtnHeight * 7 >> 4, mBtnHeight * 7 >> 4);
        mSeekBar.setId(SEEK_BAR_ID);
        mSeekBarLayout.addView(mSeekBar, mSeekBarLayoutParams);
        // Added first, so the seek bar row appears above the buttons in this vertical layout.
        this.addView(mSeekBarLayout, mLinearLayoutArgs);
        this.addView(mButtonsBox, mLinearLayoutArgs);
    }
    
    /**
     * Each setter replaces the previous listener and always returns 0.
     */
    public int setOnPlayPauseHandler(OnClickListener onClickListener) {
        mPPCTClickListener = onClickListener;
        return 0;
    }
    
    public int setOnBCRWHandler(OnClickListener onClickListener) {
        mBCRWClickListener = onClickListener;
        return 0;
    }
    
    public int setOnFFRWHandler(OnClickListener onClickListener) {
        mFFRWClickListener = onClickListener;
        return 0;
    }

    /**
     * Shows the pause image and makes the seek bar span the duration rounded to an int, e.g. 215.6
     * gives a maximum of 216; mShouldBeSent2mplayer is cleared during the update and set back
     * afterwards.
     */
    public int updateTrackInfo(TrackInfo trackInfo) {
        mShouldBeSent2mplayer = false;
        mBtnPlayPause.setBackgroundResource(R.drawable.pause);
        mDuration = trackInfo.getDuration();
        mSeekBar.setMax(Math.round(mDuration));
        mShouldBeSent2mplayer = true;
        return 0;
    }

    /**
     * Moves the seek bar to the given value, in the same units as the maximum set by
     * updateTrackInfo, with the flag cleared during the update.
     */
    public int updateTime(int seconds) {
        mShouldBeSent2mplayer = false;
        mSeekBar.setProgress(seconds);
        mShouldBeSent2mplayer = true;
        return 0;        
    }

    /**
     * Stores the controller and installs a listener that seeks only when the user lets go of the
     * seek bar, sending its progress; progress changes during the drag send nothing.
     */
    public void setNativeMplayerCtrl(NativeMplayerCtrl nativeMplayerCtrl) {
        mNativeMplayerCtrl = nativeMplayerCtrl;
        mSeekBar.setOnSeekBarChangeListener(new HSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(HSeekBar seekBar) {
                int position = seekBar.getProgress();
                mNativeMplayerCtrl.seek(position);
            }

            @Override
            public void onProgressChanged(HSeekBar seekBar, int progress,
                    boolean fromUser) {
                
            }

            @Override
            public void onStartTrackingTouch(HSeekBar seekBar) {
            }
        });
    }
    
    /**
     * Shows the pause image while playing and the play image otherwise.
     */
    public void setStatusPlayback(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (mIsPlaying)
            mBtnPlayPause.setBackgroundResource(R.drawable.pause);
        else
            mBtnPlayPause.setBackgroundResource(R.drawable.play);
    }
}
