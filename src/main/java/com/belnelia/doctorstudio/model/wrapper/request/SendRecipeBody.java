/*
 * Request body wrapping a SendRecipeData: a recipe id plus the recipe fee and total price as
 * doubles.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

/**
 * @desc 发送处方单
 */

public class SendRecipeBody extends BaseBody {
    public SendRecipeBody(SendRecipeData data) {
        Data = data;
    }

    public SendRecipeData Data;


    public static class SendRecipeData {

        /**
         * Both amounts are stored as given, with no check that totalPrice is at least recipeFee.
         */
        public SendRecipeData(String id, double recipeFee, double totalPrice) {
            recId = id;
            recFee = recipeFee;
            totalFee = totalPrice;
        }

        public String recId;
        public double recFee;
        public double totalFee;
    }
}
