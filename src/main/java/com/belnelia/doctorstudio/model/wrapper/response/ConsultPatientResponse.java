/*
 * Response with a patient total and, per customer, an expense total plus a per-product breakdown
 * of amounts. The classes nest three levels deep to mirror the response shape and hold no logic.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class ConsultPatientResponse extends BaseResponse {
    public ConsultPatientEntity Data;

    public static class ConsultPatientEntity{
        public int TotalPatient;
        public List<CustomerExpenseCountData> CustomerExpenseCount;
        public static class CustomerExpenseCountData{
            public String UserId;
            public String UserName;
            public double ExpenseCount;
            public List<ExpenseCountListData> ExpenseCountList;
            public static class ExpenseCountListData{
                public String ProductID;
                public String ProductName;
                public double Account;
            }
        }
    }
}
