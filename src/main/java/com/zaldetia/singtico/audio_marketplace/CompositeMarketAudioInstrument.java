/*
 * Mutable holder pairing an instrument name with an audio file path and a BPM range. The
 * constructor sets all four fields, and each getter and setter reads or replaces one of them.
 */
package com.zaldetia.singtico.audio_marketplace;

public class CompositeMarketAudioInstrument {
    private String instrumentName;
    private String audioFilePath;
    /**
     * The BPM bounds are strings, so nothing here parses them or checks that the minimum is below
     * the maximum.
     */
    private String minBpm;
    private String maxBpm;

    public CompositeMarketAudioInstrument(String instrumentName, String audioFilePath, String minBpm, String maxBpm) {
        this.instrumentName = instrumentName;
        this.audioFilePath = audioFilePath;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }
}
