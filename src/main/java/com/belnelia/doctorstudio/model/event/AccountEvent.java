/*
 * Fieldless marker object: an instance carries no payload beyond its type.
 */
package com.belnelia.doctorstudio.model.event;

/**
 * @desc 账户信息有删改变化的事件，如更改签名，更改手机号等，触发更新界面的方法
 */

public class AccountEvent {
    public AccountEvent() {

    }
}
