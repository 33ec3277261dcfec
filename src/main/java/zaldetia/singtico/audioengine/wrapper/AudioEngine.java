/*
 * Wraps a native audio library behind one shared object whose public methods forward to private
 * native methods. Callers add audio layers by index, control playback and recording, and adjust
 * each layer's pitch, volume and BPM. Native calls that report failure with false or -1 are turned
 * into AudioException here. Integer state codes passed to jniCallback are routed to one static
 * AudioEngineStateListener. Playback state is tracked on the Java side from the last start, pause
 * or stop call.
 */
package zaldetia.singtico.audioengine.wrapper;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AudioEngine {
    String TAG = "singtico..tech";
    /**
     * Single instance, created lazily by getInstance.
     */
    private static AudioEngine self;
    /**
     * Static, so it is shared by every instance; while it is null, jniCallback only logs the codes
     * it receives.
     */
    private static AudioEngineStateListener audioEngineStateListener;
    /**
     * Starts at -1, the same value as PlayerStates.STATE_AUDIO_STOPPED, so a fresh engine reports
     * stopped; only the start, pause and stop methods change it.
     */
    private int currentPlaybackState = -1;

    static {
        // Runs once when the class is initialised; if the library cannot be loaded, the first use
        // of the class fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Runs both native configuration steps in this order, then hands the native side a root asset
     * path made of the external storage directory, a separator and a fixed data subfolder ending
     * in a slash.
     */
    public void init() {
        nativeConfigureForCallback();
        nativeConfigure();
        nativeSetRootAssetsDirectoryPath(Environment.getExternalStorageDirectory() + File.separator + "Singtico/data/");
    }

    /**
     * Maps state codes from PlayerStates and RecorderStates to listener calls; UNINIT and STOPPED
     * both become onRecordingStopped, while RECORDING_PREVIEW and unknown codes trigger nothing;
     * currentPlaybackState is not touched here.
     */
    public void jniCallback(int state) {
        Log.d(TAG, "jniCallback: " + state);
        if (audioEngineStateListener != null) {
            Log.d(TAG, "Not null: " + state);
            switch (state) {
                case PlayerStates.STATE_AUDIO_PAUSED:
                    audioEngineStateListener.onPlaybackPaused();
                    break;
                case PlayerStates.STATE_AUDIO_PLAYING:
                    audioEngineStateListener.onPlaybackStarted();
                    break;
                case PlayerStates.STATE_AUDIO_STOPPED:
                    audioEngineStateListener.onPlaybackStopped();
                    break;
                case RecorderStates.STATE_RECORDER_RECORDING:
                    audioEngineStateListener.onRecordingStarted();
                    break;
                case RecorderStates.STATE_RECORDER_UNINIT:
                case RecorderStates.STATE_RECORDER_STOPPED:
                    audioEngineStateListener.onRecordingStopped();
                    break;
                case RecorderStates.STATE_RECORDING_PREVIEW:
                    break;
            }
        }
    }

    /**
     * Passes every argument unchanged to the native side and throws when it returns false, so on
     * failure no layer is reported as added.
     */
    public void addAudio(String[] audioURLs, String identifier, int layerIndex, boolean canPitch, int[] timestamps, int numOfBeats, float gain, double pitch)
            throws AudioException {
        if (!nativeAddAudio(audioURLs, identifier, layerIndex, canPitch, timestamps, numOfBeats, gain, pitch))
            throw
                    new AudioException("Cannot add audio.");
    }

    public void removeAudio(int layerIndex) throws AudioException {
        nativeRemoveAudio(layerIndex);
    }


    public boolean isAudioAdded(int index) {
        return nativeIsAudioAdded(index);
    }


    /**
     * Refuses to start while the native side reports zero added layers; the Java state becomes
     * PLAYING only after the native start call returns.
     */
    public void startAudioPlayback() throws AudioException {
        if (nativeGetNumOfAddedAudios() == 0)
            throw new AudioException("Cannot start audio playback: ");
        nativeStartAudioPlayback();
        currentPlaybackState = PlayerStates.STATE_AUDIO_PLAYING;
    }

    public void pauseAudioPlayback() {
        nativePauseAudioPlayback();
        currentPlaybackState = PlayerStates.STATE_AUDIO_PAUSED;
    }

    public void stopAudioPlayback() {
        nativeStopAudioPlayback();
        currentPlaybackState = PlayerStates.STATE_AUDIO_STOPPED;
    }

    /**
     * Returns the value set by the last start, pause or stop call made through this class, not a
     * state read back from native code.
     */
    public int getPlaybackState() {
        return currentPlaybackState;
    }

    public void setLowLatencyEnabled(boolean lowLatency) {
        nativeSetLowLatencyEnable(lowLatency);
    }

    public boolean isLowLatencyEnabled() {
        return nativeIsLowLatencyEnabled();
    }

    public void startRecording() {
        nativeStartRecording();
    }

    public void stopRecording() {
        nativeStopRecording();
    }

    public void playRecordingPreview() {
        nativePlayRecordingPreview();
    }

    public void setVocalMatchValue(int value) {
        nativeSetVocalMatchValue(value);
    }

    public void releaseResources() {
        nativeReleaseResources();
    }

    /**
     * Fetches the last recorded float samples from native code and writes them as a 32-bit float
     * WAV through AudioIO.toWaveFile; if the samples are null, neither listener method is called;
     * any exception while writing goes to onRecordingSaveFailed with its message; both callbacks
     * run on the calling thread.
     */
    public void saveLastRecordedDataToStorage(String path, OnRecordingSaveCompleteListener onRecordingSaveCompleteListener) {
        try {
            float[] lastRecordedData = getLastRecordedData();
            if (lastRecordedData != null) {
                AudioIO.toWaveFile(lastRecordedData, path);
                onRecordingSaveCompleteListener.onRecordingSaveSuccess(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRecordingSaveCompleteListener.onRecordingSaveFailed(e.getMessage());
        }
    }


    public int getRecordingState() {
        return nativeGetRecordingState();
    }

    public void setPitch(double pitchFactor, int layerIndex) throws AudioException {
        if (!nativeSetPitch(pitchFactor, layerIndex))
            throw
                    new AudioException("Could not set pitch.");
    }

    public void setVolume(float volume, int layerIndex) throws AudioException {
        if (!nativeSetVolume(volume, layerIndex))
            throw
                    new AudioException("Could not change volume.");
    }

    public void changeBPM(int bpm, int audioLayerIndex) throws AudioException {
        if (!nativeChangeBPM(bpm, audioLayerIndex))
            throw
                    new AudioException("Could not change bpm.");
    }

    /**
     * Native code signals failure with -1, which is turned into an exception, so any value
     * returned here came from a successful query.
     */
    public int getBPM(int layerIndex) throws AudioException {
        int bpm = nativeGetBPM(layerIndex);
        if (bpm == -1)
            throw
                    new AudioException("Could not get bpm.");
        return bpm;
    }

    public void initialiseRecordingList() {
        nativeInitialiseRecordingList();
    }

    /**
     * Stores into the static field, so the new listener replaces any earlier one for every
     * instance; passing null turns off the callbacks.
     */
    public void setAudioEngineStateListener(AudioEngineStateListener stateListener) {
        Log.d(TAG, "setAudioEngineStateListener: ");
        AudioEngine.audioEngineStateListener = stateListener;
    }


    /**
     * The first call creates the instance and later calls return the same object.
     */
    public static AudioEngine getInstance() {
        if (self == null)
            self = new AudioEngine();
        return self;
    }

    /**
     * Native entry points implemented in the library loaded by the static block.
     */
    private native void nativeStartAudioPlayback();

    private native void nativePauseAudioPlayback();

    private native void nativeStopAudioPlayback();

    private native boolean nativeIsLowLatencyEnabled();

    private native void nativeSetLowLatencyEnable(boolean lowLatencyState);

    private native boolean nativeAddAudio(String[] audioURLs, String identifier, int layerIndex, boolean canPitch, int[] timestamps, int numOfBeats, float gain, double pitchFactor);

    private native void nativeRemoveAudio(int layerIndex);

    private native void nativeSetRootAssetsDirectoryPath(String assetDirectoryPath);

    private native void nativeStartRecording();

    private native void nativeStopRecording();

    private native float[] getLastRecordedData();

    private native void toWav();

    private native void nativeSetVocalMatchValue(int vocalID);

    private native void nativeReleaseResources();

    private native void nativePlayRecordingPreview();

    private native int nativeGetNumOfAddedAudios();

    private native int nativeGetRecordingState();

    private native boolean nativeSetPitch(double pitch, int layerIndex);

    private native boolean nativeIsAudioAdded(int layerIndex);

    private native boolean nativeSetBPM(int bpm, int audioLayerIndex);

    private native boolean nativeSetVolume(float volume, int layerIndex);

    private native boolean nativeSetTempo(float tempo, int layerIndex);

    private native boolean nativeChangeBPM(int bpm, int audioLayerIndex);

    private native int nativeGetBPM(int layerIndex);

    private native void nativeInitialiseRecordingList();

    private native void nativeConfigure();

    private native void nativeConfigureForCallback();

    private native long getAudioLengthInBytes(int layerIndex);

    private native long getAudioBytesWritten(int layerIndex);

    /**
     * Playback state codes; STOPPED is -1, which is also the initial playback state.
     */
    public static class PlayerStates {
        public static final int STATE_AUDIO_PAUSED = 0;
        public static final int STATE_AUDIO_PLAYING = 1;
        public static final int STATE_AUDIO_STOPPED = -1;
    }

    /**
     * Recorder codes 9 to 12 do not overlap the playback codes, so one switch in jniCallback can
     * handle both sets.
     */
    public static class RecorderStates {
        public static final int STATE_RECORDER_UNINIT = 9;
        public static final int STATE_RECORDER_RECORDING = 10;
        public static final int STATE_RECORDER_STOPPED = 11;
        public static final int STATE_RECORDING_PREVIEW = 12;
    }
}
