/*
 * Immutable: the three values are fixed in the constructor and only read back through the getters.
 */
package com.zaldetia.singtico.walkthrough;

/**
 * One walkthrough page: its image, title and description.
 */
public class WalkthroughPageModel {
    /**
     * A drawable resource id, not an image; it is stored as given, unchecked.
     */
    private final int imageResId;
    private final String title;
    private final String description;

    public WalkthroughPageModel(int imageResId, String title, String description) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
