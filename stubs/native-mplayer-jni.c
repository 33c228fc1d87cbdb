/*
 * Stand-in for the native MPlayer engine, libnative-mplayer-jni.so, that
 * mplayer.android.gui.NativeMplayerCtrl loads. It plays no sound and decodes
 * nothing. A thread keeps a clock for the current file, whose length it reads
 * from a WAV header, reports the song and the time to the Java callbacks as
 * the engine does, and moves on to the queued file when a song ends.
 * Every call is logged to stderr.
 */
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define NATIVE(name) Java_mplayer_android_gui_NativeMplayerCtrl_native_1mplayer_1android_1##name

typedef struct { char path[4096]; int pos; } track;

static JavaVM *jvm;
static jobject callbacks;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_t thread;
static int running, playing, paused, changed, queued, seconds;
static float length;
static track current, next;
static struct timespec opened; /* when the current file is open and its song is reported */

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    jvm = vm;
    return JNI_VERSION_1_6;
}

static uint32_t le32(const unsigned char *b) {
    return b[0] | b[1] << 8 | b[2] << 16 | (uint32_t)b[3] << 24;
}

/* Seconds of sound in a WAV file, 0 for a file that is not WAV, -1 for one that can't be read. */
static float wav_length(const char *path) {
    unsigned char head[12], chunk[8], fmt[12];
    uint32_t byte_rate = 0, size;
    float result = 0;
    FILE *f = path ? fopen(path, "rb") : NULL;
    if (!f)
        return -1;
    if (fread(head, 1, 12, f) == 12 && !memcmp(head, "RIFF", 4) && !memcmp(head + 8, "WAVE", 4)) {
        while (fread(chunk, 1, 8, f) == 8) {
            size = le32(chunk + 4);
            if (!memcmp(chunk, "fmt ", 4) && size >= 12 && fread(fmt, 1, 12, f) == 12) {
                byte_rate = le32(fmt + 8);
                size -= 12;
            } else if (!memcmp(chunk, "data", 4)) {
                if (byte_rate)
                    result = (float)size / byte_rate;
                break;
            }
            fseek(f, size + (size & 1), SEEK_CUR);
        }
    }
    fclose(f);
    return result;
}

/* Makes path the current song; the caller holds the lock. */
static int load(const char *path, int pos) {
    float len = wav_length(path);
    if (len < 0)
        return -1;
    snprintf(current.path, sizeof current.path, "%s", path);
    current.pos = pos;
    length = len;
    seconds = 0;
    /* Like the engine, it reports the song a moment after the call that started it has returned. */
    clock_gettime(CLOCK_REALTIME, &opened);
    opened.tv_nsec += 100000000;
    if (opened.tv_nsec >= 1000000000) {
        opened.tv_sec++;
        opened.tv_nsec -= 1000000000;
    }
    playing = changed = 1;
    paused = 0;
    pthread_cond_signal(&wake);
    return 0;
}

static jobject take_callbacks(JNIEnv *env, jmethodID *method, const char *name, const char *sig) {
    jobject cb;
    pthread_mutex_lock(&lock);
    cb = callbacks ? (*env)->NewLocalRef(env, callbacks) : NULL;
    pthread_mutex_unlock(&lock);
    if (cb)
        *method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), name, sig);
    return cb;
}

static void report_time(JNIEnv *env, int time) {
    jmethodID m;
    jobject cb = take_callbacks(env, &m, "updateCurrentTime", "(I)V");
    if (!cb)
        return;
    (*env)->CallVoidMethod(env, cb, m, time);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, cb);
}

static void report_song(JNIEnv *env, const track *t, float len) {
    jmethodID m;
    jobject cb = take_callbacks(env, &m, "onSongChange",
        "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;F)V");
    fprintf(stderr, "engine: playing %d %s (%.1f s)\n", t->pos, t->path, len);
    if (!cb)
        return;
    jstring path = (*env)->NewStringUTF(env, t->path);
    (*env)->CallVoidMethod(env, cb, m, t->pos, path, NULL, NULL, NULL, 0, NULL, len);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionDescribe(env);
    (*env)->DeleteLocalRef(env, path);
    (*env)->DeleteLocalRef(env, cb);
}

