/*
 * Room accessor for the riyaz_alarm table. Writes return a row id or a count of affected rows,
 * while the two reads return LiveData that Room refreshes when the table changes.
 */
package com.zaldetia.singtico.riyaz_alarm;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/*
RiyazAlarm object Data Access Object to make on DB using SQLColumns
 */
@Dao
public interface RiyazAlarmDao {

    /**
     * Returns the new row's id.
     */
    @Insert
    long insert(RiyazAlarmItem riyazAlarmItem);

    @Update
    int update(RiyazAlarmItem riyazAlarmItem);

    /**
     * Changes only is_active for the given id and returns how many rows matched, 0 if none.
     */
    @Query("Update riyaz_alarm set is_active=:status  where id = :id")
    int updateAlarmStatus(long id, boolean status);

    @Delete
    int delete(RiyazAlarmItem riyazAlarmItem);

    @Query("SELECT * FROM riyaz_alarm")
    LiveData<List<RiyazAlarmItem>> getAllRiyazAlarms();


    @Query("SELECT * FROM riyaz_alarm where id=:id")
    LiveData<RiyazAlarmItem> getRiyazAlarm(int id);

}
