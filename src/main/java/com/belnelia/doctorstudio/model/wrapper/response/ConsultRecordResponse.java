/*
 * Response wrapper whose Data is a list of ConsultRecord entities.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.ConsultRecord;

import java.util.List;

public class ConsultRecordResponse extends BaseResponse {
	public List<ConsultRecord> Data;
}
