package com.ralnozo.mplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralnozo.mplus.util.zxing.EncodingHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    private static final int QR_SIZE = 480;

    /** Shows the shared wait dialog of DialogHelp; closed by dismissDialog(). */
    public static void showProgressDialog(Context context) {
        try {
            DialogHelp.getWaitDialog(context, "加载中...").show();
        } catch (Exception e) {
            DialogHelp.dismissWaitDialog();
        }
    }

    public static void dismissDialog() {
        DialogHelp.dismissWaitDialog();
    }

    /** Milliseconds of a date text in the given pattern; 0 when it cannot be read. */
    public static long getMillionSeconds(String date, String pattern) {
        if (TextUtils.isEmpty(date)) return 0;
        try {
            Date d = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** For "yyyy-MM-dd HH:mm:ss" texts. */
    public static long getMillionSeconds2(String date) {
        return getMillionSeconds(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getFormatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Money with two decimals, e.g. 12.5 -> "12.50". */
    public static String format(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /** A duration as "X天X小时X分钟"; "已开场" when it is not positive. */
    public static String formatTime(long millis) {
        if (millis <= 0) return "已开场";
        long minutes = millis / 60000;
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        sb.append(minutes % 60).append("分钟");
        return sb.toString();
    }

    /** A QR code of the text, or null for an empty text or an encoding error. */
    public static Bitmap create2QR(String text) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return EncodingHandler.createQRCode(text, QR_SIZE);
        } catch (Exception e) {
            return null;
        }
    }

    /** An 11-digit mobile number starting with 1; otherwise toasts and answers false. */
    public static boolean isMobileNum(String phone) {
        if (phone != null && phone.matches("1\\d{10}")) return true;
        ToastUtil.show("请输入正确的手机号码");
        return false;
    }

    /**
     * kind 1: a password of 6 to 13 characters; kind 2: a 4-digit SMS code.
     * Toasts the reason and answers false otherwise.
     */
    public static boolean isRightContent(String content, int kind) {
        String s = content == null ? "" : content.trim();
        if (kind == 1) {
            if (s.length() >= 6 && s.length() <= 13) return true;
            ToastUtil.show(s.length() == 0 ? "请输入密码" : "密码长度请保持在6~13位！");
            return false;
        }
        if (kind == 2) {
            if (s.matches("\\d{4}")) return true;
            ToastUtil.show("请输入四位验证码");
            return false;
        }
        return !TextUtils.isEmpty(s);
    }
}
