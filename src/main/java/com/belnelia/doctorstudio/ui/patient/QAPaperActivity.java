/*
 * Shows one follow-up questionnaire, one question at a time. initView reads the paper id from the
 * "DATA" extra and requests the paper from mPatientDataSource. On success it stores the response
 * in followQuestion and shows the first question if chapter 0 has items. chapterPosition and
 * itemPosition together name the current question: the previous and next buttons in call move
 * them, skipping chapters with no items, and loadQuestion redraws everything from them. The
 * question text is shown raw first; loadHtml then renders it as HTML on a background thread and
 * posts the result to handler, which applies it only if no newer render has begun.
 */
package com.belnelia.doctorstudio.ui.patient;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.http.ResponseObserver;
import com.belnelia.doctorstudio.http.rest.PatientDataSource;
import com.belnelia.doctorstudio.model.entities.FollowQuestion;
import com.belnelia.doctorstudio.model.wrapper.response.FollowQuestionResponse;
import com.belnelia.doctorstudio.ui.adapter.FollowEditListAdapter;
import com.belnelia.doctorstudio.ui.adapter.FollowMultiListAdapter;
import com.belnelia.doctorstudio.ui.adapter.FollowSingleListAdapter;
import com.belnelia.doctorstudio.ui.base.BaseActivity;
import com.belnelia.doctorstudio.utils.ImageClick;
import com.belnelia.doctorstudio.utils.RxUtil;
import com.belnelia.doctorstudio.utils.TipUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

import org.xml.sax.XMLReader;

@NBSInstrumented
public class QAPaperActivity extends BaseActivity implements TraceFieldInterface {
    @Inject
    PatientDataSource mPatientDataSource;

    private TextView textChapterName;
    private TextView textChapterDesc;
    private TextView textQuestion;
    private TextView textNumber;
    private ListView listChoolse;
    private Button buttonLast;
    private Button buttonNext;

    private FollowSingleListAdapter singleAdapter;
    private FollowMultiListAdapter multiAdapter;
    private FollowEditListAdapter editAdapter;
    /**
     * Replaced by the response in onSuccess; until then the button handlers see this default
     * instance.
     */
    private FollowQuestion followQuestion = new FollowQuestion();
    /**
     * Index into followQuestion's chapter list. Together with itemPosition it must name an
     * existing item whenever loadQuestion or loadHtml runs, because both index the lists directly.
     */
    private int chapterPosition = 0;
    private int itemPosition = 0;
    /**
     * Count of renders started. Each loadHtml takes the next number, and handler applies a result
     * only when its arg1 still equals this count. For example, tapping next twice quickly starts
     * renders 1 and 2; if render 1 finishes last, its arg1 of 1 no longer matches 2 and it is
     * dropped, so a slow image load cannot show the wrong question.
     */
    private int htmlRequest = 0;
    String mId;

