/*
 * Room entity for the audio_instrument table that Gson can also fill from JSON, with the
 * snake_case keys set by SerializedName matching the column names. Each row carries an id, a name,
 * a parentId that the repository's root and by-parent queries filter on, a metaData string, and
 * downloaded and purchased flags. The natural ordering reads a trailing number out of metaData.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "audio_instrument")
public class AudioInstrument implements Comparable<AudioInstrument>{
    @PrimaryKey
    private int id;
    private String name;
    @ColumnInfo(name = "parent_id")
    @SerializedName("parent_id")
    private int parentId;
    @ColumnInfo(name = "meta_data")
    @SerializedName("meta_data")
    private String metaData;

    @ColumnInfo(name="downloaded")
    @SerializedName("downloaded")
    private boolean downloaded;

    @ColumnInfo(name="purchased")
    @SerializedName("purchased")
    private boolean purchased;

    @Override
    public String toString(){
        return "AudioInstrument{" +
                "id="+id+", name='" + name + '\'' +
                ", parentId=" + parentId +
                ", metaData='" + metaData + '\'' +
                ", downloaded=" + downloaded +
                '}';
    }

    /**
     * Room builds rows through this constructor because there is no no-argument one, so its
     * parameter names must keep matching the field names.
     */
    public AudioInstrument(int id, String name, int parentId, String metaData, boolean downloaded, boolean purchased) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.metaData = metaData;
        this.downloaded = downloaded;
        this.purchased = purchased;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public int compareTo(AudioInstrument with) {
        // metadata ends with ":<number>}"; instruments are ordered by that number
        String metadataWith = with.getMetaData();
        String metadataCompare = this.getMetaData();
        // Takes the text after the last ':' up to the last '}' and trims it. With metaData ending
        // in ': 3}' this gives 3, and with ': 7}' it gives 7, so comparing the first to the second
        // returns 3 - 7 = -4 and sorting is ascending. Null metaData, no '}' after that ':', or
        // non-digit text there makes this throw.
        metadataWith = metadataWith.substring(metadataWith.lastIndexOf(":")+1);
        metadataCompare = metadataCompare.substring(metadataCompare.lastIndexOf(":")+1);
        int numWith = Integer.parseInt(metadataWith.substring(0, metadataWith.lastIndexOf("}")).trim());
        int numToCompare = Integer.parseInt(metadataCompare.substring(0, metadataCompare.lastIndexOf("}")).trim());
        return numToCompare - numWith;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
