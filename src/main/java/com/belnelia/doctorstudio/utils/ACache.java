/*
 * Stores Java-serialized objects as files in an ACache folder inside the app's cache directory.
 * put writes an object, getAsObject reads it back, and remove deletes it. Each get call makes a
 * new instance, but every instance holds only the folder, so all of them see the same files.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存: each key is one file under the cache dir holding the serialized object
 */
public class ACache {
    private File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        // Files under getCacheDir may be deleted by the system when storage runs low, so a cached
        // value can vanish.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File newFile(String key) {
        // The file name is the decimal hashCode of the key; for example, key "a" is stored in file
        // "97".
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates an existing file, so put replaces the previous value.
            oos = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            oos.writeObject(value);
            oos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return the cached object, or null when nothing is kept under the key
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // The caller must cast the result to the type that was stored.
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the object stream also closes the file stream. The file stream is closed
            // directly only when the ObjectInputStream constructor failed.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean remove(String key) {
        // Returns true only when a file existed for the key and was deleted.
        return newFile(key).delete();
    }
}
