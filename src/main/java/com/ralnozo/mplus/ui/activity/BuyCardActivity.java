/*
 * Lists purchasable member cards in a grid, tracks one selected card and orders it. loadCards
 * fills the adapter through BuyCardFragment.loadCards and hands it a Runnable that re-selects the
 * card passed in as "card", or the first one. select updates selected, the grid highlight and the
 * description text. buy posts the selected card code to CARD_ORDER and opens the payment screen
 * with the returned CardOrder, leaving this screen open.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.ui.adapter.CardAdapter;
import com.ralnozo.mplus.ui.fragment.BuyCardFragment;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买会员卡：选卡，下购卡单（CARD_ORDER），转到支付。可带 "card" 预选一张卡。
 */
public class BuyCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    TipInfoLayout tip_info;
    TextView tv_card_desc;
    CardAdapter adapter;
    /**
     * Holds the preselected card from the extras until the first select, and the current choice
     * after that; buy does nothing while it is null.
     */
    Card selected;

    @Override protected int getLayoutView() {
        return R.layout.activity_buy_card;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        selected = (Card) extras.getSerializable("card");
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("购买会员卡");
        GridView gv_card = (GridView) findViewById(R.id.gv_card);
        tip_info = (TipInfoLayout) findViewById(R.id.tip_info);
        tv_card_desc = (TextView) findViewById(R.id.tv_card_desc);
        adapter = new CardAdapter(this, new ArrayList<Card>());
        gv_card.setAdapter(adapter);
        gv_card.setOnItemClickListener(this);
        tip_info.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadCards();
            }
        });
        findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                buy();
            }
        });
    }

    @Override protected void initData() {
        loadCards();
    }

    private void loadCards() {
        // BuyCardFragment.loadCards decides when the Runnable runs; the Runnable reads the
        // adapter's items at that moment.
        BuyCardFragment.loadCards(adapter, tip_info, new Runnable() {
            @Override public void run() {
                // Keeps the last index whose card code equals the preselected one, otherwise 0.
                // With cards A, B, C and B preselected, pos is 1; with no preselection or no
                // match, pos is 0.
                int pos = 0;
                for (int i = 0; selected != null && i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getCardCode().equals(selected.getCardCode())) {
                        pos = i;
                    }
                }
                select(pos);
            }
        });
    }

    private void select(int position) {
        selected = adapter.getItem(position);
        adapter.setSeclection(position);
        // The description text is the card name, a line break, then the card description, with
        // nothing after the break when the description is null.
        tv_card_desc.setText(selected.getCardName() + "\n" + (selected.getCardDesc() == null ? "" : selected.getCardDesc()));
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        select(position);
    }

    private void buy() {
        // Login is checked before the selection, so a logged-out tap always goes to login.
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(this);
            return;
        }
        if (selected == null || isFastDoubleClick()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cardCode", selected.getCardCode());
        showProgressDialog();
        executeRequest(Api.CARD_ORDER, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                dismissDialog();
                CardOrder order = JSONUtils.string2Bean2(data, CardOrder.class);
                // The order from CARD_ORDER is passed on unchanged, and this screen is not
                // finished.
                UIHelper.toMemberBuyCardActivity(BuyCardActivity.this, order);
            }

            @Override public void onFailure(String message) {
                dismissDialog();
            }
        });
    }
}
