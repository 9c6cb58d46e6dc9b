/*
 * Lists the options of one follow-up item as compound buttons checked from the isSelected map. The
 * options are found once from the chapter and item positions. The caller changes the map through
 * getIsSelected and redraws the list to show the new state. Taps do not toggle the buttons, so the
 * state only changes through the map. Subclasses change the button type by overriding newButton,
 * as FollowMultiListAdapter does with check boxes.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belnelia.doctorstudio.model.entities.FollowQuestion;

import java.util.HashMap;
import java.util.List;

/**
 * Options of a single-choice follow-up item (chapter, item), each a radio button; getIsSelected()
 * maps option index to its checked state. The answers are shown, not edited.
 */
public class FollowSingleListAdapter extends BaseAdapter {

    protected Context mContext;
    private List<FollowQuestion.ChapterListEntity.ItemListEntity.OptionListEntity> mOptions;
    /**
     * Keyed by option index, starting with every index set to false by the constructor.
     */
    private HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public FollowSingleListAdapter(Context context, FollowQuestion followQuestion, int chapterPosition, int itemPosition) {
        mContext = context;
        // The positions must be in range; the option list must be non-null, since its size is read
        // right after.
        mOptions = followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList();
        for (int i = 0; i < mOptions.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * Returns the live map, not a copy; changes show after notifyDataSetChanged.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view always came from this adapter, so it is already a CompoundButton of the
        // same kind.
        CompoundButton button = convertView != null ? (CompoundButton) convertView : newButton();
        // Not clickable or focusable, so taps cannot change the shown answer and clicks reach the
        // list.
        button.setClickable(false);
        button.setFocusable(false);
        button.setText(mOptions.get(position).getOptionContent());
        // A missing key or a null value shows as unchecked, with no unboxing exception.
        button.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return button;
    }

    /**
     * Override point for the button type; the base class shows radio buttons.
     */
    protected CompoundButton newButton() {
        return new RadioButton(mContext);
    }
}
