/*
 * A recipe list for adding prescriptions, with a letter-index map built for 'A' to 'Z' and '#'.
 * Each row shows the recipe name, and the index label depends on the row's view type.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;

import com.github.promeg.pinyinhelper.Pinyin;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.Recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description ：添加处方
 */
public class RecipeListAdapter extends CommonAdapter<Recipe> {

    /**
     * Has one key for each letter 'A' to 'Z' plus '#', and initTag sets all 27 values to false.
     */
    Map<Character, Boolean> mIndexMap = new HashMap<>();

    public RecipeListAdapter(Context context, List<Recipe> datas, int layoutId) {
        super(context, datas, layoutId);
        initTag();
    }

    public RecipeListAdapter(Context context, List<Recipe> datas, int layoutId,
                             float itemHeightRatio, int holderId) {
        super(context, datas, layoutId, itemHeightRatio, holderId);
        initTag();
    }

    private void initTag() {
        // Both constructors call this, so the map is filled however the adapter is created.
        for (int i = 0; i < 26; i++) {//A-Z为一组
            mIndexMap.put((char) ('A' + i), false);
        }
        mIndexMap.put('#', false);//#组
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void convert(ViewHolder holder, int position, Recipe recipe) {

        switch (getItemViewType(position)) {
            case 0:
                holder.setVisible(R.id.index, false);
                break;
            case 1:
                holder.setVisible(R.id.index, true);
                // For a type 1 row, the label is the upper-cased first letter of the pinyin of the
                // name's first character.
                String pinyin = Pinyin.toPinyin(recipe.RecName.charAt(0));
                holder.setText(R.id.index, String.valueOf(pinyin.toUpperCase().charAt(0)));
                break;
        }
        holder.setText(R.id.tv_name, recipe.RecName);
    }
}
