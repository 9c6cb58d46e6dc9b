/*
 * Carries a list of order summaries in Data. Each OrderEntity's getters turn its status code into
 * a label and a color resource ID. equals and hashCode key each entry on OrderID alone, so
 * contains, remove or a HashSet treat two entries with the same OrderID as one order even when
 * their other fields differ.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.R;

import java.util.List;

public class OrderResponse extends BaseResponse {

    public List<OrderEntity> Data;

    /**
     * Summary row for an order list, holding patient display fields (TypeName, Sex, Age, UserIcon)
     * next to the order's own fields.
     */
    public static class OrderEntity {
        public String TypeName;
        public String Sex;
        public int Age;
        public String UserIcon;
        public String UserName;
        public String UserID;
        public String BalanceStatus;
        public String OrderCode;
        public String OrderType;
        public String ProductCode;
        public String ProductName;
        public Object MobileNumber;
        public Object ProductInstanceId;
        public Object ChannelType;
        public Object ChannelOrderID;
        public Object ReceiveAddr;
        public String CreateUserID;
        public Object CreateUserName;
        public Object EditUserID;
        public Object EditUserName;
        public boolean IsDeleted;
        public String CreateDateTime;
        public Object EditTime;
        public String OrderID;
        public String ProductID;
        public Object OwnerID;
        public Object OwnerName;
        public Object ExpressID;
        public Object InvoiceRemark;
        public Object KMOrderNumber;
        public String OrderStatus;
        public double TotalFee;
        public String PayTime;
        public double ServiceFee;
        public double LogisticsFee;
        public double DaiJianFee;
        public boolean NeedInvoice;
        public boolean NeedDaijian;
        public String OwnerDocID;

        /**
         * Same mapping as the detail getter except for "2", which reads here as confirmed (已确认)
         * rather than completed. A null or unknown code gives an empty string.
         */
        public String getOrderStatus() {
            String statusTxt = "";
            if (OrderStatus == null) {
                return statusTxt;
            }
            switch (OrderStatus) {
                case "0":
                    statusTxt = "未支付";
                    break;
                case "1":
                    statusTxt = "已支付";
                    break;
                case "2":
                    statusTxt = "已确认";
                    break;
                case "3":
                    statusTxt = "已取消";
                    break;
                case "4":
                    statusTxt = "已结算";
                    break;
            }
            return statusTxt;
        }

        /**
         * colorPrimaryOrange for "0" and "4", colorPrimaryGreen for "1", and the text_gray default
         * for "2", "3", null and unknown codes.
         */
        public int getOrderStatusColor() {
            int color = R.color.text_gray;
            if (OrderStatus == null) {
                return color;
            }
            switch (OrderStatus) {
                case "0":
                    color = R.color.colorPrimaryOrange;
                    break;
                case "1":
                    color = R.color.colorPrimaryGreen;
                    break;
                case "2":
                    color = R.color.text_gray;
                    break;
                case "3":
                    color = R.color.text_gray;
                    break;
                case "4":
                    color = R.color.colorPrimaryOrange;
                    break;
            }
            return color;
        }

        /**
         * Two entries are equal when their OrderID strings match; any object that is not an
         * OrderEntity is unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof OrderEntity) {
                OrderEntity entity = (OrderEntity) o;
                return this.OrderID.equals(entity.OrderID);
            } else {
                return false;
            }
        }

        /**
         * Hashes OrderID alone to agree with equals; a null OrderID hashes to 0.
         */
        @Override
        public int hashCode() {
            return OrderID == null ? 0 : OrderID.hashCode();
        }

    }
}
