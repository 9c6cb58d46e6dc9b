/*
 * Holds one event record as a plain bean in which every field is a String with a matching getter
 * and setter, and the class adds no checks, defaults or derived values. The first group of fields
 * describes an action on a user request: its type, info, status, sender, receiver and times. The
 * fields from RecordStatus on repeat, name for name, the file record fields of ConditionImage.
 * Because the class implements Serializable and every field is a String, an instance can be
 * written through Java serialization as a whole.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;

/**
 * Field names keep the exact spelling and case of the keys in the sample record below, so keep the
 * two in step when changing either.
 */
public class Attachment implements Serializable{

    /**
     * EventID : 4f0d3e7b-6405-4f6f-89f7-9a635f8dfc69
     * UserApplyId : f512e01e-e812-4f0b-adb5-f0f5acfa0c1a
     * ActionType : 报告完成
     * ActionInfo : 医嘱
     * ReceiptTime : 2015-01-08 18:18:42
     * EndTime : 2015-02-07 14:12:29
     * ActionStatus : 完成
     * FromUser :
     * ToUser :
     * CreateTime : 2015-01-09 00:00:00
     * ModelType :
     * ModelId :
     * Remarks :
     * LinkUrl :
     * RecordStatus :
     * RecordName :
     * FileUploadid :
     * ModelName :
     * ModelCode :
     * FormId :
     * FilePath :
     * FileName :
     * CreatTime :
     * CreatBy :
     * ModifyTime :
     * ModifyBy :
     * Remark :
     * RecordRemark :
     */

    private String EventID;
    /**
     * Unset fields stay null, and the sample lists many keys with empty values, so callers should
     * expect either null or an empty string for a missing value.
     */
    private String UserApplyId;
    private String ActionType;
    private String ActionInfo;
    private String ReceiptTime;
    private String EndTime;
    private String ActionStatus;
    private String FromUser;
    private String ToUser;
    /**
     * CreateTime and the later CreatTime are two separate fields with separate accessors; setting
     * one never updates the other.
     */
    private String CreateTime;
    private String ModelType;
    private String ModelId;
    private String Remarks;
    private String LinkUrl;
    /**
     * From here to RecordRemark the fields match ConditionImage one for one, so the two lists can
     * be compared field by field.
     */
    private String RecordStatus;
    private String RecordName;
    private String FileUploadid;
    private String ModelName;
    private String ModelCode;
    private String FormId;
    private String FilePath;
    private String FileName;
    private String CreatTime;
    private String CreatBy;
    private String ModifyTime;
    private String ModifyBy;
    /**
     * Remark is distinct from Remarks above and from RecordRemark below; each holds its own value.
     */
    private String Remark;
    private String RecordRemark;

    public String getEventID() {
        return EventID;
    }

    /**
     * Each setter parameter has the same name as its field, so the this qualifier is what makes
     * the assignment reach the field; without it the parameter would be assigned to itself.
     */
    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public String getUserApplyId() {
        return UserApplyId;
    }

    public void setUserApplyId(String UserApplyId) {
        this.UserApplyId = UserApplyId;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setActionType(String ActionType) {
        this.ActionType = ActionType;
    }

    public String getActionInfo() {
        return ActionInfo;
    }

    public void setActionInfo(String ActionInfo) {
        this.ActionInfo = ActionInfo;
    }

    /**
     * Times are stored as text in a date-and-time form and are never parsed here, so any ordering
     * or comparison is left to the caller and an ill-formed value is accepted as is.
     */
    public String getReceiptTime() {
        return ReceiptTime;
    }

    public void setReceiptTime(String ReceiptTime) {
        this.ReceiptTime = ReceiptTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getActionStatus() {
        return ActionStatus;
    }

    public void setActionStatus(String ActionStatus) {
        this.ActionStatus = ActionStatus;
    }

    public String getFromUser() {
        return FromUser;
    }

    public void setFromUser(String FromUser) {
        this.FromUser = FromUser;
    }

    public String getToUser() {
        return ToUser;
    }

    public void setToUser(String ToUser) {
        this.ToUser = ToUser;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getModelType() {
        return ModelType;
    }

    public void setModelType(String ModelType) {
        this.ModelType = ModelType;
    }

    public String getModelId() {
        return ModelId;
    }

    public void setModelId(String ModelId) {
        this.ModelId = ModelId;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getRecordStatus() {
        return RecordStatus;
    }

    public void setRecordStatus(String RecordStatus) {
        this.RecordStatus = RecordStatus;
    }

    public String getRecordName() {
        return RecordName;
    }

    public void setRecordName(String RecordName) {
        this.RecordName = RecordName;
    }

    public String getFileUploadid() {
        return FileUploadid;
    }

    /**
     * FileUploadid keeps a lower-case id, unlike EventID and UserApplyId, and its accessor names
     * follow that spelling.
     */
    public void setFileUploadid(String FileUploadid) {
        this.FileUploadid = FileUploadid;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String ModelName) {
        this.ModelName = ModelName;
    }

    public String getModelCode() {
        return ModelCode;
    }

    public void setModelCode(String ModelCode) {
        this.ModelCode = ModelCode;
    }

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String FormId) {
        this.FormId = FormId;
    }

    /**
     * FilePath and FileName are independent values; nothing here derives one from the other or
     * joins them.
     */
    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public String getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }

    public String getCreatBy() {
        return CreatBy;
    }

    public void setCreatBy(String CreatBy) {
        this.CreatBy = CreatBy;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String ModifyTime) {
        this.ModifyTime = ModifyTime;
    }

    public String getModifyBy() {
        return ModifyBy;
    }

    public void setModifyBy(String ModifyBy) {
        this.ModifyBy = ModifyBy;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getRecordRemark() {
        return RecordRemark;
    }

    public void setRecordRemark(String RecordRemark) {
        this.RecordRemark = RecordRemark;
    }
}
