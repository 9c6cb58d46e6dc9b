/*
 * Response holding a list of chat templates under Data, next to the BaseResponse fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

/**
 * 聊天模板列表
 */
public class MsgTemplateListResponse extends BaseResponse {

    /**
     * Stays null if the JSON has no Data, so callers should check it before looping.
     */
    public List<MsgTemplate> Data;

    public static class MsgTemplate {
        public String Id;
        public String Title;
        public String Content;

        public String getId() {
            return Id;
        }

        public String getTitle() {
            return Title;
        }

        public String getContent() {
            return Content;
        }
    }
}
