package mplayer.android.sys;

import android.os.Build;

/**
* This class is used to load the matching
* AudioOut native code
*/
public class AudioOutWrapper {
  static {
    String libao_shared_name  = "ao_gb";

    int currentapiVersion = Build.VERSION.SDK_INT;
    
    // API level FROYO or lower loads "ao_fr"; every newer level keeps "ao_gb".
    if (currentapiVersion <= Build.VERSION_CODES.FROYO){
        libao_shared_name = "ao_fr";
    }

    try
    {
        System.loadLibrary(libao_shared_name);
    }
    catch (UnsatisfiedLinkError e)
    {
        // A failed load is only logged, so a later getAOClazz() call throws UnsatisfiedLinkError.
        System.err.println("ERR_LOAD: " + libao_shared_name + ".\n" + e);
    }
  }

  /* Return the AudioTrack class used
  * through the JNI layers.
  */
  public static int getAOClazz() { 
     return get_android_audio_track_class();
  }
  
  private static native int get_android_audio_track_class();
}
