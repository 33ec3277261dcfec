// Replacement for customviewpager's CustomIndexHelper: which data item a pager page shows.
package com.thisobeystudio.customviewpager.models;

public class CustomIndexHelper {
    private final int dataPosition;

    public CustomIndexHelper(int dataPosition) {
        this.dataPosition = dataPosition;
    }

    public int getDataPosition() {
        return dataPosition;
    }
}
