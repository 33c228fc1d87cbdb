/*
 * Edits the centre frequency and bandwidth of one parametric band through two FreqCtrl editors,
 * "F" and "dF". setPBandCtrl makes a PBandCtrl the current target: it loads that band's values,
 * adopts its band index and native PEQ, and moves the highlight to it. Each editor's listener then
 * writes changes to the native PEQ and mirrors them into the current band, and frequency edits
 * also pull back any bandwidth the band clamps.
 */
package android.widget.media;

import android.content.Context;
import android.widget.LinearLayout;

import mplayer.android.gui.NativeMplayerPEQ;

public class FreqsCtrl extends LinearLayout {
  protected NativeMplayerPEQ mNativeMplayerPEQ;
  protected int mIdBand;
  protected Context mContext;
  protected FreqCtrl mFreqRes;
  protected FreqCtrl mDFreq;
  protected PBandCtrl mCrntPBandCtrl;
  
  protected float mCrntFreq=-1.0f, mCrntDFreq=-1.0f;
  protected FreqCtrl.OnValueChangeListener mFreqCL, mDFreqCL;
  
  public FreqsCtrl(Context context, int orientation) {
    super(context);
    LinearLayout.LayoutParams layoutParams;
    setOrientation(orientation);
    mIdBand = -1;
    mContext = context;
    mFreqRes = new FreqCtrl(mContext);
    mDFreq = new FreqCtrl(mContext);
    layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mFreqRes.setLabel("F"); 
    addView(mFreqRes, 0, layoutParams);
    mFreqRes.setMinFreq(20.0f);
    mFreqRes.setMaxFreq(22000.0f);
    mDFreq.setLabel("dF");
    addView(mDFreq, 1, layoutParams);
    mFreqRes.setOnValueChangedListener(
      new FreqCtrl.OnValueChangeListener() {
        public int onValueChange(FreqCtrl v, float value) {
          // Native writes need both a PEQ and a band index of 0 or more; mIdBand starts at -1.
          if ( mNativeMplayerPEQ != null && mIdBand > -1 )
            mNativeMplayerPEQ.setFreq(mIdBand, value);
          if ( mCrntPBandCtrl != null ) {
            mCrntPBandCtrl.setFreq(value);
            // The band keeps its bandwidth within 5%..50% of the new frequency; a clamped
            // bandwidth goes to the editor and the native side too.
            if ( mCrntPBandCtrl.getDFreq() != mDFreq.getFreq() ) {
              setDFreq(mCrntPBandCtrl.getDFreq());
              if ( mNativeMplayerPEQ != null && mIdBand > -1 )
                mNativeMplayerPEQ.setDFreq(mIdBand, mCrntDFreq);
            }
          }
          return 0;
        }
      } 
    );
    mDFreq.setOnValueChangedListener(
      new FreqCtrl.OnValueChangeListener() {
        public int onValueChange(FreqCtrl v, float value) {
          if ( mNativeMplayerPEQ != null && mIdBand > -1 )
            mNativeMplayerPEQ.setDFreq(mIdBand, value);
          if ( mCrntPBandCtrl != null )
            mCrntPBandCtrl.setDFreq(value);
          return 0;
        }
      } 
    );
  }
  
  public int setFreqRes(float freqRes) {
    int result = mFreqRes.setFreq(freqRes);
    // Bandwidth limits follow the frequency: 1000 allows 100..500.
    mDFreq.setMaxFreq(freqRes*0.5f);
    mDFreq.setMinFreq(freqRes*0.1f);
    return result;
  }
    
  public int setFreq(float freq) {
    int result = 0;
    float sFreq = 5.0f;
    int i32Freq;
    
    // The step grows with the frequency: 50..100 uses 10, above 100 up to 2000 uses 100, above
    // 2000 up to 22000 uses 1000, anything else 5; the overlapping bounds mean 100 takes 10 and
    // 2000 takes 100.
    if ( freq >= 50.0f && freq <= 100.0f ) {
      sFreq = 10.0f;
    } else if ( freq > 99.0f && freq <= 2000.0f ) {
      sFreq = 100.0f;
    } else if ( freq > 1999.0f && freq <= 22000.0f ) {
      sFreq = 1000.0f;
    }
    // round the frequency down to a multiple of the step
    i32Freq = (int)freq;
    // For example 1234 with step 100 gives 12 * 100 = 1200.
    i32Freq /= (int) sFreq;
    mCrntFreq = i32Freq * (int)sFreq;
    result = mFreqRes.setFreq(mCrntFreq);
    mFreqRes.setSFreq(sFreq);
    // The bandwidth step and minimum are a fifth of the frequency step and the maximum is the
    // frequency itself, so step 100 at 1200 gives step 20 and range 20..1200.
    mDFreq.setSFreq(sFreq*0.2f);
    mDFreq.setMinFreq(sFreq*0.2f);
    mDFreq.setMaxFreq(mCrntFreq);
    return result;
  }
  
  public int setDFreq(float dfreq) {
    mCrntDFreq = dfreq;
    return mDFreq.setFreq(dfreq);
  }
 
  public void setPBandCtrl(PBandCtrl pbandCtrl) {
    if ( mCrntPBandCtrl != null ) {
      mCrntPBandCtrl.setActiveFreqCtrl(false);
    }
    mCrntPBandCtrl = pbandCtrl;
    // pbandCtrl must not be null. Values are loaded before mIdBand and the PEQ switch, and
    // FreqCtrl.setFreq does not notify, so loading writes nothing to the native side.
    mCrntPBandCtrl.setActiveFreqCtrl(true);
    setFreq(pbandCtrl.getFreq());
    setDFreq(pbandCtrl.getDFreq());
    mIdBand = mCrntPBandCtrl.getIdBand();
    mNativeMplayerPEQ=mCrntPBandCtrl.getNativeMplayerPEQ();
  }
  
  public void setNativeMplayerPEQ(NativeMplayerPEQ nativeMplayerPEQ) {
    mNativeMplayerPEQ=nativeMplayerPEQ;
  }
  
  public void setBand(int idBand) {
    mIdBand=idBand;
  }
}
