/*
 * Wraps a prescription and its two fees in a SendRecipeView that serves as the Data payload of a
 * BaseBody request.
 */
package com.belnelia.doctorstudio.model.entities;

import com.belnelia.doctorstudio.model.wrapper.request.BaseBody;

/**
 * 请求开处方服务
 */

public class SendPrescriptionBody extends BaseBody {

    public SendRecipeView Data;

    public SendPrescriptionBody(SendRecipeView data) {
        Data = data;
    }

    /**
     * Static nested, so it holds no reference to a body and can be built first and then passed to
     * the constructor.
     */
    public static class SendRecipeView {

        /**
         * recFee and totalFee are kept as given; nothing here computes either one or checks one
         * against the other.
         */
        public double        recFee;
        public double        totalFee;
        public ConsultRecipe RecInfo;

        public SendRecipeView(double recFee, double totalFee, ConsultRecipe RecInfo) {
            this.recFee = recFee;
            this.totalFee = totalFee;
            this.RecInfo = RecInfo;
        }

    }
}
