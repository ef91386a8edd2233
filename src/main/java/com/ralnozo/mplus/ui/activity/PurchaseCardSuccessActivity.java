/*
 * Shows the result after buying or topping up a card, using the "trade_type" extra as both title
 * and result text; the title falls back to a fixed string when the extra is null. Either button
 * opens the next screen and then finishes this one.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.util.UIHelper;

/**
 * 购卡 / 充值结果页，"trade_type" 为结果文字。
 */
public class PurchaseCardSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override protected int getLayoutView() {
        return R.layout.activity_purchase_card_success;
    }

    @Override protected void initViewsAndEvents() {
        String tradeType = getIntent().getStringExtra("trade_type");
        setTitleName(tradeType != null ? tradeType : "支付成功");
        ((TextView) findViewById(R.id.tv_trade_type)).setText(tradeType);
        findViewById(R.id.tv_to_card).setOnClickListener(this);
        findViewById(R.id.tv_to_home).setOnClickListener(this);
    }

    @Override protected void initData() {
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.tv_to_card) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses a card-list screen already in the task and closes the
            // screens above it, instead of stacking a second copy.
            startActivity(new Intent(mContext, MineMyCardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            UIHelper.toMainActivity(mContext);
        }
        finish();
    }
}
