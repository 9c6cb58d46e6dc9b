/*
 * Builds a three-item menu for the patient group title bar and shows it as a popup anchored to a
 * given view. The popup is created once through DialogManager on the first call and reused after
 * that. Later calls only show it again as a drop-down shifted 340 pixels to the left.
 */
package com.belnelia.doctorstudio.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.model.wrapper.ListItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 患者分组 标题栏按钮
 */
public class GroupTitleBarPresenter {
    Context mContext;
    DialogManager mManager;
    /**
     * Item order sets the click positions: 0 add patient, 1 edit group, 2 delete group.
     */
    List<ListItem> mMenuList = new ArrayList<>();
    private PopupWindow mAddMenu;

    public GroupTitleBarPresenter(Context context, DialogManager manager) {
        mContext = context;
        mManager = manager;

        initMenuItems();
    }

    private void initMenuItems() {
        mMenuList.add(new ListItem("添加患者", R.mipmap.ic_menu_add_patient));
        mMenuList.add(new ListItem("编辑分组", R.mipmap.ic_menu_group_edit));
        mMenuList.add(new ListItem("删除分组", R.mipmap.ic_menu_group_delete));
    }

    public void showAddMenu(View anchor, Action1<AdapterViewItemClickEvent> action) {
        if (mAddMenu == null) {
            // Only the action passed on this first call is wired into the popup. Actions passed on
            // later calls are not used.
            mAddMenu = mManager.showMenu(mContext, anchor, mMenuList,
                    itemClickEvent -> {
                        if (action != null)
                            action.call(itemClickEvent);
                        // The popup is dismissed after the caller's action has run, even when no
                        // action was given.
                        mAddMenu.dismiss();
                    });
        } else {
            mAddMenu.showAsDropDown(anchor, -340, 0);
        }
    }
}
