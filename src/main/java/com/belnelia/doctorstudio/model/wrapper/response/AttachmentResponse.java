/*
 * Response wrapper whose Data is the list of Attachment entities returned.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.Attachment;

import java.util.List;

public class AttachmentResponse extends BaseResponse {
    public List<Attachment> Data;
}
