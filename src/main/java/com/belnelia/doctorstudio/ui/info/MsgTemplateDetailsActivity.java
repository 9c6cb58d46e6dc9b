/*
 * Shows one chat message template and lets the user edit and save its text. The start method
 * passes id, title and content as Intent extras; initView reads them back, injects the data source
 * and fills the editor. tvSelect switches between view mode ("编辑") and edit mode ("完成"). Finishing
 * an edit with unchanged text only leaves edit mode; otherwise save sends id, title and the new
 * text, and the screen leaves edit mode only after the server reports success. The lifecycle
 * overrides report to the tracing agent and then defer to BaseActivity.
 */
package com.belnelia.doctorstudio.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.DoctorDataSource;
import com.belnelia.doctorstudio.model.wrapper.request.ChatTemplateBody;
import com.belnelia.doctorstudio.model.wrapper.response.BooleanResponse;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.ui.base.BaseDialog;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import javax.inject.Inject;

/**
 * 消息模板详情
 */
@NBSInstrumented
public class MsgTemplateDetailsActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Null until initView runs the component's inject call; save is the only user of this field.
     */
    @Inject
    DoctorDataSource mDoctorDataSource;

    /**
     * True while the editor is enabled for typing; tvSelect shows "完成" then and "编辑" otherwise,
     * and every branch that changes this flag also updates both views.
     */
    private boolean isEdit = false;

    private EditText etContent;

    private BaseDialog mProgressDialog;

    /**
     * id and title are never edited here and are sent unchanged with each save, so only the
     * template's content can change on this screen.
     */
    private String id;
    private String title;
    /**
     * The text last saved, or the one the screen was opened with. A second tap on tvSelect compares the editor against it
     * to decide whether a save request is needed.
     */
    private String content;

    private TextView tvSelect;

    /**
     * The extra keys "id", "title" and "content" must match the keys read in initView, or the
     * fields come back null.
     */
    public static void start (Context context, String id, String title, String content) {
        Intent starter = new Intent(context, MsgTemplateDetailsActivity.class);
        starter.putExtra("id",id);
        starter.putExtra("title",title);
        starter.putExtra("content",content);
        context.startActivity(starter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_msg_template_details);

        // Injection must happen before any tap can reach save, which dereferences
        // mDoctorDataSource.
        App.getApp().getDoctorSourceComponent().inject(this);

        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        etContent = getViewById(R.id.et_content);
        // The editor starts with the text passed by the caller, which is also the baseline that
        // later edits are compared against.
        etContent.setText(content);
        TextView tvTitle = getViewById(R.id.tv_title);
        ImageView ivFinsh = getViewById(R.id.iv_finsh);
        tvTitle.setText("模板详情");
        tvSelect = getViewById(R.id.tv_select);

        tvSelect.setText("编辑");

        ivFinsh.setOnClickListener(this);
        tvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.tv_select:
                // A tap in edit mode either leaves edit mode or saves; a tap in view mode enters
                // edit mode.
                if(isEdit){
                    // Because the comparison is against the last saved text, no request is sent
                    // for an unchanged edit. For example, if the screen opens with "abc" and the
                    // user taps twice without typing, the screen returns to view mode with no
                    // request.
                    if(etContent.getText().toString().equals(content)){
                        isEdit = false;
                        tvSelect.setText("编辑");
                        etContent.setEnabled(false);
                    }else{
                        //修改
                        save();
                    }
                }else{
                    // Enabling the editor and moving the cursor to the end lets the user append
                    // straight away.
                    isEdit = true;
                    tvSelect.setText("完成");
                    etContent.setEnabled(true);
                    // Puts the cursor after the last saved text, which is the text shown.
                    etContent.setSelection(content.length());
                }
                break;
            case R.id.iv_finsh:
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * newContent captures the text at the moment of the tap, so typing while the request is in
     * flight does not change what becomes the saved baseline.
     */
    private void save(){
        mProgressDialog = mDialogManager.showProgressDialog(this,"");
        final String newContent = etContent.getText().toString();
        // The body nests a MsgTemplate built from the unchanged id and title plus the captured
        // text.
        mDoctorDataSource.chatTemplateSave(new ChatTemplateBody(new ChatTemplateBody.MsgTemplate(id,title,newContent)))
                .subscribe(new ResponseObserver<BooleanResponse>() {
            @Override
            public void onSuccess(BooleanResponse booleanResponse) {
                // Only a reported success moves the baseline and returns to view mode. On
                // IsSuccess false the server's ErrorMsg is shown and edit mode stays on, so the
                // user can retry.
                if (booleanResponse.IsSuccess){
                    Toast.makeText(MsgTemplateDetailsActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                    content = newContent;
                    isEdit = false;
                    tvSelect.setText("编辑");
                    etContent.setEnabled(false);
                }else {
                    Toast.makeText(MsgTemplateDetailsActivity.this,booleanResponse.ErrorMsg,Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is closed on both branches of onSuccess and in onFailure, so
                // it never stays on screen after a response.
                mProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable e) {
                // On a transport failure the screen stays in edit mode with the typed text and
                // shows no message.
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Each lifecycle override below only reports the event and the class name to the tracing agent
     * and otherwise keeps the superclass behaviour.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
