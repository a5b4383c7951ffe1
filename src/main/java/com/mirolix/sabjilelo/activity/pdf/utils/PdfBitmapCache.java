/*
 * One static LruCache for the whole process; initBitmapCache must run before it is used, and
 * clearMemory does nothing until then.
 */
package com.mirolix.sabjilelo.activity.pdf.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache for bitmaps drawn into report pages, an eighth of the app's memory class.
 */
public class PdfBitmapCache {
    private static LruCache<String, Bitmap> bitmapCache;

    public static void initBitmapCache(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // getMemoryClass is in megabytes, so a class of 256 gives 1024 * 1024 * 256 / 8 = 33554432
        // bytes, 32 MiB, counted through sizeOf.
        bitmapCache = new LruCache<String, Bitmap>(1024 * 1024 * memoryClass / 8) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public static void clearMemory() {
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }
}
