/*
 * Pairs an EMConversation from the Hyphenate chat SDK with the peer's display name, avatar path
 * and user id, all copied from an HxResponse.HxInfo.
 */
package com.belnelia.doctorstudio.model.wrapper;

import com.hyphenate.chat.EMConversation;
import com.belnelia.doctorstudio.model.wrapper.response.HxResponse;

/**
 * @desc 对环信EMConversation类的包装
 */

public class KmEmConversation {
    public EMConversation mEMConversation;
    public String mUsername;
    public String mIconPath;
    public String mUserId;

    /**
     * hxInfo must not be null, since its fields are read directly.
     */
    public KmEmConversation(EMConversation EMConversation, HxResponse.HxInfo hxInfo) {
        mEMConversation = EMConversation;
        mUsername = hxInfo.UserName;
        mIconPath = hxInfo.IconPath;
        mUserId = hxInfo.UserId;
    }
}
