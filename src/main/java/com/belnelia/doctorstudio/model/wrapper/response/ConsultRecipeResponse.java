/*
 * Response wrapper whose Data is a list of ConsultRecipe entities.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.ConsultRecipe;

import java.util.List;

public class ConsultRecipeResponse extends BaseResponse {
    public List<ConsultRecipe> Data;
}
