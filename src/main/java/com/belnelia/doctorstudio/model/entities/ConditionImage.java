/*
 * Holds one uploaded file record as a Serializable bean of String fields, each with a plain getter
 * and setter and no validation. The fields are the same fourteen that close Attachment, so a
 * record can be copied between the two types field by field.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;

/**
 * Field names follow the keys of the sample record below exactly, including their case and the
 * CreatTime and FileUploadid spellings.
 */
public class ConditionImage implements Serializable {


    /**
     * RecordStatus : 生效
     * RecordName : 孕前与孕期检验检查
     * FileUploadid : 38f34f99-8700-4db2-b541-2472c67ab19c
     * ModelName : 孕前与孕期检验检查
     * ModelCode : checkIntoHouse
     * FormId : 8a8c906f-274b-4b23-8f80-1eeb823cc24a
     * FilePath : 5927ba30-6a42-486d-96e1-f5686f99f9b2.jpg
     * FileName : 测试设备.jpg
     * CreatTime : 2015-01-07 10:53:27
     * CreatBy : 恒梯一体测试机
     * ModifyTime :
     * ModifyBy :
     * Remark :
     * RecordRemark :
     */

    private String RecordStatus;
    /**
     * RecordName and ModelName are separate fields even though the sample gives them the same
     * value; nothing here keeps them equal.
     */
    private String RecordName;
    private String FileUploadid;
    private String ModelName;
    private String ModelCode;
    private String FormId;
    /**
     * In the sample, FilePath is a generated name with an extension while FileName is the original
     * display name, so the two are not interchangeable.
     */
    private String FilePath;
    private String FileName;
    /**
     * CreatTime is plain text in date-and-time form; it is not parsed, so no format is enforced.
     */
    private String CreatTime;
    private String CreatBy;
    private String ModifyTime;
    private String ModifyBy;
    private String Remark;
    private String RecordRemark;

    public String getRecordName() {
        return RecordName;
    }

    /**
     * The accessors appear in a different order from the fields, with RecordName before
     * RecordStatus; this order has no effect on behaviour.
     */
    public void setRecordName(String RecordName) {
        this.RecordName = RecordName;
    }

    public String getRecordStatus() {
        return RecordStatus;
    }

    public void setRecordStatus(String RecordStatus) {
        this.RecordStatus = RecordStatus;
    }

    public String getFileUploadid() {
        return FileUploadid;
    }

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
