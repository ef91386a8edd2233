/*
 * Shows one film order. The screen takes the order passed in the launching intent, picks the
 * success or error panel, then reloads the full order from the server and fills the ticket, goods,
 * price and QR-code views from the reply. setData runs only after getData's request succeeds,
 * because it reads the order the server returned. The refund button opens a confirmation dialog;
 * its confirm action calls doRefund, which on success hands the order to the refund screen and
 * closes this one. Both requests send the same cinema code, member code and order number, taken
 * from global state.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.fragment.OrderFilmFragment;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ShareSDKUtils;

import java.util.HashMap;
import java.util.Map;

public class MineOrderFilmDetailActivity extends BaseActivity {
    @InjectView(R.id.tv_filmName)
    TextView tv_filmName;
    @InjectView(R.id.tv_filmType)
    TextView tv_filmType;
    @InjectView(R.id.tv_cinemaName)
    TextView tv_cinemaName;
    @InjectView(R.id.tv_seatInfo)
    TextView tv_seatInfo;
    @InjectView(R.id.tv_orderTime)
    TextView tv_orderTime;
    @InjectView(R.id.tv_des)
    TextView tv_des;
    @InjectView(R.id.tv_sell_des)
    TextView tv_sell_des;
    @InjectView(R.id.tv_orderNo)
    TextView tv_orderNo;
    @InjectView(R.id.tv_orderPrice)
    TextView tv_orderPrice;
    @InjectView(R.id.tv_food)
    TextView tv_food;
    @InjectView(R.id.tv_tivked)
    TextView tv_tivked;
    @InjectView(R.id.tv_sell_tivked)
    TextView tv_sell_tivked;
    @InjectView(R.id.tv_filmposter)
    TextView tv_filmposter;
    @InjectView(R.id.tv_goodsposter)
    TextView tv_goodsposter;
    @InjectView(R.id.tv_showTime)
    TextView tv_showTime;
    @InjectView(R.id.btn_refund)
    TextView btn_refund;

    @InjectView(R.id.iv_code)
    ImageView iv_code;
    @InjectView(R.id.iv_sell_code)
    ImageView iv_sell_code;

    @InjectView(R.id.ll_goods)
    View ll_goods;
    @InjectView(R.id.ll_error)
    View ll_error;
    @InjectView(R.id.ll_success)
    View ll_success;


    /**
     * Starts as the order from the intent extras and is replaced by the parsed server reply in
     * getData; setData and doRefund read whichever object is current.
     */
    FilmOrder filmOrder;

    //弹出框
    AlertDialog alertDialog;

    @Override
    protected int getLayoutView() {

        return R.layout.activity_mine_order_film_detail;
    }

    @Override
    protected void initViewsAndEvents() {

        setTitleName("订单详情");
        setTitleRightName("退票规则", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RefundRuleActivity.class);
            }
        });

        btn_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in alertDialog before show is called, so both button
                // listeners can dismiss it through the field. Only the confirm button goes on to
                // doRefund.
                alertDialog = DialogHelp.getConfirmDialog(MineOrderFilmDetailActivity.this, "退款提示", "确认将此宝座拱手让位吗？", "打死不让", "含泪退款",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                alertDialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                alertDialog.dismiss();
                                doRefund();
                            }
                        }).create();
                alertDialog.show();
            }
        });

    }

    /**
     * Requests a refund for the current order number. On failure only the progress dialog closes,
     * and the screen stays as it was.
     */
    private void doRefund() {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", filmOrder.getOrderNo());
        executeRequest(Api.PAY_REFOUND, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                Bundle b = new Bundle();
                b.putSerializable("filmorder", filmOrder);
                startActivity(MineOrderFilmRefundActivity.class, b);
                // Sets the static flag on OrderFilmFragment and then finishes, so going back does
                // not return to this order's detail.
                OrderFilmFragment.isRefrsh = true;
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }

    @Override
    protected void initData() {
        // Both reads need the launching intent to carry extras. A fromTag of "1004" forces the
        // error panel and a dialog, whatever the order state. Otherwise, state "1001" shows the
        // success panel, "1002" shows the error panel, and any other state leaves both panels as
        // the layout declares them. getData runs in every case.
        String fromTag = getIntent().getExtras().getString("fromTag");
        filmOrder = (FilmOrder) getIntent().getExtras().getSerializable("filmorder");
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals("1004")) {
            ll_success.setVisibility(View.GONE);
            ll_error.setVisibility(View.VISIBLE);
            DialogHelp.getConfirmDialog1(this, "提示", getResources().getString(R.string.tip_dialog_error), null).create().show();
        } else {

            if (filmOrder.getOrderState().equals("1001")) {
                ll_error.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
            } else if (filmOrder.getOrderState().equals("1002")) {
                ll_success.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }
        }

        getData();
    }


    /**
     * Refund is hidden only when the refund status is exactly "0"; any other value, including
     * null, shows the button.
     */
    private void setData() {
        if ("0".equals(filmOrder.getRefundStatus())) {
            btn_refund.setVisibility(View.GONE);
        } else {
            btn_refund.setVisibility(View.VISIBLE);
        }

        tv_filmName.setText(filmOrder.getFilmName());
        tv_filmType.setText("(" + filmOrder.getFilmSight() + ")");
        tv_cinemaName.setText(filmOrder.getCinemaName());
        tv_seatInfo.setText(filmOrder.getHallName() + " " + filmOrder.getSeatInfo());


        if (filmOrder.getGoods().size() != 0) {
            // Builds one line per good as name×amount, joined by newlines with none after the
            // last: goods A with amount 1 and B with amount 2 give "A×1\nB×2". The text is set on
            // every pass, so after the loop it holds the full list.
            StringBuffer sb_food = new StringBuffer();
            for (int i = 0; i < filmOrder.getGoods().size(); i++) {
                FilmOrder.Good good = filmOrder.getGoods().get(i);
                sb_food.append(good.getGoodsName());
                sb_food.append("×");
                sb_food.append(good.getAmount());
                if (i != filmOrder.getGoods().size() - 1) {
                    sb_food.append("\n");
                }
                tv_food.setText(sb_food.toString());
            }
            //设置兑换商品二维码
            String[] goodsNo = filmOrder.getGoodsNo().split(",");
            tv_sell_tivked.append(goodsNo[0]);
            if (goodsNo.length == 2) {
                tv_sell_tivked.append("\n兑换码：");
                tv_sell_tivked.append(goodsNo[1]);
            }
            tv_sell_des.setText("请到" + filmOrder.getCinemaName() + "柜台处凭此码兑换");
            Bitmap bm = CommonUtils.create2QR(filmOrder.getGoodsNo());
            if (null != bm) {
                iv_sell_code.setImageBitmap(bm);
            }
        } else {
            findViewById(R.id.ll_sell).setVisibility(View.GONE);
        }
        tv_showTime.setText(filmOrder.getShowTime());
        // Ticket numbers follow the same comma rule as goods numbers, and the QR code below is
        // again made from the whole string.
        String[] ticketNo = filmOrder.getTicketNo().split(",");
        tv_tivked.append(ticketNo[0]);
        if (ticketNo.length == 2) {
            tv_tivked.append("\n兑换码：");
            tv_tivked.append(ticketNo[1]);
        }
        tv_orderTime.append(filmOrder.getOrderTime());
        tv_des.setText("请到" + filmOrder.getCinemaName() + "自助机取票");

        tv_orderNo.append(filmOrder.getOrderNo());
        // Each price is the server's display string with the yuan sign appended; no arithmetic is
        // done here.
        tv_filmposter.setText(filmOrder.getTicketPriceShow() + "元");
        tv_goodsposter.setText(filmOrder.getGoodsPriceShow() + "元");
        tv_orderPrice.setText(filmOrder.getActualPriceShow() + "元");

        // Hides the goods row only when the list exists and is empty.
        if (filmOrder.getGoods() != null && filmOrder.getGoods().size() <= 0) {
            ll_goods.setVisibility(View.GONE);
        }
        // A null bitmap from create2QR leaves the image view unchanged.
        Bitmap b = CommonUtils.create2QR(filmOrder.getTicketNo());
        if (null != b) {
            iv_code.setImageBitmap(b);
        }
    }


    /**
     * Fills a share model with fixed text, a fixed URL and an image URL built by
     * ImageLoaderHelper, then passes it to ShareSDKUtils with this activity.
     */
    public void share() {
        ShareModel model = new ShareModel();
        model.title = "title";
        model.text = "content1";
        model.textSina = "content2";
        model.url = "http://www.baidu.com/";
        model.imgUrl = ImageLoaderHelper.getImageUrl("20151021112527868456p.jpg");
        ShareSDKUtils.getInstance().share(this, model);
    }

    /**
     * The scroll view stays hidden until the order loads. On failure only the progress dialog
     * closes, so the content stays hidden.
     */
    private void getData() {
        showProgressDialog();
        findViewById(R.id.sv).setVisibility(View.GONE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", filmOrder.getOrderNo());
        executeRequest(Api.TRADE_ORDER, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                filmOrder = JSONUtils.string2Bean2(data, FilmOrder.class);
                findViewById(R.id.sv).setVisibility(View.VISIBLE);
                setData();
            }

            @Override
            public void onFailure(String message) {
                dismissDialog();
            }
        });
    }
}
