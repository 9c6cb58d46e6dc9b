/*
 * Holds one prescription's header and its list of RecipeDetail drug lines as public fields. It is
 * Serializable, so the Details list must also be a serializable implementation whenever a Recipe
 * is serialized.
 */
package com.belnelia.doctorstudio.model.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 处方信息
 */

public class Recipe implements Serializable {

    public String RecId;
    public String DoctorId;
    public String ICDCode;
    public String ApplyDiseaseName;
    public String RecName;
    public int    RecCategory;
    public String RecTypeName;
    public int    Dosage;
    public int    IsDecoction;
    public String Usage;
    public List<RecipeDetail> Details;

    public Recipe() {
    }

    /**
     * Sets every field except RecId, which stays null; the details list is stored as passed, not
     * copied.
     */
    public Recipe(String ICDCode, String applyDiseaseName, String doctorId, String recName, int recCategory, String recTypeName, int dosage, int isDecoction, String usage, List<RecipeDetail> details) {
        this.ICDCode = ICDCode;
        this.ApplyDiseaseName = applyDiseaseName;
        this.DoctorId = doctorId;
        this.RecName = recName;
        this.RecCategory = recCategory;
        this.RecTypeName = recTypeName;
        this.Dosage = dosage;
        this.IsDecoction = isDecoction;
        this.Usage = usage;
        this.Details = details;
    }
}
