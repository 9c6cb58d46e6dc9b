/*
 * Request body carrying a list of DoctorServiceResponse.DoctorService entries under the field
 * DataList rather than Data, stored by reference.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.wrapper.response.DoctorServiceResponse;

import java.util.List;

public class SetDocServiceBody extends BaseBody {

    public List<DoctorServiceResponse.DoctorService> DataList;


    public SetDocServiceBody(List<DoctorServiceResponse.DoctorService> dataList) {
        DataList = dataList;
    }
}
