/*
 * Writes a doctor's log for a patient through the edit screen, then finds it in the stub store, in
 * the timeline's log count and in the read screen. An empty submit is tried first, showing that
 * the screen stays open when the log is refused. The saved record's id is what the timeline row
 * hands to the reader.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Json;

public class DoctorLogTest extends RecordTestBase {

    @Test
    public void aLogWrittenForThePatientJoinsTheTimelineAndReadsBack() throws Exception {
        PatientNewActivity patient = openPatient("王芳");
        MedicalRecordFragment records = timeline(patient);
        click(patient.findViewById(R.id.iv_record));
        DoctorRecordEditActivity edit = nextActivity(DoctorRecordEditActivity.class);
        assertEquals("医生日志", ((TextView) edit.findViewById(R.id.tv_prior)).getText().toString());

        // the server takes no empty log
        click(edit.findViewById(R.id.btn_commit));
        waitForToast("内容不能为空");
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.et_record)).setText("复查结果良好，下月随访。");
        click(edit.findViewById(R.id.btn_commit));
        waitForToast("提交成功");
        assertTrue(edit.isFinishing());
        JsonObject log;
        // The log is read under the store's lock, the same object the other store accesses in
        // these tests synchronize on.
        synchronized (mServer.store()) {
            log = mServer.store().find("RecordRemarks", "RemarkContent", "复查结果良好，下月随访。");
        }
        assertEquals(WANG_FANG, Json.str(log, "UserID"));
        // RemarkType "0" is the type these tests use for doctor logs, as in the logs
        // MedicalRecordTest inserts.
        assertEquals("0", Json.str(log, "RemarkType"));

        // pulled down, the timeline shows it first; it opens to be read
        pull(records.mRefreshLayout, SwipyRefreshLayoutDirection.TOP);
        // Tab 8 is the log tab; its count goes from the one seeded log to two.
        waitUntil("the new log's count", () -> "医生日志(2)".equals(tabTexts(records.mTabLayout).get(8)));
        // Row 0 is the newest record, which is the log just written.
        DoctorRecordActivity read = openRecord(patient, 0, DoctorRecordActivity.class);
        assertEquals(Json.str(log, "ID"), read.getIntent().getStringExtra("DATA"));
        View screen = read.getWindow().getDecorView();
        waitForText(screen, "复查结果良好，下月随访。");
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("医生日志", "张明")));
        // Only the date part is fixed here: the title must begin with today's date followed by a
        // space.
        assertTrue(((TextView) read.findViewById(R.id.tv_time)).getText().toString().startsWith(date(day(0)) + " "));
    }
}
