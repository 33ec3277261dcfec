/*
 * Declares the queries on practice_statistics, where each row holds a practice date, its month and
 * the time practised; all readers return plain values rather than LiveData.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.audio_packages_syncing.room.resultset.DataGroupedByMonth;

import java.util.Date;
import java.util.List;

@Dao
public interface PracticeStatisticsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertPracticeStatistics(PracticeStatistics practiseStat);

    @Delete
    void deletePracticeStatistics(PracticeStatistics practiseStat);

    @Query("delete from practice_statistics")
    void deleteAllPracticeStatistics();

    /**
     * Both bounds are inclusive, so a row dated exactly startDate or endDate is returned.
     */
    @Query("select * from practice_statistics where practise_date >= :startDate and practise_date <= :endDate")
    List<PracticeStatistics> getDataBetweenDates(Date startDate, Date endDate);

    @Query("select * from practice_statistics where practise_date = :date_")
    PracticeStatistics getDataForDate(Date date_);

    /**
     * Returns one entry per distinct practise_month with its summed practise_time.
     */
    @Query("select practise_month,sum(practise_time) as monthly_time from practice_statistics group by practise_month")
    List<DataGroupedByMonth> getAllDataGroupedByMonth();
}
