/*
 * Shows the free-text answer of one follow-up item as a single read-only EditText row. The item is
 * looked up once from the chapter and item positions. The text shown is the public content field,
 * which the caller sets before the list draws.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.belnelia.doctorstudio.model.entities.FollowQuestion;

/**
 * A free-text follow-up item (chapter, item): one row showing the answer held in content.
 */
public class FollowEditListAdapter extends BaseAdapter {

    /**
     * Set by the caller; getView reads it on each draw, and null shows an empty box.
     */
    public String content;

    private Context mContext;
    private FollowQuestion.ChapterListEntity.ItemListEntity mItem;

    public FollowEditListAdapter(Context context, FollowQuestion followQuestion, int chapterPosition, int itemPosition) {
        mContext = context;
        // Both positions must be in range, or this throws IndexOutOfBoundsException while the
        // adapter is built.
        mItem = followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition);
    }

    @Override
    public int getCount() {
        // Always a single row, whatever the item holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is an EditText, else makes a new one.
        EditText editText = convertView instanceof EditText ? (EditText) convertView : new EditText(mContext);
        // Not focusable, so the answer is shown but cannot be edited.
        editText.setFocusable(false);
        editText.setText(content);
        return editText;
    }
}
