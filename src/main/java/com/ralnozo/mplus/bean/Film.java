/*
 * Serializable film record whose fields mostly hold raw strings, with helper getters that derive
 * display data from them. Comma-separated fields are split on demand: poster and image lists
 * become arrays with Api.HOST_PIC prepended to each entry, and show dates become plain string
 * arrays. JSONUtils parses the trailer field into VideoInfo objects, and
 * CommonUtils.getMillionSeconds turns the premiere date into a millisecond Long. No derived value
 * is cached, so each call recomputes it from the stored string.
 */
package com.ralnozo.mplus.bean;

import android.text.TextUtils;

import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.util.CommonUtils;
import com.ralnozo.mplus.util.JSONUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Film implements Serializable {
	private String filmCode;// 影片代码
	private String filmVideo;// 影片预告（JSON数组）
	private String shareStr;// 分享内容
	private String filmPoster;// 影片海报地址
	private String filmImg;// 影片图片地址
	private String filmName;// 影片名称
	private String filmAlias;// 影片别名
	private String filmArea;// 国家或地区
	private String filmWrite;// 编剧
	private String filmLeading;// 影片主演
	private String filmRegisseur;// 影片导演
	private String filmScore;// 影片评分数量
	/**
	 * This is the only float field and stays numeric, unlike filmScore, which is a string.
	 */
	private float filmStart;// 影片评分星数
	private String filmViewFocus;// 影片关注数量
	private String filmState;// 影片是否在热映 1是热映 0 否
	private String showDate;// 放映日期，逗号分隔
	private String showDateView;// 放映日期显示文字，逗号分隔
	private String filmShowDate;// 首映日期
	private String filmLang;// 语言
	private String filmDesc;// 影片描述
	private int filmCare;// 小vcard用户收藏 0 未收藏 1 收藏
	private String isCare;// sel用户收藏 0 未收藏 1 收藏
	private String filmSight;// 视角
	private String filmType;// 类型
	private String filmDeartion;// 片长

	/**
	 * The event and booking fields below are all strings that are only stored and returned; no
	 * helper here interprets them.
	 */
	private String eventCode;// 活动编码
	private String eventPrice;// 活动价格
	private String eventIsSatart;
	private String eventType;// 活动类型 1是想看团
	private String eventGroupNum;// 参加次数限制
	private String bookNum;//预定次数
	private String bookPrice;//预定价格

	/**
	 * Raw comma-separated image names; getFilmImgArray builds the prefixed form.
	 */
	public String getFilmImg() {
		return filmImg;
	}

	public void setFilmImg(String filmImg) {
		this.filmImg = filmImg;
	}

	public String getBookNum() {
		return bookNum;
	}

	public void setBookNum(String bookNum) {
		this.bookNum = bookNum;
	}

	public String getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(String bookPrice) {
		this.bookPrice = bookPrice;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventPrice() {
		return eventPrice;
	}

	public void setEventPrice(String eventPrice) {
		this.eventPrice = eventPrice;
	}

	public String getEventIsSatart() {
		return eventIsSatart;
	}

	public void setEventIsSatart(String eventIsSatart) {
		this.eventIsSatart = eventIsSatart;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventGroupNum() {
		return eventGroupNum;
	}

	public void setEventGroupNum(String eventGroupNum) {
		this.eventGroupNum = eventGroupNum;
	}

	public String getFilmCode() {
		return filmCode;
	}

	public void setFilmCode(String filmCode) {
		this.filmCode = filmCode;
	}

	/**
	 * Returns the unparsed JSON text; getFilmVideoArray gives the parsed list.
	 */
	public String getFilmVideo() {
		return filmVideo;
	}

	public String getShareStr() {
		return shareStr;
	}

	public void setShareStr(String shareStr) {
		this.shareStr = shareStr;
	}

	public List<VideoInfo> getFilmVideoArray() {
		// A null or empty filmVideo yields null rather than an empty list, so callers must check
		// before iterating.
		return !TextUtils.isEmpty(filmVideo) ? JSONUtils.string2Array(filmVideo, VideoInfo.class) : null;
	}

	public void setFilmVideo(String filmVideo) {
		this.filmVideo = filmVideo;
	}

	/**
	 * Raw stored value without the host prefix; the array and first-poster getters give prefixed
	 * paths.
	 */
	public String getFilmPoster() {
		return filmPoster;
	}

	/**
	 * Each comma-separated name gets Api.HOST_PIC in front, so "a.jpg,b.jpg" becomes two prefixed
	 * paths; a null or empty filmPoster returns null.
	 */
	public String[] getFilmPosterArray() {
		List<String> array = new ArrayList<String>();
		// save stays null unless filmPoster has text, and that null is what the caller receives
		// for a missing poster.
		String[] save = null;
		if (!TextUtils.isEmpty(filmPoster)) {
			String[] posters = filmPoster.split(",");
			for (int i = 0; i < posters.length; i++) {
				array.add(Api.HOST_PIC + posters[i]);
			}
			// The list is exactly as long as posters, so toArray writes into and returns that same
			// array, replacing the raw names with the prefixed ones.
			save = array.toArray(posters);
		}
		return save;
	}

	/**
	 * Same split-and-prefix logic as getFilmPosterArray, applied to filmImg.
	 */
	public String[] getFilmImgArray() {
		List<String> array = new ArrayList<String>();
		String[] save = null;
		if (!TextUtils.isEmpty(filmImg)) {
			String[] posters = filmImg.split(",");
			for (int i = 0; i < posters.length; i++) {
				array.add(Api.HOST_PIC + posters[i]);
			}
			save = array.toArray(posters);
		}
		return save;
	}

	public String getFirstFilmPoster() {
		// Only null is checked here: a string with no comma is prefixed whole, and a null poster
		// returns an empty string instead of a prefixed path.
		return filmPoster != null ? Api.HOST_PIC + filmPoster.split(",")[0] : "";
	}

	public void setFilmPoster(String filmPoster) {
		this.filmPoster = filmPoster;
	}

	public String getShowDateView() {
		return showDateView;
	}

	public void setShowDateView(String showDateView) {
		this.showDateView = showDateView;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public String getFilmAlias() {
		return filmAlias;
	}

	public void setFilmAlias(String filmAlias) {
		this.filmAlias = filmAlias;
	}

	public String getFilmArea() {
		return filmArea;
	}

	public void setFilmArea(String filmArea) {
		this.filmArea = filmArea;
	}

	public String getFilmWrite() {
		return filmWrite;
	}

	public void setFilmWrite(String filmWrite) {
		this.filmWrite = filmWrite;
	}

	public String getFilmLeading() {
		return filmLeading;
	}

	public void setFilmLeading(String filmLeading) {
		this.filmLeading = filmLeading;
	}

	public String getFilmRegisseur() {
		return filmRegisseur;
	}

	public void setFilmRegisseur(String filmRegisseur) {
		this.filmRegisseur = filmRegisseur;
	}

	public String getFilmScore() {
		return filmScore;
	}

	public void setFilmScore(String filmScore) {
		this.filmScore = filmScore;
	}

	public float getFilmStart() {
		return filmStart;
	}

	public void setFilmStart(float filmStart) {
		this.filmStart = filmStart;
	}

	public String getFilmViewFocus() {
		return filmViewFocus;
	}

	public void setFilmViewFocus(String filmViewFocus) {
		this.filmViewFocus = filmViewFocus;
	}

	/**
	 * Raw comma-separated dates; getFirstShowDate and getShowDateArray split it on each call.
	 */
	public String getShowDate() {
		return showDate;
	}

	public String[] getShowDateArray() {
		// Both date-array getters return null for null or empty input; otherwise the entries keep
		// their comma order.
		return !TextUtils.isEmpty(showDate) ? showDate.split(",") : null;
	}

	public String[] getShowDateStrArray() {
		return !TextUtils.isEmpty(showDateView) ? showDateView.split(",") : null;
	}

	public String getFirstShowDate() {
		// showDate must be non-null here; if it has no comma, the whole string comes back.
		return showDate.split(",")[0];
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	/**
	 * filmCare is an int while isCare is a string, so the two favourite flags need different
	 * comparisons.
	 */
	public int getFilmCare() {
		return filmCare;
	}

	public void setFilmCare(int filmCare) {
		this.filmCare = filmCare;
	}

	public String getIsCare() {
		return isCare;
	}

	public void setIsCare(String isCare) {
		this.isCare = isCare;
	}

	public String getFilmSight() {
		return filmSight;
	}

	public void setFilmSight(String filmSight) {
		this.filmSight = filmSight;
	}

	public String getFilmType() {
		return filmType;
	}

	public void setFilmType(String filmType) {
		this.filmType = filmType;
	}

	public String getFilmDeartion() {
		return filmDeartion;
	}

	public void setFilmDeartion(String filmDeartion) {
		this.filmDeartion = filmDeartion;
	}

	/**
	 * Raw premiere date string; getFilmShowDateMillis reads only its first 11 characters.
	 */
	public String getFilmShowDate() {
		return filmShowDate;
	}

	public Long getFilmShowDateMillis() {
		// The pattern yyyy年MM月dd日 is exactly 11 characters long, so substring(0, 11) cuts off
		// anything after the day; a null or shorter filmShowDate throws before parsing.
		return CommonUtils.getMillionSeconds(getFilmShowDate().substring(0, 11), "yyyy年MM月dd日");
	}

	public void setFilmShowDate(String filmShowDate) {
		this.filmShowDate = filmShowDate;
	}

	public String getFilmLang() {
		return filmLang;
	}

	public void setFilmLang(String filmLang) {
		this.filmLang = filmLang;
	}

	public String getFilmDesc() {
		return filmDesc;
	}

	public void setFilmDesc(String filmDesc) {
		this.filmDesc = filmDesc;
	}

	public String getFilmState() {
		return filmState;
	}

	public void setFilmState(String filmState) {
		this.filmState = filmState;
	}

	/**
	 * Lists every field except shareStr, quoting string values and leaving filmStart and filmCare
	 * unquoted.
	 */
	@Override
	public String toString() {
		return "Film{" + "filmCode='" + filmCode + '\'' + ", filmVideo='" + filmVideo + '\'' + ", filmPoster='"
				+ filmPoster + '\'' + ", filmImg='" + filmImg + '\'' + ", filmName='" + filmName + '\''
				+ ", filmAlias='" + filmAlias + '\'' + ", filmArea='" + filmArea + '\'' + ", filmWrite='" + filmWrite
				+ '\'' + ", filmLeading='" + filmLeading + '\'' + ", filmRegisseur='" + filmRegisseur + '\''
				+ ", filmScore='" + filmScore + '\'' + ", filmStart=" + filmStart + ", filmViewFocus='" + filmViewFocus
				+ '\'' + ", showDate='" + showDate + '\'' + ", showDateView='" + showDateView + '\'' + ", filmCare="
				+ filmCare + ", isCare='" + isCare + '\'' + ", filmSight='" + filmSight + '\'' + ", filmType='"
				+ filmType + '\'' + ", filmDeartion='" + filmDeartion + '\'' + ", filmShowDate='" + filmShowDate + '\''
				+ ", filmLang='" + filmLang + '\'' + ", filmDesc='" + filmDesc + '\'' + ", filmState='" + filmState
				+ '\'' + ", eventCode='" + eventCode + '\'' + ", eventPrice='" + eventPrice + '\'' + ", eventIsSatart='"
				+ eventIsSatart + '\'' + ", eventType='" + eventType + '\'' + ", eventGroupNum='" + eventGroupNum
				+ '\'' + ", bookNum='" + bookNum + '\'' + ", bookPrice='" + bookPrice + '\'' + '}';
	}
}
