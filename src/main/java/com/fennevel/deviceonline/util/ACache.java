/*
 * Keeps string values with an expiry time, one file per key, in a subdirectory of the app's cache
 * directory. get(Context) creates or reuses the shared instance, and put writes through that
 * instance. The static getAsString reads through whichever instance get stored last, so it returns
 * null until get has run at least once in the process. On read, an expired or malformed entry is
 * deleted and treated as absent.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * 简单的带有效期的文件缓存，缓存文件放在应用缓存目录下的 ACache 目录。
 * 每个键一个文件，文件内容为 "过期时间(毫秒)\n值"。
 *
 */
public class ACache {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String CACHE_DIR_NAME = "ACache";

    /** 最近一次 get 得到的缓存，静态的 getAsString 从这里读 */
    private static ACache mInstance;
    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context context) {
        File cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        // Replaces the stored instance only when none exists yet or the resolved cache directory
        // differs; otherwise it reuses the existing instance.
        if (mInstance == null || !mInstance.mCacheDir.equals(cacheDir)) {
            mInstance = new ACache(cacheDir);
        }
        return mInstance;
    }

    /**
     * 保存字符串
     *
     * @param key      键
     * @param value    值
     * @param saveTime 有效期，单位秒
     */
    public void put(String key, String value, int saveTime) {
        // Expiry is stored as an absolute time: with the clock at 5000 ms and saveTime 60, the
        // deadline is 65000. The 1000L makes the product a long, so it cannot overflow int.
        long deadline = System.currentTimeMillis() + saveTime * 1000L;
        File file = newFile(key);
        FileOutputStream out = null;
        try {
            // Opening without append truncates the file, so a second put for the same key replaces
            // both the old value and the old deadline.
            out = new FileOutputStream(file);
            out.write((deadline + "\n" + value).getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 读取字符串，没有保存过或已过期时返回 null（过期的文件同时删除）
     */
    public static String getAsString(String key) {
        ACache cache = mInstance;
        if (cache == null) {
            return null;
        }
        File file = cache.newFile(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        String content;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. The loop keeps reading until the buffer is
            // full or the stream ends, because one read call may return fewer bytes than asked.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
        // Only the first newline is searched, so the value itself may contain further newlines.
        int index = content.indexOf('\n');
        if (index < 0) {
            file.delete();
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, index));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        // The entry is still valid at exactly its deadline and counts as expired from one
        // millisecond later.
        if (System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    private File newFile(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
