/*
 * Static navigation helpers that each build an explicit Intent for one screen, attach arguments
 * under fixed extra keys and start it. The receiving activities must read the same key strings,
 * for example "order", "film", "from_tag" or "orderNo". A few helpers do more: logout clears the
 * stored and in-memory user before returning to the main screen, the crash report shows a dialog
 * that ends the process, and a notice broadcast is sent only for a logged-in user.
 */
package com.ralnozo.mplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.bean.CardOrder;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmOrder;
import com.ralnozo.mplus.bean.FilmTimetable;
import com.ralnozo.mplus.bean.GoodsInfo;
import com.ralnozo.mplus.bean.GoodsOrder;
import com.ralnozo.mplus.bean.Notice;
import com.ralnozo.mplus.manager.AppContext;
import com.ralnozo.mplus.ui.activity.ActivityDetailActivity;
import com.ralnozo.mplus.ui.activity.AddAdressActivity;
import com.ralnozo.mplus.ui.activity.BuyCardActivity;
import com.ralnozo.mplus.ui.activity.ConfirmOrderActivity;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.FilmDetailActivityH5;
import com.ralnozo.mplus.ui.activity.GoodsDetailActivity;
import com.ralnozo.mplus.ui.activity.GoodsPaySuccessActivity;
import com.ralnozo.mplus.ui.activity.LoginActivity;
import com.ralnozo.mplus.ui.activity.MineRechargeListActivity;
import com.ralnozo.mplus.ui.activity.MineSettingActivity;
import com.ralnozo.mplus.ui.activity.PayCardOrderActivity;
import com.ralnozo.mplus.ui.activity.PayGoodsOrderActivity;
import com.ralnozo.mplus.ui.activity.PayOrderActivity;
import com.ralnozo.mplus.ui.activity.PhotoListActivity;
import com.ralnozo.mplus.ui.activity.PurchaseSuccessActivity;
import com.ralnozo.mplus.ui.activity.SelectAddressActivity;
import com.ralnozo.mplus.ui.activity.SelectMealActivity;
import com.ralnozo.mplus.ui.activity.SelectSeatActivity;
import com.ralnozo.mplus.ui.activity.SelectSessionActivity;
import com.ralnozo.mplus.ui.activity.VideoPlayActivity;
import com.ralnozo.mplus.ui.activity.WebViewActivity;

public class UIHelper {
	
	public static final int REQUESTCODE_CAPTURE = 0x264;
	public static final int TYEP_1=1,TYEP_2=2;
	
