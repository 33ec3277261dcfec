package com.zaldetia.singtico.bandish;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps each field from the JSON key given in its SerializedName, not from the field name, so
 * a key must match that string exactly.
 */
public class Bandish {
    private int id;

    @SerializedName("Abhogi / Abhogi Kanada")
    private String raag;

    @SerializedName("Ek Taal")
    private String taal;

    @SerializedName("Drut")
    private String drut;

    /**
     * The key string is used as it stands, line breaks included.
     */
    @SerializedName("laaja rakha leejo moree\nsaahaba, sattaara, niraakaara, jaga ke daataa |\n\ntoo raheema raama too, teree maayaa aparaMpaara\nmohe tore karama ko aadhaara, jaga ke daataa ||")
    private String titleEnglish;

    @SerializedName("\u0932\u093e\u091c \u0930\u0916 \u0932\u0940\u091c\u094b \u092e\u094b\u0930\u0940\n\u0938\u093e\u0939\u092c, \u0938\u0924\u094d\u0924\u093e\u0930, \u0928\u093f\u0930\u093e\u0915\u093e\u0930, \u091c\u0917 \u0915\u0947 \u0926\u093e\u0924\u093e \u0964\n\n\u0924\u0942 \u0930\u0939\u0940\u092e \u0930\u093e\u092e \u0924\u0942, \u0924\u0947\u0930\u0940 \u092e\u093e\u092f\u093e \u0905\u092a\u0930\u0902\u092a\u093e\u0930\n\u092e\u094b\u0939\u0947 \u0924\u094b\u0930\u0947 \u0915\u0930\u092e \u0915\u094b \u0906\u0927\u093e\u0930, \u091c\u0917 \u0915\u0947 \u0926\u093e\u0924\u093e \u0965")
    private String titleHindi;



    /**
     * Constructor for code that builds instances directly; the annotations only affect Gson.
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
        if (compareObject == this)
            return true;
        if (!(compareObject instanceof Bandish))
            return false;
        Bandish compareBandish = (Bandish) compareObject;
        // The other object's raag, drut and taal must be non-null, or equals throws
        // NullPointerException.
        return compareBandish.id == id && compareBandish.raag.equals(raag)&& compareBandish.drut.equals(drut) && compareBandish.taal.equals(taal);
    }
}
