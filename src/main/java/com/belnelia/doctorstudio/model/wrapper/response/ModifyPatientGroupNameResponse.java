/*
 * Carries only the inherited status and paging fields, with no Data.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class ModifyPatientGroupNameResponse extends BaseResponse {}
