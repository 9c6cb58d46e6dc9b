// Stand-in for the Hyphenate chat SDK's EMCmdMessageBody: the action of a command (pass-through) message.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String mAction;

    public EMCmdMessageBody(String action) {
        mAction = action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + mAction + "\"";
    }
}
