// Replacement for Firebase Storage: a local folder is the bucket. Its path is the system property
// singtico.storage.bucket (default: storage-bucket under java.io.tmpdir); an object's path is its
// path under that folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final String BUCKET_PROPERTY = "singtico.storage.bucket";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    File bucket() {
        return new File(System.getProperty(BUCKET_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "storage-bucket").getPath()));
    }
}
