package com.belnelia.doctorstudio.ui.info;

import static com.belnelia.doctorstudio.ui.info.CooperationTest.fragment;
import static com.belnelia.doctorstudio.ui.info.CooperationTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnelia.doctorstudio.AppTestBase;
import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.config.Constant;
import com.belnelia.doctorstudio.model.wrapper.ListItem;
import com.belnelia.doctorstudio.ui.home.HomeActivity;
import com.belnelia.doctorstudio.ui.home.InfoCenterFragment;
import com.rey.material.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolBoxTest extends AppTestBase {

    /** Started as the assistant starts it: for a result, with the functions it shows under "DATA". */
    private ToolBoxActivity open(InfoCenterFragment info, List<ListItem> shown) {
        info.startActivityForResult(new Intent(info.getActivity(), ToolBoxActivity.class)
                .putExtra("DATA", new ArrayList<>(shown)), Constant.REQUEST);
        return nextActivity(ToolBoxActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static List<ListItem> chosen(ToolBoxActivity toolBox) {
        toolBox.getViewById(R.id.btn_later).performClick(); // 确定
        assertTrue(toolBox.isFinishing());
        ShadowActivity shadow = shadowOf(toolBox);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (List<ListItem>) shadow.getResultIntent().getSerializableExtra("DATA");
    }

    private static boolean checked(RecyclerView functions) {
        return ((CheckBox) functions.getChildAt(0).findViewById(R.id.checkbox)).isChecked();
    }

    @Test
    public void functionsShownStartCheckedAndATapChoosesOrDrops() {
        HomeActivity home = signIn();
        home.getViewById(R.id.tab_info).performClick();
        InfoCenterFragment info = fragment(home, InfoCenterFragment.class);
        RecyclerView tiles = info.getView().findViewById(R.id.recyclerView);
        List<ListItem> shown = new ArrayList<>();
        for (String label : visibleTexts(tiles)) {
            shown.add(new ListItem(label));
        }
        assertEquals(Arrays.asList(new ListItem("预约管理"), new ListItem("服务设置"), new ListItem("添加患者"),
                new ListItem("协作组")), shown);

        ToolBoxActivity toolBox = open(info, shown);
        assertEquals(Arrays.asList("返回", "常用功能", "确定", "协作组"), visibleTexts(toolBox.getWindow().getDecorView()));
        RecyclerView functions = toolBox.getViewById(R.id.recyclerView);
        assertTrue(checked(functions));
        tap(functions, 0);
        assertFalse(checked(functions));
        List<ListItem> kept = chosen(toolBox);
        assertEquals(Arrays.asList(), kept);

        toolBox = open(info, kept);
        functions = toolBox.getViewById(R.id.recyclerView);
        assertFalse(checked(functions));
        tap(functions, 0);
        assertTrue(checked(functions));
        assertEquals(Arrays.asList(new ListItem("协作组")), chosen(toolBox));
    }
}
