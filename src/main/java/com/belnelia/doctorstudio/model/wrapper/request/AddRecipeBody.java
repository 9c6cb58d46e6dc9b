/*
 * Wraps one Recipe in the Data field of a request, assigned at construction.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.Recipe;

/**
 * @desc 添加/更新记录
 */

public class AddRecipeBody extends BaseBody {


    public AddRecipeBody(Recipe recipe) {
        Data = recipe;
    }

    public Recipe Data;

}
