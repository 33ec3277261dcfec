/*
 * Declares Room operations on the rows that link instruments to files: an insert that replaces on
 * conflict, a delete by key, a wipe, a full read and an observed read for one instrument.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping;

import java.util.List;

/**
 * Links between instruments and their audio files.
 */
@Dao
public interface AudioInstrumentAudioFileMappingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAudioInstrumentFileMapping(AudioInstrumentAudioFileMapping instrumentFileMapping);

    @Delete
    void deleteAudioInstrumentFileMapping(AudioInstrumentAudioFileMapping mapping);

    @Query("delete from audio_instrument_audio_file_mapping")
    int deleteAllAudioFileInstrumentMappings();

    @Query("select * from audio_instrument_audio_file_mapping")
    List<AudioInstrumentAudioFileMapping> getAllAudioInstrumentFileMappings();

    /**
     * Returns a LiveData that Room reruns when the mapping table changes; an instrument with no
     * links yields an empty list.
     */
    @Query("select * from audio_instrument_audio_file_mapping where audio_instrument_id= :instrumentId")
    LiveData<List<AudioInstrumentAudioFileMapping>> getAudioFileMappingsForInstrument(int instrumentId);
}
