/*
 * Stores each cache entry as one file under a root directory and keeps a running byte total, so
 * puts can evict without rescanning. initialize must run first to create the directory or sum the
 * sizes already on disk. put prunes the oldest-modified files before writing, and get reads fields
 * in the order put writes them. All public methods are synchronized, so the total and the files
 * change under one lock.
 */
package com.torveren.billcore.volley.helper;

import com.torveren.billcore.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A cache that keeps each entry in its own file under a root directory; when a put would pass the
 * size limit, the least recently written files are removed first.
 */
public class DiskBasedCache implements Cache {
    private static final int CACHE_MAGIC = 0x20150306;
    /**
     * Once pruning starts it goes on until usage is below 90% of the limit, so the next few puts
     * do not each trigger another prune.
     */
    private static final float HYSTERESIS_FACTOR = 0.9f;

    private final File mRootDirectory;
    private final int mMaxCacheSizeInBytes;
    /**
     * It starts at 0 and is set from disk only when the directory already exists at initialize.
     */
    private long mTotalSize = 0;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        mRootDirectory = rootDirectory;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
    }

    @Override
    public synchronized void initialize() {
        if (!mRootDirectory.exists()) {
            mRootDirectory.mkdirs();
            return;
        }
        mTotalSize = 0;
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                mTotalSize += file.length();
            }
        }
    }

    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            // Two keys can map to one file name, so the key stored in the file is checked; a
            // mismatch returns null but keeps the other key's file.
            if (in.readInt() != CACHE_MAGIC || !key.equals(in.readUTF())) {
                return null;
            }
            Entry entry = new Entry();
            String etag = in.readUTF();
            // put writes a missing ETag as a zero-length string, so that is read back as null.
            entry.etag = etag.length() == 0 ? null : etag;
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.softTtl = in.readLong();
            int headerCount = in.readInt();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < headerCount; i++) {
                headers.put(in.readUTF(), in.readUTF());
            }
            entry.responseHeaders = headers;
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            // A truncated or unreadable file is deleted so later gets do not fail on it again.
            remove(key);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        // Pruning happens before the write and counts only the body bytes as needed room; the key,
        // ETag and header fields are written on top of that.
        pruneIfNeeded(entry.data != null ? entry.data.length : 0);
        File file = getFileForKey(key);
        // An existing file for the key is overwritten, so its old length is subtracted once the
        // write ends; a key not yet stored has length 0.
        long oldLength = file.length();
        DataOutputStream out = null;
        try {
            mRootDirectory.mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeInt(CACHE_MAGIC);
            out.writeUTF(key);
            out.writeUTF(entry.etag != null ? entry.etag : "");
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeLong(entry.softTtl);
            out.writeInt(entry.responseHeaders.size());
            for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
                out.writeUTF(header.getKey());
                out.writeUTF(header.getValue());
            }
            byte[] data = entry.data != null ? entry.data : new byte[0];
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            closeQuietly(out);
            out = null;
            // A failed write removes the partial file, so the size change below becomes minus the
            // old length.
            file.delete();
        } finally {
            closeQuietly(out);
        }
        mTotalSize += file.length() - oldLength;
    }

    @Override
    public synchronized void invalidate(String key, boolean fullExpire) {
        // Entries never expire (see Cache.Entry), so there is nothing to mark.
    }

    @Override
    public synchronized void remove(String key) {
        File file = getFileForKey(key);
        long length = file.length();
        if (file.delete()) {
            mTotalSize -= length;
        }
    }

    @Override
    public synchronized void clear() {
        File[] files = mRootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        mTotalSize = 0;
    }

    private File getFileForKey(String key) {
        int half = key.length() / 2;
        // The name joins the hash codes of the key's two halves; for example, a key of 5
        // characters hashes its first 2 and last 3 separately.
        String name = String.valueOf(key.substring(0, half).hashCode())
                + String.valueOf(key.substring(half).hashCode());
        return new File(mRootDirectory, name);
    }

    private void pruneIfNeeded(int neededSpace) {
        // Example with a limit of 1000 bytes: a total of 950 with 100 needed reaches 1050, so
        // files are deleted oldest first until total plus 100 is under 900, that is, until the
        // total is below 800.
        if (mTotalSize + neededSpace < mMaxCacheSizeInBytes) {
            return;
        }
        File[] files = mRootDirectory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            long length = file.length();
            if (file.delete()) {
                mTotalSize -= length;
            }
            if (mTotalSize + neededSpace < mMaxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore.
            }
        }
    }
}
