/*
 * Tells a listener that the user picked a recording to load.
 */
package com.zaldetia.singtico.my_recordings;

import com.zaldetia.singtico.my_recordings.room.Recording;

public interface OnItemSelectedListener
{
    void onItemSelected(Recording item);
}
