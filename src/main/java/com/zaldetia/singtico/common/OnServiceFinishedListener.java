/*
 * Callback told that a service finished, with an int result code.
 */
package com.zaldetia.singtico.common;

public interface OnServiceFinishedListener {
    void onServiceFinished(int result);
}
