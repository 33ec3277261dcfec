package com.zaldetia.singtico.practice;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import zaldetia.singtico.audioengine.wrapper.AudioEngine;
import zaldetia.singtico.audioengine.wrapper.AudioException;

/**
 * Test helper: the app's AudioEngine wrapper, installed as its process-wide instance, noting the
 * file, gain and pitch that the app last handed each engine layer (it passes every call on).
 */
class EngineLog extends AudioEngine {
    final Map<Integer, String> files = new HashMap<>();
    final Map<Integer, Float> gains = new HashMap<>();
    final Map<Integer, Double> pitches = new HashMap<>();

    /** Puts the native engine back to stopped with no layers and makes a new log the instance. */
    static EngineLog install() throws Exception {
        AudioEngine old = AudioEngine.getInstance();
        old.setAudioEngineStateListener(null);
        old.stopRecording();
        old.stopAudioPlayback();
        old.releaseResources();
        EngineLog log = new EngineLog();
        Field self = AudioEngine.class.getDeclaredField("self");
        self.setAccessible(true);
        self.set(null, log);
        return log;
    }

    @Override
    public void addAudio(String[] urls, String identifier, int layer, boolean canPitch, int[] timestamps, int beats, float gain, double pitch) throws AudioException {
        super.addAudio(urls, identifier, layer, canPitch, timestamps, beats, gain, pitch);
        files.put(layer, identifier + urls[0]);
        gains.put(layer, gain);
        pitches.put(layer, pitch);
    }

    @Override
    public void setVolume(float volume, int layer) throws AudioException {
        super.setVolume(volume, layer);
        gains.put(layer, volume);
    }

    @Override
    public void setPitch(double pitch, int layer) throws AudioException {
        super.setPitch(pitch, layer);
        pitches.put(layer, pitch);
    }
}
