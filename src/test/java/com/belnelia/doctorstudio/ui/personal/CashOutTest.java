/*
 * Walks a withdrawal from My account: the order lookup lists the withdrawable orders, the total of
 * those ticked is carried to the cash-out form, and submitting it adds a withdrawal to the store
 * and updates the account screen. A second test starts the form directly with an order that is no
 * longer withdrawable and expects a refusal with nothing added.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.google.gson.JsonObject;
import com.rey.material.widget.CheckBox;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Json;

public class CashOutTest extends HomeTestBase {

    @Test
    public void chosenOrdersAreWithdrawnWithTheBankCardAndTheAccountFollows() {
        AccountActivity account = openFromMenu("我的账户", AccountActivity.class);
        waitUntil("the account", () -> text(account, R.id.tv_available).equals("326.0"));
        account.findViewById(R.id.btn_submit).performClick();
        CashLookupOrderActivity lookup = nextActivity(CashLookupOrderActivity.class);
        RecyclerView orders = lookup.findViewById(R.id.recyclerView);
        // All five orders must be in the adapter and at least one row laid out before rows are
        // tapped.
        waitUntil("the withdrawable orders", () -> orders.getAdapter().getItemCount() == 5 && orders.getChildCount() > 0);

        // Submitting with nothing ticked is refused with a toast.
        click(lookup.findViewById(R.id.btn_submit));
        waitForToast("未选择订单");

        CheckBox all = lookup.mAllCb; // the rows hold check boxes of the same id
        all.performClick();
        // Select-all ticks all five orders, whose sum of 326.0 equals the available balance.
        assertEquals("¥ 326.0", text(lookup, R.id.tv_total));
        // the newest is 线下门诊预约 for Anna Smith (40): leaving it out unticks select-all
        assertTrue(visibleTexts(orders.getChildAt(0)).contains("Anna Smith"));
        tapChild(orders, orders.getChildAt(0)); // the list finds rows from touches
        // Unticking the newest order of 40.0 leaves 326.0 - 40.0 = 286.0.
        assertEquals("¥ 286.0", text(lookup, R.id.tv_total));
        assertFalse(all.isChecked());

        click(lookup.findViewById(R.id.btn_submit));
        CashGetActivity cash = nextActivity(CashGetActivity.class);
        // The form shows the carried total without the currency sign.
        assertEquals("286.0", text(cash, R.id.tv_total));
        type(cash, R.id.et_name, "张明");
        type(cash, R.id.et_bank, "中国工商银行");
        click(cash.findViewById(R.id.btn_submit));
        // With the branch and account still empty the form refuses to submit.
        waitForToast("请填写完整!");

        type(cash, R.id.et_bank_branch, "杭州西湖支行");
        type(cash, R.id.et_account, "6222020200112233445");
        click(cash.findViewById(R.id.btn_submit));
        waitForToast("操作成功");
        assertTrue(cash.isFinishing());
        List<JsonObject> withdrawals = mServer.store().collection("Withdrawals");
        JsonObject added = withdrawals.get(withdrawals.size() - 1);
        assertEquals("中国工商银行", Json.str(added, "BankType"));
        assertEquals("杭州西湖支行", Json.str(added, "BankName"));
        // The new withdrawal lists the four ticked orders.
        assertEquals(4, added.getAsJsonArray("OrderList").size());

        // the account heard of it: only Anna Smith's order is left to withdraw
        waitUntil("the account after the withdrawal", () -> text(account, R.id.tv_available).equals("40.0"));
        // The account total drops by the amount withdrawn: 1276.0 - 286.0 = 990.0, just as the
        // available 326.0 became 40.0.
        assertEquals("¥ 990.0", text(account, R.id.tv_total));
        click(account.findViewById(R.id.rl_record));
        CashRecordActivity record = nextActivity(CashRecordActivity.class);
        waitUntil("the withdrawal among this month's", () -> visibleTexts(record.findViewById(R.id.listView))
                .containsAll(Arrays.asList("286.0", "审核中")));
    }

    @Test
    public void ordersNoLongerWithdrawableAreRefused() {
        signIn();
        // chosen on a screen opened before the first withdrawal (seeded) took them
        Intent intent = new Intent(mApp, CashGetActivity.class);
        // DATA carries the chosen order ids and FLAG their amount, as the lookup screen would pass
        // them.
        intent.putStringArrayListExtra("DATA", new ArrayList<>(Arrays.asList("0e0d0000-0000-4000-8000-000000000001")));
        intent.putExtra("FLAG", 24.0);
        CashGetActivity cash = start(CashGetActivity.class, intent);
        type(cash, R.id.et_name, "张明");
        type(cash, R.id.et_bank, "中国工商银行");
        type(cash, R.id.et_bank_branch, "杭州西湖支行");
        type(cash, R.id.et_account, "6222020200112233445");
        cash.findViewById(R.id.btn_submit).performClick();
        waitForToast("订单不可提现");
        // The store still holds only its three seeded withdrawals, so the refusal added none.
        assertEquals(3, mServer.store().collection("Withdrawals").size());
    }
}
