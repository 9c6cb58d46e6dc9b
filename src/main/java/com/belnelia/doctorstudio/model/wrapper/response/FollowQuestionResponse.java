/*
 * Response wrapper whose Data is a single FollowQuestion entity.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.FollowQuestion;

public class FollowQuestionResponse extends BaseResponse {
    public FollowQuestion Data;
}
