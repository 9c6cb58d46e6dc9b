package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belnelia.doctorstudio.model.entities.FollowQuestion;

/**
 * Options of a multiple-choice follow-up item (chapter, item), each a check box; getIsSelected()
 * maps option index to its checked state. The answers are shown, not edited.
 */
public class FollowMultiListAdapter extends FollowSingleListAdapter {

    public FollowMultiListAdapter(Context context, FollowQuestion followQuestion, int chapterPosition, int itemPosition) {
        super(context, followQuestion, chapterPosition, itemPosition);
    }

    @Override
    protected CompoundButton newButton() {
        return new CheckBox(mContext);
    }
}
