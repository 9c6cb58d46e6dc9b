// Stand-in for the EaseUI kit's EaseEmojiconGroupEntity: a named set of emojis shown as one page of the
// emoji menu.
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconGroupEntity {

    private int mIcon;
    private String mName;
    private List<EaseEmojicon> mEmojiconList = new ArrayList<>();

    public EaseEmojiconGroupEntity() {
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        mIcon = icon;
        mEmojiconList = emojiconList;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return mEmojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        mEmojiconList = emojiconList;
    }
}
