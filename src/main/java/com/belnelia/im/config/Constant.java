/*
 * Holds string keys for account-removed, account-conflict and chat-user values, added to the
 * constants inherited from EaseConstant.
 */
package com.belnelia.im.config;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {


    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String USERNAME = "UserName";
    public static final String TOCHATUSERNAME = "TOCHATUSERNAME";

}
