/*
 * Wraps a native MPlayer engine behind Java calls, and every instance shares one native player
 * handle held in a static field, so subclasses such as the equalizers drive the same player. The
 * first constructor call creates that handle and registers the audio-output class, and later
 * constructions reuse it. The first playFile or addFile starts the engine through its main entry
 * with an argument list; later calls hand files to the running engine. Play and pause state sits
 * in static flags that these methods set from their own calls, not from engine events.
 */
package mplayer.android.gui;

import mplayer.android.ctrl.Callbacks;
import mplayer.android.sys.AudioOutWrapper;

public class NativeMplayerCtrl {

    // ****************************************************************************
    // Native method for the Android MPlayer
    //
    // ****************************************************************************
    protected static native int native_mplayer_android_init();

    /**
     * Runs the engine's main entry with a command-line style argument array; count is the number
     * of entries passed.
     */
    protected static native int native_mplayer_android_main(int npMPThread, String[] args, int count);

    protected static native int native_mplayer_android_pause(int npMPThread);

    protected static native int native_mplayer_android_resume(int npMPThread);

    protected static native int native_mplayer_android_exit(int npMPThread);

    /**
     * Generic control channel: idCtrl picks the target (2 for the graphic equalizer, 4 for the
     * parametric one, 3 for seek) and idParam carries an action or a bit mask.
     */
    protected static native int native_mplayer_android_set_param_int32(int npMPThread,
                                                                       int idCtrl,
                                                                       int idParam,
                                                                       int value);

    protected static native int native_mplayer_android_set_param_float(int npMPThread,
                                                                       int idCtrl,
                                                                       int idParam,
                                                                       float value);

    protected static native int native_mplayer_android_play_file(int npMPThread,
                                                                 String path, int offset);

    protected static native int native_mplayer_android_add_file(int npMPThread,
                                                                String path, int offset);

    protected static native int native_mplayer_android_seek(int npMPThread,
                                                            float value);

    protected static native int native_mplayer_android_set_ao(int npAOClazz);

    protected static native int native_mplayer_android_attach_callbacks(int npMPThread,
                                                                        Callbacks callbacks);

    protected static native int native_mplayer_android_detach_callbacks(int npMPThread);

    /**
     * Seek control id and its modes: SET is 1, CUR is 1 << 1 = 2, END is 3.
     */
    protected static final int MPEVENT_CTRL_SEEK = 3;
    protected static final int MPEVENT_CTRL_SEEK_SET = 1;
    protected static final int MPEVENT_CTRL_SEEK_CUR = MPEVENT_CTRL_SEEK_SET << 1;
    protected static final int MPEVENT_CTRL_SEEK_END = 3;

    static {
        // A failed load is only logged, so the class still initializes; any native call made
        // afterwards throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("native-mplayer-jni");
        } catch (UnsatisfiedLinkError ule) {
            System.err.println("Native code library failed to load.\n" + ule);
        }
    }

    /**
     * Control id that subclasses pass to setParam; this class never assigns it.
     */
    protected int mCtrlId;
    /**
     * Static, so both flags describe the single shared player across all instances.
     */
    protected static boolean mIsPlaying = false;
    protected static boolean mIsStarted = false;

    /**
     * Native player handle; 0 means it has not been created yet.
     */
    protected static int npMPThread = 0;

    public NativeMplayerCtrl() {
        // Only the first instance creates the native player, and it registers the AudioOutWrapper
        // audio-output class right after, before any file is played.
        if (npMPThread == 0) {
            npMPThread = native_mplayer_android_init();
            int npAOclass = AudioOutWrapper.getAOClazz();
            native_mplayer_android_set_ao(npAOclass);
            // this is linked to AO
        }

    }

    public int startPlayback() {
        // Always returns 0 without touching the engine.
        return 0;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    public int pause() {
        // The flag is cleared whatever the native call returns.
        int ret = native_mplayer_android_pause(npMPThread);
        mIsPlaying = false;
        return ret;
    }

    public int play() {
        int ret = 0;
        // Before the engine has started there is nothing to resume, so only the flag is set and 0
        // is returned.
        if (mIsStarted)
            ret = native_mplayer_android_resume(npMPThread);
        mIsPlaying = true;
        return ret;
    }

    public int setParam(int idCtrl,
                        int idParam,
                        float value) {
        return native_mplayer_android_set_param_float(npMPThread, idCtrl, idParam, value);
    }

    public int setParam(int idCtrl,
                        int idParam,
                        int value) {
        return native_mplayer_android_set_param_int32(npMPThread, idCtrl, idParam, value);
    }

    public int playFile(String path, int offset) {
        int ret;
        // Once started, the file goes to the running engine; before that, offset is not passed on
        // and the engine is launched with the path as its last argument.
        if (mIsStarted)
            ret = native_mplayer_android_play_file(npMPThread, path, offset);
        else {
            // Argument list for the engine's main entry: quiet output and the android audio
            // driver, then the file.
            String[] args = new String[] {
                    "mplayer", // not important
                    "-really-quiet",
                    "-ao",
                    "android",
                    path
            };
            ret = native_mplayer_android_main(
                    npMPThread,
                    args,
                    args.length
            );
            // Set after the launch whatever it returned, so every later call goes to the running
            // engine.
            mIsStarted = true;
        }
        mIsPlaying = true;
        return ret;
    }

    public int addFile(String path, int offset){
        int ret;
        // Same start-up path as playFile, but the playing flag is left unchanged.
        if (mIsStarted)
            ret = native_mplayer_android_add_file(npMPThread, path, offset);
        else {
            String[] args = new String[] {
                    "mplayer", // not important
                    "-really-quiet",
                    "-ao",
                    "android",
                    path
            };
            ret = native_mplayer_android_main(
                    npMPThread,
                    args,
                    args.length
            );
            mIsStarted = true;
        }
        return ret;
    }

    public int attachCallbacks(Callbacks callbacks) {
        return native_mplayer_android_attach_callbacks(npMPThread, callbacks);
    }

    public int detachCallbacks(){
        return native_mplayer_android_detach_callbacks(npMPThread);
    }

    public int exit() {
        return native_mplayer_android_exit(npMPThread);
    }

    /*
     * seek to an absolute position
     */
    public int seek(float value){
        // Goes through the float parameter channel: seek(30f) becomes idCtrl 3, idParam 1 (SET),
        // value 30.
        return native_mplayer_android_set_param_float(npMPThread, MPEVENT_CTRL_SEEK, MPEVENT_CTRL_SEEK_SET, value);
    }

}
