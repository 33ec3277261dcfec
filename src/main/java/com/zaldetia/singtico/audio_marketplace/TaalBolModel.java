/*
 * Serializable Gson model for one taal bol entry: the matra value and the bol text in English and
 * in Hindi, each filled from its snake_case JSON key through @SerializedName.
 */
package com.zaldetia.singtico.audio_marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaalBolModel implements Serializable {

    /**
     * All three values are strings, so matra is never parsed as a number here.
     */
    @SerializedName("matra")
    private String matra;
    @SerializedName("bol_english")
    private String bolEnglish;
    @SerializedName("bol_hindi")
    private String bolHindi;

    public TaalBolModel(String matra, String bolEnglish, String bolHindi) {
        this.matra = matra;
        this.bolEnglish = bolEnglish;
        this.bolHindi = bolHindi;
    }

    public String getMatra() {
        return matra;
    }

    public void setMatra(String matra) {
        this.matra = matra;
    }

    public String getBolHindi() {
        return bolHindi;
    }

    public void setBolHindi(String bolHindi) {
        this.bolHindi = bolHindi;
    }

    public String getBolEnglish() {
        return bolEnglish;
    }

    public void setBolEnglish(String bolEnglish) {
        this.bolEnglish = bolEnglish;
    }
}
