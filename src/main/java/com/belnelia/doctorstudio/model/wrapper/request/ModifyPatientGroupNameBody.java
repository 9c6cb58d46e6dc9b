/*
 * Request body whose Data is a whole MyPatient record, assigned by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.MyPatient;

public class ModifyPatientGroupNameBody extends BaseBody {

    public MyPatient Data;


    public ModifyPatientGroupNameBody(MyPatient data) {
        Data = data;
    }

}
