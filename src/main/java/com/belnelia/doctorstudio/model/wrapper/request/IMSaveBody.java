/*
 * Request body whose Data is a list of IMSave records, stored by reference.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.IMSave;

import java.util.List;

public class IMSaveBody {

    public IMSaveBody(List<IMSave> data) {
        Data = data;
    }

    public List<IMSave> Data;
}
