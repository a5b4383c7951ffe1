// Stand-in for Firebase Storage's UploadTask, used because the Firebase SDK can't be had here.
// It copies a file: or content: Uri into the local storage folder on the Android main thread,
// then reports progress and success, or failure with the exception.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private TaskSnapshot result;
    private Exception failure;
    private boolean done;

    UploadTask(final String path, final Uri uri) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    long bytes = copy(uri, new File(FirebaseStorage.folder(), path));
                    result = new TaskSnapshot(bytes, bytes);
                    for (OnProgressListener<? super TaskSnapshot> l : new ArrayList<>(progressListeners)) l.onProgress(result);
                    for (OnSuccessListener<? super TaskSnapshot> l : new ArrayList<>(successListeners)) l.onSuccess(result);
                } catch (Exception e) {
                    failure = e;
                    for (OnFailureListener l : new ArrayList<>(failureListeners)) l.onFailure(e);
                }
                done = true;
            }
        });
    }

    public UploadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (done && result != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public UploadTask addOnFailureListener(final OnFailureListener listener) {
        failureListeners.add(listener);
        if (done && failure != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(failure);
                }
            });
        }
        return this;
    }

    public UploadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        if (done && result != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(result);
                }
            });
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static long copy(Uri uri, File target) throws IOException {
        if (uri == null) throw new IllegalArgumentException("uri cannot be null");
        InputStream in;
        if ("content".equals(uri.getScheme())) {
            in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("Cannot open " + uri);
        } else if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            in = new FileInputStream(uri.getPath());
        } else {
            throw new IllegalArgumentException("Unsupported Uri scheme: " + uri);
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            in.close();
            throw new IOException("Cannot create folder " + parent);
        }
        long total = 0;
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
        }
        return total;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
