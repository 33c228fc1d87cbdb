/*
 * A vertical strip for one equalizer band: a vertical seek bar above a frequency label, sized from
 * screen metrics shared by all instances. Seek bar progress is an offset from minLevel in
 * hundredths, which the change listener turns back into a level and sends to the equalizer for
 * band mNumBand once one is attached. Starting a touch tells the active-change listener, if set,
 * that this strip became active. setRangeLevels must come before setLevel, since both map levels
 * through minLevel.
 */
package android.widget.media;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.vseekbar.VerticalSeekBar;

import mplayer.android.gui.NativeMplayerEqualizer;

public class BandCtrl extends LinearLayout {
  final static private String TAG = "BandCtrl";
  protected NativeMplayerEqualizer mNativeMplayerEqualizer;
  protected Context mContext;
  protected VerticalSeekBar mLevelSeekBar;
  protected TextView mFreqLabel;
  protected float mFreq;
  protected float mLevel;
  protected short mNumBand;
  protected short mGuiLevel;
  protected short minLevel;
  protected short maxLevel;
  
  ViewGroup.LayoutParams mLayoutParams;
  /**
   * Width and height are shared by every BandCtrl and hold -1 until calculateDimension fills them;
   * resetDimension puts both back to -1 so the next constructed strip measures again.
   */
  protected static int sBandCtrlWidth=-1;
  protected static int sBandCtrlHeight=-1;
  public static final int BG_ACTIVE_COLOR = 0xFF333333;
  
  protected OnActiveChangeListener mOnActiveChangeListener;
  
