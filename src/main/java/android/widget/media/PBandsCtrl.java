/*
 * A LinearLayout that holds an overall-level control followed by one band control per band that a
 * NativeMplayerPEQ reports. The constructor reads each band's frequency, width and gain from that
 * native object and adds the controls in band order after the level control. All controls share
 * the one NativeMplayerPEQ. resume() reads it again to refresh the shown values, and enable() and
 * isEnabled() pass straight through to it.
 */
package android.widget.media;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import mplayer.android.gui.NativeMplayerPEQ;

public class PBandsCtrl extends LinearLayout {

	protected int mNumBands;
	protected PBandCtrl[] mPBandCtrls;
	
	protected FreqsCtrl mFreqsCtrl;
	
	protected LayoutParams mainLayoutParams = null;
	Context mContext;
	
	protected PBandCtrl mLevelPBandCtrl;
	
	protected NativeMplayerPEQ mNativeMplayerPEQ;
	
	public PBandsCtrl(Context context) {
		super(context);

		mContext = context;
		mainLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT
				);
		mNativeMplayerPEQ = new NativeMplayerPEQ();
		mNumBands = mNativeMplayerPEQ.getNumBands();
		
		mArrayListPBandCtrl = new ArrayList<PBandCtrl>(mNumBands);
		{
			// Overall level control, addressed as band -1
			PBandCtrl pBandCtrl = new PBandCtrl(mContext);
			
			float vGain = mNativeMplayerPEQ.getLevel(-1);
			pBandCtrl.setNumBand((short)-1);
			// Gains are given to the control in hundredths, within ±2500: a native gain of 3.5
			// becomes 350, and 25.0 reaches the top of the range. The cast to short truncates, so
			// 3.567 becomes 356.
			pBandCtrl.setRangeLevels((short) -2500, (short) 2500, 
					(short)(vGain * 100.0F));
			// The level control gets frequency -1 and no width, unlike the band controls below.
			pBandCtrl.setFreq(-1.0f);
			pBandCtrl.setNativeMplayerPEQ(mNativeMplayerPEQ);
			mLevelPBandCtrl = pBandCtrl;
			addView(pBandCtrl,mainLayoutParams);
		} 
		// Holds the band controls only, indexed by band id; the level control is kept apart in
		// mLevelPBandCtrl.
		mPBandCtrls = new PBandCtrl[mNumBands];
		for (int idBand = 0; idBand < mNumBands; idBand++) {
			float cFreq = mNativeMplayerPEQ.getFreq(idBand);
			float vGain = mNativeMplayerPEQ.getLevel(idBand);
             PBandCtrl pBandCtrl = new PBandCtrl(mContext);
             pBandCtrl.setNumBand((short)idBand);
             pBandCtrl.setRangeLevels((short) -2500, (short) 2500, 
            		                  (short)(vGain * 100.0F));
             pBandCtrl.setFreq(cFreq);
             pBandCtrl.setDFreq(mNativeMplayerPEQ.getDFreq(idBand));
             pBandCtrl.setNativeMplayerPEQ(mNativeMplayerPEQ);
             mPBandCtrls[idBand] = pBandCtrl;
             mArrayListPBandCtrl.add(pBandCtrl);
             addView(pBandCtrl,mainLayoutParams);
		}
		
	}
	ArrayList<PBandCtrl> mArrayListPBandCtrl;
	
	public void setFreqCtrl(FreqsCtrl freqCtrl) {
		mFreqsCtrl = freqCtrl;
		// Only band controls receive the FreqsCtrl; the level control never gets one here.
		for (PBandCtrl pBandCtrl : mPBandCtrls) {
			pBandCtrl.setFreqsCtrl(mFreqsCtrl);
		}
	}

	public void resume() {
		// The refresh runs between setIgnoreInput(true) and setIgnoreInput(false), and the level
		// control is refreshed last. The two calls must stay paired so input is turned back on.
		mNativeMplayerPEQ.setIgnoreInput(true);
		for (int idBand = 0; idBand < mNumBands; idBand++) {
			mPBandCtrls[idBand].setFreq(mNativeMplayerPEQ.getFreq(idBand));
			mPBandCtrls[idBand].setDFreq(mNativeMplayerPEQ.getDFreq(idBand));
			mPBandCtrls[idBand].setLevel(mNativeMplayerPEQ.getLevel(idBand));
		}
		mLevelPBandCtrl.setLevel(mNativeMplayerPEQ.getLevel(-1));
		mNativeMplayerPEQ.setIgnoreInput(false);
    }
	public void enable(boolean isEnable) {
		mNativeMplayerPEQ.enable(isEnable);
	}

	@Override
	public boolean isEnabled() {
		return mNativeMplayerPEQ.isEnabled();
	}
	
}
