/*
 * Response with income totals: a customer count, drug and inquiry fees, an overall income figure
 * and per-product service amounts. CustomerExpenseCount is a wildcard list with no fixed element
 * type.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class InComeResponse extends BaseResponse {
    public IncomeData Data;

    public static class DoctorServiceCountData{
        public String ProductID;
        public String ProductName;
        public double Account;
    }

    public static class IncomeData {
        public int CustomerCount;
        public double DrugFee;
        public double InquiryFee;
        public List<?> CustomerExpenseCount;
        public List<DoctorServiceCountData> DoctorServiceCount;
        public double IncomeCount;
    }
}
