/*
 * Shows member card bills in two tabs, recharge records and consumption records, over one
 * SlideActivity list of RechargeOider. The consume flag chooses both the endpoint in LoadData and
 * the fields read in BindItemData, so the two always follow the same tab. A tab switch flips the
 * flag, recolours the tabs, clears the list and calls Refresh. Pages are requested by pageNo,
 * which advances after each accepted page, and amounts arrive in cents and are shown in yuan.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.ResultPageArrayData;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡账单：购卡/充值记录与消费记录两个页签，金额为分。
 */
public class MineCardBillActivity extends SlideActivity<RechargeOider> implements View.OnClickListener {

    TextView tv_tab_recharge;
    TextView tv_tab_consume;
    /**
     * false is the recharge tab, the starting one; true is the consumption tab.
     */
    boolean consume;

    @Override protected void initViewsAndEvents() {
        setTitleName("账单");
        super.initViewsAndEvents();
    }

    @Override protected void initData() {
        View tabs = LayoutInflater.from(this).inflate(R.layout.include_bill_tabs, null);
        tv_tab_recharge = (TextView) tabs.findViewById(R.id.tv_tab_recharge);
        tv_tab_consume = (TextView) tabs.findViewById(R.id.tv_tab_consume);
        tv_tab_recharge.setOnClickListener(this);
        tv_tab_consume.setOnClickListener(this);
        // The tab strip is inflated on its own and handed to addTitle.
        addTitle(tabs);
    }

    @Override public void onClick(View v) {
        boolean toConsume = v.getId() == R.id.tv_tab_consume;
        // Tapping the tab that is already active does nothing, so no reload is sent.
        if (toConsume != consume) {
            consume = toConsume;
            // The active tab takes main_red and the other the grey 0xFF999999.
            tv_tab_recharge.setTextColor(consume ? 0xFF999999 : getResources().getColor(R.color.main_red));
            tv_tab_consume.setTextColor(consume ? getResources().getColor(R.color.main_red) : 0xFF999999);
            clearData();
            Refresh();
        }
    }

    @Override public boolean IsSlide() {
        return false;
    }

    @Override public int getItemLayoutID() {
        return R.layout.item_mine_recharge_list;
    }

    @Override public void BindItemData(View converView, RechargeOider data, int position) {
        TextView tv_type = (TextView) converView.findViewById(R.id.tv_type);
        TextView tv_time = (TextView) converView.findViewById(R.id.tv_time);
        TextView tv_balance = (TextView) converView.findViewById(R.id.tv_balance);
        TextView tv_addmoney = (TextView) converView.findViewById(R.id.tv_addmoney);
        if (consume) {
            // Consumption rows show goodsName and fall back to content when it is null.
            tv_type.setText(data.goodsName != null ? data.goodsName : data.content);
            tv_time.setText(data.consumptionTime);
            tv_balance.setText("卡内余额：" + yuan(data.remainingAmount));
            tv_addmoney.setText("-" + yuan(data.consumption));
        } else {
            tv_type.setText(data.recordName);
            tv_time.setText(data.recordTime);
            tv_balance.setText("卡内余额：" + yuan(data.recordBalance));
            tv_addmoney.setText("+" + yuan(data.recordMoney));
        }
    }

    /**
     * Divides cents by 100 with two decimals, so "1250" gives "12.50"; null or non-numeric text is
     * caught and shown as "0.00".
     */
    private static String yuan(String cents) {
        try {
            return String.format("%.2f", Double.parseDouble(cents) / 100);
        } catch (Exception e) {
            return "0.00";
        }
    }

    @Override public void LoadData() {
        // Records the tab at request time; the callback drops the reply if the tab changed
        // meanwhile, so one tab's records never land in the other.
        final boolean forConsume = consume;
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("pageNo", pageNo + "");
        executeRequest(consume ? Api.CARD_CONSUMPTION : Api.CARD_RECHARGERECORD, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                if (forConsume != consume) {
                    return;
                }
                ResultPageArrayData<RechargeOider> result = new ResultPageArrayData<>(data);
                if (!result.isSucess()) {
                    setLoadError(null);
                    return;
                }
                // Page 1 replaces the list and later pages append; pageNo is then incremented so
                // the next LoadData asks for the following page.
                if (pageNo == 1) {
                    clearData();
                }
                pageNo++;
                addData(result.getResultData(RechargeOider.class, "orders"));
                if (getData().isEmpty()) {
                    setEmpty(consume ? "暂无消费记录" : "暂无充值记录");
                }
                // On the last page LoadAll ends paging; otherwise stopLoadData ends this load and
                // leaves more pages to fetch.
                if (result.isLast()) {
                    LoadAll();
                } else {
                    stopLoadData();
                }
            }

            @Override public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
