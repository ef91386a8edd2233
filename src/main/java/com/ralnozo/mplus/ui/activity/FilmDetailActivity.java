/*
 * Shows the details of one film and lets the user open its sessions, stills, trailer and share
 * sheet. getBundleExtras takes either a serialized Film or just a film code. requestData then
 * fetches the full record and, on success, replaces film and fills the views, while TipInfoLayout
 * covers the content during loading and after errors. Scrolling fades in the title bar over the
 * first titleHeight pixels. The player callback switches between portrait SHRINK and landscape
 * EXPAND layouts.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmInfoResult;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.HorImageListViewUtil;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.ShareSDKUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.ExpandableTextView;
import com.ralnozo.mplus.widget.ObservableScrollView;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 影片详情界面
 */
public class FilmDetailActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.tv_select_session)
	TextView tv_select_session;
	@InjectView(R.id.tv_film_name)
	TextView tv_film_name;
	@InjectView(R.id.tv_film_score)
	TextView tv_film_score;
	@InjectView(R.id.tv_film_regisseur)
	TextView tv_film_regisseur;
	@InjectView(R.id.tv_film_write)
	TextView tv_film_write;
	@InjectView(R.id.tv_film_leading)
	TextView tv_film_leading;
	@InjectView(R.id.tv_film_type)
	TextView tv_film_type;
	@InjectView(R.id.tv_film_area)
	TextView tv_film_area;
	@InjectView(R.id.tv_film_lang)
	TextView tv_film_lang;
	@InjectView(R.id.tv_film_deartion)
	TextView tv_film_deartion;
	@InjectView(R.id.tv_film_alias)
	TextView tv_film_alias;
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.iv_right)
	ImageView iv_right;
	@InjectView(R.id.iv_back)
	ImageView iv_back;
	@InjectView(R.id.tv_film_desc)
	ExpandableTextView tv_film_desc;
	@InjectView(R.id.lay_pic)
	LinearLayout lay_pic;
	@InjectView(R.id.rl_film_detail_photo)
	RelativeLayout rl_film_detail_photo;
	@InjectView(R.id.tip_info)
	TipInfoLayout mTipInfoLayout;
	@InjectView(R.id.sv_content)
	ObservableScrollView sv_content;
	@InjectView(R.id.rl_title)
	RelativeLayout rl_title;
	@InjectView(R.id.play_btn)
	ImageView play_btn;
	@InjectView(R.id.iv_trailer_map)
	ImageView iv_trailer_map;
	@InjectView(R.id.video_player_item_1)
	SuperVideoPlayer video_player_item_1;

	/**
	 * Key for the detail request, the share link and the follow request; comes from the passed
	 * Film or straight from the extras.
	 */
	String filmCode;
	/**
	 * Set from the server's isCare value on each load and flipped after a follow request succeeds.
	 */
	boolean isFollow = false;
	Film film;
	String showDateView;
	String showDate;
	/**
	 * Stills from the last successful load; null keeps the stills click on a toast instead of
	 * opening the photo list.
	 */
	String[] images;
	int titleHeight;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_movie_detail;
	}

	@Override
	protected void initViewsAndEvents() {
		if (film != null) {
			setTitleName(film.getFilmName());
		}
		play_btn.setOnClickListener(this);
		video_player_item_1.setVideoPlayCallback(mVideoPlayCallback);
		// 48 dp converted to pixels; the scroll distance over which the title bar goes from clear
		// to opaque.
		titleHeight = DensityUtils.dp2px(48.0F);
		// The scroll offset falls into one of three bands. At or above the top, the bar is fully
		// clear. Inside the first titleHeight pixels, the bar fades in step with the offset. Past
		// that, the bar is opaque and shows the film name as its title.
		sv_content.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(
					ObservableScrollView scrollView, int x, int y,
					int oldx, int oldy) {
				/** 当Y轴滚动的距离小于等于标题栏高度时，背景色由透明逐渐变为标题栏颜色 */
				if (y <= 0) {
					rl_title.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
					rl_title.getBackground().setAlpha(0);
					tv_title.setVisibility(View.GONE);
				} else if (y > 0 && y <= titleHeight) {
					// With titleHeight of 144 px and y of 72, scale is 0.5 and alpha is 127.5,
					// which is cut to 127 by the int cast.
					float scale = (float) y / titleHeight;
					float alpha = (255 * scale);
					rl_title.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
					rl_title.getBackground().setAlpha((int) alpha);
					tv_title.setVisibility(View.GONE);
				} else {
					rl_title.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
					rl_title.getBackground().setAlpha(255);
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(film.getFilmName());
				}
			}
		});
		tv_select_session.setOnClickListener(this);
		rl_film_detail_photo.setOnClickListener(this);
		// Tapping the tip layout, for example after a load error, runs the whole request again.
		mTipInfoLayout.setOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
	}


	@OnClick(R.id.title_right)
	public void share(){
		// Returns quietly until a Film is held, either from the extras or from a finished load.
		if (film == null) return;
		String filmDesc = film.getFilmDesc();
		if(TextUtils.isEmpty(filmDesc)){
		}
		ShareModel shareModel = new ShareModel();
		shareModel.title = "《"+film.getFilmName()+"》";
		shareModel.text = film.getShareStr();
		shareModel.textSina = film.getShareStr();
		// The share link carries this film's code and the current cinema code as query parameters.
		shareModel.url = Api.HOST_PIC+"mplus/app/film/share?filmCode="+filmCode+"&cinemaCode="+GloableParams.cinema_code;
		shareModel.imgUrl = film.getFirstFilmPoster();
		shareModel.fromTag = ShareModel.FromTag.FILM;
		ShareSDKUtils.getInstance().share(this,shareModel);
	}

	public void play() {
		// Plays the first trailer in a separate screen. requestData makes play_btn visible only
		// when the video array is non-empty.
		UIHelper.toVideoPlayActivity(this,film.getFilmVideoArray().get(0).getVideoUrl());
	}

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        // Event 1002 carries a Film, whose code is shown in a toast.
        if (eventCenter.getEventCode() == 1002){
            Film film = (Film) eventCenter.getData();
            showToast("filmCode = "+film.getFilmCode());
        }
    }

    @Override
	protected void getBundleExtras(Bundle extras) {
		// A passed Film also supplies the show date fields; without one, only the code is read and
		// the rest waits for requestData.
		film = (Film) extras.getSerializable("film");
		if (film != null) {
			showDateView = film.getShowDateView();
			showDate = film.getShowDate();
			filmCode = film.getFilmCode();
		} else {
			filmCode = extras.getString("filmCode");
		}
	}

	@Override
	protected void initData() {
		requestData();
		ZhugeSDK.getInstance().onEvent(getApplicationContext(), "查看影片详情");
	}

	private void requestData() {
		// Hides the content and puts the tip layout in its loading state until a callback decides
		// what to show.
		hideContent(true);
		mTipInfoLayout.setLoading();
		Map<String, String> params = new HashMap<String, String>();

		if (GloableParams.user != null) {
			// memberCode is sent only for a logged-in user, so the server gets member-specific
			// fields such as isCare only then.
			params.put("memberCode", GloableParams.getMemberCode());
		}
		params.put("cinemaCode", GloableParams.cinema_code);
		params.put("filmCode", filmCode);
		executeRequest(Api.FILM_DETAIL, params, new CallbackListener() {
			@Override
			public void onSuccess(String data) {
				FilmInfoResult filmInfo = JSONUtils.string2Bean(data,
						FilmInfoResult.class);
				// The server's record replaces any Film passed in the extras, so later clicks and
				// share use the fresh data.
				film = filmInfo.getResultData();
				setTitleName(film.getFilmName());
				// Only filmState "1" shows the select-session button; any other value, including
				// null, hides it.
				if ("1".equals(film.getFilmState())) {
					tv_select_session.setVisibility(View.VISIBLE);
				} else {
					tv_select_session.setVisibility(View.GONE);
				}

				if (film.getFilmVideoArray() != null && film.getFilmVideoArray().size() > 0){
					play_btn.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(film.getFilmVideoArray().get(0).getImgUrl(),iv_trailer_map, ImageLoaderHelper.getInstance(getContext()).getDisplayOptions
							(
                            getContext().getResources().getDrawable(R.drawable.ic_bg_film)));
				}else {
					play_btn.setVisibility(View.INVISIBLE);
				}

				tv_film_name.setText(film.getFilmName());
				tv_film_score.setText(film.getFilmScore());
				tv_film_regisseur.setText(film.getFilmRegisseur());
				tv_film_write.setText(film.getFilmWrite());
				tv_film_leading.setText(film.getFilmLeading());
				tv_film_type.setText(film.getFilmType());
				tv_film_area.setText(film.getFilmArea());
				tv_film_lang.setText(film.getFilmLang());
				tv_film_deartion.setText(film.getFilmDeartion());
				tv_film_alias.setText(film.getFilmAlias());

				String filmDesc = film.getFilmDesc();
				if(TextUtils.isEmpty(filmDesc)){
					// An empty or null description becomes the placeholder 暂无.
					filmDesc = "暂无";
				}
				tv_film_desc.setText(filmDesc);

				// Any isCare other than "0" counts as followed, so a null value also sets isFollow
				// to true.
				isFollow = !"0".equals(film.getIsCare());
				changeFollowIcon();

				images = film.getFilmImgArray();
				HorImageListViewUtil.initHorImageListView(mContext, images,
						lay_pic, true);

				// Content is shown only after every view above is filled.
				hideContent(false);
			}

			@Override
			public void onFailure(String message) {
				// The tip layout stays on screen in its error state; its click handler retries.
				mTipInfoLayout.setLoadError();
			}
		});
	}

	/**
	 * true shows the tip layout and hides the scroll content; false does the reverse, so one of
	 * the two is always visible.
	 */
	private void hideContent(boolean flag) {
		sv_content.setVisibility(flag ? View.GONE : View.VISIBLE);
		mTipInfoLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A single handler serves the session button, the stills area and the play button, routing
		// by view id.
		switch (v.getId()) {
			case R.id.tv_select_session:
				UIHelper.toSelectSessionActivity(this, film);
				break;
			case R.id.rl_film_detail_photo:
				// Only a null array gets the toast; an empty array still opens the photo list.
				if (images == null) {
					ToastUtil.show("暂无剧照");
				}else{
					UIHelper.toPhotoListActivity(this, film);
				}
				break;
			case R.id.play_btn:
				play();
				break;
		}
	}

	private void changeFollowIcon() {
	}

	/**
	 * Does nothing on a fast double tap. A guest is sent to login with request code 2. Otherwise
	 * the current state goes to the server as flag ("1" while following), and on success the state
	 * is flipped, stored back into film and posted as event 1004.
	 */
	private void followOrCancel() {
		if (isFastDoubleClick())
			return;
		if (GloableParams.user == null) {
			UIHelper.toLoginActivity(this, 2);
		} else {
			showProgressDialog();
			Map<String, String> params = new HashMap<>();
			params.put("memberCode", GloableParams.getMemberCode());
			params.put("cinemaCode", GloableParams.cinema_code);
			params.put("filmCode", filmCode);
			params.put("flag", isFollow ? "1" : "0");
			executeRequest(Api.FILM_ATTENTION, params, new CallbackListener() {
				@Override
				public void onSuccess(String data) {
					dismissDialog();
					isFollow = !isFollow;
					film.setIsCare(isFollow ? "1" : "0");
					showToast(isFollow ? "关注成功" : "取消关注");
					changeFollowIcon();
					EventBus.getDefault().post(new EventCenter<Film>(1004, film));
				}

				@Override
				public void onFailure(String message) {
					showToast("关注失败");
				}
			});
		}
	}

	/**
	 * Keeps the screen orientation and the player's page type in step: landscape goes with EXPAND,
	 * portrait with SHRINK.
	 */
	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		/**
		 * 播放器关闭按钮回调
		 */
		@Override
		public void onCloseVideo() {
			// Stops playback, brings back the play button and hides the player, then returns to
			// portrait if closed while in full screen.
			video_player_item_1.stopPlay();
			play_btn.setVisibility(View.VISIBLE);
			video_player_item_1.setVisibility(View.GONE);
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				video_player_item_1.setPageType(MediaController.PageType.SHRINK);
			}
		}

		/**
		 * 全屏切换按钮回调
		 */
		@Override
		public void onSwitchPageType() {
			// Decides by the orientation currently requested, so each press flips between the two
			// states.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				video_player_item_1.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				video_player_item_1.setPageType(MediaController.PageType.EXPAND);
			}
		}

		/**
		 * 播放完成回调
		 */
		@Override
		public void onPlayFinish() {

		}
	};
}
