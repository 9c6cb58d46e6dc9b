/*
 * Describes one prescription with its list of RecipeDetail lines, exposed as public fields that
 * callers read and write directly. Three constructors fill growing subsets of the fields, and
 * getServiceType turns the numeric ServiceType into a display label.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;
import java.util.List;

public class ConsultRecipe implements Serializable {
    
    /**
     * RecId, OwnerName and RecDate are set by no constructor, so they stay null unless assigned
     * after creation.
     */
    public String RecId;
    public String DoctorId;
    public String RecName;
    public String RegId;
    public int RecCategory;
    public String RecTypeName;
    public String CNDiagnosis;
    public String DiagnosisType;
    public int Dosage;
    //煎法
    public int IsDecoction;
    public String Usage;
    public String RequestQueueId;
    public List<RecipeDetail> Details;
    //处方所有者
    public String OwnerID;
    public String OwnerName;
    /**
     * RecFee is a double and stays 0.0 when the recipe is built with the twelve-argument
     * constructor.
     */
    public double RecFee;
    public String RecDate;
    public int IsCommon;
    public int ServiceType;//0处方服务 1药品服务

    public ConsultRecipe() {
    }

    /**
     * Maps ServiceType to its label: 0 gives the prescription-service text and 1 the
     * medicine-service text. Any other value matches no case and returns null, so callers that
     * display the result must handle null.
     */
    public String getServiceType() {
        String type = null;
        switch (ServiceType) {
            case 0:
                type = "处方服务";
                break;
            case 1:
                type = "药品服务";
                break;
        }
        return type;
    }

    /**
     * Leaves IsCommon and ServiceType at their default of 0, so getServiceType on such an instance
     * returns the prescription-service label.
     */
    public ConsultRecipe(String doctorId, String recName, String regId, int recCategory, String recTypeName, String CHNDiagnosis, String diagnosisType, int dosage, int isDecoction, String usage, String requestQueueId, List<RecipeDetail> details, String ownerID, double recFee) {
        DoctorId = doctorId;
        RecName = recName;
        RegId = regId;
        RecCategory = recCategory;
        RecTypeName = recTypeName;
        CNDiagnosis = CHNDiagnosis;
        DiagnosisType = diagnosisType;
        Dosage = dosage;
        IsDecoction = isDecoction;
        Usage = usage;
        RequestQueueId = requestQueueId;
        // The list is stored by reference, so later changes to the caller's list show through
        // Details.
        Details = details;
        OwnerID = ownerID;
        RecFee = recFee;
    }

    /**
     * This is the only constructor that sets IsCommon and ServiceType; passing a serviceType of 2,
     * for example, makes getServiceType return null.
     */
    public ConsultRecipe(String doctorId, String recName, String regId, int recCategory, String recTypeName, String CHNDiagnosis, String diagnosisType, int dosage, int isDecoction, String usage, String requestQueueId, List<RecipeDetail> details, String ownerID, double recFee, int isCommon, int serviceType) {
        DoctorId = doctorId;
        RecName = recName;
        RegId = regId;
        RecCategory = recCategory;
        RecTypeName = recTypeName;
        CNDiagnosis = CHNDiagnosis;
        DiagnosisType = diagnosisType;
        Dosage = dosage;
        IsDecoction = isDecoction;
        Usage = usage;
        RequestQueueId = requestQueueId;
        Details = details;
        OwnerID = ownerID;
        RecFee = recFee;
        IsCommon = isCommon;
        ServiceType = serviceType;
    }

    /**
     * Sets neither the owner nor the fee, so OwnerID stays null and RecFee stays 0.0.
     */
    public ConsultRecipe(String doctorId, String recName, String regId, int recCategory, String recTypeName, String CHNDiagnosis, String diagnosisType, int dosage, int isDecoction, String usage, String requestQueueId, List<RecipeDetail> details) {
        DoctorId = doctorId;
        RecName = recName;
        RegId = regId;
        RecCategory = recCategory;
        RecTypeName = recTypeName;
        CNDiagnosis = CHNDiagnosis;
        DiagnosisType = diagnosisType;
        Dosage = dosage;
        IsDecoction = isDecoction;
        Usage = usage;
        RequestQueueId = requestQueueId;
        Details = details;
    }

    /**
     * Delegates to Object.equals, so two recipes are equal only when they are the same instance,
     * whatever their fields hold.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
