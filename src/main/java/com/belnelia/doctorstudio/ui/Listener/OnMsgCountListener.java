/*
 * Single-method callback through which implementers receive an integer count.
 */
package com.belnelia.doctorstudio.ui.Listener;

/**
 * 消息中心界面角标监听
 */

public interface OnMsgCountListener {

    void Count(int count);
}
