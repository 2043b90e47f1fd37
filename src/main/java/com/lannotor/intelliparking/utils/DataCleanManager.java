/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up both trees recursively and formats the byte count. clearAllCache deletes everything inside
 * both directories but keeps the two directories themselves.
 */
package com.lannotor.intelliparking.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清除：应用的内部缓存目录和外部缓存目录。
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // A null or missing directory counts as zero, so an unavailable external cache still gives
        // a total.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before their own delete because File.delete fails on a
            // non-empty directory.
            deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            // Under 1024 bytes the result is 0MB. For example, 1,572,864 bytes is 1536 KB, which
            // formats as 1.50MB.
            return "0MB";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
