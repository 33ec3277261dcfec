package com.zaldetia.singtico.my_recordings.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface RecordingsDao {

    //note we're not using a worker thread
    //Room takes care of that by default or throws an exception if called from the UI thread.
    //LiveData will notify the observers automatically, App Architecture

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    //ON conflict strategy will just replace the data if theres a conflict
    long insertRecording(Recording recording);

    //deletes one recording
    @Delete
    void deleteRecording(Recording recording);

    //update one
    @Update
    void updateRecording(Recording recording);

    //will retrieve one recording from the table passing the recordingID
    @Query("select * from Recordings where id = :recordingID")
    Recording getRecordingById(int recordingID);

    /**
     * LiveData reruns this query whenever the Recordings table changes and sends observers the new
     * list. No ORDER BY is given, so the row order is not fixed.
     */
    @Query("select * from Recordings")
    LiveData<List<Recording>> getAllRecordings();

    /**
     * Returns 0 when the table is empty.
     */
    @Query("select count(*) from Recordings")
    int getTotalRecordings();
}
