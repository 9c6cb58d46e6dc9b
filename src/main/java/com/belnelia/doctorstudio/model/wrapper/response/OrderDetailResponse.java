/*
 * Carries one order's full detail as the Data payload of a BaseResponse, with nested types for the
 * doctor's fees, the register entry, the attached recipe and the patient's profile. The getters
 * turn the order status, the balance status and the consultation type codes into Chinese labels
 * and color resource IDs, so screens can show raw server codes without their own mapping. The
 * label getter and the color getter for a field each switch on the same code values, so a new
 * status code has to be added to both.
 */
package com.belnelia.doctorstudio.model.wrapper.response;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.RecipeDetail;

import java.util.List;

public class OrderDetailResponse extends BaseResponse {

    /**
     * Holds a single order, where OrderResponse holds a list of order summaries.
     */
    public OrderDetailEntity Data;

    /**
     * Order fields as received. Fields typed Object accept any value shape. Fields initialised to
     * "" start as empty strings rather than null, so they can be shown or concatenated before they
     * are set.
     */
    public static class OrderDetailEntity {

        public DocServiceEntity DocService;
        public String OrderCode;
        public String OrderType;
        public String ProductCode;
        public String ProductName;
        public String UserID;
        public String UserName;
        public Object MobileNumber = "";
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
        public Object PayTime;
        public double LogisticsFee;
        public double DaiJianFee;
        public double TotalFee;
        public boolean NeedInvoice;
        public boolean NeedDaijian;
        public String BalanceStatus;
        public String BookAddress;
        public String BookDateTime;
        public String DoctorAddress;
        public String OrderRemark = "";
        public String OrderEndDate;
        public Object OrderEvalution;
        public String DoctorName;
        public int Dosage;
        public String VisitDateTime = "";
        public String VisitRemark = "";
        public String Supplier = "";
        public String PackageRemark = "";
        /**
         * Refers to a PatientDesc record, which carries a field of the same name.
         */
        public String DeseaseDescriptID = "";
        /**
         * Code read by getConsultTypeName; while it keeps its "" default, that method returns an
         * empty name.
         */
        public String ConsultType = "";
        public String ConsultDocID = "";
        public String DocTitle = "";
        public String DocHospital = "";
        public String DocDepartment = "";
        public String ConsultDocName = "";
        public String ConsultDocTitle = "";
        public String ConsultDocHospital = "";
        public String ConsultDocDepartment = "";

        public String OwnerDocID;

        /**
         * Maps OrderStatus to a label: "0" unpaid, "1" paid, "2" completed, "3" cancelled, "4"
         * settled. A null or unknown code gives an empty string. OrderResponse.OrderEntity labels
         * "2" as confirmed (已确认) instead, so the list and detail views can show different text for
         * the same code.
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
                    statusTxt = "已完成";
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
         * Maps the remote consultation type code to its name: "0" imaging, "1" pathology, "2"
         * interactive clinical, "3" interactive clinical (urgent). An unknown code gives an empty
         * string; ConsultType must be non-null.
         */
        public String getConsultTypeName() {
            String typeTxt = "";
            switch (ConsultType) {
                case "0":
                    typeTxt = "远程影像会诊";
                    break;
                case "1":
                    typeTxt = "远程病理会诊";
                    break;
                case "2":
                    typeTxt = "交互式临床会诊";
                    break;
                case "3":
                    typeTxt = "交互式临床会诊（加急）";
                    break;
            }
            return typeTxt;
        }

        /**
         * Returns a color resource ID, not a color value, so it has to be resolved through Android
         * resources before use. "0" and "4" map to colorPrimaryOrange and "1" to
         * colorPrimaryGreen. "2", "3", null and unknown codes keep the text_gray default.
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
         * Only "1" reads as settled (已结算). Null, "0" and any other code keep the unsettled default
         * that is set before the check.
         */
        public String getBalanceStatus() {
            String statusTxt = "未结算";
            if (BalanceStatus == null) {
                return statusTxt;
            }
            switch (BalanceStatus) {
                case "1":
                    statusTxt = "已结算";
                    break;
            }
            return statusTxt;
        }

        /**
         * Pairs with getBalanceStatus: colorPrimaryGreen for "1", colorPrimaryOrange for every
         * other value, null included.
         */
        public int getBalanceStatusColor() {
            int color = R.color.colorPrimaryOrange;
            if (BalanceStatus == null) {
                return color;
            }
            switch (BalanceStatus) {
                case "1":
                    color = R.color.colorPrimaryGreen;
                    break;
            }
            return color;
        }

        /**
         * Uses the nested UserInfoData type, which is distinct from the class of the same name in
         * UserInfoResponse.
         */
        public UserInfoData UserInfo;

        /**
         * Carries its own Dosage and fee pair, separate from the order-level Dosage and the
         * DocService fees.
         */
        public OpdRegistersEntity OpdRegister;

        /**
         * Holds one recipe object despite the plural name; its drug lines are in Details.
         */
        public OrderRecipeEntity RecipeFiles;

        /**
         * Plain fee holder; nothing in this class adds DocFee or DocServiceFee into TotalFee.
         */
        public static class DocServiceEntity {
            public double DocFee;
            public double DocServiceFee;
        }

        public static class OpdRegistersEntity {
            public String OpdDate;
            public String OpdAddress;
            public int Dosage;
            public double OpdFee;
            public double OpdServiceFee;

        }

        /**
         * Recipe attached to the order. DragTotalFee and DrugTotalFee are separate fields, and
         * nothing here copies one into the other, so a reader must use whichever one holds the
         * value.
         */
        public static class OrderRecipeEntity {
            public int IsCommon;
            public String RecId;
            public int RecCategory;
            public String RecName;
            public String RecDate;
            public String Usage;
            public int Dosage;
            public int IsDecoction;
            public double RecCommission;
            public double RecFee;
            public int RecStatus;
            public String RecStatusName;
            public String RecTypeName;
            public String CreateDateTime;
            public String CreateUserName;
            public String CreateUserID;
            public String EditUserName;
            public String EditTime;
            public String DoctorId;
            public Object DoctorInfo;
            public String PharmacyId;
            public String PharmacyName;
            public String CNDiagnosis;
            public boolean IsDeleted;
            public Object OwnerName;
            public double DragCommission;
            public double DragTotalFee;
            public String OwnerID;
            public Object DiagnosisType;
            public double DrugTotalFee;
            public Object PatientInfo;
            public double CommissionSum;
            public int ServiceType;
            public String EditUserID;
            public Object RequestQueueId;
            public Object RegId;

            public Object OrderCode;
            /**
             * Has no default list, so it stays null unless assigned.
             */
            public List<RecipeDetail> Details;

        }

        /**
         * Patient profile embedded in the order. Sex and Age are raw strings here, and this class
         * has no display getters, unlike PatientInfoResponse.UserInfo.
         */
        public static class UserInfoData {
            public String LoginName;
            public String UserName;
            public String Sex;
            public String MobilePhone;
            public String Address;
            public String IconPath;
            public String CurrentStep;
            public Object DiseaseName;
            public String Age;
            public String MemberStart;
            public String MemberEnd;
            public String PostName;
        }
    }
}
