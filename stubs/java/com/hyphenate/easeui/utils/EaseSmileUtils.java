// Stand-in for the EaseUI kit's EaseSmileUtils: turns emoji codes such as "[):]" in a text into their
// pictures. The default emojis are known from the start; emoji groups added to the emoji menu join them.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EaseSmileUtils {

    private static final Spannable.Factory sSpannableFactory = Spannable.Factory.getInstance();
    private static final Map<String, Integer> sEmoticons = new LinkedHashMap<>();
    private static final List<EaseEmojicon> sDefaultEmojicons = new ArrayList<>();

    static {
        addDefault("[):]", R.drawable.ease_emoji_smile);
        addDefault("[:D]", R.drawable.ease_emoji_laugh);
        addDefault("[;)]", R.drawable.ease_emoji_wink);
        addDefault("[:-o]", R.drawable.ease_emoji_surprise);
    }

    private static void addDefault(String text, int icon) {
        sEmoticons.put(text, icon);
        sDefaultEmojicons.add(new EaseEmojicon(icon, text));
    }

    /** The emojis the input menu offers before any group is added. */
    public static List<EaseEmojicon> getDefaultEmojicons() {
        return new ArrayList<>(sDefaultEmojicons);
    }

    public static synchronized void addPatterns(List<EaseEmojicon> emojicons) {
        for (EaseEmojicon emojicon : emojicons) {
            if (emojicon.getEmojiText() != null) {
                sEmoticons.put(emojicon.getEmojiText(), emojicon.getBigIcon() != 0 ? emojicon.getBigIcon() : emojicon.getIcon());
            }
        }
    }

    public static synchronized Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = sSpannableFactory.newSpannable(text);
        String source = text.toString();
        for (Map.Entry<String, Integer> entry : sEmoticons.entrySet()) {
            int start = source.indexOf(entry.getKey());
            while (start >= 0) {
                int end = start + entry.getKey().length();
                if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
                    spannable.setSpan(new ImageSpan(context, entry.getValue()), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = source.indexOf(entry.getKey(), end);
            }
        }
        return spannable;
    }
}
