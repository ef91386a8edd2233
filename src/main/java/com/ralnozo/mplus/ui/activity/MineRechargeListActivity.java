/*
 * Shows a paged list of records, with the kind chosen by the "type" extra: 4 and 5 label recharge
 * records, and 6 shows points records with a filter popup. getBundleExtras picks the list endpoint
 * and the JSON key of the rows, and for type 5 only, a delete endpoint. The paging base class then
 * calls LoadData page by page and BindItemData for each row. The params map is a field shared by
 * LoadData and the filter popup, so a chosen recordState is sent with every later page until
 * another choice clears it.
 */
package com.ralnozo.mplus.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细、充值记录、储值卡充值记录
 */
public class MineRechargeListActivity extends SlideActivity<RechargeOider> {
    /**
     * Endpoint for list pages; set in getBundleExtras for types 5 and 6.
     */
    private String data_url;

    /**
     * Key of the row array inside each page's data.
     */
    private String mData_Tag;
    /**
     * Set only for type 5; when present, IsSlide turns on swipe-to-delete.
     */
    private String delete_url;
    /**
     * Value of the "type" extra; it decides the title, the endpoints and how rows are bound.
     */
    int from;
    /**
     * Kept between calls so a filter key added by the popup survives across pages; LoadData adds
     * the other keys on every call.
     */
    Map<String, String> params = new HashMap<String, String>();


