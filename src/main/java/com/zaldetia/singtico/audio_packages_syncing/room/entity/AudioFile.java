/*
 * Room entity for table audio_file that Gson can also fill from JSON, with meta_data as both the
 * column and the JSON key for metaData; fields are set only in the constructor and read through
 * getters.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One audio file of the catalogue. path is the folder the file lies in and name its file name,
 * so path + name reaches the file.
 */
@Entity(tableName = "audio_file")
public class AudioFile {
    /**
     * Room does not generate this key because autoGenerate is not set, so the caller must supply a
     * distinct id for each row.
     */
    @PrimaryKey
    private int id;
    @NonNull
    private String name;
    @ColumnInfo(name = "meta_data")
    @SerializedName("meta_data")
    private String metaData;
    private int bpm;
    @NonNull
    private String path;

    @Override
    public String toString(){
        return "AudioFile{" +
                "id="+id+", name='" + name + '\'' +
                ", metaData='" + metaData + '\'' +
                ", bpm=" + bpm +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Room builds rows through this constructor because the class has only getters, matching its
     * parameter names to the field names.
     */
    public AudioFile(int id, @NonNull String name, String metaData, int bpm, @NonNull String path) {
        this.id = id;
        this.name = name;
        this.metaData = metaData;
        this.bpm = bpm;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public String getMetaData() {
        return metaData;
    }

    public int getBpm() {
        return bpm;
    }

    @NonNull
    public String getPath() {
        return path;
    }
}
