/*
 * Patient row built from just an id, from an id and a name, or from a full MyPatient record. The
 * MyPatient constructor copies nine fields across, mapping USERID onto UserId. The shorter
 * constructors leave the other strings null and Age at 0.
 */
package com.belnelia.doctorstudio.model.wrapper;

import com.belnelia.doctorstudio.model.entities.MyPatient;

/**
 * @desc 好友列表描述类
 */

public class PatientListEntity {

    public String UserId;
    public String UserName;
    public String LoginName;    // 手机号
    public int Age;
    public String SexName;  // 性别
    public String IconPath; // 头像
    public String ProvinceName; // 省份名
    public String CityName; // 城市名
    public String CurrentStepName;

    public PatientListEntity(String userId) {
        UserId = userId;
    }

    public PatientListEntity(String userId, String userName) {
        UserId = userId;
        UserName = userName;
    }

    /**
     * myPatient must not be null, because each field is read from it directly.
     */
    public PatientListEntity(MyPatient myPatient){
        UserId = myPatient.USERID;
        UserName = myPatient.UserName;
        LoginName = myPatient.LoginName;
        Age = myPatient.Age;
        SexName = myPatient.SexName;
        IconPath = myPatient.IconPath;
        ProvinceName = myPatient.ProvinceName;
        CityName = myPatient.CityName;
        CurrentStepName = myPatient.CurrentStepName;
    }
}
