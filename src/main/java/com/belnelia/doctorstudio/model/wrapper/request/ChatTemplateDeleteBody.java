/*
 * Request body whose Data is the list of template ids, kept by reference.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import java.util.List;

/**
 * @desc 删除聊天模板的请求体
 */

public class ChatTemplateDeleteBody extends BaseBody {
    public ChatTemplateDeleteBody(List<String> tempIdList) {
        Data = tempIdList;
    }

    public List<String> Data;
}
