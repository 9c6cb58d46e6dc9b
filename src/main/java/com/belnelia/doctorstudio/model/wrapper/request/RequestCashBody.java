/*
 * Withdrawal request body wrapping an AskForCash: the doctor's name, bank type, bank name, card
 * number and the ids of the orders being cashed out.
 */
package com.belnelia.doctorstudio.model.wrapper.request;

import java.util.List;

/**
 * @desc 申请提现请求体
 */

public class RequestCashBody extends BaseBody {


    public AskForCash Data;


    public RequestCashBody(AskForCash data) {
        Data = data;
    }


    public static class AskForCash {
        /**
         * All bank details are plain strings stored as given, and orderList is kept by reference
         * rather than copied.
         */
        public AskForCash(String docName, String bankType,
                          String bankName, String bankCardNumber,
                          List<String> orderList) {
            DocName = docName;
            BankType = bankType;
            BankName = bankName;
            BankCardNumber = bankCardNumber;
            OrderList = orderList;
        }

        public String DocName;
        public String BankType;
        public String BankName;
        public String BankCardNumber;
        public List<String> OrderList;
    }
}
