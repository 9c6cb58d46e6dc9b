package com.belnelia.doctorstudio.ui.home;

import android.content.Context;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.model.wrapper.ListItem;

/**
 * 首页 标题栏添加按钮: the group title bar's menu with the home screen's items.
 */
public class HomeTitleBarPresenter extends GroupTitleBarPresenter {

    /**
     * This order fixes the click positions 0, 1 and 2 that the tabs switch on.
     */
    public HomeTitleBarPresenter(Context context, DialogManager manager) {
        super(context, manager);
        mMenuList.clear();
        mMenuList.add(new ListItem("添加分组", R.mipmap.ic_menu_group_edit));
        mMenuList.add(new ListItem("添加患者", R.mipmap.ic_menu_add_patient));
        mMenuList.add(new ListItem("扫一扫", R.mipmap.ic_menu_scan));
    }
}
