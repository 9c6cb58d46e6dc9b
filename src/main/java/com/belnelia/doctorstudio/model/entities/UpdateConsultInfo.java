/*
 * Bundles an order code, a visit date-time and an order remark as strings, all set through the
 * single constructor; the fields remain public and mutable.
 */
package com.belnelia.doctorstudio.model.entities;

/**
 * 更新问诊订单对象
 */

public class UpdateConsultInfo {

    public String OrderCode;
    public String VisitDateTime;
    public String OrderRemark;

    public UpdateConsultInfo(String orderCode, String visitDateTime, String orderRemark) {
        this.OrderCode = orderCode;
        this.VisitDateTime = visitDateTime;
        this.OrderRemark = orderRemark;
    }
}
