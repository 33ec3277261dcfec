/*
 * Declares the queries on the audio_instrument table, whose rows form a tree through parent_id and
 * carry a name and a downloaded flag. Most readers return LiveData, so observers see new results
 * as the table is written; the ones returning plain values run and return at once on the calling
 * thread. The update methods set the downloaded flag for sets of rows chosen by id or by name.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface AudioInstrumentDao {
    /**
     * REPLACE means inserting an instrument whose key already exists removes the old row and
     * writes the new one; the returned value is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAudioInstrument(AudioInstrument instrument);

    @Delete
    void deleteAudioInstrument(AudioInstrument instrument);

    /**
     * Roots (tabla, tanpura, swarmandal) have parent_id 0.
     */
    @Query("select * from audio_instrument where parent_id = 0")
    LiveData<List<AudioInstrument>> getAllRootAudioInstruments();

    @Query("select * from audio_instrument")
    LiveData<List<AudioInstrument>> getAllAudioInstruments();

    @Query("delete from audio_instrument")
    int deleteAllAudioInstruments();

    /**
     * Only this list is sorted, by name ascending; the other list queries return rows in whatever
     * order SQLite yields.
     */
    @Query("select * from audio_instrument where parent_id = :parent_id_ ORDER BY name ASC")
    LiveData<List<AudioInstrument>> getAllAudioInstrumentsByParentId(int parent_id_);

    @Query("select * from audio_instrument where id = :instrumentId_")
    LiveData<AudioInstrument> getObservableAudioInstrumentById(int instrumentId_);

    @Query("select * from audio_instrument where id = :instrumentId_")
    AudioInstrument getAudioInstrumentById(int instrumentId_);

    @Query("select * from audio_instrument where name=:name and parent_id=:parent_id")
    LiveData<AudioInstrument> getAudioInstrumentByNameAndParentId(String name, int parent_id);

    /**
     * If several instruments share the name, for example under different parents, the single value
     * delivered is the first row the query returns.
     */
    @Query("select * from audio_instrument where name=:name")
    LiveData<AudioInstrument> getAudioInstrumentByName(String name);

    /**
     * The children of the instrument named parent_name.
     */
    @Query("select * from audio_instrument where parent_id in (select id from audio_instrument where name=:parent_name) and downloaded=:is_downloaded")
    LiveData<List<AudioInstrument>> getAudioInstrumentsByParentNameAndDownloadStatus(
            String parent_name,
            boolean is_downloaded
    );

    @Query("select * from audio_instrument where parent_id=:parent_id and downloaded=:is_downloaded")
    LiveData<List<AudioInstrument>> getInstrumentsByParentIdAndDownloadStatus(
            int parent_id,
            boolean is_downloaded
    );

    @Query("select * from audio_instrument where name=:name")
    AudioInstrument getSyncAudioInstrumentByName(String name);

    /**
     * The ids list is expanded into the IN clause; the return is the number of rows changed, 0 for
     * an empty list or unknown ids.
     */
    @Query("UPDATE audio_instrument set downloaded =:is_downloaded where id in (:ids)")
    int updateDownloadedStatusOfAudioInstruments(boolean is_downloaded, List<Integer> ids);

    /**
     * count(name) skips rows whose name is NULL, so it counts named instruments, not all rows.
     */
    @Query("select count(name) as num_of_audio_instruments from audio_instrument")
    long getAudioInstrumentCount();

    @Query("select * from audio_instrument where name in (:nameList)")
    List<AudioInstrument> getAudioInstrumentsByNameList(ArrayList<String> nameList);

    /**
     * Counts the rows under parent_id that carry the given name.
     */
    @Query("select count(name) as c from audio_instrument where name=:name and parent_id = :parent_id")
    int getNumOfAudioInstrumentsForName(String name, int parent_id);

    /**
     * Works like the id-based update but selects by name, so every instrument with a listed name
     * is changed, under any parent.
     */
    @Query("update audio_instrument set downloaded = :downloadStatus where name in (:instrumentNames)")
    int batchUpdateDownloadStatusByInstrumentNames(List<String> instrumentNames, boolean downloadStatus);
}
