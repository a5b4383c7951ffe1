// Stand-in for Firebase Storage's StorageReference, used because the Firebase SDK can't be had
// here. It is a path under the local storage folder.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (part.equals("..") || part.equals(".")) throw new IllegalArgumentException("Bad storage path: " + pathString);
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return new StorageReference(joined.toString());
    }

    /** Starts copying the file; the copy runs on the main thread after the caller has added its listeners. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(path, uri);
    }

    @Override
    public String toString() {
        return "gs://localhost/" + path;
    }
}