  public BandCtrl(final Context context) {
	super(context);
    mLayoutParams = new ViewGroup.LayoutParams(sBandCtrlWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
	mContext=context;
    calculateDimension();
    mLayoutParams.width = sBandCtrlWidth;
    BandCtrl.this.setOrientation(VERTICAL);
    BandCtrl.this.setLayoutParams(mLayoutParams);
	mLevelSeekBar = new VerticalSeekBar(context);
    mLevelSeekBar.setLayoutParams(mLayoutParams);
    mLevelSeekBar.setMinimumWidth(sBandCtrlWidth);
    // Each of the first two padding values is 7/16 of the strip width; a width of 64 gives 448>>4
    // = 28 pixels.
    mLevelSeekBar.setProgressPadding(sBandCtrlWidth*7 >>4, sBandCtrlWidth*7 >>4, 0, 0);
    mLevelSeekBar.setOnSeekBarChangeListener(new BandCtrlChangeListener());
    mFreqLabel = new TextView(context);
    mFreqLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    mFreqLabel.setWidth(sBandCtrlWidth);
    // mLayoutParams is one object set on this strip and on the seek bar, so this height applies to
    // both.
    mLayoutParams.height=sBandCtrlHeight;
    addView(mLevelSeekBar, mLayoutParams);
    addView(mFreqLabel);
  }
  
  public static void resetDimension() {
    sBandCtrlWidth=-1;
    sBandCtrlHeight=-1;
  }
  
  protected void calculateDimension() {
    // Measuring runs only while both sizes are unset, and the cast requires the context to be an
    // Activity.
    if ( sBandCtrlWidth == -1 && sBandCtrlHeight == -1 ) {
      Display display = ((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay();
      DisplayMetrics outMetrics = new DisplayMetrics();
      display.getMetrics(outMetrics);
      int orientation;
      if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 )
    	  orientation = display.getOrientation();
      else
    	  orientation = display.getRotation();  
      switch(orientation)
      {
        case Surface.ROTATION_0:
        // Both orientation groups give 5/8 of the screen height in whole eighths: 800 pixels gives
        // (800>>3)*5 = 500.
        case Surface.ROTATION_180: sBandCtrlHeight = (outMetrics.heightPixels >> 3)*5;
                                          break;
        case Surface.ROTATION_90:
        case Surface.ROTATION_270: sBandCtrlHeight = (outMetrics.heightPixels >> 3)*5;
                                          break;
      }
      // The width is 0.4 inch in pixels along x; 160 dpi gives 64.
      sBandCtrlWidth = Math.round(( outMetrics.xdpi * 0.4f));
    }
  }
  
  public class BandCtrlChangeListener implements VerticalSeekBar.OnSeekBarChangeListener {
		  
    @Override
    public void onProgressChanged(VerticalSeekBar vSeekBar, int progress, boolean fromUser) {
      // Without an attached equalizer a drag changes neither mLevel nor native state. Progress p
      // maps to (minLevel+p)/100, so with minLevel -1500, progress 1500 is level 0.0 and progress
      // 3000 is 15.0.
      if ( mNativeMplayerEqualizer != null ) {
        float level = (minLevel+progress)*0.01f;
        mLevel = level;
        mNativeMplayerEqualizer.setLevel(mNumBand, level);
      }
    }
    @Override
    public void onStartTrackingTouch(VerticalSeekBar vSeekBar) {
      // Only the start of a touch is reported, always with true; nothing here reports a strip
      // becoming inactive.
      if ( mOnActiveChangeListener != null ) {
        mOnActiveChangeListener.onActiveChange(BandCtrl.this, true);
      }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar vSeekBar) {
      //Do nothing
    }
  }
  
  public interface OnActiveChangeListener {
	public void onActiveChange(View v, boolean state);
  }
	
  //---------------------- PUBLIC METHODS -----------------------
  
  public void setFreq(int iFreq) {
    // This overload takes thousandths: 250000 gives mFreq 250 and label "250", 2000000 gives mFreq
    // 2000 and label "2k", and anything under -0.1 after scaling shows "preAmp".
    mFreq = iFreq*0.001f;
    if ( mFreq < -0.1f ) {
      mFreqLabel.setText("preAmp");
    } else if ( mFreq < 1000.0f ) {
      mFreqLabel.setText(Integer.toString(iFreq/1000));
    } else {
      mFreqLabel.setText(Integer.toString(iFreq/1000000)+"k");
    }
  }
  
  public void setFreq(float iFreq) {
    mFreq=iFreq;
    if ( mFreq < -0.1f ) {
      mFreqLabel.setText("preAmp");
    } else if ( mFreq < 1000.0f ) {
      // %4.0f pads to four characters, so 125 shows as " 125"; 3500 takes the next branch and
      // shows as "3.5k".
      mFreqLabel.setText(String.format("%4.0f", mFreq));
    } else {
      mFreqLabel.setText(String.format("%4.1fk", mFreq*0.001f));
    }
  }
  
  public float getFreq() {
    return mFreq;
  }
  
  public float getLevel() {
    return mLevel;
  }
  
  public void setNumBand(short iNumBand) {
    mNumBand=iNumBand;
  }
 
  public void setIdBand(short iNumBand) {
    mNumBand = iNumBand;
  }
  
  public int getNumBand() {
    return mNumBand;
  }
  
  public int getIdBand() {
    return mNumBand;
  }
  
  /**
   * Levels are in hundredths: 350 gives mLevel 3.5 and, with minLevel -1500, progress 1850.
   */
  public void setLevel(short iLevel) {
    mGuiLevel = iLevel;
    mLevel = iLevel*0.01f;
    mLevelSeekBar.setProgress(mGuiLevel-minLevel);
  }

  public void setLevel(float rLevel) {
    mLevel = rLevel;
    mGuiLevel = (short)(rLevel*100.0f);
    mLevelSeekBar.setProgress(mGuiLevel-minLevel);
  }
  
  public void setRangeLevels(short iMinLevel, short iMaxLevel, short iCrntLevel) {
    minLevel = iMinLevel;
    maxLevel = iMaxLevel;
    // The seek bar runs from 0 to maxLevel - minLevel; a range of -1500..1500 with current level 0
    // gives max 3000 and progress 1500.
    mLevelSeekBar.setMax(maxLevel - minLevel);
    mLevelSeekBar.setProgress(iCrntLevel-minLevel);
  }

  public void setNativeMplayerEqualizer(NativeMplayerEqualizer ctrlEq) {
    mNativeMplayerEqualizer=ctrlEq;
  }
  
  public void setOnActiveChangeListener(OnActiveChangeListener cl) {
	mOnActiveChangeListener = cl;
  }
  
  public void setActiveFreqCtrl(boolean isActive) {
    if ( isActive ) {
      mFreqLabel.setBackgroundColor(BG_ACTIVE_COLOR);
    } else {
      mFreqLabel.setBackgroundColor(0x00000000);
    }
  }
  
}
