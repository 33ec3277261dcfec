/*
 * Room entity for the practice_statistics table, with one row per practice entry holding a date, a
 * Long time value and a month number.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "practice_statistics")
public class PracticeStatistics {
    /**
     * The constructor never sets id, so it stays 0, which Room treats as unset and replaces with a
     * new rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * These fields have no ColumnInfo, so the columns are named exactly as the fields. A Date
     * column needs a Room type converter to be stored.
     */
    private Date practise_date;
    private Long practise_time;
    private int practise_month;

    @Override
    public String toString(){
        return "PracticeStatistics{" +
                "id="+id+", practise_date='" + practise_date + '\'' +
                ", practise_time='" + practise_time + '\''+", practise_month='" + practise_month + '\''+
                '}';
    }

    public Date getPractise_date() {
        return practise_date;
    }

    public void setPractise_date(Date practise_date) {
        this.practise_date = practise_date;
    }

    public Long getPractise_time() {
        return practise_time;
    }

    public void setPractise_time(Long practise_time) {
        this.practise_time = practise_time;
    }

    public PracticeStatistics(Date practise_date, Long practise_time, int practise_month) {
        this.practise_date = practise_date;
        this.practise_time = practise_time;
        this.practise_month = practise_month;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPractise_month() {
        return practise_month;
    }

    public void setPractise_month(int practise_month) {
        this.practise_month = practise_month;
    }
}