	public static void toLoginActivity(Context context){
		Intent intent=new Intent(context,LoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Starts the login screen for a result with request code 0, so the calling activity's
	 * onActivityResult receives the outcome, and from_tag tells the login screen where it was
	 * opened from.
	 */
	public static void toLoginActivity(Activity context,int fromTag){
		Intent intent=new Intent(context,LoginActivity.class);
		intent.putExtra("from_tag", fromTag);
		context.startActivityForResult(intent, 0);
	}
	
	/**
	 * Goes to the same payment screen as toMemberRechargeCardActivity; only the "type" extra
	 * ("buy" here) tells the two flows apart.
	 */
	public static void toMemberBuyCardActivity(Activity context,CardOrder order){
		Intent intent=new Intent(context,PayCardOrderActivity.class);
		intent.putExtra("card_order", order);
		intent.putExtra("type", "buy");
		context.startActivity(intent);
	}
	
	public static void toBuyCardActivity(Context context){
		Intent intent=new Intent(context,BuyCardActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Same screen and card_order key as the buy flow, with "type" set to "recharge".
	 */
	public static void toMemberRechargeCardActivity(Activity context,CardOrder order){
		Intent intent=new Intent(context,PayCardOrderActivity.class);
		intent.putExtra("card_order", order);
		intent.putExtra("type", "recharge");
		context.startActivity(intent);
	}

    /**
     * The URL travels under the key "ad_link", which WebViewActivity must read.
     */
    public static void toWebViewActivity(Context context,String url){
        Intent intent=new Intent(context,WebViewActivity.class);
        intent.putExtra("ad_link", url);
        context.startActivity(intent);
    }

    public static void toMineRechargeListActivity(Context context, int type){
        Intent intent=new Intent(context,MineRechargeListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * H5Manager decides at each call whether the H5 or the native film detail screen opens; both
     * get the Film under the same "film" key.
     */
    public static void toFilmDetailActivity(Context context, Film film){
        Intent intent=null;
		if(H5Manager.FilmDetailIsH5()) intent=new Intent(context,FilmDetailActivityH5.class);
		else intent=new Intent(context,FilmDetailActivity.class);
        intent.putExtra("film", film);
        context.startActivity(intent);
    }

	public static void toPurchaseSuccessActivity(Context context,FilmOrder order){
		Intent intent=new Intent(context,PurchaseSuccessActivity.class);
		intent.putExtra("order", order);
		context.startActivity(intent);
	}
    
    /**
     * Lookup-by-code variant: the film code goes under "filmCode" instead of a Film object, so the
     * detail screen has to handle either extra.
     */
    public static void toFilmDetailActivity(Context context,String code){
        Intent intent=null;
		if(H5Manager.FilmDetailIsH5()) intent=new Intent(context,FilmDetailActivityH5.class);
		else intent=new Intent(context,FilmDetailActivity.class);
        intent.putExtra("filmCode", code);
        context.startActivity(intent);
    }

    /**
     * Passes -1 as from_tag when the caller gives no origin.
     */
    public static void toConfirmOrderActivity(Context context, String orderNo){
        toConfirmOrderActivity(context, orderNo, -1);
    }
    
    public static void toConfirmOrderActivity(Context context, String orderNo, int fromType){
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("from_tag", fromType);
        context.startActivity(intent);
    }
    
    public static void toPayOrderActivity(Context context,FilmOrder order){
    	Intent intent=new Intent(context,PayOrderActivity.class);
    	intent.putExtra("order", order);
    	context.startActivity(intent);
    }
    
    public static void toVideoPlayActivity(Context context,String url){
    	Intent intent=new Intent(context,VideoPlayActivity.class);
    	intent.putExtra("video_url", url);
    	context.startActivity(intent);
    }
    
    /**
     * Hands the selected film, session timetable, the two date strings and the shows value to seat
     * selection under one key each.
     */
    public static void toSelectSeatActivity(Context context,Film film,FilmTimetable timetable,String dateStr,String date,String shows){
        Intent intent = new Intent(context, SelectSeatActivity.class);
        intent.putExtra("timetable", timetable);
        intent.putExtra("film",film);
        intent.putExtra("dateStr",dateStr);
        intent.putExtra("date", date);
        intent.putExtra("shows", shows);
        context.startActivity(intent);
    }

    public static void toSelectSessionActivity(Context context,Film film){
        Intent intent=new Intent(context,SelectSessionActivity.class);
        intent.putExtra("film", film);
        context.startActivity(intent);
    }
    
    public static void toPhotoListActivity(Context context,Film film){
    	Intent intent=new Intent(context,PhotoListActivity.class);
    	intent.putExtra("film", film);
    	context.startActivity(intent);
    }
    
    public static void toAddAdressActivity(Context context, GoodsInfo goods){
        Intent intent = new Intent(context, AddAdressActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }
    
    public static void toSelectAddressActivity(Context context, GoodsInfo goods){
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }
    
    /**
     * Uses -1 as the from_tag default, matching the confirm-order helper.
     */
    public static void toPayGoodsOrderActivity(Context context, GoodsOrder order){
        toPayGoodsOrderActivity(context,order,-1);
    }

    /**
     * The order type is stored under "from_tag", the same key other screens use for their origin
     * tag.
     */
    public static void toPayGoodsOrderActivity(Context context, GoodsOrder order,int type){
        Intent intent = new Intent(context, PayGoodsOrderActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("from_tag", type);
        context.startActivity(intent);
    }
    
    public static void toGoodsDetailActivity(Context context, GoodsInfo goods){
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        context.startActivity(intent);
    }

    /**
     * Code variant of the goods detail helper, using "goods_code" instead of a GoodsInfo under
     * "goods".
     */
    public static void toGoodsDetailActivity(Context context, String code){
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_code", code);
        context.startActivity(intent);
    }
    
    public static void toActivityDetailActivity(Context context,String eventCode){
    	Intent intent = new Intent(context,ActivityDetailActivity.class);
    	intent.putExtra("eventCode", eventCode);
    	context.startActivity(intent);
    }
    
    /**
     * The order number goes under "orderNo", the key toConfirmOrderActivity also uses.
     */
    public static void toSelectMealActivity(Context context,String order){
    	Intent intent=new Intent(context,SelectMealActivity.class);
    	intent.putExtra("orderNo", order);
    	context.startActivity(intent);
    }
    
    
	public static void toCaptureActivity(Activity activity) {
	}

	public static void toMineSettingActivity(Context context){
		Intent intent=new Intent(context,MineSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Shows a confirm dialog whose button ends the whole process with exit status -1.
	 */
	public static void sendAppCrashReport(final Context cont) {
		DialogHelp.getConfirmDialog(cont, "程序发生异常"
		, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 退出
				System.exit(-1);
			}
		}).show();
	}
	
	/**
	 * Removes the persisted "user" entry first, then clears the in-memory user, so the main screen
	 * opened afterwards sees no logged-in user.
	 */
	public static void exitLogin(Context context){
        SPUtils.remove(context,"user");
        GloableParams.user=null;
		toMainActivity(context);
	}
	public static void toMainActivity(Context context){
		toMainActivity(context, -1);
	}
	/**
	 * tabId selects the main screen's tab, and -1 is the default from the one-argument overload.
	 */
	public static void toMainActivity(Context context,int tabId){
		Intent intent=new Intent(context,MainActivity.class);
		intent.putExtra("tabId", tabId);
		context.startActivity(intent);
	}
	
	public static void toGoodsPaySuccessActivity(Context context,GoodsOrder order){
		Intent intent=new Intent(context,GoodsPaySuccessActivity.class);
		intent.putExtra("order", order);
		context.startActivity(intent);
	}

	public static void sendBroadcastForNotice(Context context) {
	}
	
	/**
	 * Sends only when the application reports a logged-in user and a notice is given; the notice
	 * is put under "notice_bean" on the APPWIDGET_UPDATE action.
	 */
	public static void sendBroadCast(Context context, Notice notice){
		boolean isLogin = ((AppContext) context.getApplicationContext())
				.isLogin();
		if (isLogin && null != notice) {
			Intent it = new Intent("com.ralnozo.action.APPWIDGET_UPDATE");
			Bundle bundle = new Bundle();
			bundle.putSerializable("notice_bean", notice);
			it.putExtras(bundle);
			context.sendBroadcast(it);
		}
	}
}
