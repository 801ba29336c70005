package com.telvator.bfglib.bfgnetworking;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.telvator.bfglib.bfgutils.bfgLog;

import java.io.File;

/**
 * A cache that uses the file system for storage and creates missing cache directories before writing.
 */
public class BfgDiskBasedCache extends DiskBasedCache {

    private static final String TAG = BfgDiskBasedCache.class.getSimpleName();

    public BfgDiskBasedCache(File rootDirectory) {
        // 5 MB default cache size
        super( rootDirectory, 5242880 );
    }

    public BfgDiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        super( rootDirectory, maxCacheSizeInBytes );
    }

    /**
     * Puts the entry with the specified key into the cache. Also adds the parent directory if
     * it doesn't exist.
     *
     * @param key   The cache key
     * @param entry The entry to add to the cache
     */
    @Override
    public synchronized void put(String key, Cache.Entry entry) {
        // Parent directories are created before super.put so the entry file can be written under
        // them. Any exception here is only logged, and the put is still attempted.
        File file = getFileForKey(key);
        try {
            // The parent is checked only when the entry file is missing, since an existing file
            // already has its directory.
            if (!file.exists()) {
                File dirFile = file.getParentFile();
                if(dirFile != null && !dirFile.exists()) {
                    // The return value of mkdirs is ignored; success or failure is left to
                    // super.put.
                    dirFile.mkdirs();
                }
            }
        } catch(Exception e) {
            bfgLog.e( TAG, String.format("Exception when trying to create cache directory: '%s'", file.getPath()), e );
        }
        super.put( key, entry );
    }
}
