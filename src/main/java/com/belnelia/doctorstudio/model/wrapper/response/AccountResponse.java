/*
 * Response wrapper whose Data holds two balance amounts as doubles and an integer customer count.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

public class AccountResponse extends BaseResponse {
    public DocAccount Data;

    public static class DocAccount{
        public double AccountBalance;
        public double CanUserAccount;
        public int CustomerCount;
    }
}
