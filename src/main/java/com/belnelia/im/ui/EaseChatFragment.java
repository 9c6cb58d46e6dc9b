/*
 * Base chat-screen fragment. onActivityCreated reads the chat type and peer id from the arguments
 * before handing on to the base class. initView binds the views and links the input box to a
 * local-broadcast draft channel. setUpView builds the title bar, extend menu, input menu,
 * conversation and message list, and routes clicks to an optional EaseChatFragmentListener. Every
 * send goes through sendMessage, which lets the listener add attributes, sends the message with
 * the Hyphenate chat manager and, on success, copies it to the server history through
 * DoctorDataSource.
 */
package com.belnelia.im.ui;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.http.rest.GsonTool;
import com.belnelia.doctorstudio.model.entities.IMSave;
import com.belnelia.doctorstudio.model.wrapper.request.IMSaveBody;
import com.belnelia.doctorstudio.model.wrapper.response.StringResponse;
import com.belnelia.doctorstudio.utils.FormatterUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.Collections;

import javax.inject.Inject;

/**
 * 聊天页面的基础：标题栏、消息列表、输入菜单和两个浮动按钮
 */
public class EaseChatFragment extends EaseBaseFragment {

    /** Draft of the input box: sent out on every change, and taken in when a stored draft comes back. */
    private static final String SAVE_UNSENT_MSG_ACTION = "com.km.hm.saveUnsentMsg";
    /**
     * The "Msg" extra carries the draft text in both directions.
     */
    private static final String GET_SAVE_UNSENT_MSG_ACTION = "com.km.hm.getSaveUnsentMsg";

    /**
     * These are the itemId values that extendMenuItemClickListener passes on for the video and
     * album items.
     */
    protected static final int ITEM_VIDEO = 11;
    protected static final int ITEM_FILE = 12;

    protected Bundle fragmentArgs;
    /**
     * One of EaseConstant's chat types; it defaults to single chat when the argument is absent.
     */
    protected int chatType;
    /**
     * Id of the other side, used as the title, as the conversation id and as the recipient of
     * every message sent here.
     */
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    /** The message last long-pressed, for the context menu's result. */
    protected EMMessage contextMenuMessage;
    /**
     * Forwards extend-menu clicks to chatFragmentListener and drops them while no listener is set.
     * It is built in initView so that registerExtendMenuItem can pass it along.
     */
    protected EaseChatExtendMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;
    protected EaseChatFragmentListener chatFragmentListener;

    /**
     * Used only by saveToHistory, so it must be injected before any send succeeds.
     */
    @Inject DoctorDataSource mDoctorDataSource;

