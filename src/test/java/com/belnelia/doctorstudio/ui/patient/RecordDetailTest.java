/*
 * Drives the screens that a patient's record timeline and the health assistant's messages open:
 * illness description, symptom feedback, doctor's suggestion, questionnaire result and paper,
 * questionnaire and exam alerts, and the follow-up plan. Each test reaches its screen through
 * openRecord with a timeline row index or openMessage with a message text, or starts the activity
 * itself with the extras its callers would pass. Some tests edit the test server's store before
 * the screen loads, to reach cases the seeded data lacks. Loading is asynchronous, so every check
 * on loaded content first waits with waitUntil or waitForText.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.adapter.HackyViewPager;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.personal.OrderDetailActivity;
import com.google.gson.JsonArray;
import com.rey.material.widget.Slider;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class RecordDetailTest extends RecordTestBase {

    @Test
    public void illnessDescriptionShowsItsPicturesInAGridAndAPager() {
        // The index counts timeline rows after the list's header, since row() in the base class
        // adds one before scrolling.
        IllDescActivity desc = openRecord(openPatient("王芳"), 5, IllDescActivity.class);
        View screen = desc.getWindow().getDecorView();
        // Waiting for the complaint text makes sure the description has loaded before its other
        // texts and check boxes are read.
        waitForText(screen, "咳嗽两周，痰中偶有血丝。");
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("王芳的病情自述", "口服吉非替尼，每日一次。", "想知道是否需要调整用药。")));
        TextView title = desc.findViewById(R.id.tv_prior);
        // The title size is compared in pixels: 18dp converted with this screen's display metrics,
        // with a tolerance of one pixel.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, desc.getResources().getDisplayMetrics()),
                title.getTextSize(), 1);
        assertTrue(((CheckBox) desc.findViewById(R.id.option_b)).isChecked());
        assertTrue(((CheckBox) desc.findViewById(R.id.cb_b)).isChecked());

        GridView grid = desc.findViewById(R.id.gridview);
        // The grid adds its children asynchronously; two children means both pictures have their
        // cells.
        waitUntil("the pictures", () -> grid.getChildCount() == 2);
        // Clicking position 1, the second picture, must open the pager at that index, so its
        // current item is 1 and the shown page's counter reads "2/2".
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        GridImagePagerActivity pager = nextActivity(GridImagePagerActivity.class);
        assertEquals(1, ((HackyViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        View page = page(pager, "2/2");
        // waitForPicture rejects the ColorDrawable placeholder, so it only passes once the loaded
        // image is set; by then the page's progress bar is gone.
        waitForPicture(page.findViewById(R.id.image));
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void symptomFeedbackShowsEachSymptomsLevel() {
        SymptomFeedbackActivity feedback = openRecord(openPatient("王芳"), 1, SymptomFeedbackActivity.class);
        ListView list = feedback.findViewById(R.id.listView);
        // Three rows are expected, one for each symptom checked below.
        waitUntil("the symptoms", () -> list.getChildCount() == 3);
        assertEquals("王芳的症状反馈", ((TextView) feedback.findViewById(R.id.tv_prior)).getText().toString());
        String[] names = {"咳嗽", "乏力", "食欲下降"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
            // The levels fall by one per row, traced as 3 - i: 3 for the first symptom, 2 for the
            // second and 1 for the third.
            assertEquals(3 - i, ((Slider) list.getChildAt(i).findViewById(R.id.slider)).getValue());
        }
    }

    @Test
    public void doctorsSuggestionShowsItsTextAndProductsOpenTheirOrder() {
        SuggestActivity suggest = openRecord(openPatient("王芳"), 6, SuggestActivity.class);
        waitForText(suggest.getWindow().getDecorView(), "建议三个月后复查胸部CT，注意休息。");

        // with an event the suggestion comes with products (nothing in the app passes one yet)
        Intent withEvent = new Intent(mApp, SuggestActivity.class)
                .putExtra("applyId", "f2000000-0000-4000-8000-000000000003").putExtra("eventId", "a0000000-0000-4000-8000-000000000003");
        // With an event id the screen also lists that event's products; exactly one product row is
        // expected.
        SuggestActivity products = start(SuggestActivity.class, withEvent);
        ListView list = products.findViewById(R.id.list_product);
        waitUntil("the products", () -> list.getChildCount() == 1);
        assertTrue(visibleTexts(products.getWindow().getDecorView()).containsAll(Arrays.asList(
                "建议申请远程会诊，请专家评估手术方案。", "远程会诊", "多学科专家远程会诊", "500.00")));
        // Buying passes the order number as DATA and the consultation type; the default of -1
        // makes a missing type extra fail the check.
        click(list.getChildAt(0).findViewById(R.id.button_buy));
        Intent order = nextIntent(OrderDetailActivity.class);
        assertEquals("DD100024", order.getStringExtra("DATA"));
        assertEquals(OrderDetailActivity.TYPE_CONSULTATION, order.getIntExtra("type", -1));
        // Starting the captured intent checks that the order detail screen loads that same order.
        OrderDetailActivity detail = start(OrderDetailActivity.class, order);
        waitForText(detail.getWindow().getDecorView(), "DD100024");
    }

    @Test
    public void questionnaireResultOpensTheAnsweredPaperChapterByChapter() {
        QAResultActivity result = openRecord(openPatient("王芳"), 3, QAResultActivity.class);
        View screen = result.getWindow().getDecorView();
        waitForText(screen, "肺癌术后生活质量问卷");
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("85.0分", "生活质量良好，继续保持规律作息。")));
        // Here the submit button opens the answered paper, passing the result id as DATA.
        click(result.findViewById(R.id.btn_submit));
        Intent paperIntent = nextIntent(QAPaperActivity.class);
        assertEquals("a2000000-0000-4000-8000-000000000012", paperIntent.getStringExtra("DATA"));
        QAPaperActivity paper = start(QAPaperActivity.class, paperIntent);
        TextView question = paper.findViewById(R.id.text_question);
        ListView options = paper.findViewById(R.id.list_choose);
        waitForText(paper.getWindow().getDecorView(), "最近一周睡眠如何？");
        assertEquals("章节1", ((TextView) paper.findViewById(R.id.text_chapter_name)).getText().toString());
        assertEquals("身体状况", ((TextView) paper.findViewById(R.id.text_chapter_desc)).getText().toString());
        // The first question comes up with the first of its three options ticked.
        assertEquals(Arrays.asList(true, false, false), checked(options));

        // Next moves question by question within a chapter and then into the next chapter,
        // updating the chapter name and description.
        click(paper.findViewById(R.id.button_next));
        waitUntil("the second question", () -> "有以下哪些不适？".equals(question.getText().toString()));
        // The second question comes up with its first and third options ticked.
        assertEquals(Arrays.asList(true, false, true), checked(options));
        click(paper.findViewById(R.id.button_next));
        waitUntil("the second chapter", () -> "其他想告诉医生的情况".equals(question.getText().toString()));
        assertEquals("补充说明", ((TextView) paper.findViewById(R.id.text_chapter_desc)).getText().toString());
        // In the second chapter the first option row holds the written answer.
        assertEquals("偶尔夜间咳嗽", ((TextView) options.getChildAt(0)).getText().toString());
        click(paper.findViewById(R.id.button_next));
        // Next on the last question keeps the paper where it is and only shows a toast.
        waitForToast("最后一题了");

        // Back from the first question of the second chapter returns to the last question of the
        // first, with the first chapter's name again.
        click(paper.findViewById(R.id.button_last));
        waitUntil("back in the first chapter", () -> "有以下哪些不适？".equals(question.getText().toString()));
        assertEquals("章节1", ((TextView) paper.findViewById(R.id.text_chapter_name)).getText().toString());
        click(paper.findViewById(R.id.button_last));
        // The first of these two taps reaches the first question; the second tries to go before it
        // and brings the first-question toast.
        click(paper.findViewById(R.id.button_last));
        waitForToast("第一题");
    }

    @Test
    public void questionnairePaperSkipsAChapterWithoutQuestions() {
        String paperId = "a2000000-0000-4000-8000-000000000012";
        JsonArray chapters = mServer.store().find("QAResults", "ResultID", paperId).getAsJsonArray("ChapterList");
        // set puts an empty chapter at index 1 and returns the chapter it replaced, which add
        // appends, so a two-chapter paper becomes first chapter, empty chapter, old second
        // chapter.
        chapters.add(chapters.set(1, Json.parseObject("{\"OrderNumber\": 2, \"ChapterDescription\": \"空章节\", \"ItemList\": []}")));
        // The paper is started directly rather than through the timeline, so signing in is done
        // here.
        signIn();
        QAPaperActivity paper = start(QAPaperActivity.class, new Intent(mApp, QAPaperActivity.class).putExtra("DATA", paperId));
        TextView question = paper.findViewById(R.id.text_question);
        waitForText(paper.getWindow().getDecorView(), "最近一周睡眠如何？");
        click(paper.findViewById(R.id.button_next));
        // This second next passes over the empty chapter straight to the question after it.
        click(paper.findViewById(R.id.button_next));
        waitUntil("the chapter after the empty one", () -> "其他想告诉医生的情况".equals(question.getText().toString()));
        assertEquals("补充说明", ((TextView) paper.findViewById(R.id.text_chapter_desc)).getText().toString());
        // Back skips the empty chapter too, landing on the first chapter's last question.
        click(paper.findViewById(R.id.button_last));
        waitUntil("back before the empty one", () -> "有以下哪些不适？".equals(question.getText().toString()));
    }

    /**
     * Waits for the option rows, then reads each row as a CompoundButton, so every row must be
     * one; the states come back in row order.
     */
    private List<Boolean> checked(ListView options) {
        // An empty list would read as no options at all, so the rows must be drawn before they are
        // counted.
        waitUntil("the options", () -> options.getChildCount() > 0);
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            checked.add(((CompoundButton) options.getChildAt(i)).isChecked());
        }
        return checked;
    }

    @Test
    public void questionnaireAlertFromAMessageShowsScoreAndAdviceAndClosesTheEvent() {
        // openMessage signs in and opens the info tab if no home screen is open yet, then taps the
        // message row with this text.
        openMessage("周敏的问卷评估结果需要关注");
        QAAlertActivity alert = nextActivity(QAAlertActivity.class);
        View screen = alert.getWindow().getDecorView();
        waitForText(screen, "问卷得分低于50分，建议尽快复诊。");
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("随访告警", "45.0", "周敏的结果说明:")));
        // Submit opens the paper of the alert's result, passed as DATA.
        click(alert.findViewById(R.id.btn_submit));
        assertEquals("a2000000-0000-4000-8000-000000000016", nextIntent(QAPaperActivity.class).getStringExtra("DATA"));

        // Closing asks for confirmation first; only the dialog's positive button sends the close,
        // after which the alert finishes and the stored event's ActionStatus reads "1".
        click(alert.findViewById(R.id.tv_close));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("关闭成功");
        assertTrue(alert.isFinishing());
        assertEquals("1", Json.str(mServer.store().find("Events", "EventID", "a0000000-0000-4000-8000-000000000005"), "ActionStatus"));

        // opened from the record timeline there is no message to close
        QAAlertActivity fromRecords = openRecord(openPatient("王芳"), 2, QAAlertActivity.class);
        waitForText(fromRecords.getWindow().getDecorView(), "夜间咳嗽，建议电话随访。");
        // The close control is hidden when the alert was opened from a record rather than a
        // message.
        assertEquals(View.GONE, fromRecords.findViewById(R.id.tv_close).getVisibility());
    }

    @Test
    public void questionnaireAlertWithoutItsPapersResultOpensNoPaper() {
        synchronized (mServer.store()) {
            // The alert's questionnaire result is taken out of the store, under its lock, before
            // the alert loads.
            mServer.store().collection("QAResults").remove(mServer.store().find("QAResults", "ResultID", "a2000000-0000-4000-8000-000000000016"));
        }
        openMessage("周敏的问卷评估结果需要关注");
        QAAlertActivity alert = nextActivity(QAAlertActivity.class);
        // The latest dialog is the alert's loading dialog; once it stops showing, the alert has
        // loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil("the alert", () -> !loading.isShowing());
        click(alert.findViewById(R.id.btn_submit));
        // With the result gone, submit starts no activity, and the alert stays open.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertFalse(alert.isFinishing());
    }

    @Test
    public void examAlarmFromAMessageShowsItsPictures() {
        openMessage("陈静的检验报告有指标异常");
        AlertInfoActivity alarm = nextActivity(AlertInfoActivity.class);
        View screen = alarm.getWindow().getDecorView();
        waitForText(screen, "陈静的检验检查告警提醒!");
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("平台建议:白细胞计数偏低，建议关注。", "血常规")));
        ListView list = alarm.findViewById(R.id.listView);
        // clickRow taps the row holding this text; it opens the big-picture screen with the
        // picture's URL as DATA.
        clickRow(list, "血常规");
        Intent big = nextIntent(ShowBigImgActivity.class);
        // Only the end of the URL is checked, since it begins with the server's base address.
        assertTrue(big.getStringExtra("DATA").endsWith("/RecordFiles/alarm-3.png"));
        ShowBigImgActivity picture = start(ShowBigImgActivity.class, big);
        // The progress bar goes away once loading ends; the image view must then hold a drawable.
        waitUntil("the picture", () -> picture.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertTrue(((ImageView) picture.findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    @Test
    public void followUpPlanShowsEachStepWithItsResult() {
        // The plan is started directly, so signing in happens here first.
        signIn();
        // Only USERID is set on the patient passed as the "Patient" extra.
        MyPatient patient = new MyPatient();
        patient.USERID = WANG_FANG;
        // nothing in the app opens the plan yet: it is started as its callers would
        QASolutionActivity plan = start(QASolutionActivity.class, new Intent(mApp, QASolutionActivity.class).putExtra("Patient", patient));
        View screen = plan.getWindow().getDecorView();
        waitForText(screen, "第二阶段");
        // A step with a result shows its name, the score and, on a new line, the result text;
        // steps without a result show just their name.
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("第一阶段", "术后一个月", "第二阶段",
                "术后三个月 测试得分 85\n结果:生活质量良好，继续保持规律作息。", "第三阶段", "术后半年")));
    }
}