    @Override
    protected void initData() {
        String title = "";
        switch (from) {
            case 4:
                title = "储值卡充值记录";
                break;
            case 5:
                title = "钱包充值记录";
                break;
            case 6:
            	//添加一个提示头
            	TextView tv = new TextView(this);
            	tv.setGravity(Gravity.CENTER);
            	tv.setTextColor(0xFFFF8700);
            	tv.setBackgroundColor(0xFFFFF3CB);
            	tv.setTextSize(14);
            	tv.setText("积分大有用途，敬请期待");
            	tv.setPadding(0, DensityUtil.dip2px(this, 5), 0, DensityUtil.dip2px(this, 5));
            	ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
            			ViewGroup.LayoutParams.MATCH_PARENT,
            			ViewGroup.LayoutParams.WRAP_CONTENT);
            	tv.setLayoutParams(lp);
            	addTitle(tv);
                title = "积分明细";
            	// For type 6 the title becomes a tap target with a right-side arrow that opens the
            	// filter popup.
            	tv_title= (TextView)findViewById(R.id.tv_title);
            	
            	Drawable drawable= getResources().getDrawable(R.drawable.icon_home_title_left);
				// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
				// size is set first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
				
        		tv_title.setCompoundDrawables(null,null,drawable,null);//只放右边
        		
        		tv_title.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						selectScoreState();
					}
				});
                break;
            default:
                break;
        }
        setTitleName(title);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when the extra is missing, and 0 matches no case here or in initData.
        from = extras.getInt("type");

        switch (from) {
            case 5:
                data_url = Api.WALLET_RECHARGERECORD;
                mData_Tag = "orders";
                delete_url = Api.WALLET_DELETE;
                break;
            case 6:
                data_url = Api.MALL_INTEGRALRECORDS;
                mData_Tag = "integralRecards";
                break;
        }
    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_recharge_list;
    }

    @Override
    public void BindItemData(View converView, final RechargeOider data, int position) {
        TextView tv_type = (TextView) converView.findViewById(R.id.tv_type);
        TextView tv_time = (TextView) converView.findViewById(R.id.tv_time);
        TextView tv_balance = (TextView) converView.findViewById(R.id.tv_balance);
        TextView tv_addmoney = (TextView) converView.findViewById(R.id.tv_addmoney);

        switch (from) {
            case 4:
                tv_type.setText(data.recordName);
                tv_time.setText(data.recordTime);
                tv_balance.setText("账户余额：" + String.format("%.2f",Double.parseDouble(data.recordBalance)/100));
                tv_addmoney.setText("+" + Integer.parseInt(data.recordMoney)/100);
                break;
            case 5:
                tv_type.setText(data.recordName);
                tv_time.setText(data.recordTime);
                // A balance of "12345" shows "123.45", and a recharge of "1050" shows "+10.50".
                tv_balance.setText("账户余额：" + String.format("%.2f", Integer.parseInt(data.recordBalance)/100.0));
                tv_addmoney.setText("+" + String.format("%.2f", Integer.parseInt(data.recordMoney)/100.0));
                break;
            case 6:
                // Points rows show the content text, hide the time view and put the consumption
                // time in the balance view.
                tv_type.setText(data.content);
                tv_time.setVisibility(View.GONE);
                tv_balance.setText(data.consumptionTime);
                // 0：积分；1：消费
                if(data.recordState.equals("0"))
                {
                	tv_addmoney.setText("+" + data.integralAmount);
                	tv_addmoney.setTextColor(getResources().getColor(R.color.green));
                }else if(data.recordState.equals("1"))
                {
                	tv_addmoney.setText("-" + data.integralAmount);
                	tv_addmoney.setTextColor(getResources().getColor(R.color.black));
                }
                break;
        }
    }

    @Override
    public void LoadData() {
        // These three keys are written again on each call, so a params.clear() from the filter
        // popup drops only recordState; pageNo is sent as text, e.g. "2" for the second page.
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("pageNo", pageNo + "");
        executeRequest(data_url, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                ResultPageArrayData<RechargeOider> resultPageArrayData = new ResultPageArrayData<RechargeOider>(data);
                if (resultPageArrayData.isSucess()) {
                    // Old rows are cleared only when page 1 answers with its rows, so the list
                    // stays filled during a refresh.
                    if (pageNo == 1) {
                        clearData();
                    }
                    // pageNo advances only after a successful page, so it always names the next
                    // page to ask for.
                    pageNo++;
                    addData(resultPageArrayData.getResultData(RechargeOider.class, mData_Tag));

                    if (resultPageArrayData.isLast()){
                    	LoadAll();
                    } else {
                        stopLoadData();
                    }
                } else {
                    // the page was not loaded, so a retry asks for it again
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
    }

    @Override
    public void deleteItem(final int position) {
        // Closes the swiped row before the request so it does not stay open while the request is
        // pending.
        getListView().closeOpenedItem();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("orderNo", getData().get(position).orderNo);
        // reMoveData gets the row object rather than the position, so the removal after the answer
        // targets this row even if positions shifted meanwhile.
        final RechargeOider order = getData().get(position);

        executeRequest(delete_url, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                JSONObject json;
                try {
                    json = new JSONObject(data);
                    // Only result code "0" removes the row; any other code or a failed request
                    // leaves the list unchanged without a message.
                    if (json.getString("resultCode").equals("0")) {

                        ToastUtil.show("删除成功！");
                        reMoveData(order);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public boolean IsLoadData() {
        // Paging is always on for this screen.
        return true;
    }

    @Override
    public boolean IsSlide() {
        // Rows can be swiped for delete only when a delete endpoint exists, which is type 5.
        return delete_url != null;
    }
    
    /**
     * Builds a new popup on each tap, with three choices: all, spent and earned points. A choice
     * that differs from mScore_recordState resets pageNo to 1, rebuilds params with the new state,
     * refreshes the list and retitles the screen. Choosing the current filter just closes the
     * popup.
     */
    private void selectScoreState()
	{
		View contentView = LayoutInflater.from(mContext).inflate(	R.layout.dialog_mine_rechargelistactivity, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		//全部
		contentView.findViewById(R.id.tv_all).setOnClickListener(
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// All records are already shown when no state is set.
				if(mScore_recordState == null)
				{
					popupWindow.dismiss();
					return;
				}
				
				mScore_recordState = null;
				pageNo = 1;
				params.clear();
				Refresh();
				setTitleName("积分明细");
				
				popupWindow.dismiss();
			}

		});
		
		//积分消费
		contentView.findViewById(R.id.tv_reduce).setOnClickListener(
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mScore_recordState == "1")
				{
					popupWindow.dismiss();
					return;
				}
				mScore_recordState = "1";
				pageNo = 1;
				params.clear();
				// recordState "1" goes with every page until another choice clears params.
				params.put("recordState", mScore_recordState);
				Refresh();
				setTitleName("积分消费");
				
				popupWindow.dismiss();
			}

		});
		
		//积分积累
		contentView.findViewById(R.id.tv_add).setOnClickListener(
		new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mScore_recordState == "0")
				{
					popupWindow.dismiss();
					return;
				}
				mScore_recordState = "0";
				pageNo = 1;
				params.clear();
				// recordState "0" selects the records that the row binding shows with a plus sign.
				params.put("recordState", mScore_recordState);
				Refresh();
				setTitleName("积分积累");
				
				popupWindow.dismiss();
			}

		});	
		

		// 设置弹窗可触摸
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// 响应返回键必须的语句
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// 实现下拉效果
		popupWindow.showAsDropDown(findViewById(R.id.tv_title),
				DensityUtil.dip2px(mContext, 50) * (-1), 0);
	}
	
	/**
	 * Current points filter: null for all, "1" for spent, "0" for earned; only the popup choices
	 * write it.
	 */
	private String mScore_recordState;
	/**
	 * Title view looked up for type 6 so the filter arrow and click handler can be attached.
	 */
	TextView tv_title;
}
