/*
 * Shows one mall goods item and lets the user pick a quantity, share it or buy it. requestData
 * fetches the item by goodsCode and cinema code and fills the banner, texts, price label, delivery
 * badge and a WebView of the goods page. While the fetch runs, or after it fails, TipInfoLayout
 * replaces the content, and clicking it retries. Buying needs a login; confirm then sends delivery
 * type "1" to address selection and creates the order directly for any other type. goods is shared
 * state: extras or a new intent set it, each fetch replaces it, and share, confirm and createOrder
 * read it.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Ad;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.holder.NetworkImageHolderView;
import com.ralnozo.mplus.util.DialogHelp;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.L;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.convenientbanner.CBViewHolderCreator;
import com.ralnozo.mplus.widget.convenientbanner.ConvenientBanner;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.convenientBanner)
    ConvenientBanner mBanner;
    @InjectView(R.id.tv_goodsDetail)
    TextView tv_goodsDetail;
    @InjectView(R.id.wv_photo)
    WebView wv_photo;
    @InjectView(R.id.tv_goods_detail_confirm_buy)
    TextView tv_goods_detail_confirm_buy;
    @InjectView(R.id.rl_content)
    RelativeLayout rl_content;
    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;
    @InjectView(R.id.tv_goods_detail_name)
    TextView tv_goods_detail_name;
    @InjectView(R.id.tv_goods_detail_type)
    TextView tv_goods_detail_type;
    @InjectView(R.id.tv_goods_detail_volume)
    TextView tv_goods_detail_volume;
    @InjectView(R.id.tv_goods_detail_score)
    TextView tv_goods_detail_score;
    @InjectView(R.id.sv)
    ScrollView sv;
    @InjectView(R.id.et_goods_number)
    EditText et_goods_number;

    GoodsInfo goods;
    String goodsCode;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // goodsCode comes from the passed goods object when there is one, otherwise from the
        // "goods_code" string extra.
        goods = (GoodsInfo) extras.get("goods");
        if (goods != null) {
            goodsCode = goods.getGoodsCode();
        } else {
            goodsCode = extras.getString("goods_code");
        }
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName(R.string.title_goods_detail);
        setTitleRightIcon(R.drawable.share);
        tv_goods_detail_confirm_buy.setOnClickListener(this);
        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        et_goods_number.addTextChangedListener(new TextWatcher() {
            int index;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                index = et_goods_number.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each setText below fires this watcher again. The rewritten text ("1", "200" or
                // the number without leading zeros) is in range and has no extra digits, so the
                // second pass changes nothing and the recursion stops.
                String num = et_goods_number.getText().toString();
                // Clearing the field resets it to 1 and shows a toast.
                if (TextUtils.isEmpty(num)) {
                    //输入为空
                    et_goods_number.setText("1");
                    et_goods_number.setSelection(1);
                    ToastUtil.show("只少购买1件");
                } else {
                    //输入的是具体数字
                    int count = new BigInteger(num).min(BigInteger.valueOf(201)).intValue();
                    // "0" or "000" gives 0 and is reset to 1 without a toast.
                    if (count <= 0) {
                        et_goods_number.setText("1");
                        et_goods_number.setSelection(1);
                    } else if (count > 200) {
                        et_goods_number.setText("200");
                        et_goods_number.setSelection(et_goods_number.getText().length());
                        ToastUtil.show("限购200件");
                    }else if(num.length() > String.valueOf(count).length()){
                        et_goods_number.setText(count+"");
                        et_goods_number.setSelection(et_goods_number.getText().length());
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //重置滚动条置顶显示
        sv.fullScroll(ScrollView.FOCUS_UP);
        goods = (GoodsInfo) intent.getExtras().get("goods");
        goodsCode = goods.getGoodsCode();
        initData();
    }

    @Override
    protected void initData() {
        requestData();
    }

    private void requestData() {
        // The loading tip hides the content until onSuccess reveals it; on failure the tip
        // switches to its error state, and its click calls this method again.
        mTipInfoLayout.setLoading();
        hideContent(true);
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("goodsCode", goodsCode);
        executeRequest(Api.MALL_GOODS, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                ResultObjectData<GoodsInfo> resultData = new ResultObjectData<GoodsInfo>(data);
                goods = resultData.getResultData(GoodsInfo.class);
                if (goods.getGoodsImg() != null) {
                    // goodsImg holds comma-separated image entries, one banner page each.
                    loadBannerData(goods.getGoodsImg().split(","));
                }

                tv_goodsDetail.setText(goods.getGoodsDetail());
                tv_goods_detail_name.setText(goods.getGoodsName());
                tv_goods_detail_volume.setText("月销：" + goods.getSalAcount() + "笔");
                StringBuffer sb = new StringBuffer();
                // Price label, worked through: deduction 10 with 50 points gives "10元+50积分",
                // deduction 10 with 0 points gives "10元", and deduction 0 always gives the points
                // alone, so 0 points gives "0积分".
                if (goods.getDeductionPrice() != 0) {
                    sb.append(goods.getDeductionPrice());
                    sb.append("元");
                    if (goods.getCreditPoints() != 0) {
                        sb.append("+");
                        sb.append(goods.getCreditPoints());
                        sb.append("积分");
                    }
                } else {
                    sb.append(goods.getCreditPoints());
                    sb.append("积分");
                }
                tv_goods_detail_score.setText(sb.toString());
                Log.i("tag", goods.getGoodsdelivery());
                // Delivery "2" leaves the type label as the layout set it, "1" shows
                // type_delivery_baoyou on title_color, and any other value shows
                // type_delivery_ziti on blue.
                if (!goods.getGoodsdelivery().equals("2")) {
                    if (goods.getGoodsdelivery().equals("1")) {
                        tv_goods_detail_type.setText(R.string.type_delivery_baoyou);
                        tv_goods_detail_type.setBackgroundColor(getResources().getColor(R.color.title_color));
                    } else {
                        tv_goods_detail_type.setText(R.string.type_delivery_ziti);
                        tv_goods_detail_type.setBackgroundColor(getResources().getColor(R.color.blue));
                    }
                }

//获取WebSettings对象

                wv_photo.getSettings().setDefaultTextEncodingName("UTF-8");
                WebSettings mWebSettings = wv_photo.getSettings();
//设置WebView属性，页面自适应屏幕宽度
                mWebSettings.setUseWideViewPort(true);
                mWebSettings.setLoadWithOverviewMode(true);
                wv_photo.loadUrl(goods.getGoodsUrl());
//页面内的链接仍在当前WebView中打开
                wv_photo.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                // Content is shown only after every field has been filled.
                hideContent(false);
            }

            @Override
            public void onFailure(String message) {
                L.i("DD", message);
                mTipInfoLayout.setLoadError();
            }
        });
    }

    /**
     * true shows the tip layout and hides the content; false does the opposite.
     */
    private void hideContent(boolean visiable) {
        rl_content.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Each image entry is wrapped in an Ad so the banner can reuse its NetworkImageHolderView
     * pages, which turn automatically every Constants.AUTO_TURNING_TIME.
     */
    private void loadBannerData(String[] images) {
        List<Ad> adList = new ArrayList<Ad>();
        for (int i = 0; i < images.length; i++) {
            Ad ad = new Ad();
            ad.setAdImg(images[i]);
            adList.add(ad);
        }
        mBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, adList)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        //设置翻页的效果，不需要翻页效果可用不设
                .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
        mBanner.startTurning(Constants.AUTO_TURNING_TIME);
    }

    @OnClick(R.id.title_right)
    public void share() {
        // Sharing does nothing until goods has been loaded.
        if (goods != null) {
            ShareModel model = new ShareModel();
            model.title = goods.getGoodsName();
            model.text = goods.getGoodsDetail();
            model.textSina = goods.getGoodsDetail();
            model.url = "http://resource.cinema.example/mplus/app/goods/share?goodsCode=" + goods.getGoodsCode() + "&cinemaCode=" + GloableParams.cinema_code;
            // The share image is the first entry of the comma-separated goodsImg; none without it.
            model.imgUrl = goods.getGoodsImg() != null ? ImageLoaderHelper.getImageUrl(goods.getGoodsImg().split(",")[0]) : "";
            ShareSDKUtils.getInstance().share(this, model);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_goods_detail_confirm_buy:
                confirm();
                break;
        }
    }

    private void confirm() {
        // Without a login, the login screen is opened with request code 2; onActivityResult calls
        // confirm again when a result code of 2 comes back.
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity(this, 2);
        } else {
            String num = et_goods_number.getText().toString();
            // The watcher keeps the text between 1 and 200, so parseInt receives a short digit
            // string here.
            if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
                goods.setBuyNum(num);
                // Delivery type "1" needs an address, so goods is passed on together with buyNum;
                // every other type orders straight away.
                if(goods.getGoodsdelivery().equals("1")){
                    UIHelper.toSelectAddressActivity(this, goods);
                }else{
                    createOrder();
                }
            } else {
                showToast("请输入购买数量");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 2 from any started activity reruns confirm, so the purchase continues
        // from where it stopped.
        if (resultCode == 2) {
            confirm();
        }
    }

    private void createOrder() {
        // Both callbacks close this wait dialog through DialogHelp.dismissWaitDialog.
        DialogHelp.getWaitDialog(this, getString(R.string.tip_handling)).show();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        // confirm reaches this only after checking that user is not null.
        params.put("memberCode", GloableParams.user.memberCode);
        params.put("goodsCode", goods.getGoodsCode());
        params.put("goodsAmount", goods.getBuyNum());

        executeRequest(Api.MALL_CREATE_ORDER, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                DialogHelp.dismissWaitDialog();
                showToast("订单创建成功");
                // The response is parsed into a GoodsOrder and passed to the payment screen; a
                // failure only closes the dialog and shows no message.
                GoodsOrder goodsOrder = JSONUtils.string2Bean2(data, GoodsOrder.class);
                UIHelper.toPayGoodsOrderActivity(GoodsDetailActivity.this, goodsOrder);
            }

            @Override
            public void onFailure(String message) {
                DialogHelp.dismissWaitDialog();
            }
        });
    }
}
