// Stand-in for Firebase Storage's OnProgressListener, used because the Firebase SDK can't be had here.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
