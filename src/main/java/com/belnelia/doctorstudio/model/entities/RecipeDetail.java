/*
 * Describes one drug line of a prescription as public fields, with a helper that labels the drug
 * type in Chinese and a validity check that requires a non-empty goods code.
 */
package com.belnelia.doctorstudio.model.entities;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 处方详情
 */
public class RecipeDetail implements Serializable {

    public String RecItemId;
    public String RecId;
    /**
     * 药品id
     */
    public String DrugId;
    /**
     * 药品详情id
     */
    public String DrugDetailId;
    public String RequestQueueId;
    public String DrugRouteName;
    /**
     * 使用频率
     */
    public String Freq;
    /**
     * 剂量
     */
    public String Dose;
    public int    Quantity;
    public String Remark;
    /**
     * 商品代码
     */
    public String GoodsNum;
    /**
     * 药品名称
     */
    public String DrugName;
    /**
     * 用法
     */
    public String Usage;
    /**
     * 单价
     */
    public double UnitPrice;
    /**
     * 规格、产地、单位
     */
    public String mSpecification, mUnit, mOrigin;
    /**
     * 药品类别，"1" 为西药
     */
    public String DrugType;

    public RecipeDetail() {
    }

    /**
     * Leaves RecItemId, RecId, RequestQueueId and the specification, unit and origin fields null.
     */
    public RecipeDetail(String drugId, String drugDetailId, String drugRouteName, String freq, String dose, int quantity, String remark, String goodsNum, String drugName, String usage, double unitPrice, String drugType) {
        this.DrugId = drugId;
        this.DrugDetailId = drugDetailId;
        this.DrugRouteName = drugRouteName;
        this.Freq = freq;
        this.Dose = dose;
        this.Quantity = quantity;
        this.Remark = remark;
        this.GoodsNum = goodsNum;
        this.DrugName = drugName;
        this.Usage = usage;
        this.UnitPrice = unitPrice;
        this.DrugType = drugType;
    }

    /**
     * 中西药类别汉字显示
     */
    public String toTypeHanzi() {
        // Calling equals on the literal means a null DrugType gives 中药 instead of throwing; any
        // value other than exactly "1", such as "2" or " 1", also maps to 中药.
        return "1".equals(this.DrugType) ? "西药" : "中药";
    }

    /**
     * 判断此条数据有效性
     * 规则--> 商品代码不能为空
     */
    public boolean isValid() {
        // TextUtils.isEmpty is true for null or a zero-length string, so a null or "" code is
        // invalid, while a code made only of spaces counts as valid.
        return !TextUtils.isEmpty(GoodsNum);
    }
}
