/*
 * Shows a share screen for Weibo. It reads a ShareModel from the intent extras, puts the model's
 * text into an editable field and its image into a preview, and starts the share from the title
 * bar's right icon. The share result arrives through three callbacks. Each one is posted to the
 * handler, passed on to MyPlatformActionListener and followed by finish().
 */
package com.ralnozo.mplus.ui.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.listener.MyPlatformActionListener;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 此类为新浪微博分享页面
 * 
 */
public class ShareWeiBoActivity extends BaseActivity {

	@InjectView(R.id.et_text)
	EditText et_text;
	@InjectView(R.id.iv_img)
	ImageView iv_img;

	@InjectView(R.id.iv_right)
	ImageView iv_right;

	private ShareModel model;

	/**
	 * Created along with the activity, so it runs posted work on the main thread that built it,
	 * which lets the share callbacks touch the UI.
	 */
	private Handler handler = new Handler();
	private MyPlatformActionListener listener = new MyPlatformActionListener();

	@Override
	protected int getLayoutView() {
		return R.layout.dg_share_sina;
	}

	@Override
	protected void initViewsAndEvents() {
		setTitleName("微博分享");
		// Any exception while reading the extras, such as a missing extras bundle, ends the screen
		// with a toast before model is used.
		try {
			model = (ShareModel) getIntent().getExtras().getSerializable(
					ShareModel.class.getName());
		} catch (Exception e) {
			ToastUtil.show("分享失败");
			this.finish();
			return;
		}
		et_text.setText(model.text);
		// Puts the cursor after the preset text so typing appends to it.
		et_text.setSelection(et_text.getText().length());
		// A null or empty imgUrl means the image is a local file at imagePath; otherwise it is
		// loaded from the URL.
		if (model.imgUrl == null || model.imgUrl.length() == 0) {
			iv_img.setImageBitmap(BitmapFactory.decodeFile(model.imagePath));
		} else {
			ImageLoader.getInstance().displayImage(model.imgUrl, iv_img);
		}
		findViewById(R.id.title_right).setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.icon_share);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Share();
			}
		});
		iv_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/*** 分享到新浪微博 ***/
	private void Share() {
		// Removed first so repeated taps cannot start a second share; it is never restored because
		// every callback finishes the activity.
		iv_right.setOnClickListener(null);
		// Copies the text, possibly edited, into textSina before the model is handed to shareSina.
		model.textSina = et_text.getText().toString();
		new ShareSDKUtils().shareSina(this, model, new PlatformActionListener() {

			@Override
			public void onError(final Platform platform, final int action, final Throwable throwable) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						listener.onError(platform, action, throwable);
						finish();
					}
				});
			}

			@Override
			public void onComplete(final Platform platform, final int action, final HashMap<String, Object> result) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onComplete(platform, action, result);	
						finish();
					}
				});
			}

			@Override
			public void onCancel(final Platform platform, final int action) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						listener.onCancel(platform, action);
						finish();
					}
				});
			}

		});
	}

	/** 加载Assets下的图片返回Bitmap */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {

			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	protected void initData() {
	}
}
