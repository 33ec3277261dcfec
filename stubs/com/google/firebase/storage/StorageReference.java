// Replacement for Firebase Storage's StorageReference: an object path in the local bucket folder
// (see FirebaseStorage); getFile copies the object into a file.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final FirebaseStorage storage;
    /** the object's path in the bucket, without a leading "/" */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The path from the bucket's root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    /** The last segment of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies the object into destinationFile; fails when the bucket has no such object. */
    public FileDownloadTask getFile(File destinationFile) {
        File object = new File(storage.bucket(), path);
        try {
            if (!object.isFile()) throw new FileNotFoundException("Object does not exist: " + getPath());
            File folder = destinationFile.getParentFile();
            if (folder != null) folder.mkdirs();
            Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(null);
        } catch (IOException e) {
            return new FileDownloadTask(e);
        }
    }
}
