/*
 * Declares the Room queries for audio files: an insert that replaces on conflict, a full read, a
 * wipe, and join queries that walk from instruments through the mapping table to their files.
 * Methods that return LiveData are observed and rerun when their tables change; methods that
 * return a plain List run once on the calling thread.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio files, and the files of instruments reached through audio_instrument_audio_file_mapping.
 */
@Dao
public interface AudioFileDao {
    /**
     * On a key clash, REPLACE deletes the existing row and inserts this one. Returns the rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAudioFile(AudioFile audioFile);

    /**
     * Runs on the calling thread and returns every row. There is no ORDER BY, so the order is
     * whatever SQLite yields.
     */
    @Query("select * from audio_file")
    List<AudioFile> getAllAudioFiles();

    /**
     * Returns the number of rows removed; this statement does not touch rows in the mapping table.
     */
    @Query("delete from audio_file")
    int deleteAllAudioFiles();

    /**
     * The instruments that the market offers under this instrument: its children.
     */
    @Query("select * from audio_instrument where parent_id = :audioInstrumentId")
    LiveData<List<AudioInstrument>> getMarketAudioInstrumentDataForAudioInstrument(int audioInstrumentId);

    /**
     * The files of every tanpura type under the given scales.
     */
    @Query("select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.parent_id in (:tanpuraInstrumentIds)")
    LiveData<List<AudioFile>> getAllTanpuraAudioFiles(List<Integer> tanpuraInstrumentIds);

    /**
     * Inner joins repeat a file once for each matching mapping, so a file linked to two children
     * of parentId appears twice.
     */
    @Query("select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.parent_id = :parentId")
    LiveData<List<AudioFile>> getAllInstrumentsAudioFilesFromParentId(int parentId);

    /**
     * Matches instruments by name rather than id, at any level of the tree, and returns at once on
     * the calling thread.
     */
    @Query("select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.name in (:instrumentNames)")
    List<AudioFile> getSynchronousAudioFilesForInstrumentNameList(ArrayList<String> instrumentNames);

    /**
     * An id with no row is simply absent from the result, and duplicate ids in the list do not
     * duplicate rows.
     */
    @Query("select * from audio_file where id in (:audioFileIds)")
    LiveData<List<AudioFile>> getAudioFileByIds(List<Integer> audioFileIds);
}
