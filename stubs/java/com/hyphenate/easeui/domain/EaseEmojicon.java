// Stand-in for the EaseUI kit's EaseEmojicon: one emoji (typed into the text) or big expression (sent
// on its own).
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    public enum Type { NORMAL, BIG_EXPRESSION }

    private int mIcon;
    private int mBigIcon;
    private String mEmojiText;
    private Type mType;

    public EaseEmojicon(int icon, String emojiText) {
        this(icon, emojiText, Type.NORMAL);
    }

    public EaseEmojicon(int icon, String emojiText, Type type) {
        mIcon = icon;
        mEmojiText = emojiText;
        mType = type;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getBigIcon() {
        return mBigIcon;
    }

    public void setBigIcon(int bigIcon) {
        mBigIcon = bigIcon;
    }

    public String getEmojiText() {
        return mEmojiText;
    }

    public Type getType() {
        return mType;
    }
}
