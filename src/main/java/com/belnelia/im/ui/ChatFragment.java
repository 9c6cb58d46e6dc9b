/*
 * Runs a doctor's chat screen with one patient, built on the EaseUI chat fragment. onCreateView
 * registers a local broadcast receiver and opens a separate Realm for drafts. setUpView uses both:
 * it looks up the stored draft for userId and broadcasts it back, then reads the fragment
 * arguments and sets up the title bar, float buttons and emoji group. Listener callbacks route
 * avatar and bubble clicks, long-press menu results, picked videos and files, and extend-menu
 * items, while CustomChatRowProvider chooses the custom rows for call, recipe and
 * patient-description messages. onDestroy unregisters the receiver and closes the Realm.
 */
package com.belnelia.im.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.PathUtil;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.manager.DialogManager;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.request.ChatTemplateBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.belnelia.doctorstudio.realm.SaveUnsentMessage;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.MessageTemplateActivity;
import com.belnelia.doctorstudio.ui.patient.GivePrescriptionActivity;
import com.belnelia.doctorstudio.ui.patient.IllDescActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.personal.PersonalInfoActivity;
import com.belnelia.doctorstudio.utils.PreferenceUtils;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.belnelia.im.domain.EmojiconExampleGroupData;
import com.belnelia.im.widget.ChatDescRow;
import com.belnelia.im.widget.ChatRecipeRow;
import com.belnelia.im.widget.ChatRowVoiceCall;
import com.rey.material.app.Dialog;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

