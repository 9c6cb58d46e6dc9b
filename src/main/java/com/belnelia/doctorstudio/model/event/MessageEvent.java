package com.belnelia.doctorstudio.model.event;

/**
 * @desc 通用消息事件, what tells the subscriber what changed (101 患者/分组, 102 医生信息)
 */
public class MessageEvent {

    public int what;

    public MessageEvent(int what) {
        this.what = what;
    }
}
