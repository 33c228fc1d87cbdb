/*
 * Drives a 25-band graphic equalizer on the shared native player by sending float parameters to
 * control id 2. Band levels and the preamp are kept in static fields, so every instance sees the
 * same values. Each change is encoded as a bit mask naming the channels and the 1-based band.
 */
package mplayer.android.gui;

public class NativeMplayerEqualizer  extends NativeMplayerCtrl {

    protected static final int AF_ACTION_EQ = 1;
    protected static final int AF_EQ_FLAG_LCH = 1;
    protected static final int AF_EQ_FLAG_RCH = 1 << 1;
    // mask layout: bits 0-7 channel flags, bits 8-12 band number (1-based), bit 13 frequency
    protected static final int AF_EQ_MASK_CHANNEL = 255;
    /**
     * Five bits above the channel flags, so band numbers 1 to 31 fit.
     */
    protected static final int AF_EQ_MASK_BAND = 31 << 8;

    protected static final int AF_EQ_MASK_FREQ = 1 << 13;

    /**
     * Shared by all instances and allocated once, with one slot per entry in sFreq.
     */
    protected static float[] levels;
    // control id of the graphic equalizer
    public static int idCtrl = 2;

    protected static float[] sFreq = {
            20.0f,
            31.5f,
            40.0f,
            50.0f,
            80.0f,
            100.0f,
            125.0f,
            160.0f,
            250.0f,
            315.0f,
            400.0f,
            500.0f,
            800.0f,
            1000.0f,
            1250.0f,
            1600.0f,
            2500.0f,
            3150.0f,
            4000.0f,
            5000.0f,
            8000.0f,
            10000.0f,
            12500.0f,
            16000.0f,
            20000.0f,
    };

    protected static float preamp = 0.0f;

    protected int mSize = 0;
    /**
     * While true, setLevel neither stores nor sends anything and returns 0.
     */
    protected boolean mIgnoreInput = false;
    protected float[] mFreqs = sFreq;


    public NativeMplayerEqualizer() {
        if (levels == null)
            levels = new float[25];
        mSize = 25;
        mCtrlId = idCtrl;
    }


    public int enable(boolean enable){
        // Sends action 1 with value 1 or 0 through the int channel; the native result is dropped
        // and 0 is returned.
        if (enable)
            setParam(mCtrlId, AF_ACTION_EQ, 1);
        else
            setParam(mCtrlId, AF_ACTION_EQ, 0);
        return 0;
    }
    public int getNumBands() {
        return sFreq.length;
    }

    public float getFreq(int numBand) {
        return mFreqs[numBand];
    }

    public float getLevel(int numBand) {
        float ret;

        // Any index outside 0..24, such as -1, reads the preamp instead.
        if(numBand < 25 && numBand >= 0)
            ret = levels[numBand];
        else
            ret = preamp;
        return ret;
    }

    public int setLevel(int numBand, float level) {
        int ret = 0;

        if (mIgnoreInput == false) {
            int msk = AF_EQ_FLAG_RCH | AF_EQ_FLAG_LCH;

            if (numBand >= 0) {
                // Example: setLevel(4, 2.5f) builds mask 3 | (5 << 8) = 0x503 and sends it with
                // 2.5 to mCtrlId; a numBand above 24 throws ArrayIndexOutOfBoundsException when
                // the level is stored.
                int bitBand = (numBand + 1) << 8;
                msk |= bitBand;
                levels[numBand] = level;
            } else {
                // A negative band stores only the preamp, and the mask carries the channel bits
                // alone.
                preamp = level;
            }

            ret = setParam(mCtrlId, msk, level);
        }
        return ret;
    }

    public int setLevel(float level) {
        // band -1: stores this equalizer's preamp and sends it with no band bits; setLevel(int,
        // float) skips it while input is ignored
        return setLevel(-1, level);
    }

    public void setIgnoreInput(boolean ignore) {
        mIgnoreInput = ignore;
    }



}
