/*
 * Shows the screen after a ticket purchase. getBundleExtras reads the order passed under "order",
 * initViewsAndEvents fills the pickup text and the time left before the show from that order, and
 * initData then starts two requests: one reloads the order to show the ticket codes and a QR
 * image, the other fetches nearby places for the grid. Both answer through callbacks, so filmOrder
 * is replaced by the server's copy only once the first succeeds. Taps lead to the order list,
 * sharing, or from the grid back to the main screen, and back opens MainActivity.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.Nears;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.RestaurantAdapter;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.UIHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购票成功
 *
 */
public class PurchaseSuccessActivity extends BaseActivity {

    /**
     * These fields are set by the view injector and nulled again by its reset.
     */
    @InjectView(R.id.gv_nearby)
    GridView gv_nearby;
    @InjectView(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @InjectView(R.id.tv_exchange)
    TextView tv_exchange;
    @InjectView(R.id.tv_time)
    TextView tv_time;
    @InjectView(R.id.tv_goods_code)
    TextView tv_goods_code;
    @InjectView(R.id.tv_take_ticket)
    TextView tv_take_ticket;
    @InjectView(R.id.ll_goods)
    View ll_goods;
    @InjectView(R.id.ll_nearby)
    View ll_nearby;


    /**
     * Starts empty and is replaced by the list parsed from the nearby response, which may be null;
     * the grid adapter is built on that list.
     */
    private List<Nears> nears = new ArrayList<>();
    /**
     * Set from the extras, then overwritten by the parsed order response in requestOrderInfo.
     */
    FilmOrder filmOrder;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_purchase_success;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extra under "order" must be a serialized FilmOrder; any other type fails this cast.
        this.filmOrder = (FilmOrder) extras.getSerializable("order");
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName(getString(R.string.title_purchase_success));

        tv_take_ticket.setText("请到" + GloableParams.cinema + "自助取票机取票");

        if (filmOrder != null) {
            // Milliseconds until showtime, taken once when the screen opens; a show 90 minutes
            // away gives 5,400,000, and a show already started gives a negative value.
            long time = filmOrder.getShowStartTime() - System.currentTimeMillis();
            tv_time.setText(CommonUtils.formatTime(time));
            // The goods list is read without a null check; only an empty list hides the goods
            // section.
            if (filmOrder.getGoods().size() <= 0) {
                ll_goods.setVisibility(View.GONE);
            }
        }

        ZhugeSDK.getInstance().onEvent(getApplicationContext(), "购票成功");
    }

    @Override
    protected void initData() {
        // Both requests start together and their callbacks may arrive in either order; each
        // updates different views.
        requestOrderInfo();
        requestData();
    }

    /**
     * 请求订单信息
     */
    private void requestOrderInfo(){
        // Only this request shows the progress dialog, and both success and failure dismiss it.
        showProgressDialog();

        Map<String, String> map = new HashMap<>();
        map.put("cinemaCode", GloableParams.cinema_code);
        map.put("memberCode", GloableParams.getMemberCode());
        map.put("orderNo", filmOrder.getOrderNo());

        executeRequest(Api.TRADE_ORDER, map, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                // From here on filmOrder is the server's copy, not the one from the extras.
                filmOrder = JSONUtils.string2Bean2(data, FilmOrder.class);
                if(!TextUtils.isEmpty(filmOrder.getTicketNo())){
                    // ticketNo holds one or two comma-separated parts: "A,B" shows A as the
                    // exchange code and B on a second line as the verification code; with just "A"
                    // the second line is skipped, and parts beyond two are not shown.
                    String[] strings = filmOrder.getTicketNo().split(",");
                    tv_exchange.setText("兑票码:" + strings[0]);
                    if (strings.length == 2)
                        tv_exchange.append("\n验证码:" + strings[1]);

                    tv_goods_code.setText(filmOrder.getGoodsNo());
                    String content = "cinemaCode=" + GloableParams.cinema_code + "&orderNo=" + filmOrder.getOrderNo();
                    // The QR content is the unpadded Base64 of "cinemaCode=...&orderNo=...", so
                    // the scanning side must accept missing padding. NO_WRAP keeps line breaks
                    // out of the content.
                    String qrContent = Base64.encodeToString(content.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP);

                    // When create2QR returns null the image view is left unchanged.
                    Bitmap qrBitmap = CommonUtils.create2QR(qrContent);
                    if (qrBitmap != null)
                        iv_qr_code.setImageBitmap(qrBitmap);
                }else{
                    // With no ticket number there is nothing to encode, so the QR image is hidden.
                    iv_qr_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen keeps the values drawn from the order in the extras.
                dismissDialog();
            }
        });
    }

    /**
     * 请求附近数据
     */
    private void requestData(){
        Map<String, String> map = new HashMap<>();
        map.put("cinemaCode", GloableParams.cinema_code);
        // Only the first page of nearby places is requested.
        map.put("pageNo", "1");

        executeRequest(Api.NEARS, map, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                nears = JSONUtils.string2Array(JSONUtils.getString2(data, "nears"), Nears.class);
                if (nears != null && nears.size() > 0){
                    fillNearbyAdapter();
                }else{
                    // A null or empty list hides the whole nearby section.
                    ll_nearby.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 填充附近好去处数据
     */
    private void fillNearbyAdapter(){
        gv_nearby.setAdapter(new RestaurantAdapter(this, nears));

        gv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item leads to the same place: the main screen with argument 2 and an event
                // with code 1005 and value 2; the tapped position is not used.
                UIHelper.toMainActivity(PurchaseSuccessActivity.this, 2);
                EventBus.getDefault().post(new EventCenter<Integer>(1005, 2));

            }
        });

        gv_nearby.setFocusable(false);
    }

    @OnClick(R.id.tv_check_order)
    public void toOrderList(){
        startActivity(MineOrderListActivity.class);
    }

    @OnClick(R.id.ll_share)
    public void share(){
        // Every share carries the same fixed title, text and image; nothing is taken from the
        // order.
        ShareModel shareModel = new ShareModel();
        shareModel.title = "title";
        shareModel.text = "content1";
        shareModel.textSina = "content2";
        shareModel.url = "http://www.baidu.com/";
        shareModel.imgUrl = ImageLoaderHelper.getImageUrl("20151021112527868456p.jpg");
        ShareSDKUtils.getInstance().share(this, shareModel);
    }

    @Override
    public void doBack() {
        // Back starts MainActivity through startActivity rather than the base behaviour.
        startActivity(MainActivity.class);
    }
}
