// Stand-in for the Hyphenate chat SDK's EMVideoMessageBody: a video file with its thumbnail and length.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {

    private final String mLocalThumb;
    private final int mLength;

    public EMVideoMessageBody(String videoPath, String thumbPath, int timeLength) {
        super(new File(videoPath));
        mLocalThumb = thumbPath;
        mLength = timeLength;
    }

    @Override
    public String toString() {
        return "video:" + getFileName() + "," + mLength + "s,thumb:" + mLocalThumb;
    }
}
