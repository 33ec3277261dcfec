/*
 * Serializable Gson model for package metadata: a preview file path, a product id, BPM bounds kept
 * as strings, and a nested TaalBolModel. The @SerializedName keys map snake_case JSON names onto
 * the camelCase fields. Renaming a Java field keeps its JSON key, but editing an annotation string
 * stops existing JSON from filling that field.
 */
package com.zaldetia.singtico.audio_marketplace;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaDataModel implements Serializable {
    @SerializedName("preview_file_path")
    private String previewFilePath;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("min_bpm")
    private String minBpm;
    @SerializedName("max_bpm")
    private String maxBpm;
    /**
     * The nested model must itself be Serializable for Java serialization of this object to
     * succeed, and TaalBolModel is.
     */
    @SerializedName("taal_bol")
    private TaalBolModel taalBol;

    public MetaDataModel(String previewFilePath, String productId, String minBpm, String maxBpm, TaalBolModel taalBol) {
        this.previewFilePath = previewFilePath;
        this.productId = productId;
        this.minBpm = minBpm;
        this.maxBpm = maxBpm;
        this.taalBol = taalBol;
    }

    public String getPreviewFilePath() {
        return previewFilePath;
    }

    public void setPreviewFilePath(String previewFilePath) {
        this.previewFilePath = previewFilePath;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMinBpm() {
        return minBpm;
    }

    public void setMinBpm(String minBpm) {
        this.minBpm = minBpm;
    }

    public String getMaxBpm() {
        return maxBpm;
    }

    public void setMaxBpm(String maxBpm) {
        this.maxBpm = maxBpm;
    }

    public TaalBolModel getTaalBol() {
        return taalBol;
    }

    public void setTaalBol(TaalBolModel taalBol) {
        this.taalBol = taalBol;
    }
}
