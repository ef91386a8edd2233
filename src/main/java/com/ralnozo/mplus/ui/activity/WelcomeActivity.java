/*
 * Splash screen that shows a welcome image with a splash animation. When the animation ends, it
 * restores the saved user, walks through a permission chain and opens the next screen. The chain
 * asks for coarse location only when no city is saved, then asks for storage writing.
 * onRequestPermissionsResult resumes the chain using the same request codes. The final step (push
 * alias, then city picker or main screen by the saved isFirst flag) is repeated in three places
 * that must be kept alike. initData restores cinema globals, clears notifications or the badge,
 * sets up Magic Window and, after the first launch, routes an incoming link URI.
 */
package com.ralnozo.mplus.ui.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.receiver.JPushReceive;
import com.ralnozo.mplus.util.H5Manager;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.badge.BadgeUtil;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;
import com.zxinsight.mlink.MLinkIntentBuilder;

import java.util.Calendar;
import java.util.Map;

/**
 * 启动界面
 */

public class WelcomeActivity extends BaseActivity {

	@InjectView(R.id.iv_welcome)
	ImageView mWelcomeImg;
	/**
	 * Request code for the storage permission; the location request uses the literal 112, and
	 * onRequestPermissionsResult tells the two apart by these values.
	 */
	private static final int PER_REQU_CODE_WRITE_SDK = 111;//写入权限

	@Override
	protected int getLayoutView() {
		return R.layout.activity_welcome;
	}
	
	@Override
	protected void initViewsAndEvents() {
		H5Manager.upDataH5Manager();
		mWelcomeImg =(ImageView) findViewById(R.id.iv_welcome);
		mWelcomeImg.setImageResource(getBackgroundImageResID());

		//初始化动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash);
		animation.setAnimationListener(new Animation.AnimationListener() {
					
			@Override
			public void onAnimationStart(Animation animation) {}
					
			@Override
			public void onAnimationRepeat(Animation animation) {}
					
			@Override
			public void onAnimationEnd(Animation animation) {
				//更新用户信息
				String data =(String) SPUtils.get(mContext,"user","");
				// When no user is saved the empty-string default is parsed here, and what
				// getResultData returns then decides whether the alias step below runs.
				ResultObjectData<User> resultData = new ResultObjectData<User>(data);
				GloableParams.user = resultData.getResultData(User.class);
				// Location is asked only when no city has been saved and the permission is
				// missing; once a city is saved, location is never requested and control falls to
				// the storage check.
				if(SPUtils.get(mContext,"city","").equals("") && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 112);
				}else if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PER_REQU_CODE_WRITE_SDK);
				}else{
					if(GloableParams.user != null){
						//极光绑定电话号码
						JPushInterface.setAlias(mContext,GloableParams.user.getMemberPhone(), null);
					}
					// Defaults to true when the flag was never stored, so a fresh install goes to
					// the city picker rather than the main screen.
					boolean isFirst =(boolean) SPUtils.get("isFirst",true);
					if(isFirst){
						startActivityThenKill(HomeSeletCiteActivity.class);
					}else{
						startActivityThenKill(MainActivity.class);
					}
				}
			}
		});
		mWelcomeImg.startAnimation(animation);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, as from an interrupted request, is ignored and leaves the user on
		// this screen with no next step.
		if(grantResults.length != 0){
			if(requestCode == PER_REQU_CODE_WRITE_SDK){
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(GloableParams.user != null){
						//极光绑定电话号码
						JPushInterface.setAlias(mContext,GloableParams.user.getMemberPhone(), null);

					}
					boolean isFirst =(boolean) SPUtils.get("isFirst",true);
					if(isFirst){
						startActivityThenKill(HomeSeletCiteActivity.class);
					}else{
						startActivityThenKill(MainActivity.class);
					}
				}else {
					// A denial only shows the toast; nothing here asks for the permission again.
					ToastUtil.show("请授于文件读写权限后重试");
				}
			}else if(requestCode==112){
				// The location result is not checked, so denying location still moves on to the
				// storage check; only storage decides whether this chain reaches the next screen.
				if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PER_REQU_CODE_WRITE_SDK);
				}else{
					if(GloableParams.user != null){
						//极光绑定电话号码
						JPushInterface.setAlias(mContext,GloableParams.user.getMemberPhone(), null);
					}
					boolean isFirst =(boolean) SPUtils.get("isFirst",true);
					if(isFirst){
						startActivityThenKill(HomeSeletCiteActivity.class);
					}else{
						startActivityThenKill(MainActivity.class);
					}
				}
			}

		}
	}

	@Override
	protected void initData() {
		//初始换全局变量
		GloableParams.cinema=(String)SPUtils.get("cinema","");
		GloableParams.cinema_code=(String) SPUtils.get("cinema_code","");
		// Xiaomi devices get all notifications cancelled and the receiver's mXiaoMiCount counter
		// zeroed; other makers have the launcher badge reset instead.
		if(Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			JPushReceive.mXiaoMiCount=0;
		}else {
			BadgeUtil.resetBadgeCount(getApplicationContext(), R.drawable.ic_launcher);

		}
		initMagic();
		GloableParams.getMemberCode(); // restores the saved login before a deep link is routed
		register(this);
	}

	private void  initMagic(){ //初始换魔窗
		MWConfiguration configuration =new MWConfiguration(this);
		configuration.setChannel("MW_CHANNEL") 	//设置渠道信息
				.setDebugModel(true) 	//设置是否显示debug信息
				.setPageTrackWithFragment(true)	//设置是否开启Fragment统计
				.setSharePlatform(0);
		MagicWindowSDK.initSDK(configuration);

	}

	private void register(Context context){
		// Link routes are registered only after the first launch; on a first launch any link URI
		// in the intent is ignored and only the splash chain runs.
		final boolean isFirst = (boolean)SPUtils.get("isFirst",true);
		if(!isFirst){
			// The default route opens MainActivity and the flimDetail route opens
			// FilmDetailActivity, both built from the link parameters.
			MLink.getInstance(context).registerDefault(new MLinkCallback() {
				@Override
				public void execute(Map params, Uri uri, Context context) {
					MLinkIntentBuilder.buildIntent(params,context,  MainActivity.class);
				}
			});
			MLink.getInstance(context).register("flimDetail", new MLinkCallback() {
				@Override
				public void execute(Map params, Uri uri, Context context) {

					MLinkIntentBuilder.buildIntent(params,context,  FilmDetailActivity.class);
				}
			});
			// When started with a URI, this activity hands it to the router and is then finished.
			if(getIntent().getData() != null){
				MLink.getInstance(WelcomeActivity.this).router(WelcomeActivity.this,getIntent().getData());
				finish();
			}
		}

	}

	public int getBackgroundImageResID(){
		int result = 0;
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// Hours 6 to 12, 13 to 18 and the rest (0 to 5, 19 to 23) form three ranges, e.g. 14:00
		// falls in the second; all three ranges yield the same welcome drawable.
		if(hour >= 6 && hour <= 12){
			result = R.drawable.welcome;
		}else if(hour > 12 && hour <= 18){
			result = R.drawable.welcome;
		}else {
			result = R.drawable.welcome;
		}
		return result;
	}


}
