/*
 * Room entity: each private field maps to a column of the Recordings table, named after the field
 * unless ColumnInfo gives a name, and Room reads and writes the fields through the getters and
 * setters.
 */
package com.zaldetia.singtico.my_recordings.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One saved recording: its file name in the recordings folder, its length in milliseconds and
 * when it was made. The time column keeps the schema's spelling, creatoon_time.
 */
@Entity(tableName = "Recordings")
public class Recording {
    /**
     * With autoGenerate, an id of 0 on insert counts as unset, so the database assigns the next
     * key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private long duration;
    /**
     * Date and time are kept as two strings and stored as given; Room does no parsing, so their
     * format is whatever the code that saves them uses.
     */
    @ColumnInfo(name = "creation_date")
    private String creationDate;
    @ColumnInfo(name = "creatoon_time")
    private String creationTime;
    /**
     * A long, so sizes past the int range of about 2 GB still fit.
     */
    @ColumnInfo(name = "size_in_bytes")
    private long sizeInBytes;

    public Recording() {
    }

    public Recording(int id, String name, long duration, String creationDate, String creationTime, long sizeInBytes) {
        this.id = id;
        this.name = name;
        this.duration = duration;
        this.creationDate = creationDate;
        this.creationTime = creationTime;
        this.sizeInBytes = sizeInBytes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }
}
