/*
 * Response whose Data holds a money total plus a list of withdrawal entries, each with a status
 * code and name, an order count, a submit date and an amount.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import java.util.List;

public class CashRecordResponse extends BaseResponse {
    public AskingOrders Data;

    public static class AskingOrders {
        public double MoneySum;
        public List<WithdrawListData> WithdrawList;

        public static class WithdrawListData {
            public String CheckStatus;
            public String CheckStatusName;
            public int OrderCount;
            public String SubmitDate;
            public double SubmitMoney;
        }
    }
}
