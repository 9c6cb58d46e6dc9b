/*
 * Request body wrapping an IntroData, which pairs a doctor id with the new description text held
 * in DocDescrip.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 修改个人简介
 */

public class IntroBody extends BaseBody {


    public IntroData Data;


    public IntroBody(IntroData data) {
        Data = data;
    }


    public static class IntroData {

        public IntroData(String doctorId, String intro) {
            DoctorID = doctorId;
            DocDescrip = intro;
        }

        public String DoctorID;
        public String DocDescrip;
    }
}