/**
 * 聊天fragment
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener {

  /**
   * Action that other code broadcasts with the typed input in the "Msg" extra;
   * SaveUnsentMsgReceiver stores that text as this user's draft.
   */
  private static final String SAVE_UNSENT_MSG_ACTION = "com.km.hm.saveUnsentMsg";
  /**
   * Action sent from setUpView to hand a saved draft back, with its text in the "Msg" extra.
   */
  private static final String GET_SAVE_UNSENT_MSG_ACTION = "com.km.hm.getSaveUnsentMsg";
  /**
   * Item ids passed to onExtendMenuItemClick. Only the voice call, video call and
   * ITEM_XIAOXI_MOBAN items are registered in registerExtendMenuItem.
   */
  private static final int ITEM_VIDEO = 11;
  private static final int ITEM_FILE = 12;
  private static final int ITEM_VOICE_CALL = 13;
  private static final int ITEM_VIDEO_CALL = 14;
  private static final int ITEM_GIVE_RECIPE = 15;
  private static final int ITEM_FINISH_ADVICE = 16;
  private static final int ITEM_XIAOXI_MOBAN = 17;

  /**
   * Request codes matched in onActivityResult. For REQUEST_CODE_CONTEXT_MENU the result code picks
   * the action: 1 copy, 2 delete, 3 forward, 4 save as template.
   */
  private static final int REQUEST_CODE_SELECT_VIDEO = 11;
  private static final int REQUEST_CODE_SELECT_FILE = 12;
  private static final int REQUEST_CODE_GROUP_DETAIL = 13;
  private static final int REQUEST_CODE_CONTEXT_MENU = 14;

  /**
   * View types returned by CustomChatRowProvider.getCustomChatRowType, one for each of the six row
   * kinds; 0 means the message has no custom row.
   */
  private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
  private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
  private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
  private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
  private static final int MESSAGE_TYPE_SENT_RECIPE     = 5;
  private static final int MESSAGE_TYPE_PATIENT_DESC    = 6;


  /**
   * Null until the inject call in setUpView runs.
   */
  @Inject DoctorDataSource mDoctorDataSource;
  @Inject DialogManager mDialogManager;

  DocInfoResponse.DoctorInfo mDoctorInfo;
  /**
   * Read from the "FLAG" argument. Value 2 selects the customer-service layout: a phone button, a
   * fixed title, hidden float buttons and no extra menu items.
   */
  private int mFlag;
  private int mType;
  /**
   * Required: setUpView reads its UserName, and several intents and the finish command depend on
   * it.
   */
  MyPatient mPatient;
  String doctorServiceID;
  /**
   * Consultation record id. When it is empty, the second float button is hidden and finishing the
   * consultation just closes the screen without a server call.
   */
  String mRequestRecordId;

  // 构建Realm
  private Realm mRealm;
  // 本地广播管理者
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Registered in onCreateView and unregistered in onDestroy.
   */
  private SaveUnsentMsgReceiver saveUnsentMsgReceiver;
  // IntentFilter
  private IntentFilter intentFilter;
  /**
   * Reassigned for each request and dismissed from that request's callbacks.
   */
  private BaseDialog mProgressDialog;
  /**
   * Dialog from finishAdvice, kept so onFinish can dismiss it after the request ends.
   */
  private Dialog mConfirmDialog;
  /**
   * Key for draft rows, used both for the lookup in setUpView and for writes in
   * SaveUnsentMsgReceiver.
   */
  private String userId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // 动态注册本地广播接收器，接收意图是：com.km.hm.saveUnsentMsg
    localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
    // The filter holds only the save action, so this receiver never gets the
    // GET_SAVE_UNSENT_MSG_ACTION broadcast that the fragment sends itself.
    intentFilter = new IntentFilter();
    intentFilter.addAction(SAVE_UNSENT_MSG_ACTION);
    saveUnsentMsgReceiver = new SaveUnsentMsgReceiver();
    // public void registerReceiver(BroadcastReceiver receiver,IntentFilter filter)：
    // 注册广播接收者
    // 参数一：接收者
    // 参数二：意图过滤器，过滤自己想要的内容
    localBroadcastManager.registerReceiver(saveUnsentMsgReceiver, intentFilter);

    // 创建配置文件，存储数据时使用独立的Realm,输入的未发送内容，缓存到这个Realm
    RealmConfiguration config = new RealmConfiguration.Builder()
            .name("saveInputMsg.realm")
            .schemaVersion(0)
            .build();
    // 获取配置实例,通过配置获取Realm
    mRealm = Realm.getInstance(config);
    // The receiver and the Realm are ready before the base view is created. setUpView needs both.
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  protected void setUpView() {
    // 获取用户登录名
    userId = getArguments().getString("userId");

    // 获取缓存中信息
    RealmResults<SaveUnsentMessage> userList = mRealm.where(SaveUnsentMessage.class)
            .equalTo("userId", userId)
            .findAll();
    // If nothing is stored, no broadcast goes out. If several rows match, only the first row's
    // text is sent.
    if (userList != null && userList.size() > 0) {
      // The draft is not set on the input here. It goes out as a local broadcast, and whichever
      // receiver listens for this action restores it.
      Intent msgIntent = new Intent(GET_SAVE_UNSENT_MSG_ACTION);
      msgIntent.putExtra("Msg", userList.get(0).getMsg());
      localBroadcastManager.sendBroadcast(msgIntent);
    }

    // Injection happens after the draft lookup, so mDoctorDataSource and mDialogManager can only
    // be used from here on.
    App.getApp().getDoctorSourceComponent().inject(this);
    mDoctorInfo = InfoProvider.getDoctorInfo(getActivity());

    // Missing int arguments default to 0 and missing string arguments come back null.
    mFlag = getArguments().getInt("FLAG", 0);
    mType = getArguments().getInt("TYPE", 0);
    mPatient = (MyPatient) getArguments().getSerializable("Patient");
    mRequestRecordId = getArguments().getString("requestRecordId");
    doctorServiceID = getArguments().getString("doctorServiceID");

    // Registered before super.setUpView so the base setup already sees this fragment as the
    // handler for clicks and menu items.
    setChatFragmentListener(this);
    if (chatType == 1) {
      //noting to do
    }
    // The base setup runs first. The title and buttons set below replace whatever it sets.
    super.setUpView();
    titleBar.setTitle(mPatient.UserName);

    // 左侧监听事件
    titleBar.setLeftLayoutClickListener( v-> {
      // When this is the only activity in the task, HomeActivity is started before finishing, so
      // leaving the chat does not leave the app. The activity finishes in both cases.
      if (EasyUtils.isSingleActivity(getActivity())) {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        startActivity(intent);
      }
      getActivity().finish();
    });

    // Customer-service mode: the right button dials a fixed number and neither float button is
    // shown.
    if (mFlag == 2) {
      titleBar.setRightImageResource(R.mipmap.ic_navi_call);
      titleBar.setTitle("专属客服");
      titleBar.setRightLayoutClickListener(v -> {
        try {
          // ACTION_CALL places the call directly. Any exception here, such as a SecurityException
          // when permission is missing, is caught and shown as a "call failed" toast.
          Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400 000 0000"));
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
          TipUtils.toast(getActivity(), "拨打失败").show();
        }
      });
      setFirstFloatButtonVisible(false);
      setSecondFloatButtonVisible(false);
    } else {
      titleBar.setRightImageResource(R.mipmap.ic_patient_info);
      titleBar.setRightLayoutClickListener(v -> goPatientInfo());
      setFirstFloatBtnClickListener(v -> goGiveRecipe());
      // The prescription button shows only when the stored "IsPrescription" preference equals 1.
      // Its default of 0 hides it.
      setFirstFloatButtonVisible(PreferenceUtils.getInt(getActivity(), "IsPrescription", 0) == 1);
      setSecondFloatBtnClickListener(v -> finishAdvice());
    }

    // This runs after the mode branch. So in mode 2 a non-empty mRequestRecordId makes the second
    // float button visible again.
    try {
      if (android.text.TextUtils.isEmpty(mRequestRecordId)) {
        setSecondFloatButtonVisible(false);
      } else {
        setSecondFloatButtonVisible(true);
      }
    } catch (Exception ignored) {
    }
    ((EaseEmojiconMenu)inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
  }

  @Override
  public void onDestroy() {
    // The base teardown runs first. The Realm is closed only if it is still open, so a second call
    // does nothing.
    super.onDestroy();
    localBroadcastManager.unregisterReceiver(saveUnsentMsgReceiver);
    if (mRealm != null && !mRealm.isClosed()) {
      mRealm.close();
    }
  }

  @Override
  protected void registerExtendMenuItem() {
    super.registerExtendMenuItem();
    // The call and template items appear only when chatType is 1 and the screen is not in
    // customer-service mode. Items added by super.registerExtendMenuItem stay in every case.
    if (chatType == 1 && mFlag != 2) {
            inputMenu.registerExtendMenuItem("语音电话", R.mipmap.xiaoxi_yuyin, ITEM_VOICE_CALL, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem("视频通话", R.mipmap.xiaoxi_shipin, ITEM_VIDEO_CALL, extendMenuItemClickListener);
            inputMenu.registerExtendMenuItem("消息模板", R.mipmap.xiaoxi_moban, ITEM_XIAOXI_MOBAN, extendMenuItemClickListener);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The base class handles its own request codes before the ones below.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_CONTEXT_MENU:
        switch (resultCode) {
          // The body is cast to a text body, so copy works only for text messages.
          case 1: // 复制消息
            clipboard.setText(((EMTextMessageBody) contextMenuMessage.getBody()).getMessage());
            break;
          case 2: // 删除消息
              conversation.removeMessage(contextMenuMessage.getMsgId());
              messageList.refresh();
            break;
          case 3: // 转发消息
            Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
            intent.putExtra("forward_msg_id",contextMenuMessage.getMsgId());
            startActivity(intent);
            break;
          // The message text fills both the second and third template fields, and the first field
          // is empty. The list refresh below runs right after subscribing, not after the save
          // returns.
          case 4:
            mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
            mDoctorDataSource.chatTemplateSave(new ChatTemplateBody(
                    new ChatTemplateBody.MsgTemplate("", ((EMTextMessageBody)contextMenuMessage.getBody()).getMessage(), ((EMTextMessageBody)contextMenuMessage.getBody()).getMessage())))
                    .subscribe(new ResponseObserver<BooleanResponse>(){

                      @Override
                      public void onSuccess(BooleanResponse booleanResponse) {
                        // The server's ErrorMsg is shown when IsSuccess is false. The progress
                        // dialog is dismissed on success and on failure.
                        if (booleanResponse.IsSuccess) {
                          Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                        } else {
                          Toast.makeText(getActivity(), booleanResponse.ErrorMsg, Toast.LENGTH_SHORT).show();
                        }
                        mProgressDialog.dismiss();
                      }

                      @Override
                      public void onFailure(Throwable e) {
                        mProgressDialog.dismiss();
                      }
                    });
            messageList.refresh();
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // The context-menu branch above runs for any result code. The branches below run only on
    // RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
          if (data != null) {
            // A missing "dur" extra gives a duration of 0.
            int duration = data.getIntExtra("dur", 0);
            String videoPath = data.getStringExtra("path");
            // The current time in milliseconds in the thumbnail file name keeps successive sends
            // from overwriting each other.
            File file = new File(PathUtil.getInstance().getImagePath(), "thvideo"
                  + System.currentTimeMillis());
            FileOutputStream fos = null;
            try {
              fos = new FileOutputStream(file);
              // If no thumbnail can be made, the bitmap is null, compress throws, and the catch
              // below handles it.
              Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
              ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
              fos.close();
              sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
            } catch (Exception e) {
              e.printStackTrace();
              if (fos != null) {
                try {
                  fos.close();
                } catch (Exception ignored) {
                }
              }
              // The partial thumbnail is removed and no video message is sent. The stream is
              // closed first, with any close error ignored.
              file.delete();
              TipUtils.toast(getActivity(), "视频发送失败").show();
            }
          }
          break;
        case REQUEST_CODE_SELECT_FILE: //发送选中的文件
          if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
              // A result without a URI is ignored silently.
              sendFileByUri(uri);
            }
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * No extra attributes are added to outgoing messages.
   */
  @Override
  public void onSetMessageAttributes(EMMessage message) {
  }

  @Override
  public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
    return new CustomChatRowProvider();
  }

  @Override
  public void onEnterToChatDetails() {
  }

  @Override
  public void onAvatarClick(String username) {
    //头像点击事件
    if (username.equals(EMClient.getInstance().getCurrentUser())) {
      startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
    } else {
      Intent intent = new Intent(getActivity(), PatientNewActivity.class);
      intent.putExtra("Patient", mPatient);
      startActivity(intent);
    }
  }

  @Override
  public boolean onMessageBubbleClick(EMMessage message) {
    boolean isConsumed = false;
    // Patient-description messages open IllDescActivity with the "DATA" order code, or an empty
    // string if it is missing. Other bubbles return false so the base class handles them.
    if (message.getIntAttribute("FLAG", 0) == Constant.MESSAGE_TYPE_PATIENT_DESC) {
      String orderCode = message.getStringAttribute("DATA", "");
      Intent intent = new Intent(getActivity(), IllDescActivity.class);
      intent.putExtra("Patient", mPatient);
      intent.putExtra("DATA", orderCode);
      try {
        // This getter has no default and throws when the attribute is missing. The activity then
        // starts without a conditionId.
        intent.putExtra("conditionId", message.getStringAttribute("CONDITION_ID"));
      } catch (HyphenateException e) {
        e.printStackTrace();
      }
      startActivity(intent);
      isConsumed = true;
    }
    return isConsumed;
  }

  /**
   * The chosen action comes back as the result code for REQUEST_CODE_CONTEXT_MENU and is handled
   * in onActivityResult.
   */
  @Override
  public void onMessageBubbleLongClick(EMMessage message) {
    // 消息框长按
    startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class)
            .putExtra("message", message)
            , REQUEST_CODE_CONTEXT_MENU);
  }

  /**
   * Returns false for every item, so the extend menu stays as it is after a click.
   */
  @Override
  public boolean onExtendMenuItemClick(int itemId, View view) {
    switch (itemId) {
    case ITEM_VIDEO:
          Intent intent = new Intent(getActivity(), ImageGridActivity.class);
          startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
      break;
    // Below KitKat this opens a picker for any openable file. From KitKat on it picks from
    // MediaStore images only.
    case ITEM_FILE: //相册
      selectFileFromLocal();
      break;
    case ITEM_VOICE_CALL:
      startVoiceCall();
      break;
    case ITEM_VIDEO_CALL:
      startVideoCall();
      break;
    case ITEM_GIVE_RECIPE:
      goGiveRecipe();
      break;
    case ITEM_FINISH_ADVICE:
      finishAdvice();
      break;
    case ITEM_XIAOXI_MOBAN:
      MessageTemplateActivity.start(getActivity());
      break;
    default:
      break;
    }
    //keep exist extend menu
    return false;
  }

  /**
   * The confirm action closes the screen at once when there is no record id. Otherwise it reports
   * the record to the server with status 2.
   */
  private void finishAdvice() {
    mConfirmDialog = mDialogManager.showConfirmDialog(getActivity(), "是否完结咨询?", v -> {
      if (TextUtils.isEmpty(mRequestRecordId)) {
        getActivity().finish();
      } else {
        mProgressDialog = mDialogManager.showProgressDialog(getActivity(), "");
        mDoctorDataSource.finishOnlineAdvice(mRequestRecordId, 2)
            .subscribe(new ResponseObserver<StringResponse>() {
              @Override
              public void onSuccess(StringResponse response) {
                TipUtils.toast(getActivity(), "咨询完结").show();
                // finish() only schedules the close, so the command message and conversation
                // deletion below still run.
                getActivity().finish();

                // 发送透传消息通知患者咨询已完结
                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                // A command message with action "FINISH_MESSAGE" goes to the patient's LoginName.
                // The conversation deleted locally is the one keyed by toChatUsername.
                EMCmdMessageBody cmdBody = new EMCmdMessageBody("FINISH_MESSAGE");
                String toHxId = mPatient.LoginName;
                cmdMsg.setReceipt(toHxId);
                cmdMsg.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                //删除会话
                EMClient.getInstance().chatManager().deleteConversation(toChatUsername,false);
              }

              @Override
              public void onFinish() {
                // Dismisses both the progress dialog and the confirm dialog once the request ends.
                mProgressDialog.dismiss();
                mConfirmDialog.dismiss();
              }
            });
      }
    });
  }

    /**
     * Sends the patient's LoginName as the "userId" extra along with the patient object.
     */
    private void goPatientInfo() {
      Intent intent = new Intent(getActivity(), PatientNewActivity.class);
      intent.putExtra("Patient", mPatient);
      intent.putExtra("userId", mPatient.LoginName);
      getActivity().startActivity(intent);
    }

  private void goGiveRecipe() {
    Intent intent = new Intent(getActivity(), GivePrescriptionActivity.class);
    // FLAG 1 is passed to GivePrescriptionActivity.
    intent.putExtra("FLAG", 1);
    intent.putExtra("Patient", mPatient);
    startActivity(intent);
  }

  /**
   * select file from local device
   */
  protected void selectFileFromLocal() {
    Intent intent = null;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("*/*");
      intent.addCategory(Intent.CATEGORY_OPENABLE);
    } else {
      intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
    startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
  }

  /**
   * make a voice call
   */
  protected void startVoiceCall() {
    // When the chat client is not connected, only a toast is shown. Otherwise the call screen
    // opens as an outgoing call (isComingCall false) to toChatUsername, with the patient in
    // "DATA".
    if (!EMClient.getInstance().isConnected()) {
      Toast.makeText(getActivity(), com.hyphenate.easeui.R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    } else {
      startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
              .putExtra("isComingCall", false).putExtra("DATA", mPatient));
      inputMenu.hideExtendMenuContainer();
    }
  }
  /**
   * make a video call
   */
  protected void startVideoCall() {
    // Same check and extras as startVoiceCall, but it opens VideoCallActivity.
    if (!EMClient.getInstance().isConnected())
      Toast.makeText(getActivity(), com.hyphenate.easeui.R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    else {
      startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", toChatUsername)
              .putExtra("isComingCall", false).putExtra("DATA", mPatient)
      );
      inputMenu.hideExtendMenuContainer();
    }
  }

  /**
   * Both lookup methods must classify a message the same way: each non-zero type must have a row
   * class and each row must come from a non-zero type.
   */
  private final class CustomChatRowProvider implements EaseCustomChatRowProvider {
    /**
     * Returns 6, one slot for each MESSAGE_TYPE constant from 1 to 6.
     */
    @Override
    public int getCustomChatRowTypeCount() {
      //音视频通话发送消息 + 音视频通话接收消息 + 开处方 + 患者描述
      return 1 + 1 + 1 + 1 + 1 + 1;
    }

    @Override
    public int getCustomChatRowType(EMMessage message) {
      // Only text messages get custom rows. The voice-call flag is checked before the video-call
      // flag, then the FLAG attribute. Recipe messages get the sent type whichever way they
      // travel.
      if(message.getType() == EMMessage.Type.TXT){
        if (message.getBooleanAttribute("is_voice_call", false)) {
          return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
        }else if(message.getBooleanAttribute("is_video_call",false)){
          return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
        } else if (message.getIntAttribute("FLAG", 0)== Constant.MESSAGE_TYPE_RECIPE){
          return MESSAGE_TYPE_SENT_RECIPE;
        } else if (message.getIntAttribute("FLAG", 0)== Constant.MESSAGE_TYPE_PATIENT_DESC){
          return MESSAGE_TYPE_PATIENT_DESC;
        }
      }
      return 0;
    }

    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
      if (message.getType() == EMMessage.Type.TXT){
        if(message.getBooleanAttribute("is_voice_call",false)
                || message.getBooleanAttribute("is_video_call", false)){
          // Voice and video calls share ChatRowVoiceCall even though they have separate view
          // types. Every other message returns null, matching type 0.
          return new ChatRowVoiceCall(getActivity(), message, position, adapter);
        } else if(message.getIntAttribute("FLAG",0)== Constant.MESSAGE_TYPE_RECIPE){
          return new ChatRecipeRow(getActivity(), message, position, adapter);
        } else if (message.getIntAttribute("FLAG",0)==Constant.MESSAGE_TYPE_PATIENT_DESC){
          return new ChatDescRow(getActivity(),message,position,adapter);
        }
      }
      return null;
    }

  }

  /**
   * SaveUnsentMsgReceiver
   */
  private class SaveUnsentMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // The draft text is logged at error level each time it is saved.
      Log.e("编辑中，保存到缓存数据库----", intent.getExtras().getString("Msg"));
      // The synchronous transaction runs on the thread that delivers the broadcast.
      // copyToRealmOrUpdate overwrites an existing object with the same primary key instead of
      // adding a second one.
      mRealm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm realm) {
          SaveUnsentMessage saveMsg = new SaveUnsentMessage();
          saveMsg.setUserId(userId);
          saveMsg.setMsg(intent.getExtras().getString("Msg"));
          realm.copyToRealmOrUpdate(saveMsg);
        }
      });
    }
  }
}
