/*
 * Stand-in for the app's native audio engine (libnative-lib.so, loaded by
 * zaldetia.singtico.audioengine.wrapper.AudioEngine). It plays and records nothing: it keeps the
 * added layers by index, the playback and recorder states, calls back AudioEngine.jniCallback
 * (on the calling thread) with the state codes of AudioEngine.PlayerStates and RecorderStates,
 * and returns silence as long as the recording lasted. A preview ends on a thread of its own once
 * the take's length has passed, back to stopped with its callback, as the engine's does.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(name) JNICALL Java_zaldetia_singtico_audioengine_wrapper_AudioEngine_##name
#define MAX_LAYERS 32
#define SAMPLE_RATE 44100

enum { PAUSED = 0, PLAYING = 1, STOPPED = -1, REC_UNINIT = 9, REC_RECORDING = 10, REC_STOPPED = 11, REC_PREVIEW = 12 };

static struct { jboolean added; jfloat volume; jdouble pitch; jint bpm; jfloat tempo; } layers[MAX_LAYERS];
static int playbackState = STOPPED, recorderState = REC_UNINIT, vocalMatch;
static jboolean lowLatency;
static double recordStart, recordedSeconds;
static int previews;

static double now(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec + t.tv_nsec / 1e9;
}

static void callback(JNIEnv *env, jobject thiz, int state) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "jniCallback", "(I)V");
    (*env)->CallVoidMethod(env, thiz, m, state);
}

static void setPlayback(JNIEnv *env, jobject thiz, int state) {
    if (playbackState == state && state != STOPPED) return;
    playbackState = state;
    callback(env, thiz, state);
}

static void setRecorder(JNIEnv *env, jobject thiz, int state) {
    if (recorderState == state) return;
    recorderState = state;
    callback(env, thiz, state);
}

static int valid(jint i) { return i >= 0 && i < MAX_LAYERS; }

void FN(nativeStartAudioPlayback)(JNIEnv *env, jobject thiz) { setPlayback(env, thiz, PLAYING); }
void FN(nativePauseAudioPlayback)(JNIEnv *env, jobject thiz) { if (playbackState == PLAYING) setPlayback(env, thiz, PAUSED); }
void FN(nativeStopAudioPlayback)(JNIEnv *env, jobject thiz) { setPlayback(env, thiz, STOPPED); }
jboolean FN(nativeIsLowLatencyEnabled)(JNIEnv *env, jobject thiz) { return lowLatency; }
void FN(nativeSetLowLatencyEnable)(JNIEnv *env, jobject thiz, jboolean on) { lowLatency = on; }

/* numOfBeats is the tabla's BPM (-1 for the other instruments); it is what nativeGetBPM reads. */
jboolean FN(nativeAddAudio)(JNIEnv *env, jobject thiz, jobjectArray urls, jstring identifier, jint layer,
                            jboolean canPitch, jintArray timestamps, jint numOfBeats, jfloat gain, jdouble pitch) {
    if (!valid(layer)) return JNI_FALSE;
    layers[layer].added = JNI_TRUE;
    layers[layer].volume = gain;
    layers[layer].pitch = pitch;
    layers[layer].bpm = numOfBeats;
    layers[layer].tempo = 1;
    return JNI_TRUE;
}

void FN(nativeRemoveAudio)(JNIEnv *env, jobject thiz, jint layer) { if (valid(layer)) layers[layer].added = JNI_FALSE; }
void FN(nativeSetRootAssetsDirectoryPath)(JNIEnv *env, jobject thiz, jstring path) {}

void FN(nativeStartRecording)(JNIEnv *env, jobject thiz) {
    recordStart = now();
    setRecorder(env, thiz, REC_RECORDING);
}

void FN(nativeStopRecording)(JNIEnv *env, jobject thiz) {
    if (recorderState == REC_RECORDING) recordedSeconds = now() - recordStart;
    setRecorder(env, thiz, REC_STOPPED);
}

