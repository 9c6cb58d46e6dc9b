/*
 * Exercises patient groups. Groups are created and long-press deleted in the group grid, a member
 * is removed by swipe and another added from the patient picker, the picker's failure path is
 * tried, and a group is renamed then deleted from its own screen. Each step is checked on screen
 * and in the stub server's PatientGroups collection, whose PatientIds array members() returns as
 * JSON text. openGroup reaches a group screen from its header in My patients.
 */
package com.belnelia.doctorstudio.ui.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.belnelia.doctorstudio.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Json;
import stubserver.Reply;

public class GroupsTest extends PatientsTestBase {
    /**
     * Seeded ids of the two groups and three patients; membership checks look for these ids inside
     * the PatientIds text.
     */
    private static final String FEI_AI = "b0000000-0000-4000-8000-000000000001";
    private static final String SHU_HOU = "b0000000-0000-4000-8000-000000000002";
    private static final String WANG_FANG = "a1b2c3d4-0000-4000-8000-000000000001";
    private static final String LIU_YANG = "a1b2c3d4-0000-4000-8000-000000000005";
    private static final String CHEN_JING = "a1b2c3d4-0000-4000-8000-000000000003";

    @Test
    public void groupsAreCreatedAndDeletedByLongPress() {
        openMyPatients();
        AddGroupActivity groups = start(AddGroupActivity.class, addMenu("添加分组", AddGroupActivity.class));
        GridView grid = groups.getViewById(R.id.gridView);
        // Two groups are seeded, so a third child appears once the added group is stored.
        waitUntil("the groups", () -> grid.getChildCount() == 2);
        type(groups, R.id.et_label, "化疗随访");
        assertEquals("添加", text(groups, R.id.btn_later));
        click(groups.getViewById(R.id.btn_later));
        waitUntil("the new group", () -> grid.getChildCount() == 3);
        JsonObject created = mServer.store().find("PatientGroups", "PatientGroupName", "化疗随访");
        assertTrue(created != null);
        // A name already in use is refused with a toast and nothing is added.
        type(groups, R.id.et_label, "术后复查");
        click(groups.getViewById(R.id.btn_later));
        waitForToast("\"术后复查\"已经存在");

        // A long press on the group's cell opens a confirmation naming it. Confirming removes the
        // group from the grid, leaving the other seeded group and the new one in that order, and
        // from the store.
        longPress(grid, rowOf(grid, "术后复查"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("是否删除标签\"术后复查\"?"));
        click(textView(confirm.getWindow().getDecorView(), "确定"));
        waitUntil("the group deleted", () -> grid.getChildCount() == 2);
        assertEquals(Arrays.asList("肺癌随访", "化疗随访"), visibleTexts(grid));
        assertNull(mServer.store().find("PatientGroups", "PatientGroupName", "术后复查"));
        // Back in My patients, the new group shows and the deleted one no longer does.
        click(groups.getViewById(R.id.btn_prior));
        waitForText(mPage, "化疗随访");
        assertFalse(visibleTexts(mPage).contains("术后复查"));
    }

    @Test
    public void groupMembersAreSwipedAwayAndAdded() {
        openMyPatients();
        SpecificGroupActivity group = openGroup("肺癌随访");
        RecyclerView members = group.getViewById(R.id.recyclerView);
        waitForText(members, "刘洋");
        assertTrue(visibleTexts(members).containsAll(Arrays.asList("王芳", "刘洋", "bob Lee")));
        View liuYang = rowOf(members, "刘洋");
        // A drag from 10% to 80% of the list's width at the row's vertical centre swipes the row.
        // settle() lets the swipe finish so the confirmation can open.
        drag(members, members.getWidth() * 0.1f, liuYang.getY() + liuYang.getHeight() / 2f, members.getWidth() * 0.8f, 0);
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        waitUntil("the confirmation", confirm::isShowing);
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("是否删除患者\"刘洋\"?"));
        click(textView(confirm.getWindow().getDecorView(), "确定"));
        waitForToast("删除成功");
        waitUntil("刘洋 out of the group", () -> !visibleTexts(members).contains("刘洋") && visibleTexts(members).contains("王芳"));
        // members() is the serialized PatientIds, so contains() checks the id as a substring.
        assertFalse(members(FEI_AI).contains(LIU_YANG));

        // The group screen finishes when the picker opens. After adding, a fresh group screen is
        // started, so the list checked next belongs to that new activity.
        menu(group.getViewById(R.id.btn_later), "添加患者");
        AddPatients2GroupActivity add = nextActivity(AddPatients2GroupActivity.class);
        assertTrue(group.isFinishing());
        RecyclerView patients = add.getViewById(R.id.recyclerView);
        waitForText(patients, "陈静");
        tapChild(patients, rowOf(patients, "陈静"));
        click(add.getViewById(R.id.btn_later));
        waitForToast("添加成功");
        SpecificGroupActivity again = nextActivity(SpecificGroupActivity.class);
        RecyclerView shown = again.getViewById(R.id.recyclerView);
        waitForText(shown, "陈静");
        assertTrue(members(FEI_AI).contains(WANG_FANG) && members(FEI_AI).contains(CHEN_JING));
    }

