/*
 * Reuses the description row for call records, labelling a record as a video call when its
 * is_video_call attribute is true and as a voice call otherwise.
 */
package com.belnelia.im.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * 语音/视频通话记录 (is_voice_call / is_video_call)：与病情描述同样的行，标签为通话类型
 */
public class ChatRowVoiceCall extends ChatDescRow {

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected CharSequence typeLabel() {
        return message.getBooleanAttribute("is_video_call", false) ? "视频通话" : "语音通话";
    }
}
