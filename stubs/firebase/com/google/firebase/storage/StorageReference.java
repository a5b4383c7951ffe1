// Stand-in for Firebase Storage's StorageReference, used because the Firebase SDK can't be had
// here. It is a file under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(file, pathString));
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(file, uri);
    }
}
