/*
 * Request body whose Data is a SupDoctor holding one int OnlineStatus, with both values set
 * through their constructors.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 更改状态请求体
 */

public class ChangeStatusBody extends BaseBody {

    public ChangeStatusBody(SupDoctor data) {
        Data = data;
    }

    public SupDoctor Data;


    public static class SupDoctor {

        public SupDoctor(int status) {
            OnlineStatus = status;
        }

        public int OnlineStatus;
    }
}
