/*
 * Fills each prescription row with the drug name, the quantity followed by the dose, and the
 * usage, using CommonAdapter's sized-row constructor.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.RecipeDetail;

import java.util.List;

/**
 * 处方
 */
public class RecipeDetailAdapter extends CommonAdapter<RecipeDetail> {

    public RecipeDetailAdapter(Context context, List<RecipeDetail> datas,
                               int layoutId, double itemHeightRatio, int holderId) {

        // The layout, item height ratio and holder id are passed to CommonAdapter unchanged.
        super(context, datas, layoutId, itemHeightRatio, holderId);
    }

    @Override
    public void convert(ViewHolder holder, int position, RecipeDetail recipeDetail) {

        holder.setText(R.id.tv_name, recipeDetail.DrugName);
        holder.setText(R.id.tv_dose, recipeDetail.Quantity + recipeDetail.Dose);
        holder.setText(R.id.tv_usage, recipeDetail.Usage);
    }
}
