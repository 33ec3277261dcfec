// Replacement for Firebase Storage's FileDownloadTask: the outcome of StorageReference.getFile,
// told to its listeners through the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.MainLooperTasks;

public class FileDownloadTask {
    /** What a successful download hands to its listeners. */
    public static class TaskSnapshot {
    }

    private final Task<TaskSnapshot> task;

    /** error: why the download failed, or null when it succeeded */
    FileDownloadTask(Exception error) {
        task = MainLooperTasks.completed(error == null ? new TaskSnapshot() : null, error);
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }
}
