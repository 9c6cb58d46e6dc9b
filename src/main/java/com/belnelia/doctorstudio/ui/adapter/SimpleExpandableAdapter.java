package com.belnelia.doctorstudio.ui.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Expandable list adapter over a group list and a parallel list of child lists (index i holds the
 * children of group i). Subclasses build the group and child rows.
 */
public abstract class SimpleExpandableAdapter<G, C> extends BaseExpandableListAdapter {

    protected List<G> mGroupList;
    protected List<List<C>> mChildrenList;

    public SimpleExpandableAdapter(List<G> groupList, List<List<C>> childList) {
        mGroupList = groupList;
        mChildrenList = childList;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildrenList.get(groupPosition).size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return mGroupList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return mChildrenList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
