/*
 * Holds a follow-up suggestion: the doctor's advice text, its event id, action status, remarks,
 * current node name and recommended process, plus a list of products, each with an id,
 * description, name and price. Every accessor reads or writes a single field directly, with no
 * checks. Unlike the questionnaire and prescription entities, neither class here implements
 * Serializable, so they cannot be passed anywhere that requires Java serialization.
 */
package com.belnelia.doctorstudio.model.entities;

import java.util.List;

/**
 * 跟进建议
 */
public class Suggest {
    private String DoctorSuggest;
    private String EventID;
    /**
     * Kept as a String; no allowed values are defined or checked here.
     */
    private String ActionStatus;
    private String Remarks;
    private String CurrentNodeName;
    private String RecommendProcess;

    public String getDoctorSuggest() {
        return DoctorSuggest;
    }

    public void setDoctorSuggest(String DoctorSuggest) {
        this.DoctorSuggest = DoctorSuggest;
    }

    public String getEventID() {
        return EventID;
    }

    public void setEventID(String EventID) {
        this.EventID = EventID;
    }

    public String getActionStatus() {
        return ActionStatus;
    }

    public void setActionStatus(String ActionStatus) {
        this.ActionStatus = ActionStatus;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getCurrentNodeName() {
        return CurrentNodeName;
    }

    public void setCurrentNodeName(String CurrentNodeName) {
        this.CurrentNodeName = CurrentNodeName;
    }

    public String getRecommendProcess() {
        return RecommendProcess;
    }

    public void setRecommendProcess(String RecommendProcess) {
        this.RecommendProcess = RecommendProcess;
    }

    /**
     * Null until setProducts runs; getProducts returns that same list, so callers that iterate it
     * must handle null.
     */
    private List<ProductEntity> Products;

    public List<ProductEntity> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductEntity> Products) {
        this.Products = Products;
    }

    /**
     * Static nested, so a product carries no reference to a Suggest and can be created on its own.
     */
    public static class ProductEntity {
        private String ProductID;
        private String ProductDes;
        private String ProductName;
        /**
         * The price is a String, so any sum or comparison needs parsing and must handle null or
         * non-numeric text.
         */
        private String ProductPrice;

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String ProductID) {
            this.ProductID = ProductID;
        }

        public String getProductDes() {
            return ProductDes;
        }

        public void setProductDes(String ProductDes) {
            this.ProductDes = ProductDes;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductPrice() {
            return ProductPrice;
        }

        public void setProductPrice(String ProductPrice) {
            this.ProductPrice = ProductPrice;
        }
    }


}
