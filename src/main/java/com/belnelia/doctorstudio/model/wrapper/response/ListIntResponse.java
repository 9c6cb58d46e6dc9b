/*
 * Response wrapper whose Data is a list of boxed Integer values.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class ListIntResponse extends BaseResponse {
    public List<Integer> Data;
}
