/*
 * Carries one Suggest entity in Data. Unlike its neighbours it does not extend BaseResponse, so it
 * has no success or error fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.Suggest;

public class SuggestResponse {

    public Suggest Data;

}
