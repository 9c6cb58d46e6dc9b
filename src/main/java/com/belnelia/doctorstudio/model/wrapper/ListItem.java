/*
 * Serializable list row holding a label, an icon resource, an optional target class and checked
 * and editable flags. Each longer constructor fills one more field, and flags not passed keep
 * their defaults of unchecked and editable. Equality looks at the label alone.
 */
package com.belnelia.doctorstudio.model.wrapper;

import com.belnelia.doctorstudio.R;

import java.io.Serializable;

/**
 * @desc 列表项实体类
 */

public class ListItem implements Serializable {
    public String mLabel;
    public int mIconId;
    public Class mClass;
    public boolean isChecked = false;    // 默认不选中
    public boolean isEditable = true;    // 默认可编辑

    public ListItem(String label) {
        mLabel = label;
        // A label-only row gets the launcher icon, so it still has an icon to show.
        mIconId = R.mipmap.ic_launcher;
    }

    public ListItem(String label, int id) {
        mLabel = label;
        mIconId = id;
    }

    public ListItem(String label, int id, Class clazz) {
        mLabel = label;
        mIconId = id;
        mClass = clazz;
    }

    public ListItem(String label, int id, Class clazz, boolean isChecked) {
        mLabel = label;
        mIconId = id;
        mClass = clazz;
        this.isChecked = isChecked;
    }

    public ListItem(String label, int id, Class clazz, boolean isChecked, boolean isEditable) {
        mLabel = label;
        mIconId = id;
        this.isChecked = isChecked;
        mClass = clazz;
        this.isEditable = isEditable;
    }

    /**
     * Two items with equal labels are equal even if their icon, class or flags differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ListItem) {
            // Throws NullPointerException if this item's label is null, while a null label on the
            // other item just yields false.
            return this.mLabel.equals(((ListItem) obj).mLabel);
        }
        return false;
    }
}
