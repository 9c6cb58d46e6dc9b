/*
 * Personal settings screen: it shows the doctor's name, title and round portrait above an
 * eight-row list that opens one settings activity per row. initView inflates the layout and builds
 * the list, and a row click picks the target activity by its position. The settings row comes back
 * through onActivityResult to log out. A result with request code 11 carries a portrait file,
 * which is uploaded and then shown from the local file, and tapping the portrait opens the stored
 * icon at full size.
 */
package com.belnelia.doctorstudio.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.UploadDataSource;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.UploadPortraitResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.ui.adapter.CommonAdapter;
import com.belnelia.doctorstudio.ui.adapter.ViewHolder;
import com.belnelia.doctorstudio.ui.base.BaseFragment;
import com.belnelia.doctorstudio.ui.entry.FindPwdActivity;
import com.belnelia.doctorstudio.ui.entry.LoginActivity;
import com.belnelia.doctorstudio.ui.info.MsgTemplateManagementActivity;
import com.belnelia.doctorstudio.ui.patient.ShowBigImgActivity;
import com.belnelia.doctorstudio.ui.personal.AccountActivity;
import com.belnelia.doctorstudio.ui.personal.DispensatoryActivity;
import com.belnelia.doctorstudio.ui.personal.OrderManipulateActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.doctorstudio.ui.personal.QRCodeActivity;
import com.belnelia.doctorstudio.ui.personal.SystemConfigActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.doctorstudio.utils.UIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalConfigFragment extends BaseFragment {
     private static final double itemHeightRatio = 0.07;
     ListView mListView;
     List<ConfigItem> mList = new ArrayList<>();
     ConfigAdapter mAdapter;
     TextView mTitleTv;
     TextView mNameTv;
     ImageView mPortraitIv;
     UploadDataSource mUploadDataSource;
     int[] mScreenSize;
     /**
      * Inflates the layout before any getViewById lookup. It then creates the upload source
      * against App.currentUrl() and routes portrait clicks to this fragment's call.
      */
     @Override
     protected void initView(Bundle savedInstanceState) {
          setContentView(R.layout.fragment_personal_config);
          mUploadDataSource=new UploadDataSource(App.currentUrl());
          mScreenSize = UIUtil.getScreenSize(mApp);
          mListView = getViewById(R.id.listView);
          mPortraitIv = getViewById(R.id.iv_portrait);
          mNameTv=getViewById(R.id.tv_name);
          mTitleTv=getViewById(R.id.tv_doc_title);
          RxUtil.bindEvents(mPortraitIv, this);
          initList();
     }

     @Override
     public void onResume() {
          super.onResume();
     }

     /**
      * Records whether setInfo has not yet loaded the header.
      */
     boolean isFirst = true;

     /**
      * A call with autoRefresh=false always reloads the header from InfoProvider, while
      * autoRefresh=true loads only on the first call. For example, setInfo(true), setInfo(true),
      * setInfo(false) loads on the first and third calls. isFirst is cleared even when no doctor
      * info is stored, so a later automatic refresh does not retry.
      */
     public void setInfo(boolean autoRefresh) {
          if (!autoRefresh || isFirst) {
               DocInfoResponse.DoctorInfo info = InfoProvider.getDoctorInfo(App.getApp());
               if (info != null) {
                    mNameTv.setText(info.DocName);
                    mTitleTv.setText(info.DocTitle);
                    String portrait = info.IconPath;
                    // Glide loads IconPath asynchronously, shows the placeholder in the meantime
                    // and crops the result to a circle.
                    Glide.with(mApp)
                         .load(portrait)
                         .placeholder(R.mipmap.ic_personal_specialist)
                         .fitCenter()
                         .transform(new GlideCircleTransform(getActivity()))
                         .into(mPortraitIv);
               }
               isFirst = false;
          }
     }

     /**
      * mLabels and mRes are parallel arrays: index i gives the text and icon of row i. initList
      * also pairs them with activityClasses by index, so reordering one array means reordering all
      * three.
      */
     String[] mLabels = {"个人信息", "我的账户", "我的二维码", "常用处方", "订单管理", "消息模板", "修改密码", "系统设置"};
     int[] mRes = {R.mipmap.ic_config_info,
          R.mipmap.ic_config_income,
          R.mipmap.ic_config_qr_code,
          R.mipmap.ic_config_recipe,
          R.mipmap.ic_config_order,
          R.mipmap.xiaoxi_moban_icon,
          R.mipmap.ic_config_password,
          R.mipmap.ic_config_system};

     private void initList() {
          // The loop runs over mRes.length, so mLabels must hold at least as many entries.
          for (int i = 0; i < mRes.length; i++) {
               mList.add(new ConfigItem(mLabels[i], mRes[i]));
          }
          mListView.setAdapter(mAdapter = new ConfigAdapter(getActivity(), mList,
               R.layout.item_listview_config_normal, 0.07, R.id.holder));
          Class[] activityClasses = {PersonalInfoActivity.class, AccountActivity.class,
               QRCodeActivity.class, DispensatoryActivity.class, OrderManipulateActivity.class,
               MsgTemplateManagementActivity.class, FindPwdActivity.class, SystemConfigActivity.class};
          RxUtil.bindEvents(mListView,(com.jakewharton.rxbinding.widget.AdapterViewItemClickEvent adapterViewItemClickEvent) -> {
               // With eight rows, position 7 (system settings) takes the result branch, position 6
               // opens FindPwdActivity titled for a password change, and positions 0 to 5 go
               // through mNavigator.
               int position = adapterViewItemClickEvent.position();
               // The last row is started for a result; onActivityResult treats RESULT_OK with
               // Constant.LOGOUT as logout.
               if (position == mRes.length - 1) {
                    Intent intent = new Intent(getActivity(), activityClasses[position]);
                    startActivityForResult(intent, Constant.LOGOUT);
               } else if (position == mRes.length - 2) {
                    Intent intent = new Intent(getActivity(), activityClasses[position]);
                    intent.putExtra("title", "修改密码");
                    startActivity(intent);
               } else {
                    mNavigator.navigateTo(getActivity(), activityClasses[position]);
               }
          });
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // The user is sent to login and the hosting activity is finished.
          if (Activity.RESULT_OK == resultCode && requestCode == Constant.LOGOUT) {
               mNavigator.navigateTo(getActivity(), LoginActivity.class);
               TipUtils.toast(mApp,"登出成功").show();
               getActivity().finish();
          }else if(Activity.RESULT_OK==resultCode&&requestCode==11){//更换头像
           File portrait = (File) data.getSerializableExtra("DATA");
           uploadPortrait(portrait);
          }
     }

     /**
      * Sends the file as a multipart/form-data body together with the current doctor id. A
      * ResponseObserver bound to the host activity handles the reply; only success is overridden
      * here, which toasts and redisplays the portrait.
      */
     private void uploadPortrait(final File portrait) {
          mUploadDataSource.uploadPortrait(RequestBody.create(MediaType.parse("multipart/form-data"), portrait),
               InfoProvider.getDoctorId(mApp))
               .subscribe(new ResponseObserver<UploadPortraitResponse>(getActivity()) {
                    @Override
                    public void onSuccess(UploadPortraitResponse uploadPortraitResponse) {
                         TipUtils.toast(mApp, "上传成功").show();
                         // Memory and disk caching are skipped so that Glide decodes the
                         // just-uploaded file instead of serving an earlier image cached for the
                         // same path.
                         Glide.with(mApp)
                              .load(portrait.getPath())
                              .diskCacheStrategy(DiskCacheStrategy.NONE)
                              .skipMemoryCache(true)
                              .placeholder(R.mipmap.ic_personal_specialist)
                              .fitCenter()
                              .transform(new GlideCircleTransform(getActivity()))
                              .into(mPortraitIv);
                    }
               });
     }

     /**
      * Click callback registered for the portrait in initView; views with any other id are
      * ignored.
      */
     @Override
     public void call(View v) {
          switch (v.getId()) {
               case R.id.iv_portrait:
                    showBigPic();
                    break;
          }
     }

     /**
      * Opens the full-size viewer only when stored doctor info has a non-empty IconPath, and
      * passes that path as the DATA extra.
      */
     private void showBigPic() {
          DocInfoResponse.DoctorInfo info = InfoProvider.getDoctorInfo(App.getApp());
          if(info!=null&&!TextUtils.isEmpty(info.IconPath)) {
               Intent intent = new Intent(getActivity(), ShowBigImgActivity.class);
               intent.putExtra("DATA",info.IconPath);
               startActivity(intent);
          }
     }

     /**
      * Plain holder for a row's label and icon resource id.
      */
     static class ConfigItem {
          public String itemName;
          public int iconId;
          public ConfigItem(String itemName, int iconId) {
               this.itemName = itemName;
               this.iconId = iconId;
          }
     }

     class ConfigAdapter extends CommonAdapter<ConfigItem> {
          public ConfigAdapter(Context context, List<ConfigItem> datas, int layoutId, double itemHeightRatio, int holderId) {
               super(context, datas, layoutId, itemHeightRatio, holderId);
          }
          @Override
          public void convert(ViewHolder holder, int position, ConfigItem configItem) {
               holder.setText(R.id.tv_name, configItem.itemName);
               holder.setImageResource(R.id.iv_icon, configItem.iconId);
               // Even positions show the short divider and odd ones the long one, so rows 0, 2, 4
               // and 6 get short lines and rows 1, 3, 5 and 7 get long ones.
               boolean isShortLineVisible = position % 2 == 0;
               holder.setVisible(R.id.line_short, isShortLineVisible);
               holder.setVisible(R.id.line_long, !isShortLineVisible);
          }
     }
}
