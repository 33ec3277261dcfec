/*
 * Callback that receives one result of type T from a database task.
 */
package com.zaldetia.singtico.common;

public interface OnDBTaskCompleteListener<T> {
    void onDBTaskCompleted(T t);
}
