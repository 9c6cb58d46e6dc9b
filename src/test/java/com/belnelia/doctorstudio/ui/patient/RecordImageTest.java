/*
 * Checks the record pictures: the timeline's attachment pager with its remarks, the big-picture
 * screen of an image check report reached from the message center, the check items tab, and what
 * happens when a picture fails to load. Remarks go through a popup: remarks() reads its rows,
 * submit() types and sends a remark, and remarkOn() then finds the saved remark in the test
 * server's store by file id and content. openImageCheckReport reuses the home screen when one is
 * already open and opens the info tab otherwise.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.belnelia.doctorstudio.ui.info.MessageCenterActivity;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.ui.ShowImageActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class RecordImageTest extends RecordTestBase {
    /**
     * File id of the first attachment page, under which remarks on that picture are stored and
     * looked up.
     */
    private static final String CT_1 = "f1100000-0000-4000-8000-000000000001";

    /** The remarks' contents in the popup that shows them, and the popup. */
    private PopupWindow remarks(List<String> contents) {
        // Takes the app's latest popup, so the caller must have opened the remarks popup just
        // before.
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_record);
        waitUntil("the popup", popup::isShowing);
        // Rows come from the adapter's getView, not the list's children, so rows not laid out yet
        // are read too; each row's visible texts become one string through List.toString.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            contents.add(visibleTexts(list.getAdapter().getView(i, null, list)).toString());
        }
        return popup;
    }

    /** Types the remark into the popup and submits it. */
    private void submit(PopupWindow popup, String remark) {
        ((EditText) popup.getContentView().findViewById(R.id.et_record)).setText(remark);
        popup.getContentView().findViewById(R.id.btn_commit).performClick();
    }

    /**
     * Scans the remarks stored for the file, holding the store's lock, and returns the first whose
     * content equals the text, or null when none matches.
     */
    private JsonObject remarkOn(String fileId, String content) {
        synchronized (mServer.store()) {
            for (JsonObject remark : mServer.store().findAll("RecordRemarks", "FileID", fileId)) {
                if (content.equals(Json.str(remark, "RemarkContent"))) {
                    return remark;
                }
            }
        }
        return null;
    }

    @Test
    public void attachmentsShowFullScreenWithTheirRemarksAndANewRemarkJoinsThem() {
        PatientNewActivity patient = openPatient("王芳");
        // Row 7 of the timeline opens the attachment pager; its first page is the picture with one
        // remark.
        ImagePagerActivity pager = openRecord(patient, 7, ImagePagerActivity.class);
        View first = page(pager, "1/2");
        waitForPicture(first.findViewById(R.id.image));
        TextView count = first.findViewById(R.id.tv_number);
        // The number in parentheses counts the picture's remarks: one before the new remark is
        // added.
        waitUntil("the remark count", () -> "(1)".equals(count.getText().toString()));

        first.findViewById(R.id.ll_number).performClick();
        List<String> shown = new ArrayList<>();
        PopupWindow popup = remarks(shown);
        assertTrue(shown.get(0).contains("右肺结节较前缩小。") && shown.get(0).contains("张明"));
        // An empty remark is refused with a toast and the popup stays open, so the second submit
        // reuses it.
        submit(popup, "");
        waitForToast("备注不能为空");
        submit(popup, "结节稳定，三个月后复查");
        waitForToast("提交成功");
        // A successful submit closes the popup.
        assertFalse(popup.isShowing());
        JsonObject remark = remarkOn(CT_1, "结节稳定，三个月后复查");
        // The saved remark carries the patient's user id, the signed-in doctor's id and a
        // RemarkType of "1".
        assertEquals(WANG_FANG, Json.str(remark, "UserID"));
        assertEquals("6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01", Json.str(remark, "DoctorID"));
        assertEquals("1", Json.str(remark, "RemarkType"));

        // shown again, the picture lists the new remark first
        View again = page(openRecord(patient, 7, ImagePagerActivity.class), "1/2");
        // After the new remark the count goes from one to two.
        TextView count2 = again.findViewById(R.id.tv_number);
        waitUntil("the new count", () -> "(2)".equals(count2.getText().toString()));
        again.findViewById(R.id.ll_number).performClick();
        shown.clear();
        remarks(shown);
        assertTrue(shown.get(0).contains("结节稳定，三个月后复查"));
        assertTrue(shown.get(1).contains("右肺结节较前缩小。"));
    }

    /** The message center's image check report (刘洋's): his medical records. */
    private MedicalRecordActivity openImageCheckReport() {
        // With no home screen yet, openTab signs in and opens the info tab; otherwise the fragment
        // already on the home screen is used.
        View assistant = mHome == null ? openTab(R.id.tab_info, home -> fragment(home, InfoCenterFragment.class))
                : fragment(mHome, InfoCenterFragment.class).getView();
        click(assistant.findViewById(R.id.tv_more));
        MessageCenterActivity center = nextActivity(MessageCenterActivity.class);
        ListView messages = center.findViewById(R.id.listView);
        // The message list loads asynchronously; all ten messages must be in before the row is
        // looked for.
        waitUntil("the messages", () -> messages.getCount() == 10);
        clickRow(messages, "刘洋上传了影像检查报告");
        return nextActivity(MedicalRecordActivity.class);
    }

    @Test
    public void anImageCheckReportOpensItsPictureWithRemarks() throws Exception {
        MedicalRecordActivity records = openImageCheckReport();
        ListView list = records.findViewById(R.id.listView);
        waitForText(list, "腹部超声");
        assertTrue(visibleTexts(list).containsAll(Arrays.asList("刘洋", "病历资料")));

        // loading more asks for the next page, pulling down for the first again; the rows stay drawn
        // until each answer, which tells the list that its data changed
        int[] answers = {0};
        // The one-element array lets the anonymous observer count the answers.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Pulling at the bottom asks for page 2; the wait needs both one data change and a request
        // naming that page.
        pull(records.findViewById(R.id.refreshLayout), SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the next page", () -> answers[0] == 1 && lastRequest("currentPage=").contains("currentPage=2"));
        // Pulling at the top asks for page 1 again and brings the second data change.
        pull(records.findViewById(R.id.refreshLayout), SwipyRefreshLayoutDirection.TOP);
        waitUntil("the first page", () -> answers[0] == 2 && lastRequest("currentPage=").contains("currentPage=1"));
        waitForText(list, "腹部超声");

        clickRow(list, "腹部超声");
        // The row opens BigImgActivity with the record's id and the patient as extras.
        Intent intent = nextIntent(BigImgActivity.class);
        assertEquals("f1000000-0000-4000-8000-000000000005", intent.getStringExtra("recordId"));
        assertEquals("刘洋", ((MyPatient) intent.getSerializableExtra("Patient")).UserName);
        BigImgActivity big = start(BigImgActivity.class, intent);
        waitForPicture(big.findViewById(R.id.iv_icon));
        // With no remarks on this record yet, the count is hidden.
        assertEquals(View.GONE, big.findViewById(R.id.tv_number).getVisibility());
        click(big.findViewById(R.id.iv_record));
        // iv_record opens the remarks popup; its rows are not needed, so an empty list collects
        // them.
        submit(remarks(new ArrayList<>()), "肝脏未见异常");
        waitForToast("提交成功");
        assertEquals("a1b2c3d4-0000-4000-8000-000000000005",
                Json.str(remarkOn("f1000000-0000-4000-8000-000000000005", "肝脏未见异常"), "UserID"));

        // Starting again with the same intent reloads the remarks, so the count now reads "1" and
        // its icon shows.
        BigImgActivity again = start(BigImgActivity.class, intent);
        waitUntil("the remark count", () -> "1".equals(((TextView) again.findViewById(R.id.tv_number)).getText().toString()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_number).getVisibility());
    }

    @Test
    public void checkItemsOpenTheirCoursesPictures() {
        PatientNewActivity patient = openPatient("王芳");
        // Tab 2 of the patient's home lists check items by course.
        click(patient.mTabLayout.getTabAt(2).view);
        ListView list = patient.mFragmentList.get(2).getView().findViewById(R.id.listView);
        waitForText(list, "2025-11-03 肺腺癌");
        // A course row sums its pictures by kind, with the hospital.
        assertTrue(visibleTexts(list).contains("化验单1张  影像检查2张  浙江省肿瘤医院"));
        clickRow(list, "2025-11-03 肺腺癌");
        // Tapping the course passes all its pictures' URLs, lab sheets first and imaging after: 1
        // + 2 = 3.
        List<String> urls = nextIntent(ShowImageActivity.class).getStringArrayListExtra("urls");
        assertEquals(3, urls.size());
        assertTrue(urls.get(0).endsWith("/RecordFiles/lab-1.png") && urls.get(2).endsWith("/RecordFiles/ct-2.png"));
    }

    @Test
    public void aMissingPictureFailsOnceAndSaysSo() {
        // Four picture paths are pointed at files that then fail to load, three in record forms
        // and one in an alarm, holding the store's lock.
        synchronized (mServer.store()) {
            JsonObject form = mServer.store().find("RecordFiles", "FormId", "f1000000-0000-4000-8000-000000000001");
            form.getAsJsonArray("Files").get(0).getAsJsonObject().addProperty("FilePath", "/RecordFiles/gone-1.png");
            form = mServer.store().find("RecordFiles", "FormId", "f4000000-0000-4000-8000-000000000001");
            form.getAsJsonArray("Files").get(0).getAsJsonObject().addProperty("FilePath", "/RecordFiles/gone-2.png");
            form = mServer.store().find("RecordFiles", "FormId", "f1000000-0000-4000-8000-000000000005");
            form.getAsJsonArray("Files").get(0).getAsJsonObject().addProperty("FilePath", "/RecordFiles/gone-4.png");
            mServer.store().find("Alarms", "ID", "a1000000-0000-4000-8000-000000000003")
                    .getAsJsonArray("AlarmPicList").get(0).getAsJsonObject().addProperty("PicUrl", "/RecordFiles/gone-3.png");
        }
        PatientNewActivity patient = openPatient("王芳");
        View page = page(openRecord(patient, 7, ImagePagerActivity.class), "1/2");
        // A failed load hides the progress bar as a finished one does.
        waitUntil("the failed load", () -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        IllDescActivity desc = openRecord(patient, 5, IllDescActivity.class);
        android.widget.GridView grid = desc.findViewById(R.id.gridview);
        waitUntil("the pictures", () -> grid.getChildCount() == 2);
        // The first picture of the description's grid opens the grid pager at its first page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        View gridPage = page(nextActivity(GridImagePagerActivity.class), "1/2");
        waitUntil("the failed load", () -> gridPage.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        settle();
        settle();
        // fetched once by the pager's page (the grid's thumbnail fetched the second one before)
        assertEquals(1, mServer.requests().stream().filter(r -> r.contains("gone-1")).count());
        assertEquals(2, mServer.requests().stream().filter(r -> r.contains("gone-2")).count());

        openMessage("陈静的检验报告有指标异常");
        AlertInfoActivity alarm = nextActivity(AlertInfoActivity.class);
        ListView pictures = alarm.findViewById(R.id.listView);
        waitForText(pictures, "血常规");
        clickRow(pictures, "血常规");
        nextActivity(ShowBigImgActivity.class);
        // The big-picture screen reports the failed load with a toast.
        waitForToast("图片加载失败,请重新加载");
        // Clearing the shown toasts makes the next wait pass only on a new toast from the report's
        // screen.
        ShadowToast.reset();

        ListView records = openImageCheckReport().findViewById(R.id.listView);
        waitForText(records, "腹部超声");
        clickRow(records, "腹部超声");
        // The report's record picture fails too and brings the same toast.
        nextActivity(BigImgActivity.class);
        waitForToast("图片加载失败,请重新加载");
    }
}
