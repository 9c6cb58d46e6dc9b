// Stand-in for the Hyphenate chat SDK's EMImageMessageBody: an image file sent as a message.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
