/*
 * Gives the whole process one shared LruCache behind a lazily created singleton. The cache holds
 * at most 50 entries, each counting as one because sizeOf is not overridden. Each method forwards
 * to that cache, so adding a 51st key drops the least recently used entry. getInstance uses
 * double-checked locking on the volatile field, so concurrent first calls still create only one
 * manager.
 */
package com.lannotor.intelliparking.common.manager;

import android.util.LruCache;

public class LruCacheManager {
    private final int CACHE_SIZE = 50;
    private LruCache<String, Object> lruCache;

    private LruCacheManager() {
        lruCache = new LruCache<>(CACHE_SIZE);
    }

    private static volatile LruCacheManager instance;

    public static LruCacheManager getInstance() {
        if (instance == null) {
            synchronized (LruCacheManager.class) {
                if (instance == null) {
                    instance = new LruCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Android's LruCache throws NullPointerException for a null key or value.
     */
    public void put(String key, Object value) {
        lruCache.put(key, value);
    }

    public Object get(String key) {
        return lruCache.get(key);
    }

    public Object remove(String key) {
        return lruCache.remove(key);
    }

    public void evictAll() {
        lruCache.evictAll();
    }

    public int maxSize() {
        return lruCache.maxSize();
    }

    public int size() {
        return lruCache.size();
    }

    /**
     * Evicts the oldest entries until at most maxSize remain; the cap stays 50.
     */
    public void trimToSize(int maxSize) {
        lruCache.trimToSize(maxSize);
    }


}
