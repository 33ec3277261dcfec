package com.zaldetia.singtico.riyaz_alarm;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One riyaz reminder: its message, the time it fires (ms since the epoch) and whether it is on.
 */
@Entity(tableName = "riyaz_alarm")
public class RiyazAlarmItem {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String message;
    @ColumnInfo(name = "date_time")
    private long dateTime;
    @ColumnInfo(name = "is_active")
    private boolean isActive;

    public RiyazAlarmItem(int id, String message, long dateTime, boolean isActive) {
        this.id = id;
        this.message = message;
        this.dateTime = dateTime;
        this.isActive = isActive;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getDateTime() {
        return dateTime;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * An active alarm must be in the future: one whose time is now or earlier can't be saved or
     * switched on.
     */
    public static boolean isActiveInThePast(boolean active, long dateTime) {
        return active && dateTime <= System.currentTimeMillis();
    }
}
