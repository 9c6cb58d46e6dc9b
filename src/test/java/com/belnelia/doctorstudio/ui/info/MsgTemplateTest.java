/*
 * Tests the message template screens against the stub server's template collection. Two tests
 * reach the management screen through the personal menu, delete and edit templates, and compare
 * the list drawn with what storedContents reads from the store. The third adds thirty templates
 * before the screen starts. It then scrolls through the list in manage mode to check that the one
 * checked row's state does not carry over to the views that replace it.
 */
package com.belnelia.doctorstudio.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;
import stubserver.MsgTemplateHandler;

public class MsgTemplateTest extends HomeTestBase {

    /**
     * The four templates the list draws on first load, in order; the store also holds a fifth,
     * '术后一周请来换药。', which is not among the rows drawn, as the stored-contents assertions show.
     */
    private static final String[] SEEDED = {"请按时服药，如有不适及时联系我。", "化疗后请注意休息，多饮水，清淡饮食。",
            "请于下周一上午来门诊复查血常规。", "检查报告已收到，整体情况稳定，请继续当前治疗方案。"};

    @Test
    public void deleteSeveralIncludingTheLastThenEditOne() {
        MsgTemplateManagementActivity management = openFromMenu("消息模板", MsgTemplateManagementActivity.class);
        RecyclerView list = management.getViewById(R.id.recyclerView);
        waitUntil("the templates", () -> visibleTexts(list).equals(Arrays.asList(SEEDED)));

        management.getViewById(R.id.tv_select).performClick(); // 管理
        // Waits for the rows to be laid out again in manage mode before any of them is tapped.
        waitUntil("check boxes", () -> list.getChildCount() == 4);
        // Checks rows 1 and 3, the second template and the last row drawn.
        list.getChildAt(1).performClick();
        list.getChildAt(3).performClick();
        // In manage mode the same button deletes the checked rows.
        management.getViewById(R.id.tv_select).performClick(); // 删除
        waitUntil("the rows left", () -> visibleTexts(list).equals(Arrays.asList(SEEDED[0], SEEDED[2])));
        // The undrawn fifth template stays in the store, so exactly the two checked templates were
        // removed.
        assertEquals(Arrays.asList(SEEDED[0], SEEDED[2], "术后一周请来换药。"), storedContents());

        // After the deletion, row 1 holds the third seeded template.
        list.getChildAt(1).performClick();
        MsgTemplateDetailsActivity details = nextActivity(MsgTemplateDetailsActivity.class);
        EditText content = details.getViewById(R.id.et_content);
        assertEquals(SEEDED[2], content.getText().toString());
        details.getViewById(R.id.tv_select).performClick(); // 编辑
        // An empty save must be refused with a toast and must leave the screen in edit mode, which
        // the button's finish label shows.
        content.setText("");
        details.getViewById(R.id.tv_select).performClick(); // 完成
        waitForToast("模板内容不能为空");
        assertEquals("完成", ((TextView) details.getViewById(R.id.tv_select)).getText().toString());
        content.setText("请于下周二上午来门诊复查血常规和肝功能。");
        details.getViewById(R.id.tv_select).performClick(); // 完成
        waitForToast("修改成功");
        assertEquals(Arrays.asList(SEEDED[0], "请于下周二上午来门诊复查血常规和肝功能。", "术后一周请来换药。"), storedContents());

        // iv_finsh closes the details screen; the edited text is expected in the list only after
        // returning to the management screen.
        details.findViewById(R.id.iv_finsh).performClick();
        assertTrue(details.isFinishing());
        returnTo(management);
        waitUntil("the edited template", () -> visibleTexts(list).equals(
                Arrays.asList(SEEDED[0], "请于下周二上午来门诊复查血常规和肝功能。")));
    }

    @Test
    public void aShortenedTemplateIsEditedAgainAndPutBack() {
        MsgTemplateManagementActivity management = openFromMenu("消息模板", MsgTemplateManagementActivity.class);
        RecyclerView list = management.getViewById(R.id.recyclerView);
        waitUntil("the templates", () -> visibleTexts(list).equals(Arrays.asList(SEEDED)));
        list.getChildAt(0).performClick();
        MsgTemplateDetailsActivity details = nextActivity(MsgTemplateDetailsActivity.class);
        EditText content = details.getViewById(R.id.et_content);
        details.getViewById(R.id.tv_select).performClick(); // 编辑
        content.setText("请按时服药。");
        details.getViewById(R.id.tv_select).performClick(); // 完成
        waitForToast("修改成功");

        details.getViewById(R.id.tv_select).performClick(); // 编辑 again
        // Entering edit mode again must put the cursor at the end of the text, so the selection
        // end equals its length.
        assertEquals(content.length(), content.getSelectionEnd());
        content.setText(SEEDED[0]);
        details.getViewById(R.id.tv_select).performClick(); // 完成
        // Writing the original text back must restore the store's first entry.
        waitUntil("the text put back", () -> storedContents().get(0).equals(SEEDED[0]));
    }

    @Test
    public void aCheckedRowScrolledAwayLeavesNoCheckOnTheRowsThatTakeItsPlace() {
        // Signs in without the tab navigation so templates can be added before the screen's first
        // load.
        signIn();
        for (int i = 1; i <= 30; i++) {
            // Each extra template copies the first stored one and gets its own Id and a numbered
            // Content.
            com.google.gson.JsonObject template = Json.copy(mServer.store().collection(MsgTemplateHandler.TEMPLATES).get(0));
            template.addProperty("Id", "extra-" + i);
            template.addProperty("Content", "复诊提醒" + i);
            mServer.store().collection(MsgTemplateHandler.TEMPLATES).add(template);
        }
        MsgTemplateManagementActivity management = start(MsgTemplateManagementActivity.class,
                new Intent(mApp, MsgTemplateManagementActivity.class));
        RecyclerView list = management.getViewById(R.id.recyclerView);
        // 34 is the four rows the list drew in the other tests plus the thirty added here.
        waitUntil("the templates", () -> list.getAdapter().getItemCount() == 34);
        management.getViewById(R.id.tv_select).performClick(); // 管理
        waitUntil("check boxes", () -> list.getChildCount() > 0);
        // Only the row bound to adapter position 0 is checked.
        list.getChildAt(0).performClick();
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_gou)).isChecked());

        // Scrolls in 100-pixel steps until the last added template is drawn. After every step,
        // only a row bound to position 0 may show a check, so a reused view that keeps the first
        // row's check fails; the assertion message is that row's texts.
        while (!visibleTexts(list).contains("复诊提醒30")) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                CheckBox check = list.getChildAt(i).findViewById(R.id.check_gou);
                assertEquals(visibleTexts(list.getChildAt(i)).toString(),
                        list.getChildAdapterPosition(list.getChildAt(i)) == 0, check.isChecked());
            }
        }
    }

    /**
     * Reads every stored template's Content in store order under the store lock, so the result
     * shows what the server saved rather than what the list draws.
     */
    private List<String> storedContents() {
        List<String> contents = new ArrayList<>();
        synchronized (mServer.store()) {
            for (com.google.gson.JsonObject template : mServer.store().collection(MsgTemplateHandler.TEMPLATES)) {
                contents.add(Json.str(template, "Content"));
            }
        }
        return contents;
    }
}
