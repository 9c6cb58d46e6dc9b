/*
 * Holds one patient's identity, contact, location and progress details, plus an isChecked
 * selection flag; equals and hashCode depend only on USERID.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;

/**
 * 我的病人
 */
public class MyPatient implements Serializable {
    public String USERID;
    public String UserName;
    public String PHONENUM;
    public String LoginName;
    public String SexName;
    public String IconPath;
    public String CityName;
    public String ProvinceName;
    public String CurrentStepName;
    /**
     * A separate field from USERID; equals, hashCode and toString all ignore it.
     */
    public String UserId;
    public int Age;
    /**
     * Starts false and is left out of equals, so a checked and an unchecked instance with the same
     * USERID compare equal, and a list lookup finds either one.
     */
    public boolean isChecked = false;

    public MyPatient() {
    }

    /**
     * Leaves all other fields null, Age at 0 and isChecked false.
     */
    public MyPatient(String USERID, String UserName, String PHONENUM) {
        this.USERID = USERID;
        this.UserName = UserName;
        this.PHONENUM = PHONENUM;
    }

    @Override
    public boolean equals(Object o) {
        boolean b = false;
        if (o instanceof MyPatient) {
            MyPatient e = (MyPatient) o;
            b = this.USERID.equals(e.USERID);
        }

        return b;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal objects share a hash; a null
        // USERID gives 0.
        return USERID == null ? 0 : USERID.hashCode();
    }

    @Override
    public String toString() {
        return "MyPatient{" +
                "USERID='" + USERID + '\'' +
                ", UserName='" + UserName + '\'' +
                ", PHONENUM='" + PHONENUM + '\'' +
                ", LoginName='" + LoginName + '\'' +
                ", SexName='" + SexName + '\'' +
                ", IconPath='" + IconPath + '\'' +
                ", CityName='" + CityName + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", CurrentStepName='" + CurrentStepName + '\'' +
                ", Age=" + Age +
                ", isChecked=" + isChecked +
                '}';
    }
}
