/*
 * Stand-in for Android's audio output library, libao_gb.so, that
 * mplayer.android.sys.AudioOutWrapper loads. There is no audio device here:
 * it only hands the engine a handle for its output.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL Java_mplayer_android_sys_AudioOutWrapper_get_1android_1audio_1track_1class(JNIEnv *env, jclass clazz) {
    fprintf(stderr, "ao: audio track class 1\n");
    return 1;
}
