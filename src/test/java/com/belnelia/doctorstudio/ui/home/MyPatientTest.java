/*
 * Drives the patient tab of the home screen against the stub server and checks what the fragment
 * draws and where each tap leads. addPatient writes a patient and a matching follow record
 * straight into the server's store before the tab opens, so the first load can include it. The
 * single test reads the group header views, then walks the expandable adapter group by group to
 * rebuild the alphabetical index. It then taps a patient row, a group header, the search bar and
 * each add-menu entry, checking through nextIntent which screen each one starts.
 */
package com.belnelia.doctorstudio.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.model.entities.MyPatient;
import com.belnelia.doctorstudio.model.wrapper.response.GroupResponse;
import com.belnelia.doctorstudio.ui.info.CameraActivity;
import com.belnelia.doctorstudio.ui.patient.AddGroupActivity;
import com.belnelia.doctorstudio.ui.patient.AddPatientActivity;
import com.belnelia.doctorstudio.ui.patient.PatientNewActivity;
import com.belnelia.doctorstudio.ui.patient.SearchPatientsActivity;
import com.belnelia.doctorstudio.ui.patient.SpecificGroupActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class MyPatientTest extends HomeTestBase {

    /** Adds a patient of the doctor's under this name (a copy of 0531王's record). */
    private void addPatient(String name) {
        // Holds the store's lock across both inserts, the same lock the other tests take when they
        // read or change the store.
        synchronized (mServer.store()) {
            // Copies an existing patient so every field the list shows is filled, then overrides
            // the id, login name and display name, the fields that tell the copy apart.
            JsonObject patient = Json.copy(mServer.store().find("Patients", "LoginName", "patient11"));
            patient.addProperty("UserId", "a1b2c3d4-0000-4000-8000-000000000099");
            patient.addProperty("LoginName", "patient99");
            patient.addProperty("UserName", name);
            mServer.store().collection("Patients").add(patient);
            // Copies the original patient's follow record and repoints it at the new user id,
            // giving the added patient the same link to the doctor as the record it was copied
            // from.
            JsonObject follow = Json.copy(mServer.store().find("Follows", "PatientUserId", "a1b2c3d4-0000-4000-8000-000000000011"));
            follow.addProperty("PatientUserId", "a1b2c3d4-0000-4000-8000-000000000099");
            mServer.store().collection("Follows").add(follow);
        }
    }

    @Test
    public void groupsThenPatientsByInitialEachOpeningItsScreen() {
        // A name led by '@' falls outside A to Z, so it lands in the '#' group next to the
        // digit-led names.
        addPatient("@李");
        View page = openTab(R.id.tab_patient, home -> home.mMyPatientFragment);
        MyPatientFragment fragment = mHome.mMyPatientFragment;
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        // Waits for the adapter to be set, which the test treats as the sign that the patient load
        // has finished.
        waitUntil("the patients", () -> list.getExpandableListAdapter() != null);

        List<String> headers = new ArrayList<>();
        for (View header : fragment.mHeaderViews) {
            headers.addAll(visibleTexts(header));
        }
        // The first header holds a title, the next two are groups from the stub data, and the last
        // leads to all patients; header index 1 is the group clicked further down.
        assertEquals(Arrays.asList("分组", "肺癌随访", "术后复查", "所有患者"), headers);
        // each initial's rows as the list draws them
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Passing a null convertView makes the adapter build each view fresh rather than reuse
            // a row already on screen.
            rows.addAll(visibleTexts(adapter.getGroupView(g, true, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Only the first visible text of a child row, the patient's name, goes into the
                // list; the other texts are checked separately below.
                rows.add(visibleTexts(adapter.getChildView(g, c, false, null, list)).get(0));
            }
        }
        // names outside A to Z share one '#' header
        assertEquals(Arrays.asList("#", "0531王", "3号床", "@李", "A", "Anna Smith", "B", "bob Lee", "C", "陈静",
                "L", "李强", "刘洋", "S", "孙伟", "W", "王芳", "Z", "赵磊", "周敏"), rows);
        // In the order asserted above, the groups run #, A, B, C, L, so group 4 is the 'L' group
        // and child 0 is its first name.
        View liQiang = adapter.getChildView(4, 0, false, null, list);
        assertTrue(visibleTexts(liQiang).containsAll(Arrays.asList("性别:男", "年龄:63岁", "浙江省宁波市", "Ⅰ期")));

        // performItemClick takes a flat list position, so the packed group/child pair is converted
        // first; the child index alone would point at a different row.
        int liQiangRow = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0));
        list.performItemClick(liQiang, liQiangRow, 0);
        Intent patient = nextIntent(PatientNewActivity.class);
        // The detail screen gets the login name as userId and the whole patient object, whose
        // USERID is the account id.
        assertEquals("patient02", patient.getStringExtra("userId"));
        assertEquals("a1b2c3d4-0000-4000-8000-000000000002", ((MyPatient) patient.getSerializableExtra("Patient")).USERID);

        // Header 1 is the first real group, matching the header order checked above.
        click(fragment.mHeaderViews.get(1));
        GroupResponse.Group group = (GroupResponse.Group) nextIntent(SpecificGroupActivity.class).getSerializableExtra("DATA");
        assertEquals("b0000000-0000-4000-8000-000000000001", group.PatientGroupID);

        click(page.findViewById(R.id.rl_search));
        nextIntent(SearchPatientsActivity.class);

        String[] items = {"添加分组", "添加患者", "扫一扫"};
        Class<?>[] screens = {AddGroupActivity.class, AddPatientActivity.class, CameraActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The popup is reopened on every pass because choosing an item dismisses it, which the
            // last assertion of the loop checks.
            ListView menuList = openMenu(page.findViewById(R.id.rl_add));
            waitUntil("the add menu", () -> menuList.getChildCount() == 3);
            assertEquals(Arrays.asList(items), visibleTexts(menuList));
            clickRow(menuList, items[i]);
            // The raw Class cast lets a Class<?> from the array be passed to nextIntent.
            nextIntent((Class) screens[i]);
            assertTrue(!shadowOf(mApp).getLatestPopupWindow().isShowing());
        }
    }
}
