package com.belnelia.doctorstudio.model.event;

/**
 * @desc 收到一条新消息，或当前订单有一条新的消息（需及时更新页面）
 */

public class IMessage {
}
