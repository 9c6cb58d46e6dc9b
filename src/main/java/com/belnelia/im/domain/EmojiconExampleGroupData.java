/*
 * Builds a big-expression emoji group from two parallel arrays, where icon i pairs with name i,
 * and uses the first icon as the group's icon.
 */
package com.belnelia.im.domain;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例大表情组：点击即发送
 */
public class EmojiconExampleGroupData {

    private static final int[] ICONS = {R.drawable.em_example_big_1, R.drawable.em_example_big_2};
    /**
     * Must stay the same length as ICONS, because the loop indexes both arrays by i.
     */
    private static final String[] NAMES = {"示例1", "示例2"};

    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> emojicons = new ArrayList<>();
        for (int i = 0; i < ICONS.length; i++) {
            // The emoji text wraps the name in brackets, so 示例1 becomes [示例1]. EaseChatFragment
            // sends this text when a big expression is clicked.
            EaseEmojicon emojicon = new EaseEmojicon(ICONS[i], "[" + NAMES[i] + "]", EaseEmojicon.Type.BIG_EXPRESSION);
            emojicon.setBigIcon(ICONS[i]);
            emojicons.add(emojicon);
        }
        EaseEmojiconGroupEntity group = new EaseEmojiconGroupEntity();
        group.setIcon(ICONS[0]);
        group.setName("示例");
        group.setEmojiconList(emojicons);
        return group;
    }
}
