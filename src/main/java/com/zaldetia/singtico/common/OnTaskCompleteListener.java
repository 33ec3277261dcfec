/*
 * Callback told whether a task succeeded or failed.
 */
package com.zaldetia.singtico.common;

public interface OnTaskCompleteListener {
    void onTaskCompleted(boolean success);
}
