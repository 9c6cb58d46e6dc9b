/*
 * Event object holding one int status code, fixed when constructed.
 */
package com.belnelia.doctorstudio.model.event;

/**
 * @desc 订单事件
 */

public class OrderEvent {

    /*订单状态*/
    public int what;


    public OrderEvent(int what) {
        this.what = what;
    }
}
