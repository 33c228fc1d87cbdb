/*
 * Builds a row of BandCtrl strips around a NativeMplayerEqualizer it creates: first a
 * pre-amplifier strip bound to band index -1, then one strip per band the equalizer reports. Every
 * strip gets a level range of -1500..1500 hundredths, its current gain and frequency read from the
 * equalizer, and the shared equalizer instance, so seek bar moves reach it directly. enable
 * forwards to that equalizer.
 */
package android.widget.media;

import android.content.Context;
import android.widget.LinearLayout;

import mplayer.android.gui.NativeMplayerEqualizer;

public class BandsCtrl extends LinearLayout {
  protected NativeMplayerEqualizer mNativeMplayerEqualizer; 
  protected int numBands;
  protected LinearLayout.LayoutParams mainLayoutParams=null;
  Context mContext;

  public BandsCtrl (Context context) {
    super(context);
    mContext = context;
    mainLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    mNativeMplayerEqualizer = new NativeMplayerEqualizer();
    numBands = mNativeMplayerEqualizer.getNumBands();
    BandCtrl bandCtrl;
    bandCtrl = new BandCtrl(mContext);
    float vGain = mNativeMplayerEqualizer.getLevel(-1);
    bandCtrl.setNumBand((short)-1);
    // Gains are floats scaled to hundredths, e.g. 2.5 becomes 250, which is progress 1750.
    bandCtrl.setRangeLevels((short)-1500, (short)1500, (short)(vGain*100.0f));
    bandCtrl.setFreq(-1.0f);
    bandCtrl.setNativeMplayerEqualizer(mNativeMplayerEqualizer);
    addView(bandCtrl, mainLayoutParams);

    for ( int idBand=0; idBand < numBands; idBand++ ) {
      float cFreq = mNativeMplayerEqualizer.getFreq(idBand);
      vGain = mNativeMplayerEqualizer.getLevel(idBand);
      bandCtrl = new BandCtrl(mContext);
      bandCtrl.setNumBand((short)idBand);
      bandCtrl.setRangeLevels((short)-1500, (short)1500, (short)(vGain*100.0f));
      bandCtrl.setFreq(cFreq);
      bandCtrl.setNativeMplayerEqualizer(mNativeMplayerEqualizer);
      addView(bandCtrl, mainLayoutParams);
    }
  }

  public void enable(boolean trueOrFalse) {
    mNativeMplayerEqualizer.enable(trueOrFalse);
  }
}
