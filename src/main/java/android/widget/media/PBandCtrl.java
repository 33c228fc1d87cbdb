/*
 * A BandCtrl for a parametric band that adds a bandwidth label below the frequency label. Starting
 * a touch on its seek bar hands this band to the attached FreqsCtrl, which then edits its
 * frequency and bandwidth.
 */
package android.widget.media;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import mplayer.android.gui.NativeMplayerPEQ;

public class PBandCtrl extends BandCtrl {
  protected NativeMplayerPEQ mNativeMplayerPEQ;
  protected FreqsCtrl mFreqsCtrl;
  protected TextView mDFreqLabel;
  protected float mDFreq;
  
  public PBandCtrl(Context ctx) {
    super(ctx);
    mDFreqLabel = new TextView(ctx);
    mDFreqLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    mDFreqLabel.setWidth(sBandCtrlWidth);
    // This height goes on the same params object the base constructor already set.
    mLayoutParams.height=sBandCtrlHeight;
    addView(mDFreqLabel);
    setOnActiveChangeListener(
      new BandCtrl.OnActiveChangeListener() {
        public void onActiveChange(View v, boolean state) {
          if ( state && mFreqsCtrl != null ) {
            mFreqsCtrl.setPBandCtrl(PBandCtrl.this);
          }
        }
      } 
    );
   }
   
  public float getDFreq() {
    return mDFreq;
  }
  
  public void setNativeMplayerPEQ(NativeMplayerPEQ nativeMplayerPEQ) {
    mNativeMplayerPEQ = nativeMplayerPEQ;
    // Both fields get the same object, so the inherited seek bar listener sends levels to this
    // PEQ.
    mNativeMplayerEqualizer = nativeMplayerPEQ;
  }
 
  public NativeMplayerPEQ getNativeMplayerPEQ() {
    return mNativeMplayerPEQ;
  }

  public void setFreqsCtrl(FreqsCtrl freqsCtrl) {
    mFreqsCtrl = freqsCtrl;
  }

  @Override
  public void setFreq(float iFreq) {
    super.setFreq(iFreq);
    // Bandwidth is kept within 5%..50% of the frequency: at 1000, 20 becomes 50 and 800 becomes
    // 500.
    if ( mDFreq < mFreq*0.05f ) {
      mDFreq = mFreq*0.05f;
      setDFreq(mDFreq);
    }
    if ( mDFreq > mFreq*0.5f ) {
      mDFreq = mFreq*0.5f;
      setDFreq(mDFreq);
    }
  }
    
  public void setDFreq(float iDFreq) {
    mDFreq=iDFreq;
    // A bandwidth below -0.1 shows the placeholder "dF"; 3500 shows as "3.5k".
    if ( mDFreq < -0.1f ) {
      mDFreqLabel.setText("dF");
    } else if ( mDFreq < 1000.0f ) {
      mDFreqLabel.setText(String.format("%4.0f", mDFreq));
    } else {
      mDFreqLabel.setText(String.format("%4.1fk", mDFreq*0.001f));
    }
  }
 
  @Override
  public void setActiveFreqCtrl(boolean isActive) {
    super.setActiveFreqCtrl(isActive);
    if ( isActive ) {
      mDFreqLabel.setBackgroundColor(BandCtrl.BG_ACTIVE_COLOR);
    } else {
      mDFreqLabel.setBackgroundColor(0x00000000);
    }
  }
 
}
