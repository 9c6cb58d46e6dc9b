/*
 * Carries a list of Recipe entities in Data, alongside the shared BaseResponse fields.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.model.entities.Recipe;

import java.util.List;

public class RecipeListResponse extends BaseResponse {

    public List<Recipe> Data;

}