/* The player's thread. It never calls back while it holds the lock: the callbacks call add_file. */
static void *run(void *unused) {
    JNIEnv *env;
    struct timespec until;
    (*jvm)->AttachCurrentThread(jvm, (void **)&env, NULL);
    pthread_mutex_lock(&lock);
    while (running) {
        if (changed && pthread_cond_timedwait(&wake, &lock, &opened) != ETIMEDOUT) {
            continue;
        } else if (changed) {
            track t = current;
            float len = length;
            changed = 0;
            pthread_mutex_unlock(&lock);
            report_song(env, &t, len);
            pthread_mutex_lock(&lock);
        } else if (!playing || paused) {
            pthread_cond_wait(&wake, &lock);
        } else {
            clock_gettime(CLOCK_REALTIME, &until);
            until.tv_sec += 1;
            if (pthread_cond_timedwait(&wake, &lock, &until) != ETIMEDOUT || !playing || paused)
                continue;
            if (++seconds < length) {
                int time = seconds;
                pthread_mutex_unlock(&lock);
                report_time(env, time);
                pthread_mutex_lock(&lock);
            } else {
                int advanced = queued && load(next.path, next.pos) == 0;
                queued = 0;
                if (!advanced) {
                    playing = 0;
                    fprintf(stderr, "engine: stopped at the end of %s\n", current.path);
                }
            }
        }
    }
    pthread_mutex_unlock(&lock);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

static int play(JNIEnv *env, jstring jpath, int offset) {
    const char *path = jpath ? (*env)->GetStringUTFChars(env, jpath, NULL) : NULL;
    int ret;
    pthread_mutex_lock(&lock);
    queued = 0;
    ret = load(path, offset);
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "engine: play %d %s -> %d\n", offset, path ? path : "(null)", ret);
    if (path)
        (*env)->ReleaseStringUTFChars(env, jpath, path);
    return ret;
}

static int seek(JNIEnv *env, float value) {
    pthread_mutex_lock(&lock);
    seconds = (int)value;
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "engine: seek %.1f\n", value);
    report_time(env, (int)value);
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(init)(JNIEnv *env, jclass clazz) {
    fprintf(stderr, "engine: init\n");
    return 1;
}

JNIEXPORT jint JNICALL NATIVE(set_1ao)(JNIEnv *env, jclass clazz, jint npAOClazz) {
    fprintf(stderr, "engine: audio output %d\n", npAOClazz);
    return 0;
}

/* Like a program's main: count arguments, the program's name first and the file last. The file
 * is the first entry of the engine's playlist, so it is reported at position 0. */
JNIEXPORT jint JNICALL NATIVE(main)(JNIEnv *env, jclass clazz, jint handle, jobjectArray args, jint count) {
    jsize n = args ? (*env)->GetArrayLength(env, args) : 0;
    jstring path = count > 1 && count <= n ? (*env)->GetObjectArrayElement(env, args, count - 1) : NULL;
    pthread_mutex_lock(&lock);
    if (!running) {
        running = 1;
        pthread_create(&thread, NULL, run, NULL);
    }
    pthread_mutex_unlock(&lock);
    return play(env, path, 0);
}

JNIEXPORT jint JNICALL NATIVE(play_1file)(JNIEnv *env, jclass clazz, jint handle, jstring path, jint offset) {
    return play(env, path, offset);
}

JNIEXPORT jint JNICALL NATIVE(add_1file)(JNIEnv *env, jclass clazz, jint handle, jstring jpath, jint offset) {
    const char *path = jpath ? (*env)->GetStringUTFChars(env, jpath, NULL) : NULL;
    if (!path)
        return -1;
    pthread_mutex_lock(&lock);
    snprintf(next.path, sizeof next.path, "%s", path);
    next.pos = offset;
    queued = 1;
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "engine: queued %d %s\n", offset, path);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(pause)(JNIEnv *env, jclass clazz, jint handle) {
    pthread_mutex_lock(&lock);
    paused = 1;
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "engine: pause\n");
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(resume)(JNIEnv *env, jclass clazz, jint handle) {
    pthread_mutex_lock(&lock);
    paused = 0;
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
    fprintf(stderr, "engine: resume\n");
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(exit)(JNIEnv *env, jclass clazz, jint handle) {
    int was_running;
    pthread_mutex_lock(&lock);
    was_running = running;
    running = playing = queued = 0;
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
    if (was_running)
        pthread_join(thread, NULL);
    fprintf(stderr, "engine: exit\n");
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(set_1param_1int32)(JNIEnv *env, jclass clazz, jint handle, jint idCtrl, jint idParam, jint value) {
    fprintf(stderr, "engine: control %d param 0x%x = %d\n", idCtrl, idParam, value);
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(set_1param_1float)(JNIEnv *env, jclass clazz, jint handle, jint idCtrl, jint idParam, jfloat value) {
    if (idCtrl == 3 && idParam == 1)
        return seek(env, value);
    fprintf(stderr, "engine: control %d param 0x%x = %.2f\n", idCtrl, idParam, value);
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(seek)(JNIEnv *env, jclass clazz, jint handle, jfloat value) {
    return seek(env, value);
}

/* Puts ref in place of the callbacks held, which are released. */
static void replace_callbacks(JNIEnv *env, jobject ref) {
    pthread_mutex_lock(&lock);
    if (callbacks)
        (*env)->DeleteGlobalRef(env, callbacks);
    callbacks = ref;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL NATIVE(attach_1callbacks)(JNIEnv *env, jclass clazz, jint handle, jobject cb) {
    replace_callbacks(env, (*env)->NewGlobalRef(env, cb));
    fprintf(stderr, "engine: callbacks attached\n");
    return 0;
}

JNIEXPORT jint JNICALL NATIVE(detach_1callbacks)(JNIEnv *env, jclass clazz, jint handle) {
    replace_callbacks(env, NULL);
    fprintf(stderr, "engine: callbacks detached\n");
    return 0;
}