    private View mFirstFloatButton;
    private View mSecondFloatButton;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Kept so that onDestroy unregisters the same receiver instance.
     */
    private BroadcastReceiver mDraftReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Precondition: arguments must be set before this runs, otherwise reading them throws;
        // ChatActivity sets them from its intent extras.
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        // The fields are filled before the call to super so that any code the base class runs can
        // already see them.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        View view = getView();
        titleBar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) view.findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        mFirstFloatButton = view.findViewById(R.id.btn_first_float);
        mSecondFloatButton = view.findViewById(R.id.btn_second_float);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        extendMenuItemClickListener = (itemId, v) -> {
            if (chatFragmentListener != null) {
                chatFragmentListener.onExtendMenuItemClick(itemId, v);
            }
        };

        // Registered before setUpView, where a stored draft is broadcast back.
        mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mDraftReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A stored draft is applied only when it differs from the current text. This skips
                // a setText that would just move the cursor and broadcast the same draft again
                // through the TextWatcher.
                String msg = intent.getStringExtra("Msg");
                if (msg != null && !msg.equals(inputMenu.getEditText().getText().toString())) {
                    inputMenu.getEditText().setText(msg);
                    // Places the cursor after the restored text.
                    inputMenu.getEditText().setSelection(msg.length());
                }
            }
        };
        // LocalBroadcastManager delivers only within this process.
        mBroadcastManager.registerReceiver(mDraftReceiver, new IntentFilter(GET_SAVE_UNSENT_MSG_ACTION));
        inputMenu.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting down to an empty string, broadcasts the full
                // current text rather than a change.
                mBroadcastManager.sendBroadcast(new Intent(SAVE_UNSENT_MSG_ACTION).putExtra("Msg", s.toString()));
            }
        });
    }

    @Override
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        // Back on the title bar finishes the whole host activity, not just this fragment.
        titleBar.setLeftLayoutClickListener(v -> getActivity().finish());
        titleBar.setRightLayoutClickListener(v -> {
            if (chatFragmentListener != null) {
                chatFragmentListener.onEnterToChatDetails();
            }
        });
        // Runs after the subclass has read its arguments, so the items it adds can depend on them.
        registerExtendMenuItem();
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                // A big expression is sent as a plain text message holding its bracketed emoji
                // text, not as an image.
                sendTextMessage(emojicon.getEmojiText());
            }
        });

        // The final true asks the SDK to create the conversation if it does not exist yet; the
        // null check below still guards a null return.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            // Opening the chat marks everything as read, and onResume repeats this each time the
            // screen returns.
            conversation.markAllMessagesAsRead();
        }
        // The listener's row provider is read once here, so a listener set after setUpView has no
        // effect on the rows.
        messageList.init(toChatUsername, chatType,
                chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                // With no listener the click counts as unhandled.
                return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                // Stored before the listener is notified, so that a context menu the listener
                // opens can later be answered from contextMenuMessage.
                contextMenuMessage = message;
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onAvatarClick(username);
                }
            }
        });
    }

    /** The items of the extend menu; subclasses add theirs after these. */
    protected void registerExtendMenuItem() {
        // Each item gets its label, icon and id, and both items share the one click listener.
        inputMenu.registerExtendMenuItem("视频", R.drawable.ease_chat_video, ITEM_VIDEO, extendMenuItemClickListener);
        inputMenu.registerExtendMenuItem("相册", R.drawable.ease_chat_image, ITEM_FILE, extendMenuItemClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when setUpView got no conversation; otherwise the list is reloaded after the
        // messages are marked read.
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messageList.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when initView never ran, and in that case no receiver was registered.
        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mDraftReceiver);
        }
    }

    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    public void setFirstFloatButtonVisible(boolean visible) {
        // Valid only after initView has bound the buttons; the four setters below share this rule.
        mFirstFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondFloatButtonVisible(boolean visible) {
        mSecondFloatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFirstFloatBtnClickListener(View.OnClickListener listener) {
        mFirstFloatButton.setOnClickListener(listener);
    }

    public void setSecondFloatBtnClickListener(View.OnClickListener listener) {
        mSecondFloatButton.setOnClickListener(listener);
    }

    protected void sendTextMessage(String content) {
        // Each send helper builds the SDK message for toChatUsername and hands it to sendMessage.
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createImageSendMessage(imagePath, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    /** A picked file: pictures go as picture messages, anything else as a file. */
    protected void sendFileByUri(Uri uri) {
        // Stays null unless a content or file URI resolves to a path, and a null path ends in the
        // not-found toast.
        String filePath = null;
        // A content URI is resolved through the MediaStore DATA column. A provider without that
        // column makes getColumnIndexOrThrow throw IllegalArgumentException.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    // finally closes the cursor even when the column lookup throws.
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file URI already holds the path; any other scheme leaves filePath null.
            filePath = uri.getPath();
        }
        // Also rejects a path that no longer exists on disk.
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(getActivity(), "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Either the resolver's MIME type or the file extension can mark a picture. For example, a
        // file URI with no reported type whose name ends in .PNG is still sent as an image.
        String type = getActivity().getContentResolver().getType(uri);
        if ((type != null && type.startsWith("image/")) || isImageFile(filePath)) {
            sendImageMessage(filePath);
        } else {
            sendFileMessage(filePath);
        }
    }

    private static boolean isImageFile(String path) {
        // Lower-casing makes the extension match in any case; only these four extensions count as
        // pictures.
        String lower = path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif");
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            // The listener may add ext attributes here, and saveToHistory later serializes them.
            chatFragmentListener.onSetMessageAttributes(message);
        }
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // Runs in the SDK's callback, not necessarily on the UI thread; it only starts a
                // network save.
                saveToHistory(message);
            }

            @Override
            public void onError(int code, String error) {
                // Posted to the list view so the toast is shown on the UI thread. getActivity is
                // checked because the fragment may be detached by then.
                messageList.post(() -> {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The list is refreshed at once, before the status callback reports the outcome.
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    /** Adds a sent message to the server's chat history, which ChatHistoryActivity reads. */
    private void saveToHistory(EMMessage message) {
        IMSave save = new IMSave();
        save.MsgId = message.getMsgId();
        save.SenderLoginName = message.getFrom();
        save.ReciverLoginName = message.getTo();
        // Formats the message's epoch milliseconds with this pattern, so the text carries no zone
        // offset.
        save.MsgTime = FormatterUtil.getDateFormatter("yyyy-MM-dd'T'HH:mm:ss").format(message.getMsgTime());
        // Only a message with attributes has an Ext: the history types the others by MsgType.
        save.Ext = message.ext().isEmpty() ? null : GsonTool.getGson().toJson(message.ext());
        // A text message keeps its content in Msg. Every other type is read as a file body and
        // stores its local path and file name.
        if (message.getType() == EMMessage.Type.TXT) {
            save.MsgType = "txt";
            save.Msg = ((EMTextMessageBody) message.getBody()).getMessage();
        } else {
            // IMAGE maps to img, VIDEO maps to video, and anything else maps to file.
            save.MsgType = message.getType() == EMMessage.Type.IMAGE ? "img"
                    : message.getType() == EMMessage.Type.VIDEO ? "video" : "file";
            save.Msg = ((EMFileMessageBody) message.getBody()).getLocalUrl();
            save.FileName = ((EMFileMessageBody) message.getBody()).getFileName();
        }
        // The save is fire-and-forget: a successful response is ignored, and errors are left to
        // ResponseObserver.
        mDoctorDataSource.saveImMessage(new IMSaveBody(Collections.singletonList(save)))
                .subscribe(new ResponseObserver<StringResponse>() {
                    @Override
                    public void onSuccess(StringResponse response) {
                    }
                });
    }

    /**
     * Callbacks set with setChatFragmentListener. Every call site checks for null, so the listener
     * is optional.
     */
    public interface EaseChatFragmentListener {
        /** Last chance to add attributes to a message about to be sent. */
        void onSetMessageAttributes(EMMessage message);

        /**
         * Called when the right side of the title bar is tapped.
         */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        /** True when the click is handled. */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * Called after contextMenuMessage has been set to this message.
         */
        void onMessageBubbleLongClick(EMMessage message);

        /** True when the item is handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * Read once in setUpView. A null return is passed to messageList.init, just as when no
         * listener is set.
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
