/*
 * Wraps one value of type T given at construction and keeps a listener set later; the listener's
 * interface is private to this class.
 */
package com.zaldetia.singtico.common;

public class AsyncRoomDBCall<T> {
    private T t;
    private OnAsyncRoomDBCallListener listener;

    AsyncRoomDBCall(T t) {
        this.t = t;
    }

    public void setOnAsyncRoomDBCallListener(OnAsyncRoomDBCallListener listener) {
        this.listener = listener;
    }

    private interface OnAsyncRoomDBCallListener<T> {
        void onCallSuccess(T t);
    }
}
