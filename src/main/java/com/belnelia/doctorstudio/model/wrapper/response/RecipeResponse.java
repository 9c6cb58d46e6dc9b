/*
 * Declares no Data field, so it carries only the shared BaseResponse fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class RecipeResponse extends BaseResponse {

}
