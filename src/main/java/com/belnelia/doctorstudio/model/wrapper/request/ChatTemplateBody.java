/*
 * Request body that wraps one chat template under Data, next to whatever BaseBody adds.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 保存聊天模板的请求体 (an empty Id adds a new template)
 */
public class ChatTemplateBody extends BaseBody {

    public ChatTemplateBody(MsgTemplate msgTemplate) {
        Data = msgTemplate;
    }

    /**
     * Serialized under the field name Data, so the name must match what the server expects.
     */
    public MsgTemplate Data;

    public static class MsgTemplate {
        public String Id;
        public String Title;
        public String Content;

        public MsgTemplate(String id, String title, String content) {
            Id = id;
            Title = title;
            Content = content;
        }
    }
}
