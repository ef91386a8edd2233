/*
 * Shows the member's cards for the current cinema in a spinner and draws the selected card's
 * server-issued code as a QR image. initData requests the card list, and a non-empty answer fills
 * the spinner, stamps refreshTime and starts a background loop. Each spinner selection stores
 * cardId and calls getCardCode, which also restamps refreshTime. Because the loop and the
 * selections share that field, the loop requests again only after a full interval passes with no
 * request. The loop runs until onDestroy clears mContext or the activity is finishing.
 */
package com.ralnozo.mplus.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.bean.ResultPageArrayData;
import com.ralnozo.mplus.ui.adapter.MineQrCodeSpandAdapter;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.TaskUtil;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a QR code for the selected member card and requests a new one about every intervalTime ms
 * until the activity is finishing.
 */
public class MineQrCodeActivity extends BaseActivity {
	@InjectView(R.id.iv_qrcode)
	ImageView iv_qrcode;
	@InjectView(R.id.rl_empty)
	View rl_empty;
	@InjectView(R.id.sv_content)
	View sv_content;
	@InjectView(R.id.sp_card)
	Spinner sp_card;
	@InjectView(R.id.tip_info)
	TipInfoLayout tip_info;
	/**
	 * Created only when the card list is non-empty; the selection listener uses it together with
	 * cardList.
	 */
	MineQrCodeSpandAdapter adapter;
	/**
	 * Time in ms of the last code request; the background loop reads it and the UI paths write it.
	 */
	private long refreshTime = 0;
	/**
	 * 60000 ms between automatic code requests.
	 */
	private final int intervalTime = 60 * 1000;
	List<Card> cardList;
	/**
	 * Card whose code is requested; set from the spinner selection before each getCardCode call.
	 */
	private String cardId;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_mine_qrcode;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName(GloableParams.cinema);

	}

	@Override
	protected void initData() {
		getCardList();
		sp_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the chosen row in the adapter, then shows a progress dialog that both
				// callbacks of getCardCode dismiss.
				adapter.setSelectItem(position);
				CommonUtils.showProgressDialog(mContext);
				cardId = cardList.get(position).getCardId();
				getCardCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**
	 * 获取会员卡列表
	 */
	private void getCardList(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("cinemaCode", GloableParams.cinema_code);
		params.put("memberCode", GloableParams.getMemberCode());
		params.put("pageNo","1");
		params.put("version", "2.0");
		executeRequest(Api.CARD_CARDSBYMEMBER, params, new CallbackListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String data) {
				tip_info.setVisibility(View.GONE);
				ResultPageArrayData<Card> resultPageArrayData =  new ResultPageArrayData<Card>(data);
				// Card objects are read from the "orders" array of the page data.
				cardList = resultPageArrayData.getResultData(Card.class ,"orders");
				if(cardList.size() == 0)
				{
					rl_empty.setVisibility(View.VISIBLE);
					sv_content.setVisibility(View.GONE);
				}else {
					adapter = new MineQrCodeSpandAdapter(mContext, cardList);
					sp_card.setAdapter(adapter);
					// Stamping here, before the loop starts, makes its first pass sleep a full
					// interval instead of requesting at once.
					refreshTime = System.currentTimeMillis();
					refresh();
				}
			}

			@Override
			public void onFailure(String message) {
				tip_info.setVisibility(View.VISIBLE);
				tip_info.setLoadError();
				tip_info.setOnClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The listener is removed before retrying so repeated taps start only one
						// request; a new failure sets it again.
						tip_info.setLoading();
						tip_info.setOnClick(null);
						getCardList();
					}
				});
			}
		});
	}

	/**
	 * 获取会员卡二维码
	 */
	private void getCardCode() {
		// The stamp is taken when the request is sent, not when it answers, so the next automatic
		// request comes 60000 ms after this one even if the answer is slow.
		refreshTime = System.currentTimeMillis();
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberId", GloableParams.getMemberCode());
		params.put("cardId", cardId);
		executeRequest(Api.CARD_QRCODE, params, new CallbackListener() {
			@Override
			public void onSuccess(String data) {
				CommonUtils.dismissDialog();
				try {
					JSONObject jsonObject = new JSONObject(data);
					setCode(jsonObject.getString("resultData"));
					ToastUtil.show("二维码已更新");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				CommonUtils.dismissDialog();
			}
		});
	}

	/**
	 * 设置二维码
	 */
	private void setCode(String code) {
		Bitmap qrBmp = CommonUtils.create2QR(code);
		// A null bitmap leaves the previous image in place.
		if (qrBmp != null) {
			iv_qrcode.setImageBitmap(qrBmp);
		}
	}

	private void refresh() {
		TaskUtil.back(new Runnable() {

			@Override
			public void run() {
				while (mContext != null
						&& ((Activity) mContext).isFinishing() == false) {
					try {
						// Sleeps only for the rest of the interval. For example, 45000 ms after a
						// request it sleeps 15000 ms. A card change during the sleep moves
						// refreshTime forward, so the check below fails and the loop sleeps again.
						long sleepTime = intervalTime
								- (System.currentTimeMillis() - refreshTime);
						if (sleepTime > 0) {
							Thread.sleep(sleepTime);
						}

						if (System.currentTimeMillis() - refreshTime > intervalTime) {
							getCardCode();
						}

					} catch (InterruptedException e) {
						e.printStackTrace();

					}

				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the refresh loop also when the screen is destroyed without finishing (rotation).
		mContext = null;
	}
}
