/*
 * Binds a list of MyPatient search results into rows that reuse the patient list's row layout and
 * MyPatientHolder. Each bind fills the name, gender, age and location, and loads a round portrait
 * with Glide. It also sets a click listener that reports the row's current position to the
 * optional ButtonInterface, which the caller sets with setButtonInterface.
 */
package com.belnelia.doctorstudio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.GlideCircleTransform;

import java.util.List;

/**
 * Search results: one patient row each, the same row as in the patient list. A tap on a row goes
 * to ButtonInterface.onClickPatient with its position.
 */
public class SearchPatientsAdapter extends RecyclerView.Adapter<MyPatientRecyclerAdapter.MyPatientHolder> {

    private Context context;
    /**
     * Held by reference, not copied: the caller owns the list and must call the notify methods
     * after changing it.
     */
    private List<MyPatient> datas;
    private ButtonInterface buttonInterface;

    public SearchPatientsAdapter(Context context, List<MyPatient> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public MyPatientRecyclerAdapter.MyPatientHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the patient list, so MyPatientHolder finds the same views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expandablelistview_child_mypatient, parent, false);
        return new MyPatientRecyclerAdapter.MyPatientHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyPatientRecyclerAdapter.MyPatientHolder holder, int position) {
        MyPatient patient = datas.get(position);
        holder.mNameTv.setText(patient.UserName);
        holder.mGenderTv.setText("性别:" + patient.SexName);
        // Shows the age with the year unit, e.g. Age 35 gives "年龄:35岁".
        holder.mAgeTv.setText("年龄:" + patient.Age + "岁");
        // Joins province and city, treating null or empty parts as nothing; province "A" with no
        // city gives "A".
        holder.mLocationTv.setText((TextUtils.isEmpty(patient.ProvinceName) ? "" : patient.ProvinceName)
                + (TextUtils.isEmpty(patient.CityName) ? "" : patient.CityName));
        // INVISIBLE, not GONE, so the row keeps its layout when no province is known.
        holder.mLocationIv.setVisibility(TextUtils.isEmpty(patient.ProvinceName) ? View.INVISIBLE : View.VISIBLE);
        // The placeholder shows while the portrait loads, and the circle transform crops it round.
        Glide.with(context)
                .load(patient.IconPath)
                .placeholder(R.mipmap.ic_default_portrait)
                .transform(new GlideCircleTransform(context))
                .into(holder.mPortraitIv);
        // Each bind sets a new listener in place of the old one, so a recycled row never reports a
        // stale item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps do nothing until setButtonInterface is called.
                if (buttonInterface != null) {
                    // Reads the position at tap time, because the bound position goes stale if
                    // rows move. It can be -1 (NO_POSITION) while a layout is pending.
                    buttonInterface.onClickPatient(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // datas must not be null, or this throws.
        return datas.size();
    }

    public void setButtonInterface(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    /**
     * Callback for a tapped row, given its adapter position to index into the caller's list.
     */
    public interface ButtonInterface {
        void onClickPatient(int position);
    }
}
