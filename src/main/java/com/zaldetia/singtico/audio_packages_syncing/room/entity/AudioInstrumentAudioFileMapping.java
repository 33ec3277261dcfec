/*
 * Room entity for a join table in which each row ties one audio file id to one audio instrument
 * id, using the same snake_case names for columns and Gson keys. The repository collects
 * audioFileId from every row that matches an instrument in order to load that instrument's files.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "audio_instrument_audio_file_mapping")
public class AudioInstrumentAudioFileMapping {

    @PrimaryKey
    private int id;
    @ColumnInfo(name = "audio_file_id")
    @SerializedName("audio_file_id")
    private int audioFileId;
    @ColumnInfo(name = "audio_instrument_id")
    @SerializedName("audio_instrument_id")
    private int audioInstrumentId;

    @Override
    public String toString(){
        return "AudioInstrumentAudioFileMapping{" +
                "id="+id+", audioFileId=" + audioFileId +
                ", audioInstrumentId=" + audioInstrumentId +
                '}';
    }

    public AudioInstrumentAudioFileMapping(int id, int audioFileId, int audioInstrumentId) {
        this.id = id;
        this.audioFileId = audioFileId;
        this.audioInstrumentId = audioInstrumentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAudioFileId() {
        return audioFileId;
    }

    public void setAudioFileId(int audioFileId) {
        this.audioFileId = audioFileId;
    }

    public int getAudioInstrumentId() {
        return audioInstrumentId;
    }

    public void setAudioInstrumentId(int audioInstrumentId) {
        this.audioInstrumentId = audioInstrumentId;
    }
}
