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
 * 首页 标题栏添加按钮
 */
public class HomeTitleBarPresenter {
    Context mContext;
    DialogManager mManager;
    List<ListItem> mMenuList = new ArrayList<>();
    private PopupWindow mAddMenu;

    public HomeTitleBarPresenter(Context context, DialogManager manager) {
        mContext = context;
        mManager = manager;

        initMenuItems();
    }

    /**
     * This order fixes the click positions 0, 1 and 2 that the tabs switch on.
     */
    private void initMenuItems() {
        mMenuList.add(new ListItem("添加分组", R.mipmap.ic_menu_group_edit));
        mMenuList.add(new ListItem("添加患者", R.mipmap.ic_menu_add_patient));
        mMenuList.add(new ListItem("扫一扫", R.mipmap.ic_menu_scan));
    }

    public void showAddMenu(View anchor, Action1<AdapterViewItemClickEvent> action) {
        // Built once and reshown afterwards, like the other title bar menus.
        if (mAddMenu == null) {
            mAddMenu = mManager.showMenu(mContext, anchor, mMenuList,
                    itemClickEvent -> {
                        if (action != null)
                            action.call(itemClickEvent);
                        mAddMenu.dismiss();
                    });
        } else {
            mAddMenu.showAsDropDown(anchor, -340, 0);
        }
    }
}
