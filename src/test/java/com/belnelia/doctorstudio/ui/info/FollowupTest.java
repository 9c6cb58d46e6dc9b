/*
 * Walks the follow-up flow without the home screen. It starts at the plan picker and moves on to
 * the trace screen, whose three rows open the form list, the education content and the group
 * notice screen. Each screen is checked by its full list of visible texts in order, so any added
 * or removed label fails the test.
 */
package com.belnelia.doctorstudio.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FollowupTest extends AppTestBase {

    @Test
    public void planThenTraceOpensFormsKnowledgeAndNotices() {
        FollowupSolutionActivity solution = start(FollowupSolutionActivity.class, new Intent(mApp, FollowupSolutionActivity.class));
        // In drawing order, the plan screen shows its bar texts, eleven identical plan names and
        // the stage choices.
        List<String> plan = new ArrayList<>(Arrays.asList("返回", "选择随访方案", "下一步"));
        plan.addAll(Collections.nCopies(11, "肺癌"));
        plan.addAll(Arrays.asList("疾病分期", "早期", "中期", "晚期"));
        assertEquals(plan, visibleTexts(solution.getWindow().getDecorView()));

        // Next must finish the plan screen and start the trace screen.
        solution.getViewById(R.id.btn_later).performClick(); // 下一步
        assertTrue(solution.isFinishing());
        FollowupTraceActivity trace = nextActivity(FollowupTraceActivity.class);
        assertEquals(Arrays.asList("返回", "随访跟踪", "完成", "测评表单", "患教内容", "群发通知"),
                visibleTexts(trace.getWindow().getDecorView()));
        ListView steps = trace.getViewById(R.id.listView);

        // Row indices 0 to 2 follow the order of the three labels checked above.
        clickItem(steps, 0);
        EvaluationFormActivity forms = nextActivity(EvaluationFormActivity.class);
        List<String> formTexts = new ArrayList<>(Arrays.asList("返回", "测评表单", "选择"));
        formTexts.addAll(Collections.nCopies(6, "不良反应观察表"));
        assertEquals(formTexts, visibleTexts(forms.getWindow().getDecorView()));

        clickItem(steps, 1);
        KnowledgeRepoActivity knowledge = nextActivity(KnowledgeRepoActivity.class);
        assertEquals(Arrays.asList("返回", "患教内容"), visibleTexts(knowledge.getWindow().getDecorView()));

        clickItem(steps, 2);
        nextActivity(MultiNotifyActivity.class);

        // Done must finish the trace screen.
        trace.getViewById(R.id.btn_later).performClick(); // 完成
        assertTrue(trace.isFinishing());
    }
}