jfloatArray FN(getLastRecordedData)(JNIEnv *env, jobject thiz) {
    return (*env)->NewFloatArray(env, (jsize) (recordedSeconds * SAMPLE_RATE));
}

void FN(toWav)(JNIEnv *env, jobject thiz) {}
void FN(nativeSetVocalMatchValue)(JNIEnv *env, jobject thiz, jint value) { vocalMatch = value; }
void FN(nativeReleaseResources)(JNIEnv *env, jobject thiz) { memset(layers, 0, sizeof layers); }
struct preview { JavaVM *vm; jobject engine; int number; };

static void *endPreview(void *arg) {
    struct preview *p = arg;
    struct timespec t = { (time_t) recordedSeconds, (long) ((recordedSeconds - (time_t) recordedSeconds) * 1e9) };
    nanosleep(&t, NULL);
    JNIEnv *env;
    (*p->vm)->AttachCurrentThread(p->vm, (void **) &env, NULL);
    if (p->number == previews && recorderState == REC_PREVIEW) setRecorder(env, p->engine, REC_STOPPED);
    (*env)->DeleteGlobalRef(env, p->engine);
    (*p->vm)->DetachCurrentThread(p->vm);
    free(p);
    return NULL;
}

void FN(nativePlayRecordingPreview)(JNIEnv *env, jobject thiz) {
    if (recorderState == REC_PREVIEW) return;
    setRecorder(env, thiz, REC_PREVIEW);
    struct preview *p = malloc(sizeof *p);
    (*env)->GetJavaVM(env, &p->vm);
    p->engine = (*env)->NewGlobalRef(env, thiz);
    p->number = ++previews;
    pthread_t thread;
    pthread_create(&thread, NULL, endPreview, p);
    pthread_detach(thread);
}

jint FN(nativeGetNumOfAddedAudios)(JNIEnv *env, jobject thiz) {
    int n = 0;
    for (int i = 0; i < MAX_LAYERS; i++) n += layers[i].added;
    return n;
}

jint FN(nativeGetRecordingState)(JNIEnv *env, jobject thiz) { return recorderState; }
jboolean FN(nativeSetPitch)(JNIEnv *env, jobject thiz, jdouble pitch, jint layer) { return valid(layer) && (layers[layer].pitch = pitch, JNI_TRUE); }
jboolean FN(nativeIsAudioAdded)(JNIEnv *env, jobject thiz, jint layer) { return valid(layer) && layers[layer].added; }
jboolean FN(nativeSetBPM)(JNIEnv *env, jobject thiz, jint bpm, jint layer) { return valid(layer) && (layers[layer].bpm = bpm, JNI_TRUE); }
jboolean FN(nativeSetVolume)(JNIEnv *env, jobject thiz, jfloat volume, jint layer) { return valid(layer) && (layers[layer].volume = volume, JNI_TRUE); }
jboolean FN(nativeSetTempo)(JNIEnv *env, jobject thiz, jfloat tempo, jint layer) { return valid(layer) && (layers[layer].tempo = tempo, JNI_TRUE); }
/* The app passes the change in BPM (PracticeViewModel.setTablaBpm). */
jboolean FN(nativeChangeBPM)(JNIEnv *env, jobject thiz, jint change, jint layer) { return valid(layer) && (layers[layer].bpm += change, JNI_TRUE); }
jint FN(nativeGetBPM)(JNIEnv *env, jobject thiz, jint layer) { return valid(layer) ? layers[layer].bpm : -1; }
void FN(nativeInitialiseRecordingList)(JNIEnv *env, jobject thiz) {}
void FN(nativeConfigure)(JNIEnv *env, jobject thiz) {}
void FN(nativeConfigureForCallback)(JNIEnv *env, jobject thiz) {}
jlong FN(getAudioLengthInBytes)(JNIEnv *env, jobject thiz, jint layer) { return 0; }
jlong FN(getAudioBytesWritten)(JNIEnv *env, jobject thiz, jint layer) { return 0; }
