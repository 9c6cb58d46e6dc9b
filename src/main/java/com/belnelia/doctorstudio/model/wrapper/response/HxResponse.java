/*
 * Response listing HxInfo entries. Each entry pairs a user's name, icon, login name and id with a
 * message object from the imported chat library, a recipient, a timestamp and text. Every field is
 * public and also has a getter and setter pair.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class HxResponse extends BaseResponse {
    public List<HxInfo> Data;

    public static class HxInfo{
        public String UserName;
        public String IconPath;
        /**
         * Lowercase userId has no accessor; getUserId and setUserId read and write UserId instead.
         */
        public String userId;
        public String UserId;
        public String to;
        /**
         * Keeps a library message object next to the plain fields, so one entry can hold a chat
         * message and a user profile together.
         */
        public EMMessage emMessage;
        public String LoginName;
        public long time;
        public String message;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getIconPath() {
            return IconPath;
        }

        public void setIconPath(String iconPath) {
            IconPath = iconPath;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public EMMessage getEmMessage() {
            return emMessage;
        }

        public void setEmMessage(EMMessage emMessage) {
            this.emMessage = emMessage;
        }

        public String getLoginName() {
            return LoginName;
        }

        public void setLoginName(String loginName) {
            LoginName = loginName;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
