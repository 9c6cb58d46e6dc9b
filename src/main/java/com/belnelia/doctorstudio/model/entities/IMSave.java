package com.belnelia.doctorstudio.model.entities;

/**
 * 聊天记录的一条, as saved to the server's chat history (same fields as ChatResponse.ChatMessage)
 */
public class IMSave {
    public String SenderLoginName;
    public String ReciverLoginName;
    public String MsgTime;
    public String MsgType;
    public String MsgId;
    public String FileUrl;
    public String FileName;
    public int TimeLength;
    public String FileSecret;
    public String Ext;
    public String Msg;
    public String SenderUserName;
    public String ReciverUserName;
}