    @Test
    public void addingWhenThePatientListFailedToLoadAsksForAChoice() {
        openMyPatients();
        SpecificGroupActivity group = openGroup("肺癌随访");
        waitForText(group.getViewById(R.id.recyclerView), "刘洋");
        synchronized (mServer.store()) {
            // The route is replaced under the store's lock, so the picker's patient list request
            // fails with this message.
            mServer.route("GET", "/api/DoctorService/GetFollowPatient", call -> Reply.fail("患者列表获取失败"));
        }
        menu(group.getViewById(R.id.btn_later), "添加患者");
        AddPatients2GroupActivity add = nextActivity(AddPatients2GroupActivity.class);
        waitForToast("患者列表获取失败");
        // With no list loaded nothing can be chosen, so confirming asks for a selection.
        click(add.getViewById(R.id.btn_later));
        waitForToast("未选择对象");
    }

    @Test
    public void groupIsRenamedThenDeleted() {
        openMyPatients();
        SpecificGroupActivity group = openGroup("术后复查");
        // The edit screen is started from the captured request so returnResult can hand its result
        // to the group screen, whose title then shows the new name.
        menu(group.getViewById(R.id.btn_later), "编辑分组");
        Intent request = nextIntent(EditGroupActivity.class);
        EditGroupActivity edit = start(EditGroupActivity.class, request);
        assertEquals("术后复查", text(edit, R.id.et_label));
        type(edit, R.id.et_label, "术后随访");
        click(edit.getViewById(R.id.btn_later));
        waitForToast("编辑成功");
        returnResult(group, request, edit);
        assertEquals("术后随访", text(group, R.id.tv_prior));
        assertEquals("术后随访", Json.str(mServer.store().find("PatientGroups", "PatientGroupID", SHU_HOU), "PatientGroupName"));
        waitForText(mPage, "术后随访");

        menu(group.getViewById(R.id.btn_later), "删除分组");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm.getWindow().getDecorView()).contains("删除术后随访分组,术后随访分组将不会在分组列表中出现"));
        // This dialog has its own delete button, unlike the text-labelled confirm of the other
        // confirmations.
        click(confirm.findViewById(R.id.btn_delete));
        waitForToast("删除成功");
        waitUntil("the group screen to close", group::isFinishing);
        assertNull(mServer.store().find("PatientGroups", "PatientGroupID", SHU_HOU));
        waitUntil("the group gone from My patients", () -> !visibleTexts(mPage).contains("术后随访"));
    }

    /** Taps the group's header in My patients. */
    private SpecificGroupActivity openGroup(String name) {
        View header = textView(mPage, name);
        // Climbs from the text view to its first ancestor with a click listener, since the tap
        // must land on the view that handles it.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        click(header);
        return nextActivity(SpecificGroupActivity.class);
    }

    private String members(String groupId) {
        // The array is returned as JSON text, so callers test membership by substring.
        return Json.get(mServer.store().find("PatientGroups", "PatientGroupID", groupId), "PatientIds").toString();
    }

    /** A finger held on the child of the list past the long-press time. */
    private void longPress(View list, View child) {
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time. The two settle() calls in between let the long-press
        // time pass, and the final wait confirms that the dialog actually opened.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle();
        settle();
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitUntil("the long press", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
