// Stand-in for the Hyphenate chat SDK's PathUtil: the folders where chat files are kept. They sit in
// the process's temporary folder (on Android the app's cache folder).
package com.hyphenate.util;

import java.io.File;

public class PathUtil {

    private static PathUtil sInstance;

    private final File mRoot;

    private PathUtil() {
        mRoot = new File(System.getProperty("java.io.tmpdir"), "hyphenate");
    }

    public static synchronized PathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PathUtil();
        }
        return sInstance;
    }

    public File getImagePath() {
        File dir = new File(mRoot, "image");
        dir.mkdirs();
        return dir;
    }
}
