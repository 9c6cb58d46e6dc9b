/*
 * Holds one consultation or appointment record as public fields and turns its coded status fields
 * into display text and a colour. RequestType, RequestStatus and OrderStatus hold numeric codes as
 * strings. Each getter switches on the code string and falls back to a default when the code is
 * empty or unknown.
 */
package com.belnelia.doctorstudio.model.entities;

import android.text.TextUtils;

/**
 * 诊后咨询列表
 * 预约记录
 * <p/>
 * {
 * "ID": "MA005123",
 * "EntityID": "psycher",
 * "RequestType": "2",
 * "CurrentStep": "4",
 * "DoctorID": "D005123",
 * "RequestStatus": "1",
 * "UserID": "U000063",
 * "DoctorServiceID": "DS0101",
 * "StartDate": "2016-04-08",
 * "EndDate": "2016-05-09",
 * "OrderID": "111111",
 * "OrderCode": "1",
 * "OrderStatus": "1",
 * "OrderPrice": "20.0",
 * "QueueIndex": "29",
 * "UserName": "用户名",
 * "Sex": "男",
 * "Age": "27",
 * "Phone": "",
 * "Address": "北京市海淀区",
 * "DiseaseName": "气郁证"
 * }
 */
public class ConsultRecord {
    /**
     * Field names match the keys of the sample object above, with LoginName, RegId, HeadIcon and
     * mUnReadCount added beyond it.
     */
    public String ID;                 //咨询ID
    public String EntityID;
    /**
     * RequestType and RequestStatus start as empty strings rather than null, so the guarded
     * getters return their defaults on a fresh instance.
     */
    public String RequestType = "";   //咨询的请求类型(0 线下问诊 1 图文咨询 2 语音咨询 3 视频咨询)
    public String RequestStatus = ""; //服务状态(0 等待中 1 问诊中 2 已完成)
    public String CurrentStep;        //当前步骤
    public String DoctorID;           //医生ID
    public String DoctorServiceID;    //服务ID
    public String UserID;             //用户ID
    public String StartDate;          //服务开始
    public String EndDate;            //服务结束
    public String OrderID;            //订单ID
    public String OrderCode;          //订单编号
    public String OrderStatus;        //订单状态
    public double OrderPrice;         //订单价格
    public int QueueIndex;            //咨询顺序
    public String UserName;           //用户名
    public String LoginName;          //登录名
    public String Sex;                //性别
    public String Age;                //年龄
    public String Phone;              //手机号码
    public String Address;            //家庭住址
    public String DiseaseName;        //疾病名称
    public int mUnReadCount;          //病情咨询未读数
    public String RegId;
    public String HeadIcon;          //头像

    /**
     * Chooses the action label from RequestStatus: "1" (in consultation) gives the send-message
     * label, and every other value, including "2" and the empty default, gives the start-service
     * label. RequestStatus must not be null here, since a switch on a null String throws
     * NullPointerException.
     */
    public String getServiceString() {

        String type;

        switch (RequestStatus) {
            case "1":
                type = "发送消息";
                break;
            case "0":
            default:
                type = "开始服务";
                break;
        }

        return type;
    }

    /**
     * Returns the label for codes 0 to 3. An empty or null code, or any other code such as "5", is
     * returned unchanged, so the result can be the raw code rather than a label.
     */
    public String getRequestType() {

        String type = RequestType;

        if (TextUtils.isEmpty(RequestType))
            return type;

        //请求类型
        switch (RequestType) {
            case "0":
                type = "线下问诊";
                break;
            case "1":
                type = "图文咨询";
                break;
            case "2":
                type = "语音咨询";
                break;
            case "3":
                type = "视频咨询";
                break;
        }

        return type;
    }

    /**
     * Always starts from the order-status prefix and appends the label for codes 0 to 4, so "1"
     * gives the prefix plus the paid label. For an empty, null or unknown code, the bare prefix is
     * returned.
     */
    public String getOrderStatus() {

        //订单状态
        String orderStatus = "订单状态：";

        if (TextUtils.isEmpty(OrderStatus))
            return orderStatus;

        switch (OrderStatus) {
            case "0":
                orderStatus += "未支付";
                break;
            case "1":
                orderStatus += "已支付";
                break;
            case "2":
                orderStatus += "已支付未发货";
                break;
            case "3":
                orderStatus += "已支付已发货";
                break;
            case "4":
                orderStatus += "已收货";
                break;
        }

        return orderStatus;
    }

    /**
     * Returns the waiting, in-consultation or completed label for codes 0, 1 and 2, and an empty
     * string for an empty, null or any other code.
     */
    public String getRequestStatus() {

        //服务状态
        String serverStatus = "";

        if (TextUtils.isEmpty(RequestStatus))
            return serverStatus;

        switch (RequestStatus) {
            case "0":
                serverStatus = "等待中";
                break;
            case "1":
                serverStatus = "问诊中";
                break;
            case "2":
                serverStatus = "已完成";
                break;
        }
        return serverStatus;
    }

    /**
     * Returns a hex RGB colour string: red "#ff0000" only for status "0" (waiting). Empty, null,
     * "1", "2" and unknown codes all keep the green default.
     */
    public String getTypeColor() {
        //咨询类别显示颜色
        String color = "#61AF59";

        if (TextUtils.isEmpty(RequestStatus))
            return color;

        switch (RequestStatus) {
            case "0":
                color = "#ff0000";
                break;
            case "1":
                color = "#61AF59";
                break;
            case "2":
                color = "#61AF59";
                break;
        }

        return color;
    }

    /**
     * Delegates to Object.equals, so records compare by identity, not by ID.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
