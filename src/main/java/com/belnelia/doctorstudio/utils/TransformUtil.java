/*
 * Converts between the app's recipe, drug and patient entity types by copying fields one by one.
 * Usage is kept as text in RecipeDetail but as an index in Drug, and both directions map through
 * the R.array.recipe_usage string array loaded from the App resources.
 */
package com.belnelia.doctorstudio.utils;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.ConsultRecipe;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.entities.Recipe;
import com.belnelia.doctorstudio.model.entities.RecipeDetail;
import com.belnelia.doctorstudio.model.wrapper.PatientListEntity;
import com.belnelia.doctorstudio.model.wrapper.response.QueryRecipeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransformUtil {
    public static List<QueryRecipeResponse.Drug> recipeDetailList2DrugList(List<RecipeDetail> recipeDetailList) {
        // Loaded once per call so each detail's Usage text can be turned into its position in this
        // array.
        List<String> strs = Arrays.asList(App.getApp().getResources().getStringArray(R.array.recipe_usage));
        List<QueryRecipeResponse.Drug> drugList = new ArrayList<>();
        for (RecipeDetail detail : recipeDetailList) {
            QueryRecipeResponse.Drug drug = new QueryRecipeResponse.Drug();
            drug.drug_name = detail.DrugName;
            drug.dosage = detail.Quantity;
            drug.unit = detail.Dose;
            drug.goods_num = detail.GoodsNum;
            drug.unit_price = detail.UnitPrice;
            int index = strs.indexOf(detail.Usage);
            // indexOf gives -1 for a usage not in the array, and that case and the first entry
            // both map to 0.
            drug.usage = index <= 0 ? 0 : index;
            drugList.add(drug);
        }
        return drugList;
    }

    public static List<RecipeDetail> drugList2RecipeDetailList(List<QueryRecipeResponse.Drug> drugList) {
        List<String> strs = Arrays.asList(App.getApp().getResources().getStringArray(R.array.recipe_usage));
        List<RecipeDetail> detailList = new ArrayList<>();
        for (QueryRecipeResponse.Drug drug : drugList) {
            // Drugs without goods_num are dropped, so the output can be shorter than the input.
            if (drug.goods_num != null) {
                RecipeDetail detail = new RecipeDetail();
                detail.DrugName = drug.drug_name;
                detail.Quantity = drug.dosage;
                detail.Dose = drug.unit;
                detail.GoodsNum = drug.goods_num;
                detail.UnitPrice = drug.unit_price;
                // Negative indexes clamp to 0; an index past the array's end throws
                // IndexOutOfBoundsException.
                detail.Usage = strs.get(drug.usage <= 0 ? 0 : drug.usage);
                detailList.add(detail);
            }
        }
        return detailList;
    }

    //Recipe实体类转为ConsultRecipe实体类
    public static ConsultRecipe recipe2Consult(Recipe r) {
        ConsultRecipe recipe = new ConsultRecipe();
        recipe.RecName = r.RecName;
        recipe.DoctorId = r.DoctorId;
        recipe.RecCategory = r.RecCategory;
        // Fields are assigned directly, so a mutable Details value is shared between both objects.
        recipe.Details = r.Details;
        recipe.RecId = r.RecId;
        return recipe;
    }

    public static List<MyPatient> toMyPatientList(List<PatientListEntity> patientList) {
        List<MyPatient> list = new ArrayList<>();
        for (PatientListEntity entity : patientList) {
            MyPatient patient = new MyPatient();
            // List order is kept; a null input list throws.
            patient.USERID = entity.UserId;
            patient.UserName = entity.UserName;
            patient.LoginName = entity.LoginName;
            patient.SexName = entity.SexName;
            patient.ProvinceName = entity.ProvinceName;
            patient.CityName = entity.CityName;
            patient.Age = entity.Age;
            patient.IconPath = entity.IconPath;
            patient.CurrentStepName = entity.CurrentStepName;
            list.add(patient);
        }
        return list;
    }

    public static List<PatientListEntity> toPatientList(List<MyPatient> patientList) {
        List<PatientListEntity> list = new ArrayList<>();
        for (MyPatient patient : patientList) {
            // The reverse mapping is left to the PatientListEntity constructor that takes a
            // MyPatient.
            PatientListEntity entity = new PatientListEntity(patient);
            list.add(entity);
        }
        return list;
    }

    public static List<String> toPatientIdList(List<MyPatient> patientList) {
        List<String> list = new ArrayList<>();
        for (MyPatient patient : patientList) {
            // USERID values are collected in list order; duplicates and nulls are kept as they
            // are.
            list.add(patient.USERID);
        }
        return list;
    }


}
