/*
 * Checks one patient's medical-record timeline inside the patient screen: the per-type counts in
 * the tab titles, the row order, and which screen each row opens with what extras. It also covers
 * the type and date filters and paging. rowNames reads the names on the first rows, and the paging
 * step adds enough doctor logs to the stub store to fill a page.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.Attachment;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

public class MedicalRecordTest extends RecordTestBase {

    /**
     * The signed-in doctor's id as the screens receive it in their intents.
     */
    private static final String DOCTOR = "6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01";

    private List<String> rowNames(RecyclerView list, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // row() counts from the first record; the header sits at -1.
            names.add(((TextView) row(list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void timelineCountsFiltersPagesAndOpensEachRecord() throws Exception {
        PatientNewActivity patient = openPatient("王芳");
        MedicalRecordFragment records = (MedicalRecordFragment) patient.mFragmentList.get(0);
        // The tab layout can be null until the fragment's view exists, so both are checked in the
        // poll.
        waitUntil("the counts", () -> records.mTabLayout != null && "全部(8)".equals(tabTexts(records.mTabLayout).get(0)));
        assertEquals(Arrays.asList("全部(8)", "症状反馈(1)", "病历资料(1)", "医生建议(1)", "随访问卷(1)", "病情自述(1)",
                "检验告警(1)", "随访告警(1)", "医生日志(1)"), tabTexts(records.mTabLayout));
        RecyclerView list = records.mRecyclerView;
        assertEquals(Arrays.asList("医生日志", "症状反馈", "随访告警", "术后三个月随访问卷", "告警提醒", "病情自述", "医生建议", "病历资料"),
                rowNames(list, 8));

        // each row opens its record's screen
        Class<?>[] screens = {DoctorRecordActivity.class, SymptomFeedbackActivity.class, QAAlertActivity.class,
                QAResultActivity.class, AlertInfoActivity.class, IllDescActivity.class, SuggestActivity.class, ImagePagerActivity.class};
        // The screens and ids run in row order. The image pager for the last row gets no id check,
        // and the loop keeps its intent for the attachment checks below.
        String[] ids = {"f7000000-0000-4000-8000-000000000001", "f0000000-0000-4000-8000-000000000001",
                "a2000000-0000-4000-8000-000000000001", "a2000000-0000-4000-8000-000000000012",
                "a1000000-0000-4000-8000-000000000001", "DD100004", "f2000000-0000-4000-8000-000000000001"};
        Intent images = null;
        for (int i = 0; i < screens.length; i++) {
            row(list, i).findViewById(R.id.ll_click).performClick();
            images = nextIntent((Class) screens[i]);
            if (i < ids.length) {
                // Row 6's screen takes its id under applyId; the others take it under DATA.
                assertEquals(ids[i], images.getStringExtra(i == 6 ? "applyId" : "DATA"));
            }
        }
        // Two attachments, the first with a path ending in the CT image name; the pager also gets
        // the patient and the doctor id.
        List<Attachment> ct = (List<Attachment>) images.getSerializableExtra("attachmentList");
        assertEquals(2, ct.size());
        assertTrue(ct.get(0).getFilePath().endsWith("/RecordFiles/ct-1.png"));
        assertEquals(WANG_FANG, ((MyPatient) images.getSerializableExtra("Patient")).USERID);
        assertEquals(DOCTOR, images.getStringExtra("doctorId"));

        // 写病历 opens the log editor for this patient, 开处方 the prescription
        click(patient.findViewById(R.id.iv_record));
        Intent log = nextIntent(DoctorRecordEditActivity.class);
        assertEquals(DOCTOR, log.getStringExtra("DATA"));
        assertEquals(WANG_FANG, ((MyPatient) log.getSerializableExtra("Patient")).USERID);
        click(patient.findViewById(R.id.iv_recipe));
        assertEquals(WANG_FANG, ((MyPatient) nextIntent(GivePrescriptionActivity.class).getSerializableExtra("Patient")).USERID);

        // a type tab keeps its records only
        click(records.mTabLayout.getTabAt(6).view);
        // One exam alarm plus the header makes two items; all eight records plus the header make
        // nine.
        waitUntil("the exam alarms", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("告警提醒"), rowNames(list, 1));
        click(records.mTabLayout.getTabAt(0).view);
        waitUntil("all records", () -> list.getAdapter().getItemCount() == 9);

        // a wider date range takes in last year's feedback
        click(records.llTimeClick);
        assertEquals(View.VISIBLE, records.llTime.getVisibility());
        pickDate(records.llTimeStart, day(-500));
        waitUntil("last year's record", () -> "全部(9)".equals(tabTexts(records.mTabLayout).get(0)));
        assertEquals("症状反馈(2)", tabTexts(records.mTabLayout).get(1));
        assertEquals(date(day(-500)), records.mStartEt.getText().toString());

        // a page holds 10000 records: loading more adds the next page, pulling down shows the first again
        synchronized (mServer.store()) {
            // 9995 logs plus the 9 records already in range make 10004. The first page holds 10000
            // plus the header (10001 items), and the second adds the last 4 (10005).
            for (int i = 0; i < 9995; i++) {
                JsonObject log2 = new JsonObject();
                log2.addProperty("ID", Store.newId());
                log2.addProperty("UserID", WANG_FANG);
                log2.addProperty("RemarkType", 0);
                log2.addProperty("RemarkContent", "日志" + i);
                // The logs are dated 30 days back so they fall inside the widened range.
                log2.addProperty("CreateDateTime", date(day(-30)) + "T08:00:00");
                mServer.store().collection("RecordRemarks").add(log2);
            }
        }
        View layout = records.mRefreshLayout;
        pull(layout, SwipyRefreshLayoutDirection.TOP);
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 10001);
        pull(layout, SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 10005);
        // The paging query carries the page number as currentPage.
        assertTrue(lastRequest("currentPage=").contains("currentPage=2"));
        pull(layout, SwipyRefreshLayoutDirection.TOP);
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 10001);
    }
}
