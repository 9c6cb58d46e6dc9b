package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.GlideCircleTransform;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.ConsultRecord;
import com.belnelia.doctorstudio.utils.FormatterUtil;

import java.util.List;

/**
 * Description ：在线随访
 */
public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.ViewHolder> {

    private Context context;
    private List<ConsultRecord> datas;
    private ButtonInterface buttonInterface;

    public OnlineAdapter(Context context, List<ConsultRecord> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_consult_online_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        int nMsgCount = 0;
        boolean bSms = "1".equals(datas.get(position).RequestType);

        // The conversation is looked up by LoginName. It may be null, and then no unread count is
        // shown.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(datas.get(position).LoginName);

        // Unread messages are counted only when RequestType is "1". Any other type leaves the
        // count at zero, which hides the badge.
        if (conversation != null && bSms) {
            nMsgCount = conversation.getUnreadMsgCount();
        }

        if (nMsgCount > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText("" + nMsgCount);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        holder.tvDisease.setText(datas.get(position).DiseaseName);
        holder.tvName.setText(datas.get(position).UserName);
        holder.tvRequestStatus.setText(datas.get(position).getRequestStatus());
        if (!TextUtils.isEmpty(datas.get(position).StartDate)) {

            // Keeps characters 5 through 15 of StartDate, so a non-empty value shorter than 16
            // characters throws.
            String timeStr = datas.get(position).StartDate.substring(5, 16);

            holder.tvTime.setText(timeStr);
        }


        // Only "男" and "女" set a gender icon. Any other value keeps the female placeholder and
        // sets no drawable.
        if (!TextUtils.isEmpty(datas.get(position).Sex) && datas.get(position).Sex.equals("男")) {
            Drawable drawableLeft = context.getResources().getDrawable(
                    R.mipmap.sex_man);

            holder.tvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                    null, null, null);

            Glide.with(context).load(datas.get(position).HeadIcon).placeholder(R.mipmap.tou_men)
                    .transform(new GlideCircleTransform(context)).into(holder.ivAvatar);

        } else if (!TextUtils.isEmpty(datas.get(position).Sex) && datas.get(position).Sex.equals("女")) {
            Drawable drawableLeft = context.getResources().getDrawable(
                    R.mipmap.sex_woman);

            holder.tvSex.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                    null, null, null);


            Glide.with(context).load(datas.get(position).HeadIcon).placeholder(R.mipmap.tou_women)
                    .transform(new GlideCircleTransform(context)).into(holder.ivAvatar);
        } else {
            Glide.with(context).load(datas.get(position).HeadIcon).placeholder(R.mipmap.tou_women)
                    .transform(new GlideCircleTransform(context)).into(holder.ivAvatar);
        }

        // An empty Age is shown as is; otherwise a space and "岁" are added, so an Age of 30 shows
        // as " 30岁".
        holder.tvSex.setText(TextUtils.isEmpty(datas.get(position).Age) ? datas.get(position).Age : " " + datas.get(position).Age + "岁");//年龄


        holder.tvCurrentStep.setText(FormatterUtil.step(datas.get(position).CurrentStep));

        holder.tvServiceStr.setText(datas.get(position).getServiceString());

        holder.tvRequestType.setText(datas.get(position).getRequestType());

        // Each listener captures the position from bind time and is replaced on every bind.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onClickPortrait(v, position);
                }
            }
        });

        holder.llBqzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onClickBqzs(v, position);
                }
            }
        });

        holder.llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonInterface != null) {
                    buttonInterface.onClickService(v, position);
                }
            }
        });

        // This must stay after the service string is set at 243, because it overwrites that label.
        // A null RequestStatus throws here.
        if (datas.get(position).RequestStatus.equals("1")) {
            holder.tvServiceStr.setText("发送消息");
            holder.ivServiceType.setImageResource(R.mipmap.online_fsxx);
        } else {

            holder.tvServiceStr.setText("开始服务");
            holder.ivServiceType.setImageResource(R.mipmap.online_ksfw);
        }
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller changes its contents and then notifies the
        // adapter.
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;
        TextView tvName;
        TextView tvRequestStatus;
        TextView tvTime;
        TextView tvDisease;
        TextView tvSex;
        TextView tvCount;

        TextView tvCurrentStep;
        TextView tvServiceStr;

        LinearLayout llBqzs;
        LinearLayout llService;

        ImageView ivServiceType;

        TextView tvRequestType;

        ViewHolder(View itemView) {
            super(itemView);

            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSex = (TextView) itemView.findViewById(R.id.tv_sex);
            tvDisease = (TextView) itemView.findViewById(R.id.tv_disease);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            tvRequestType = (TextView) itemView.findViewById(R.id.tv_request_type);
            tvRequestStatus = (TextView) itemView.findViewById(R.id.tv_request_status);
            tvCurrentStep = (TextView) itemView.findViewById(R.id.tv_current_step);
            llBqzs = (LinearLayout) itemView.findViewById(R.id.ll_bqzs);
            llService = (LinearLayout) itemView.findViewById(R.id.ll_service);
            ivServiceType = (ImageView) itemView.findViewById(R.id.iv_service_type);
            tvServiceStr = (TextView) itemView.findViewById(R.id.tv_service_str);
        }
    }

    public void setButtonInterface(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    /**
     * Callbacks receive the clicked view and the bound row position. They do nothing until a
     * listener is set.
     */
    public interface ButtonInterface {
        void onClickPortrait(View v, int position);

        void onClickBqzs(View v, int position);

        void onClickService(View v, int position);
    }
}
