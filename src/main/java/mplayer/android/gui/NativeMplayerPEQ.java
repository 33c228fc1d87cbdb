/*
 * Turns the equalizer into a three-band parametric one on control id 4, where each band has a
 * frequency, a DFreq value and a level. The working values live in static saved arrays, seeded
 * once from the factory tables, so they persist across instances and are what the getters return.
 * Each setter stores its value and sends a mask of channel bits, the 1-based band and a FREQ or
 * DFREQ flag along with the value. enable and updateNativeSettings push the whole saved state to
 * the engine, while getEQSettings and setEQSettings convert that state to and from band-setting
 * records, adding a record with id -1 for the preamp.
 */
package mplayer.android.gui;

import android.util.Log;

import mplayer.android.db.EQSettings;

public class NativeMplayerPEQ extends NativeMplayerEqualizer {

    protected static final String TAG ="NativeMplayerPEQ";

    // 0000 0 000 01000000 00000000
    protected static final int AF_EQ_MASK_SAVE = 1 << 14;
    protected static final int AF_EQ_MASK_FREQ = 1 << 13;

    // 0000 0 000 10000000 00000000
    protected static final int AF_EQ_MASK_DFREQ = 1 << 15;

    public static final int sCtrlId = 4;

    /**
     * Static and sized 25, though the band loops only use indices 0..2; allocated by the first
     * constructor.
     */
    protected static float[] sSavedFreqs;
    protected static float[] sSavedDFreqs;
    protected static float[] sSavedLevels;
    protected static float sSavedPreAmp = 0.0f;

    private static boolean sIsEnabled = false;
    private static String sName = "default";

    // factory values

    protected static float[] sFreq = {
            45.0f,
            3150.0f,
            16000.0f,
    };
    protected static float[] sDFreq = {
            10.0f,
            3150.0f,
            1000.0f,
    };


    public NativeMplayerPEQ() {

        // The parent constructor has already run and set mSize to 25 and mCtrlId to 2; both are
        // overridden here, and mFreqs now points at this class's three-entry table.
        mFreqs = sFreq;
        mCtrlId = sCtrlId;

        // Seeds the saved state once per process: the first three frequencies and DFreq values
        // come from the factory tables, and all levels and the preamp start at 0.
        if (sSavedFreqs == null) {
            sSavedFreqs = new float[25];
            System.arraycopy(sFreq, 0, sSavedFreqs, 0, 3);
            sSavedDFreqs = new float[25];
            System.arraycopy(sDFreq, 0, sSavedDFreqs, 0, 3);
            sSavedLevels = new float[25];
        }


        mSize = 3;

    }


    public int enable(boolean enable) {
        int ret = 0;

        // Stored before any native call, so isEnabled reports the request whatever the engine
        // returns.
        sIsEnabled = enable;

        // Sends the on/off action to control 4, because the parent's enable uses mCtrlId.
        super.enable(enable);

        if (enable) {
            // On enable, the saved frequencies and DFreq values are resent per band, then
            // updateNativeSettings resends them along with the levels and the preamp.
            for (int idBand = 0; idBand < 3; idBand++) {
                enableBand(idBand, true);
            }
            updateNativeSettings();
        }

        return ret;
    }


    public int enableBand(int idBand, boolean enable) {
        int ret = 0;

        // Resends this band's saved frequency and DFreq value.
        setFreq(idBand, sSavedFreqs[idBand]);
        setDFreq(idBand, sSavedDFreqs[idBand]);

        return ret;

    }




    public float getFreq(int idBand) {
        float ret = -1.0f;

        // A negative band returns -1; indices 0..24 read the saved array, and larger ones throw.
        if (idBand >= 0)
            ret = sSavedFreqs[idBand];
        return ret;
    }

    public float getDFreq(int idBand) {
        float ret = -1.0f;

        if (idBand >= 0)
            ret = sSavedDFreqs[idBand];
        return ret;
    }

    public float getLevel(int idBand) {
        float ret;
        if (idBand >= 0) {
            ret = sSavedLevels[idBand];
        } else
            ret = sSavedPreAmp;
        return ret;
    }

