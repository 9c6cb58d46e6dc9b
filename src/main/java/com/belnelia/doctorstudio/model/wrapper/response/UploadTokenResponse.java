/*
 * Carries a single UploadToken entity in Data, alongside the shared BaseResponse fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.UploadToken;

public class UploadTokenResponse extends BaseResponse {

    public UploadToken Data;

}