    /**
     * Created with no Looper argument while the activity is constructed, so it binds to the main
     * thread and handleMessage may touch textQuestion.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0x101 && msg.arg1 == htmlRequest) {
                textQuestion.setText((CharSequence) msg.obj);
                textQuestion.setClickable(true);
                // LinkMovementMethod lets clickable spans in the rendered text, such as the
                // ImageClick spans, receive taps.
                textQuestion.setMovementMethod(LinkMovementMethod.getInstance());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * When called for an img tag, this expects an ImageSpan on the last character of output. It
     * lays an ImageClick span carrying that image's source over the same character, so a tap on
     * the image reaches ImageClick.
     */
    Html.TagHandler tagHandler = new Html.TagHandler() {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.toLowerCase().equals("img")) {
                int len = output.length();
                String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();

                ImageClick imageSpan = new ImageClick(QAPaperActivity.this, imgURL);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is later added at
                // either edge.
                output.setSpan(imageSpan, len - 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    };
    @Override
    protected void initView(Bundle savedInstanceState) {
        // This must run before the qaPaper call below, which uses the injected mPatientDataSource.
        App.getApp().getPatientSourceComponent().inject(this);
        setContentView(R.layout.activity_qapaper);

        mId = getIntent().getStringExtra("DATA");

        RxUtil.bindEvents(getViewById(R.id.btn_prior), this);

        RxTextView.text((TextView) getViewById(R.id.tv_prior)).call("随访记录");
        textChapterName = (TextView) getViewById(R.id.text_chapter_name);
        textChapterDesc = (TextView) getViewById(R.id.text_chapter_desc);
        textQuestion = (TextView) getViewById(R.id.text_question);
        listChoolse = (ListView) getViewById(R.id.list_choose);
        textNumber = (TextView) getViewById(R.id.text_number);
        buttonLast = (Button) getViewById(R.id.button_last);
        buttonNext = (Button) getViewById(R.id.button_next);
        RxUtil.bindEvents(buttonLast, this);
        RxUtil.bindEvents(buttonNext, this);

        mPatientDataSource.qaPaper(mId).subscribe(new ResponseObserver<FollowQuestionResponse>(this) {
            @Override
            public void onSuccess(FollowQuestionResponse followQuestionResponse) {
                followQuestion = followQuestionResponse.Data;
                // Only chapter 0 is checked, because loadQuestion starts at chapter 0, item 0. If
                // chapter 0 has no items, the no-details toast is shown instead.
                if(followQuestion.getChapterList().size()>0&&followQuestion.getChapterList().get(0).getItemList().size()>0)
                    loadQuestion();
                else
                    TipUtils.toast(mApp, "无随访记录详细情况").show();
            }
        });
    }

    private void loadHtml(){
        // The request number is taken here on the main thread, so each render carries the number
        // it started with even if more taps follow.
        final int request = ++htmlRequest;
        final String content = followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getItemContent();
        Thread t =new Thread(new Runnable() {
            // The message is obtained when the Runnable is built and sent once, when rendering
            // ends.
            Message msg = Message.obtain();
            @Override
            public void run() {
                // The image getter runs on this background thread and downloads each image
                // synchronously, which is why rendering is kept off the main thread. It returns
                // null when the URL is malformed or the load fails.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            InputStream in = url.openStream();
                            try {
                                drawable = Drawable.createFromStream(in, null);
                            } finally {
                                in.close();
                            }
                            // Bounds are set to the image's own size so the span has a size to
                            // draw at; a Drawable's bounds start out empty.
                            if (drawable != null)
                                drawable.setBounds(0, 0,
                                        drawable.getIntrinsicWidth(),
                                        drawable.getIntrinsicHeight());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return drawable;
                    }
                };
                // Uses the content read when loadHtml was called.
                CharSequence rendered = Html.fromHtml(content, imageGetter, tagHandler);
                msg.what = 0x101;
                msg.arg1 = request;
                msg.obj = rendered;
                handler.sendMessage(msg);
            }
        });
        t.start();
    }

    /**
     * Redraws the screen for chapterPosition and itemPosition. The question first shows as the
     * order number, a dot and the raw content, for example "3.<b>Pain?</b>", until handler applies
     * the HTML render started by loadHtml. The item type then picks the list adapter: 0 for single
     * choice, 1 for multiple choice, 2 for text entry.
     */
    private void loadQuestion() {
            textChapterName.setText("章节" + followQuestion.getChapterList().get(chapterPosition).getOrderNumber());
            textChapterDesc.setText(followQuestion.getChapterList().get(chapterPosition).getChapterDescription());
            textQuestion.setText(followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOrderNumber() + "." + followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getItemContent());
            textNumber.setText(followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOrderNumber() + ".");
            loadHtml();

        if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getItemType() == 0) {//0单选
            singleAdapter = new FollowSingleListAdapter(this, followQuestion, chapterPosition, itemPosition);
            listChoolse.setAdapter(singleAdapter);
            // Copies each option's saved selection into the adapter's map by option index, so
            // answers already given show as selected.
            for (int j = 0; j < followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().size(); j++) {
                if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().get(j).isSelected()) {
                    singleAdapter.getIsSelected().put(j, true);
                }
            }
            singleAdapter.notifyDataSetChanged();
        } else if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getItemType() == 1) {//1多选
            multiAdapter = new FollowMultiListAdapter(this, followQuestion, chapterPosition, itemPosition);
            listChoolse.setAdapter(multiAdapter);
            for (int j = 0; j < followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().size(); j++) {
                if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().get(j).isSelected()) {
                    multiAdapter.getIsSelected().put(j, true);
                }
            }
            multiAdapter.notifyDataSetChanged();
        } else if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getItemType() == 2) {//2编辑
            editAdapter = new FollowEditListAdapter(this, followQuestion, chapterPosition, itemPosition);
            listChoolse.setAdapter(editAdapter);
            // A text-entry item shows only its first option's answer input. The size check keeps
            // an item with no options from failing here.
            if (followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().size() > 0)
                editAdapter.content = followQuestion.getChapterList().get(chapterPosition).getItemList().get(itemPosition).getOptionList().get(0).getAnswerInput();
            editAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans chapters starting at index from, moving by step (callers pass 1 or -1), and returns
     * the first index whose item list is non-empty, or -1 once the scan leaves the list. For
     * example, with item counts [3, 0, 2], from 1 and step 1 skips chapter 1 and returns 2; from
     * -1 returns -1 at once.
     */
    private int chapterWithItems(int from, int step) {
        for (int i = from; i >= 0 && i < followQuestion.getChapterList().size(); i += step) {
            if (followQuestion.getChapterList().get(i).getItemList().size() > 0)
                return i;
        }
        return -1;
    }

    @Override
    public void call(View view) {
        switch (view.getId()){
            case R.id.button_last:
                if (followQuestion != null
                        && followQuestion.getChapterList() != null) {

                    // Going back from the very first question only shows a toast. From the first
                    // item of a chapter, it moves to the last item of the previous chapter that
                    // has items. For
                    // example, from chapter 2 item 0, with chapter 1 holding 5 items, it moves to
                    // chapter 1 item 4.
                    if (itemPosition == 0 && chapterWithItems(chapterPosition - 1, -1) < 0) {
                        TipUtils.toast(mApp, "第一题").show();
                    } else {

                        if (itemPosition == 0) {

                            // Repeats the search from the check above. The result is non-negative
                            // here, because the toast branch handled the negative case.
                            chapterPosition = chapterWithItems(chapterPosition - 1, -1);

                            // Moves to the last item of that chapter, which has at least one item.
                            itemPosition = followQuestion.getChapterList()
                                    .get(chapterPosition).getItemList().size() - 1;

                        } else {
                            itemPosition--;
                        }
                        loadQuestion();
                    }
                } else {

                    TipUtils.toast(mApp, "未获取到数据").show();

                }
                break;
            case R.id.button_next:
                if (followQuestion != null
                        && followQuestion.getChapterList() != null
                        && followQuestion.getChapterList().size() > 0) {

                    // Moves to the next item in the chapter if there is one, then to item 0 of the
                    // next chapter that has items. At the last question it shows a toast.
                    if (followQuestion.getChapterList()
                            .get(chapterPosition).getItemList().size() - 1 > itemPosition) {

                        itemPosition++;
                        loadQuestion();

                    } else {
                        if (chapterWithItems(chapterPosition + 1, 1) >= 0) {

                            itemPosition = 0;
                            // chapterPosition + 1 still uses the old chapter here, so this gives
                            // the same index the check above just found.
                            chapterPosition = chapterWithItems(chapterPosition + 1, 1);

                            loadQuestion();
                        } else {
                            TipUtils.toast(mApp, "最后一题了").show();
                        }
                    }

                } else {

                    TipUtils.toast(mApp, "未获取到数据").show();
                }

                break;
            case R.id.btn_prior:
                onBackPressed();
                break;
        }
    }

    /**
     * These lifecycle overrides report each stage to the NBS tracing agent and otherwise only
     * delegate to BaseActivity.
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle paramBundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(paramBundle);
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
