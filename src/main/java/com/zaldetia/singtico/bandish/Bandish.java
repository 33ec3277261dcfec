/*
 * Serializable model of one bandish, read from JSON by Gson. Gson maps the capitalized keys, some
 * containing spaces, to fields through SerializedName; id has no annotation and uses its field
 * name. Equality and hashing use only id, raag, drut and taal, so two objects that differ only in
 * their titles are equal.
 */
package com.zaldetia.singtico.bandish;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Bandish implements Serializable {
    /**
     * No SerializedName, so Gson reads it from the key "id".
     */
    private int id;

    @SerializedName("Raag")
    private String raag;

    @SerializedName("Taal")
    private String taal;

    @SerializedName("Drut")
    private String drut;

    /**
     * The JSON key contains a space and must match exactly, including case.
     */
    @SerializedName("Title English")
    private String titleEnglish;

    @SerializedName("Title Hindi")
    private String titleHindi;



    /**
     * Gson does not need this constructor to build instances; it sets fields directly.
     */
    public Bandish(int id, String raag, String taal, String drut, String titleEnglish, String titleHindi) {
        this.id = id;
        this.raag = raag;
        this.taal = taal;
        this.drut = drut;
        this.titleEnglish = titleEnglish;
        this.titleHindi = titleHindi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRaag() {
        return raag;
    }

    public void setRaag(String raag) {
        this.raag = raag;
    }

    public String getTaal() {
        return taal;
    }

    public void setTaal(String taal) {
        this.taal = taal;
    }

    public String getDrut() {
        return drut;
    }

    public void setDrut(String drut) {
        this.drut = drut;
    }

    public String getTitleEnglish() {
        return this.titleEnglish;
    }

    public void setTitleEnglish(String titleEnglish) {
        this.titleEnglish = titleEnglish;
    }

    public String getTitleHindi() {
        return this.titleHindi;
    }

    public void setTitleHindi(String titleHindi) {
        this.titleHindi = titleHindi;
    }

    @Override
    public String toString() {
        // Labels follow the JSON key names rather than the field names.
        return "Bandish{" +
                "id=" + id +
                ", Raag='" + raag + '\'' +
                ", Taal='" + taal + '\'' +
                ", Drut='" + drut + '\'' +
                ", Title English='" + titleEnglish + '\'' +
                ", Title Hindi='" + titleHindi + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object compareObject) {
        // Identity shortcut before comparing fields.
        if (compareObject == this)
            return true;
        // instanceof is false for null, so equals(null) returns false.
        if (!(compareObject instanceof Bandish))
            return false;
        Bandish compareBandish = (Bandish) compareObject;
        // raag, drut and taal may be null, as their columns allow.
        return compareBandish.id == id && Objects.equals(compareBandish.raag, raag) && Objects.equals(compareBandish.drut, drut) && Objects.equals(compareBandish.taal, taal);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal objects get equal hash codes;
        // Objects.hash accepts nulls.
        return Objects.hash(id, raag, drut, taal);
    }
}