    public int setLevel(int numBand, float level) {
        int ret = 0;
        if (mIgnoreInput == false) {
            int msk = AF_EQ_FLAG_RCH | AF_EQ_FLAG_LCH;

            if (numBand >= 0) {
                int bitBand = (numBand + 1) << 8;
                msk |= bitBand;
                sSavedLevels[numBand] = level;
            } else {
                sSavedPreAmp = level;
            }
            ret = setParam(mCtrlId, msk, level);
        }
        return ret;
    }

    public int setFreq(int idBand, float freq) {
        int ret = 0;

        // this is PEQ
        if (mIgnoreInput == false) {
            int msk = AF_EQ_FLAG_RCH | AF_EQ_FLAG_LCH;


            // Example: setFreq(1, 3150f) sends mask 3 | (2 << 8) | 0x2000 = 0x2203; a negative
            // band sends nothing and returns 0.
            if (idBand >= 0) {
                int bitBand = (idBand + 1) << 8;
                msk |= bitBand;
                sSavedFreqs[idBand] = freq;
                msk |= AF_EQ_MASK_FREQ;
                ret = setParam(mCtrlId, msk, freq);
            }
        }
        return ret;
    }


    public int setDFreq(int idBand, float dfreq) {
        int ret = 0;

        // this is PEQ
        if (mIgnoreInput == false) {
            int msk = AF_EQ_FLAG_RCH | AF_EQ_FLAG_LCH;

            // Unlike setFreq, a negative band still sends, with only the channel and DFREQ bits
            // and nothing stored. Example: setDFreq(0, 10f) sends 3 | 0x100 | 0x8000 = 0x8103.
            if (idBand >= 0) {
                int bitBand = (idBand + 1) << 8;
                msk |= bitBand;
                sSavedDFreqs[idBand] = dfreq;
            }
            msk |= AF_EQ_MASK_DFREQ;
            ret = setParam(mCtrlId, msk, dfreq);
        }
        return ret;
    }

    public int getNumBands() {
        return 3;
    }

    public boolean isEnabled() {
        return sIsEnabled;
    }

    public int updateNativeSettings() {
        int ret = 0;
        // For each band the order is DFreq, then frequency, then level, and the preamp goes last
        // as band -1. Nothing is sent while input is ignored.
        for (int i = 0; i < getNumBands(); i++) {
            setDFreq(i,sSavedDFreqs[i]);
            setFreq(i, sSavedFreqs[i]);
            setLevel(i, sSavedLevels[i]);
        }

        setLevel(-1,sSavedPreAmp);
        return ret;
    }

    public EQSettings.EQBandSettings[] getEQSettings(){
        // Holds mSize + 1 records: one per band, then a final preamp record with id -1 that sets
        // only a level.
        EQSettings.EQBandSettings[] ret = new EQSettings.EQBandSettings[mSize + 1];
        if (ret != null) {
            for (int i = 0; i < mSize; i++) {
                ret[i] = new EQSettings.EQBandSettings();
                if (ret[i] != null) {
                    ret[i].setIdBand(i);
                    ret[i].setFreq(getFreq(i));
                    ret[i].setDFreq(getDFreq(i));
                    ret[i].setLevel(getLevel(i));
                }
                else {
                    Log.d(TAG, "getEQSettings: MAD WORLD ");
                }
            }
            ret[mSize] = new EQSettings.EQBandSettings();
            if (ret[mSize] != null) {
                ret[mSize].setLevel(getLevel(-1));
                ret[mSize].setIdBand(-1);
            } else {
                Log.d(TAG, "getEQSettings: MAD WORLD ");
            }
        } else {
            Log.d(TAG, "getEQSettings : EQSettings.EQBandSettings[mSize + 1] = null");
            ret = null;
        }

        return ret;
    }

    public void setEQSettings(EQSettings.EQBandSettings[] bandSettings, String name) {

        // Entries are applied in array order. For the id -1 record, setFreq sends nothing,
        // setDFreq sends its DFreq value with no band bits, and setLevel sets the preamp. A null
        // array throws NullPointerException.
        for (int i = 0;  i < bandSettings.length; i++) {
            setFreq(bandSettings[i].getIdBand(), bandSettings[i].getFreq());
            setDFreq(bandSettings[i].getIdBand(), bandSettings[i].getDFreq());
            setLevel(bandSettings[i].getIdBand(), bandSettings[i].getLevel());
        }
        sName = name;
    }

    public String getName() {
        return sName;
    }

    public void setName(String name) {
        sName = name;
    }

}
