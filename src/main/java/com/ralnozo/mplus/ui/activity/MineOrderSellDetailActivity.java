/*
 * Shows one goods order that arrives as a Serializable "order" extra. initData reads the extra,
 * and setOrder then fills the views. setOrder sets visibility from the order state, splits the
 * pickup code, formats the time, number and price, builds a QR code from the cinema and order
 * codes, and lists the ordered items one per line.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.SellOrder;
import com.ralnozo.mplus.util.CommonUtils;

public class MineOrderSellDetailActivity extends BaseActivity{

    @InjectView(R.id.tv_orderNo)
    public TextView tv_orderNo;
    @InjectView(R.id.tv_cinemaName)
    public TextView tv_cinemaName;
    @InjectView(R.id.tv_food)
    public TextView tv_food;
    @InjectView(R.id.tv_orderPrice)
    public TextView tv_orderPrice;
    @InjectView(R.id.iv_code)
    public ImageView iv_code;
    @InjectView(R.id.tv_goods_code)
    public TextView tv_goods_code;
    @InjectView(R.id.tv_showTime)
    public TextView tv_showTime;
    @InjectView(R.id.tv_order_error)
    public TextView tv_order_error;
    @InjectView(R.id.ll_des)
    public LinearLayout ll_des;
    
    public SellOrder sellOrder;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_order_sell_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("订单详情");
    }

    @Override
    protected void initData(){
        // The intent must carry extras that contain "order". Otherwise getExtras or the later
        // field reads fail.
        sellOrder = (SellOrder) getIntent().getExtras().getSerializable("order");
        setOrder();
    }

    private void setOrder() {
        // States "1001" and "6" show the pickup code, QR code and description. State "1002" shows
        // the error text and hides them. Any other state leaves the layout's default visibility.
        // orderState must not be null.
        if (sellOrder.orderState.equals("1001")||sellOrder.orderState.equals("6")) {
            tv_order_error.setVisibility(View.GONE);
            tv_goods_code.setVisibility(View.VISIBLE);
            iv_code.setVisibility(View.VISIBLE);
            ll_des.setVisibility(View.VISIBLE);

        }else if (sellOrder.orderState.equals("1002") ) {
            tv_order_error.setVisibility(View.VISIBLE);
            tv_goods_code.setVisibility(View.GONE);
            iv_code.setVisibility(View.GONE);
            ll_des.setVisibility(View.GONE);
        }
        tv_cinemaName.setText(sellOrder.cinemaName);

        // A code such as "A1,B2" splits into a pickup code and a redemption code on two lines.
        // "A1" or a value with three or more parts is shown whole as the pickup code.
        String ticketNo[] = sellOrder.pickupGoodsCode.split(",");

        if (ticketNo.length==2){
            tv_goods_code.setText("取货码："+ticketNo[0]);
            tv_goods_code.append("\n兑换码：");
            tv_goods_code.append(ticketNo[1]);
        }else {
            tv_goods_code.setText("取货码："+sellOrder.pickupGoodsCode);
        }

        tv_showTime.setText("下单时间："+sellOrder.createTime);
        tv_orderNo.setText("订单号："+sellOrder.orderCode);
        // The price is divided by 100.0, so 1250 is shown as "12.5元".
        tv_orderPrice.setText(sellOrder.totalPrice/100.0+"元");



        // The QR payload is a query-style string of cinema code and order code. It is
        // Base64-encoded with no padding, from bytes in the platform default charset. If create2QR
        // returns null, the image view keeps its previous content.
        String json = "cinemaCode="+ GloableParams.cinema_code+"&orderNo="+sellOrder.orderCode;
        Bitmap b = CommonUtils.create2QR(Base64.encodeToString(json.getBytes(),Base64.NO_PADDING));
        if (b != null) {
            iv_code.setImageBitmap(b);
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Each record becomes "name×countunit". A newline goes between records but not after the
        // last one, and an empty list gives empty text.
        for (int i =0;i<sellOrder.sellRecords.size();i++){
            stringBuffer.append(sellOrder.sellRecords.get(i).sellName);
            stringBuffer.append("×");
            stringBuffer.append(sellOrder.sellRecords.get(i).sellCount);
            stringBuffer.append(sellOrder.sellRecords.get(i).sellUnit);
            if (i<sellOrder.sellRecords.size()-1)
            stringBuffer.append("\n");
        }
        tv_food.setText(stringBuffer.toString());
    }

}
