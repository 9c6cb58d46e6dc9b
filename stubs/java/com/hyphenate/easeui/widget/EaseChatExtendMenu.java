// Stand-in for the EaseUI kit's EaseChatExtendMenu: the grid of extra actions (picture, video, call ...)
// under the chat input; each item reports its id when tapped.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EaseChatExtendMenu extends GridView {

    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    private final List<MenuItem> mItems = new ArrayList<>();
    private final MenuAdapter mAdapter = new MenuAdapter();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(mAdapter);
        setOnItemClickListener((parent, view, position, id) -> {
            MenuItem item = mItems.get(position);
            if (item.listener != null) {
                item.listener.onClick(item.id, view);
            }
        });
    }

    public void registerMenuItem(String name, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        mItems.add(new MenuItem(name, drawableRes, itemId, listener));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for every row: the menu does not scroll.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    static class MenuItem {
        final String name;
        final int image;
        final int id;
        final EaseChatExtendMenuItemClickListener listener;

        MenuItem(String name, int image, int id, EaseChatExtendMenuItemClickListener listener) {
            this.name = name;
            this.image = image;
            this.id = id;
            this.listener = listener;
        }
    }

    class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public MenuItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) convertView;
            if (view == null) {
                view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                view.setPadding(padding, padding, padding, padding);
            }
            MenuItem item = getItem(position);
            view.setText(item.name);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
            return view;
        }
    }
}
