/*
 * Request body wrapping a ChangeContact, which pairs a doctor id with a CommonContact string; both
 * are set through the ChangeContact constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 更新常用联系人请求体
 */

public class ContactBody extends BaseBody {

    public ChangeContact Data;


    public ContactBody(ChangeContact data) {
        Data = data;
    }


    public static class ChangeContact {

        public ChangeContact(String doctorId, String contacts) {
            DoctorID = doctorId;
            CommonContact = contacts;
        }

        public String DoctorID;
        public String CommonContact;
    }
}
