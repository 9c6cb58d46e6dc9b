// Stand-in for the Hyphenate chat SDK's EMNormalFileMessageBody: any file sent as a message.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    @Override
    public String toString() {
        return "file:" + getFileName();
    }
}
