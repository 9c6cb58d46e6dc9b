// Stand-in for the EaseUI kit's EaseEmojiconMenu: emoji groups, one shown at a time in a grid, a tab per
// group to switch, and a delete key. Each group's emojis become known to EaseSmileUtils.
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconMenu extends EaseEmojiconMenuBase {

    private final List<EaseEmojiconGroupEntity> mGroups = new ArrayList<>();
    private final List<EaseEmojicon> mShown = new ArrayList<>();
    private final GridView mGridView;
    private final LinearLayout mTabBar;
    private final EmojiconAdapter mAdapter = new EmojiconAdapter();

    /**
     * The attributes are ignored here, and each group is one scrolling grid of seven columns; the
     * EaseUI menu reads its column counts from attributes and pages each group through a ViewPager
     * with an indicator.
     */
    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mGridView = new GridView(context);
        mGridView.setNumColumns(7);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onExpressionClicked(mShown.get(position));
            }
        });
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * density)));
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        mTabBar.setGravity(Gravity.CENTER_VERTICAL);
        // Here the delete key sits once in the tab bar; in the EaseUI menu it is the last cell of
        // each page of small emojis.
        TextView delete = new TextView(context);
        delete.setText("删除");
        delete.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        delete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteImageClicked();
            }
        });
        mTabBar.addView(delete, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) (40 * density)));
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity group) {
        final int index = mGroups.size();
        mGroups.add(group);
        EaseSmileUtils.addPatterns(group.getEmojiconList());
        float density = getResources().getDisplayMetrics().density;
        ImageView tab = new ImageView(getContext());
        tab.setImageResource(group.getIcon());
        tab.setContentDescription(group.getName());
        tab.setOnClickListener(v -> selectGroup(index));
        mTabBar.addView(tab, index, new LinearLayout.LayoutParams((int) (48 * density), (int) (40 * density)));
        if (index == 0) {
            selectGroup(0);
        }
    }

    private void selectGroup(int index) {
        mShown.clear();
        mShown.addAll(mGroups.get(index).getEmojiconList());
        mAdapter.notifyDataSetChanged();
    }

    class EmojiconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShown.size();
        }

        @Override
        public EaseEmojicon getItem(int position) {
            return mShown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                int size = (int) (40 * getResources().getDisplayMetrics().density);
                view = new ImageView(getContext());
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            view.setImageResource(getItem(position).getIcon());
            return view;
        }
    }
}
