/*
 * Drives the order-management screens against the stub server. It opens the orders screen from the
 * home menu, switches its five tabs, and checks each list's count, paging and refresh. It then
 * follows rows into the detail screen and checks cancellation against the order status saved in
 * the server's store. The tab() helper both clicks a tab and waits for that page's fragment list
 * to fill, so every list a test reads has already loaded. The query screen is driven by editor
 * actions, and two tests start the detail screen directly with intents to cover an early tap and a
 * missing type.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.rey.material.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class OrderTest extends HomeTestBase {

    /**
     * Opens the order-management screen from the home menu item with this label, and returns the
     * activity once it has started.
     */
    private OrderManipulateActivity openOrders() {
        return openFromMenu("订单管理", OrderManipulateActivity.class);
    }

    /** Taps the tab and waits for its list to load. */
    private ListView tab(OrderManipulateActivity orders, int index) {
        // The strip's first child holds one view per tab, so the index clicked here must match the
        // fragment at the same index in mFragmentList.
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        OrderFragment page = (OrderFragment) orders.mFragmentList.get(index);
        // Waits for the fragment to have a view and a nonempty list, so tab() can only be used for
        // tabs that have orders; an empty tab would never satisfy this wait.
        waitUntil("the tab's orders", () -> page.getView() != null && page.mListView.getCount() > 0);
        return page.mListView;
    }

    private String status(String orderCode) {
        // Reads the OrderStatus field straight from the stored order with that code, so the
        // assertions check what the server saved rather than what the screen shows.
        return Json.str(mServer.store().find("Orders", "OrderCode", orderCode), "OrderStatus");
    }

    @Test
    public void tabsListOrdersByProductInPagesAndRefresh() throws Exception {
        OrderManipulateActivity orders = openOrders();
        ListView all = tab(orders, 0);
        // The list pages by 10: the counts go 10, then 20, then 26 once the last 6 arrive, and a
        // fourth pull from the bottom only raises the no-more-data toast.
        waitUntil("the first page of all orders", () -> all.getCount() == 10);
        // The list's parent is the view that the pulls are sent to.
        View refresh = ((View) all.getParent());
        pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the second page", () -> all.getCount() == 20);
        pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil("the last page", () -> all.getCount() == 26);
        pull(refresh, SwipyRefreshLayoutDirection.BOTTOM);
        waitForToast("没有更多数据了");
        // A pull from the top reloads from page one, so the count falls back to 10 instead of
        // staying at 26.
        pull(refresh, SwipyRefreshLayoutDirection.TOP);
        waitUntil("the first page again", () -> all.getCount() == 10);

        // 咨询, 会诊 (green channel and remote consultation), 预约, 处方
        int[] counts = {9, 7, 5, 5};
        // Tabs 1 to 4 map onto counts[0] to counts[3]; for example, tab 2 expects counts[1], which
        // is 7.
        for (int i = 1; i <= 4; i++) {
            ListView list = tab(orders, i);
            // Copied into a local because the lambda needs an effectively final value, and i is
            // not.
            int count = counts[i - 1];
            waitUntil("tab " + i, () -> list.getCount() == count);
        }
        ListView again = tab(orders, 0);
        waitUntil("all orders after coming back", () -> again.getCount() == 10);
    }

    @Test
    public void rowsOpenTheirDetailByTypeAndUnpaidOrdersCanBeCancelled() throws Exception {
        OrderManipulateActivity orders = openOrders();
        ListView recipes = tab(orders, 4);
        // newest first: 周敏's unpaid prescription DD100017
        clickItem(recipes, 0);
        OrderDetailActivity recipe = nextActivity(OrderDetailActivity.class);
        waitUntil("the prescription", () -> visibleTexts(recipe.findViewById(R.id.listView)).contains("周敏"));
        assertEquals(View.VISIBLE, recipe.findViewById(R.id.btn_later).getVisibility());
        recipe.findViewById(R.id.btn_later).performClick();
        // This screen's confirm dialog is the material library's Dialog, reached by its
        // ACTION_POSITIVE id, while the consultation screen below uses a platform AlertDialog.
        ShadowDialog.getLatestDialog().findViewById(Dialog.ACTION_POSITIVE).performClick();
        waitForToast("取消成功");
        // The stored status of the order changes to 3, and the tab's first row then shows the code
        // together with the cancelled label.
        assertEquals("3", status("DD100017"));
        waitUntil("the cancelled prescription in its tab",
                () -> visibleTexts(recipes.getChildAt(0)).containsAll(Arrays.asList("DD100017", "已取消")));

        ListView consults = tab(orders, 2);
        // newest first: 0531王's unpaid remote consultation DD100025, then the green channel DD100022
        clickItem(consults, 0);
        OrderDetailActivity remote = nextActivity(OrderDetailActivity.class);
        waitUntil("the remote consultation", () -> visibleTexts(remote.getWindow().getDecorView())
                .containsAll(Arrays.asList("远程会诊订单", "DD100025", "0531王", "李芳（主治医师） 杭州市第一人民医院  肿瘤内科")));
        remote.findViewById(R.id.tv_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Cancelling a consultation closes the detail screen, so the test waits on isFinishing
        // instead of a toast.
        waitUntil("the consultation cancelled", remote::isFinishing);
        assertEquals("3", status("DD100025"));
        waitUntil("the cancelled consultation in its tab",
                () -> visibleTexts(consults.getChildAt(0)).containsAll(Arrays.asList("DD100025", "已取消")));
        ListView all = tab(orders, 0);
        // In the all-orders tab the cancelled consultation is the second row, below DD100013, so
        // the child count must exceed 1 before getChildAt(1) is read.
        waitUntil("the cancelled consultation among all orders, after DD100013",
                () -> all.getChildCount() > 1 && visibleTexts(all.getChildAt(1)).containsAll(Arrays.asList("DD100025", "已取消")));
        // tab() is called again so that the consultation tab is selected and loaded before its
        // second row, the green-channel order, is clicked.
        ListView consultsAgain = tab(orders, 2);
        clickItem(consultsAgain, 1);
        // Every order type opens the same detail activity; the types are told apart by the title
        // and the fee or place label each one shows.
        assertDetail("DD100022", "绿色通道", "预约地点:");
        ListView advice = tab(orders, 1);
        clickItem(advice, 0);
        assertDetail("DD100006", "图文咨询", "咨询服务费:");
        ListView offline = tab(orders, 3);
        clickItem(offline, 0);
        assertDetail("DD100013", "线下门诊预约", "预约服务费:");
    }

    /**
     * Takes the detail screen started just before and waits until its list shows the order code
     * and every given text, so a row click must come right before this call.
     */
    private void assertDetail(String orderCode, String... texts) {
        OrderDetailActivity detail = nextActivity(OrderDetailActivity.class);
        waitUntil("the detail of " + orderCode, () -> {
            List<String> shown = visibleTexts(detail.findViewById(R.id.listView));
            return shown.contains(orderCode) && shown.containsAll(Arrays.asList(texts));
        });
    }

    @Test
    public void searchFindsOrdersByCodeOrPatient() throws Exception {
        OrderManipulateActivity orders = openOrders();
        // On the orders screen, btn_later opens the query screen.
        orders.findViewById(R.id.btn_later).performClick();
        OrderQueryActivity query = nextActivity(OrderQueryActivity.class);
        EditText search = query.findViewById(R.id.et_search);
        ListView found = query.findViewById(R.id.listView);

        search.setText("孙伟");
        // A search runs on the IME search action rather than on typing, so each query sets the
        // text and then fires the action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A patient name matches two orders, a full order code matches one, and an unknown code
        // empties the list and shows the no-results toast.
        waitUntil("孙伟's orders", () -> found.getCount() == 2);
        search.setText("DD100020");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the order of that code", () -> found.getCount() == 1);
        search.setText("DD999999");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("没有搜索结果");
        assertEquals(0, found.getCount());
    }

    @Test
    public void aPortraitTappedBeforeTheDetailArrivesDoesNothing() {
        signIn();
        // offline, prescription, advice and green channel details
        String[] codes = {"DD100013", "DD100017", "DD100006", "DD100022"};
        for (int type = 0; type <= 3; type++) {
            String code = codes[type];
            // The type extra selects the kind of detail, from 0 to 3, with codes[type] being an
            // order of that kind, and DATA carries the order code.
            Intent intent = new Intent(mApp, OrderDetailActivity.class).putExtra("type", type).putExtra("DATA", code);
            OrderDetailActivity detail;
            synchronized (mServer.store()) { // the detail waits until the tap is done
                detail = start(OrderDetailActivity.class, intent);
                click(detail.findViewById(R.id.iv_portrait));
            }
            waitUntil("the detail of " + code, () -> visibleTexts(detail.findViewById(R.id.listView)).contains(code));
            // Checked after the detail has arrived, so this passes only if the early tap started
            // nothing at any point.
            assertNull(shadowOf(mApp).getNextStartedActivity());
        }
    }

    @Test
    public void aDetailWithoutAKnownTypeClosesItself() {
        // without "type" the screen has no detail to show
        Intent intent = new Intent(mApp, OrderDetailActivity.class);
        // The activity is checked right after it starts: with no type extra it has already called
        // finish.
        assertTrue(start(OrderDetailActivity.class, intent).isFinishing());
    }
}
