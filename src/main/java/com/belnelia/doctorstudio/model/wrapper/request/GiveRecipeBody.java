/*
 * Wraps one ConsultRecipe in the Data field of a request body, assigned by the constructor.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import com.belnelia.doctorstudio.model.entities.ConsultRecipe;

/**
 * @desc 送出处方单
 */

public class GiveRecipeBody extends BaseBody {


    public GiveRecipeBody(ConsultRecipe data) {
        Data = data;
    }

    public ConsultRecipe Data;


}
