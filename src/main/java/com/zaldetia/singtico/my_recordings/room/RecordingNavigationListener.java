/*
 * Declares two no-argument callbacks, onPrevious and onNext, for implementers.
 */
package com.zaldetia.singtico.my_recordings.room;

public interface RecordingNavigationListener {

    void onPrevious();
    void onNext();
}
