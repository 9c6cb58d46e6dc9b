// Stand-in for the Hyphenate chat SDK's EMFileMessageBody: a message body that carries a local file.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {

    private final String mLocalUrl;
    private final String mFileName;

    protected EMFileMessageBody(File file) {
        mLocalUrl = file.getAbsolutePath();
        mFileName = file.getName();
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    public String getFileName() {
        return mFileName;
    }
}
