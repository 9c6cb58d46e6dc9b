/*
 * Response carrying a list of chat messages with sender and receiver names, message type and id,
 * file attachment details, a time length and text.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class ChatResponse extends BaseResponse {
    public List<ChatMessage> Data;

    public static class ChatMessage {
        public String SenderLoginName;
        public String ReciverLoginName;
        public String MsgTime;
        public String MsgType;
        public String MsgId;
        public String FileUrl;
        public String FileName;
        public int TimeLength;
        public String FileSecret;
        public String Ext;
        public String Msg;
        public String SenderUserName;
        public String ReciverUserName;
        public String dateTime;
        /**
         * Starts false; isSeparated() exposes it through a bean-style getter of the same name.
         */
        public boolean isSeparated = false;

        public boolean isSeparated() {
            return isSeparated;
        }
    }
}
