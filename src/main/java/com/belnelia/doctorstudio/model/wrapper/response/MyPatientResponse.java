/*
 * Response wrapper whose Data is a list of MyPatient entities.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.MyPatient;

import java.util.List;

public class MyPatientResponse extends BaseResponse {
	public List<MyPatient> Data;
}
