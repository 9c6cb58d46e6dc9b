/*
 * Shows a two-entry dropdown menu for the patient title bar through DialogManager and dims the
 * host window while it is open. Each constructor fills the menu list and records the Activity,
 * either given directly or taken from a Context that is one. showAddMenu builds the popup once and
 * afterwards only reshows it; an item click is forwarded to the caller before the popup is
 * dismissed.
 */
package com.belnelia.doctorstudio.ui.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.model.wrapper.ListItem;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class PatientTitleBarPresenter {
     Context mContext;
     DialogManager mManager;
     List<ListItem> mMenuList = new ArrayList<>();
     private PopupWindow mAddMenu;
     Activity mActivity;
     public PatientTitleBarPresenter(Context context, DialogManager manager) {
          mContext = context;
          mManager = manager;
          initMenuItems();
          // With a non-Activity context, mActivity stays null and showAddMenu then skips dimming.
          if (context instanceof Activity) {
               mActivity = (Activity) context;
          }
     }

     public PatientTitleBarPresenter(Context context, DialogManager manager,Activity activity) {
          mContext = context;
          mManager = manager;
          initMenuItems();
          mActivity = activity;
     }

     private void initMenuItems() {
          mMenuList.add(new ListItem("标记姓名", R.mipmap.ic_menu_sign_name));
          mMenuList.add(new ListItem("删除患者", R.mipmap.ic_menu_delete_patient));
     }
     /**
      * Only the first call builds the popup and binds the click handler. Later calls reshow the
      * stored popup below the anchor, shifted 340 pixels to the left.
      */
     public void showAddMenu(View anchor, final Action1<AdapterViewItemClickEvent> action) {
          if(mAddMenu==null) {
               mAddMenu = mManager.showMenu(mActivity,mContext, anchor, mMenuList, adapterViewItemClickEvent -> {
                    if(action!=null)
                         action.call(adapterViewItemClickEvent);
                    // mAddMenu is read only when an item is clicked, which is after showMenu has
                    // returned and the field has been assigned.
                    mAddMenu.dismiss();
               });
          }else{
               mAddMenu.showAsDropDown(anchor,-340,0);
          }
          //设置添加屏幕的背景透明度
          if (mActivity == null) {
               return;
          }
          WindowManager.LayoutParams lp=mActivity.getWindow().getAttributes();
          // Half transparency together with FLAG_DIM_BEHIND darkens the window behind the menu.
          lp.alpha=0.5f; //0.0-1.0
          mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
          mActivity.getWindow().setAttributes(lp);
     }
}
