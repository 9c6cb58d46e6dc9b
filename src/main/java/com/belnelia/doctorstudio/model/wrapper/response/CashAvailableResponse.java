/*
 * Response listing orders as CashOrder items, each with product, order, patient and fee details.
 * Each item is Serializable, so it can travel through Java serialization.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.io.Serializable;
import java.util.List;

public class CashAvailableResponse extends BaseResponse {
    public List<CashOrder> Data;

    public static class CashOrder implements Serializable {
        public String ProductId;
        public String OrderId;
        public String OrderCode;
        public String ProductCode;
        public String OrderType;
        public String OrderTime;
        public int Sex;
        public String SexName;
        public int Age;
        public double OrderTotalFee;
        public double CanUseFee;
        public String IconPath;
        public String UserName;
        /**
         * Selection flag, false on every new instance unless something sets it.
         */
        public boolean isChecked = false;
    }
}
