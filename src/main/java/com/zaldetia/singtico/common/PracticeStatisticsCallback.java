/*
 * Receives the boolean outcome of a PracticeStatisticsAsyncTask run on the main thread.
 */
package com.zaldetia.singtico.common;

public interface PracticeStatisticsCallback {
    void executeCallback(boolean result);
}
