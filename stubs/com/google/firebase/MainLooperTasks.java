// Part of the stand-ins for Firebase (Firestore, Storage, Auth): not a Firebase class. Builds the
// served gms Task that those replacements return, completed through the main looper as Firebase's
// own tasks are.
package com.google.firebase;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class MainLooperTasks {
    private MainLooperTasks() {
    }

    /** A task that fails with error, or succeeds with result when error is null. */
    public static <T> Task<T> completed(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) source.setException(error);
            else source.setResult(result);
        });
        return source.getTask();
    }
}
