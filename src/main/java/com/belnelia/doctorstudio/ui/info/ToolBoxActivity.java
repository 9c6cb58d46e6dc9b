/*
 * Lets the user choose which common functions to keep. The activity builds its own list of
 * function items and marks as checked those found in the "DATA" extra. It shows them in a
 * four-column grid and flips an item's checked state on each tap. The confirm button returns the
 * checked items as a serializable "DATA" extra with RESULT_OK, and the back button leaves through
 * onBackPressed. Lifecycle callbacks also report to the NBS tracing engine.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.ui.adapter.helper.OnRecyclerItemClickListener;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.UIUtil;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.rey.material.widget.CheckBox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ToolBoxActivity extends BaseActivity implements TraceFieldInterface {

    private static final String FUNC_ITEMS = "FuncItems";

    RecyclerView mRecyclerView;
    /**
     * Every selectable item. The adapter shows this same list, and ok() filters it by isChecked.
     */
    List<ListItem> mList = new ArrayList<>();
    private ToolBoxAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toolbox);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        initTitlebar();
        initItems();
    }

    private void initTitlebar() {
        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("常用功能");
        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        RxTextView.text((TextView) getViewById(R.id.btn_later)).call("确定");
        RxUtil.bindEvents(getViewById(R.id.btn_later), this);
    }

    private void initItems() {
        // Items the caller already chose. The extra must be present because contains is called on
        // it, and ListItem's equals decides the matching.
        List<ListItem> funcList = (List<ListItem>) getIntent().getSerializableExtra("DATA");
        mList.add(new ListItem("协作组", R.mipmap.ic_func_add_patient, CooperationActivity.class));

        for (ListItem l : mList) {
            if (funcList.contains(l)) l.isChecked = true;
        }
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mAdapter = new ToolBoxAdapter(mList));
        // On a tap the holder's checkbox flips at once. Then the item's flag flips, and a full
        // rebind sets each checkbox from its item's flag, so the view and the model agree.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                ListItem item = mAdapter.getItem(position);
                ToolBoxViewHolder holder = (ToolBoxViewHolder) vh;
                holder.toggle();
                item.isChecked = !item.isChecked;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void call(View view) {
        switch (view.getId()) {
            case R.id.btn_prior:
                onBackPressed();
                break;
            case R.id.btn_later:
                ok();
                break;
        }
    }

    private void ok() {
        List<ListItem> list = new ArrayList<>();
        // Keeps the list order. An empty selection still returns RESULT_OK with an empty list.
        for (ListItem l : mList) {
            if (l.isChecked) list.add(l);
        }
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra. The extra can be written only if
        // each ListItem is serializable too.
        data.putExtra("DATA", (Serializable) list);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Holds one grid cell's label, icon and checkbox, with the cell height taken from the screen
     * height.
     */
    class ToolBoxViewHolder extends RecyclerView.ViewHolder implements Checkable {

        public TextView textView;
        public ImageView imageView;
        public CheckBox checkBox;

        public ToolBoxViewHolder(View itemView) {
            super(itemView);
            int[] screenSize = UIUtil.getScreenSize(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // The height is truncated to an int: a 1920-pixel screen gives 1920 × 0.12 = 230.4, so
            // the cell is 230 pixels high.
            layoutParams.height = (int) (screenSize[1] * 0.12);//屏幕高度的0.12倍
            itemView.setLayoutParams(layoutParams);

            textView = (TextView) itemView.findViewById(R.id.tv_label);
            imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }

        public void setChecked(boolean checked) {
        }

        @Override
        public boolean isChecked() {
            return false;
        }

        /**
         * Flips only the checkbox; the caller updates the item's isChecked flag.
         */
        public void toggle() {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    private class ToolBoxAdapter extends RecyclerView.Adapter<ToolBoxViewHolder> {

        List<ListItem> mItems;

        public ToolBoxAdapter(List<ListItem> items) {
            mItems = items;
        }

        @Override
        public ToolBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recycler_toolbox, parent, false);
            return new ToolBoxViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ToolBoxViewHolder holder, int position) {
            // The checkbox is always shown and is set from the item's flag, so a rebind overrides
            // any state left by toggle.
            holder.checkBox.setVisibility(View.VISIBLE);
            ListItem item = getItem(position);
            holder.textView.setText(item.mLabel);
            holder.imageView.setImageResource(item.mIconId);
            holder.checkBox.setChecked(item.isChecked);
        }

        /**
         * Reads from the activity's mList, which is the same list the constructor received, so it
         * agrees with getItemCount.
         */
        public ListItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts tracing for this activity after the base setup has run.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Reports start and stop to the agent's state monitor before the base handling.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
