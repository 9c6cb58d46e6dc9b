/*
 * Holds one remark attached to a case record, with the patient, doctor and file ids, its text, its
 * type and its creation time.
 */
package com.belnelia.doctorstudio.model.entities;

/**
 * 病例备注信息
 */

public class RecordRemark {

    public String ID;
    public String UserID;
    public String DoctorID;
    public String DoctorName;
    public String FileID;
    /**
     * 备注内容
     */
    public String RemarkContent;
    /**
     * 创建时间
     */
    public String CreateDateTime;
    public String UserName;
    /**
     * 备注类型
     */
    public int RemarkType;

    /**
     * Because this is the only constructor, there is no no-argument one; DoctorName,
     * CreateDateTime and UserName stay null unless they are assigned afterward.
     */
    public RecordRemark(String ID, String userID, String doctorID, int remarkType, String fileID, String remarkContent) {
        this.ID = ID;
        this.UserID = userID;
        this.DoctorID = doctorID;
        this.RemarkType = remarkType;
        this.FileID = fileID;
        this.RemarkContent = remarkContent;
    }
}
