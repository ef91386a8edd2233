/*
 * Lists the member's cards page by page in a SlideActivity list, with a header that links to
 * binding and buying cards, and lets the user pick one. The type extra sets the mode: 1 sends a
 * prepay request for a ticket order and 11 for a goods order. Each request posts the order number
 * and the chosen card, copies the returned amounts onto that Card and returns it with result code
 * 1. pageNo is shared between LoadData, which sends it and advances it after each good page, and
 * onRestart, which resets it and refreshes. cardCode marks the highlighted row and moves with each
 * tap.
 */
package com.ralnozo.mplus.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.PopupWindowHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineMyCardActivity extends SlideActivity<Card> implements View.OnClickListener {
    /**
     * Next page to request; starts at 1 and is advanced only by a successful load.
     */
    private int pageNo = 1;
    /**
     * Selects what a tap does: 1 and 11 start a prepay, and any other value, including the 0 that
     * getInt gives when the extra is missing, only moves the highlight.
     */
    int type;
    String orderNo;
    Card card_selected;// 选中的卡
    LinearLayout  ll_bandcard;// 绑定卡
    View ll_buycard;// 买卡
    /**
     * Code of the card to highlight, first taken from the "CardCode" extra and later replaced by
     * tapped cards.
     */
    private String cardCode;

    @Override
    protected void getBundleExtras(Bundle extras) {
        orderNo = extras.getString("orderNo");
        type = extras.getInt("type");
        cardCode = extras.getString("CardCode");
    }

    @Override
    public boolean IsSlide() {
        return false;
    }

    @Override
    public boolean IsLoadData() {
        return true;
    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_mycard2;
    }

    /**
     * Fills one row from a Card, wiring its recharge and detail buttons and showing the selection
     * mark when the card's code equals cardCode.
     */
    @Override
    public void BindItemData(View converView, final Card data, final int position) {
        ImageView iv_card_icon = (ImageView) converView.findViewById(R.id.iv_card_icon);
        ImageView iv_isSelect = (ImageView) converView.findViewById(R.id.iv_isSelect);
        TextView tv_price = (TextView) converView.findViewById(R.id.tv_price);
        TextView tv_type = (TextView) converView.findViewById(R.id.tv_type);
        TextView tv_recharge = (TextView) converView.findViewById(R.id.tv_recharge);
        TextView tv_des = (TextView) converView.findViewById(R.id.tv_des);
        TextView tv_time = (TextView) converView.findViewById(R.id.tv_time);
        tv_type.setText(data.getCardName());
        tv_price.setText(data.getCardComments());
        // A null or empty limit time is treated as no expiry; otherwise the date is shown with the
        // validity suffix appended.
        if (data.getLimitTime()!=null&&data.getLimitTime().length()>0) {
            tv_time.setText(data.getLimitTime());
            tv_time.append("前有效");
        } else {
            tv_time.setText("本卡长期有效");
        }
        // The card type picks the icon, and for types "0" to "2" an isCompany of "1" picks the
        // _common variant. Types "3" and "4" use card_cz, and any other value leaves the image
        // view as it was.
        switch (data.getCardType()) {
            case "0":// 储值卡
                if (data.getIsCompany().equals("1")){
                    iv_card_icon.setImageResource(R.drawable.card_cz_common);
                }else {
                    iv_card_icon.setImageResource(R.drawable.card_cz);
                }
                break;
            case "1":// 券优惠卡
                if (data.getIsCompany().equals("1")){
                    iv_card_icon.setImageResource(R.drawable.card_qy_common);
                }else {
                    iv_card_icon.setImageResource(R.drawable.card_qy);
                }
                break;
            case "2":// 次卡
                if (data.getIsCompany().equals("1")){
                    iv_card_icon.setImageResource(R.drawable.card_ci_common);
                }else {
                    iv_card_icon.setImageResource(R.drawable.card_ci);
                }
                break;
            case "3":// other types fall back to card_cz, as in CardAdapter
            case "4":
                iv_card_icon.setImageResource(R.drawable.card_cz);
                break;

        }
        // The recharge button shows only for type "0" cards whose isRecharge is "0"; its listener
        // is set on every row, but a hidden view receives no clicks.
        if ("0".equals(data.getCardType()) && "0".equals(data.getIsRecharge())) {
            tv_recharge.setVisibility(View.VISIBLE);
        } else {
            tv_recharge.setVisibility(View.GONE);
        }
        // The recharge screen gets the card code and recharge amount of this row's Card, captured
        // as a final parameter.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MineCardRechargeActivity.class);
                intent.putExtra("cardNo", data.getCardCode());
                intent.putExtra("rechargeAmount", data.getRechargeAmount());
                startActivity(intent);
            }
        });
        // Opens the card-detail dialog with this card's name and description, hides its purchase
        // button and adds 10dp of bottom padding to the hint.
        tv_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    Dialog pop = PopupWindowHelper.showDialog(mContext, R.layout.pop_card_detail);
                    TextView tv_card_desc = (TextView) pop.findViewById(R.id.tv_card_desc);
                    TextView tv_card_name = (TextView) pop.findViewById(R.id.tv_card_name);
                    pop.findViewById(R.id.tv_buy_card_purchase2).setVisibility(View.GONE);
                    tv_card_desc.setText(data.getCardDesc());
                    tv_card_name.setText(data.getCardName() + "详情");
                    TextView tv_hint = (TextView) pop.findViewById(R.id.tv_hint);
                    tv_hint.setPadding(0, 0, 0, DensityUtils.dp2px(10));
                    pop.show();
                }
            }
        });
        //设置选中的卡
        if (data.getCardCode().equals(cardCode)){
            iv_isSelect.setVisibility(View.VISIBLE);
        } else {
            iv_isSelect.setVisibility(View.GONE);
        }
    }

    /**
     * The bind/buy layout is added as a non-selectable list header (third argument false), so
     * tapping it fires no item click, but it still shifts item positions by the header count. The
     * divider is drawn with a fully transparent color.
     */
    @Override
    protected void initData() {
        getListView().setDivider(new ColorDrawable(0));
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_mine_mycard, null);
        getListView().addHeaderView(view, null, false);
        ll_bandcard = (LinearLayout) view.findViewById(R.id.ll_bandcard);
        ll_buycard = view.findViewById(R.id.ll_buycard);
        setTitleName("卡管理");
        setTitleRightName("账单", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MineCardBillActivity.class);
            }
        });
        ll_bandcard.setOnClickListener(this);
        ll_buycard.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bandcard:
                startActivity(BindCardActivity.class);
                break;
            case R.id.ll_buycard:
                startActivity(BuyCardActivity.class);
                break;
        }
    }

    /**
     * Returning from a screen opened here (binding, buying, recharge, bill) reloads the list from
     * page 1 so the changes appear.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pageNo = 1;
        Refresh();
    }

    /**
     * Sends pageNo together with fixed member, cinema and version parameters; the page list is
     * read from the "orders" key of the reply.
     */
    @Override
    public void LoadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("pageNo", "" + pageNo);
        params.put("version", "2.0");
        executeRequest(Api.CARD_CARDSBYMEMBER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                ResultPageArrayData<Card> resultPageArrayData = new ResultPageArrayData<Card>(data);
                if (resultPageArrayData.isSucess()) {
                    // Page 1 replaces the current rows and later pages append, so a refresh after
                    // onRestart does not duplicate cards.
                    if (pageNo == 1) {
                        clearData();
                    }
                    List<Card> cards = resultPageArrayData.getResultData(Card.class, "orders");
                    // Advanced only after a successful page, so a failed load retries the same
                    // page number.
                    pageNo++;
                    addData(cards);
                    // The server's last-page flag ends further loading; otherwise loading stops
                    // until the list asks for more.
                    if (resultPageArrayData.isLast()) {
                        LoadAll();
                    } else {
                        stopLoadData();
                    }
                    // With no cards, a second copy of the header layout goes into the empty-state
                    // area so bind and buy stay reachable, replacing the copy of an earlier empty
                    // load. The fields are repointed to that copy.
                    if (getData().size() == 0) {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_mine_mycard, null);
                        // The copy is sized to wrap its content, with layout params of the
                        // FrameLayout kind.
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Removes the view two levels above ll_bandcard from the tip area before
                        // adding the new copy; after an earlier empty load that view is the copy
                        // added here.
                        getMsvListView().getTipInfo().removeView((View) ll_bandcard.getParent().getParent());
                        getMsvListView().getTipInfo().addView(view);
                        setEmpty(R.drawable.card_empty, "暂无可用卡");
                        ll_bandcard = (LinearLayout) view.findViewById(R.id.ll_bandcard);
                        ll_buycard = view.findViewById(R.id.ll_buycard);
                        setTitleName("卡管理");
                        ll_bandcard.setOnClickListener(MineMyCardActivity.this);
                        ll_buycard.setOnClickListener(MineMyCardActivity.this);
                    }
                } else {
                    setLoadError(null);
                }
            }

            @Override
            public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header counts as position 0, so with one header a tap on the first card arrives as 1
        // and becomes index 0.
        position -= getListView().getHeaderViewsCount();
        // The list is redrawn only when the highlight actually moves; the tapped card is still
        // taken as the selection either way.
        if (!getData().get(position).getCardCode().equals(cardCode)){
            cardCode = getData().get(position).getCardCode();
            notifyDataSetChanged();
        }
        card_selected = getData().get(position);
        if (type == 1) {// 确认订单页面
           prepay();
        } else if (type == 11) {// 卖品订单确认页面
            sellPrepay();
        }
    }

    /**
     * Goods-order prepay: ignores rapid repeat taps, then sends the order number with the chosen
     * card as prefAccount. On success the three returned amounts go onto card_selected and the
     * card goes back with result code 1; on failure only the progress dialog closes and the screen
     * stays open.
     */
    private void sellPrepay() {
        if (isFastDoubleClick()) {
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo",orderNo);
        params.put("prefAccount",card_selected.getCardCode());
        params.put("bindType","0");
        executeRequest(Api.GOODS_SELLORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                card_selected.setPaymentAmount(JSONUtils.getInt(data, "paymentAmount"));
                card_selected.setPreferentialPrice(JSONUtils.getInt(data, "preferentialPrice"));
                card_selected.setTotalPrice(JSONUtils.getInt(data, "totalPrice"));
                Intent intent = new Intent();
                intent.putExtra("card", card_selected);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    /**
     * Ticket-order prepay: the same request shape as sellPrepay plus orderType "0", sent to the
     * trade prepay endpoint. Its success copies three extra fields as well, with ticketSettPrice
     * read as a string rather than an int, before returning the card with result code 1.
     */
    private void prepay() {
        if (isFastDoubleClick()) {
            return;
        }
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("orderNo",orderNo);
        params.put("prefAccount",card_selected.getCardCode());
        params.put("bindType","0");
        params.put("orderType", "0");
        executeRequest(Api.TRADE_PREPAID, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                card_selected.setPaymentAmount(JSONUtils.getInt(data, "paymentAmount"));
                card_selected.setPreferentialPrice(JSONUtils.getInt(data, "preferentialPrice"));
                card_selected.setTotalPrice(JSONUtils.getInt(data, "totalPrice"));
                // 另外3种费用
                card_selected.setDeductAmount(JSONUtils.getInt(data, "deductAmount"));
                card_selected.setPreferentialNum(JSONUtils.getInt(data, "preferentialNum"));
                card_selected.setTicketSettPrice(JSONUtils.getString2(data, "ticketSettPrice"));
                Intent intent = new Intent();
                intent.putExtra("card", card_selected);
                setResult(1, intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

}
