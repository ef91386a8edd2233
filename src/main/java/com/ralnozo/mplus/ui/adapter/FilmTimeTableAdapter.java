/*
 * Fills each show-time row of a list. Each row shows start and end times (the start time in a font
 * loaded from assets), language, hall and seats, a price block chosen by event type, and a
 * day-part marker. Type "1" shows a flash-sale price against a struck-through film price, styled
 * by whether the sale has started. Type "0" shows the film price with a group icon. Any other type
 * shows the platform price against the struck-through film price when the two differ. The start
 * hour picks a night or day line, and the day-part icon appears only on the first row bound in
 * each part of the day. replaceAll clears the flags that choose those rows.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.bean.FilmTimetable;

import java.util.List;

public class FilmTimeTableAdapter extends SimpleBaseAdapter<FilmTimetable> {

    public static final String TYPE_COMMON = "2";
    public static final String TYPE_JU = "0";
    public static final String TYPE_QIANG = "1";
    /**
     * Each isFirst flag stays true until a row of its part of the day is bound; after that, the
     * position stored for that part is fixed until replaceAll.
     */
    private boolean isFirstMoon = true;
    private boolean isFirstSun = true;
    private boolean isFirstEarly = true;

    /**
     * Each pos field holds the one position whose icon is visible within its part of the day.
     */
    private int posMoon = 0;
    private int posSun = 0;
    private int posEarly = 0;

    Typeface fontFace;

    public FilmTimeTableAdapter(Context context, List<FilmTimetable> mDatas) {
        super(context, mDatas);
        fontFace = Typeface.createFromAsset(context.getAssets(), "font_time.ttf");
    }

    @Override
    public int getItemResource() {
        return R.layout.item_film_timetable;
    }

    @Override
    public void bindData(int position, View convertView, ViewHolder holder) {
        FilmTimetable timetable = getItem(position);
        ImageView iv_timetable_icon = holder.findView(R.id.iv_timetable_icon);
        ImageView iv_show_line = holder.findView(R.id.iv_show_line);
        TextView tv_timetable_starttime = holder.findView(R.id.tv_timetable_starttime);
        tv_timetable_starttime.setTypeface(fontFace);

        TextView tv_timetable_endtime = holder.findView(R.id.tv_timetable_endtime);
        TextView tv_timetable_lang = holder.findView(R.id.tv_timetable_lang);
        TextView tv_timetable_hall = holder.findView(R.id.tv_timetable_hall);
        TextView tv_timetable_event_icon = holder.findView(R.id.tv_timetable_event_icon);
        TextView tv_timetable_eventprice = holder.findView(R.id.tv_timetable_eventprice);
        TextView tv_timetable_originalprice = holder.findView(R.id.tv_timetable_originalprice);

        TextView tv_seat_select = holder.findView(R.id.tv_seat_select);

        TextView tv_timetable_seats = holder.findView(R.id.tv_timetable_seats);
        TextView tv_timetable_event_time = holder.findView(R.id.tv_timetable_event_time);
        ImageView iv_limit_icon = holder.findView(R.id.iv_limit_icon);

        LinearLayout ll_event_time = holder.findView(R.id.ll_event_time);

        LinearLayout layout = holder.findView(R.id.ll_root);

        // The button is reset to the default text and style on every bind because row views are
        // reused; only the started flash-sale branch changes it afterwards.
        showSelectBtn(tv_seat_select, "选座购票", R.drawable.oval_timetable_common, R.color.title_color);

        if (TYPE_QIANG.equals(timetable.getEventType())) {
            //正在抢特价
            showOriginalPrice(tv_timetable_originalprice, timetable.getFilmPrice());
            String eventPrice = timetable.getEventPrice();
            tv_timetable_eventprice.setText("¥" + eventPrice);

            //针对时间特判
            if (!timetable.getEventIsSatart()) {
                showEventIcon(tv_timetable_event_icon, "抢", R.drawable.bg_wkq, R.color.timetable_wkq);
                iv_limit_icon.setImageResource(R.drawable.iv_time_limit_unstart);
                String time;
                // With no event start time, a fixed start label is shown.
                if (TextUtils.isEmpty(timetable.getEventStartTime()))
                    time = "12:00开抢";
                else
                    time = timetable.getEventStartTime().split(" ")[1].substring(0, 5) + "开抢";
                showEventTime(ll_event_time, tv_timetable_event_time, time,
                        R.color.grey_color);
                showSelectBtn(tv_seat_select, "选座购票", R.drawable.oval_timetable_wkq,
                        R.color.timetable_btn_wkq);
                tv_timetable_eventprice.setTextColor(getContext().getResources().getColor(R.color.title_color));

            } else {
                showEventIcon(tv_timetable_event_icon, "抢", R.drawable.bg_kq, R.color.white);
                iv_limit_icon.setImageResource(R.drawable.iv_time_limit);
                showSelectBtn(tv_seat_select, "限时抢票", R.drawable.oval_timetable_kq,
                        R.color.timetable_kq);
                // With no event end time, the event-time row is still shown, with empty text.
                String time = "";
                if (!TextUtils.isEmpty(timetable.getEventEndTime())) {
                    String s = timetable.getEventEndTime().split(" ")[1];
                    time = s.substring(0, 5) + "结束";
                }
                showEventTime(ll_event_time, tv_timetable_event_time, time,
                        R.color.timetable_kq);
                tv_timetable_eventprice.setTextColor(getContext().getResources().getColor(R.color.timetable_kq));
            }
        } else if (TYPE_JU.equals(timetable.getEventType())) {
            //普通事件拼团特判

            tv_timetable_originalprice.setVisibility(View.INVISIBLE);
            ll_event_time.setVisibility(View.INVISIBLE);
            showEventIcon(tv_timetable_event_icon, "聚", R.drawable.bg_ju, R.color.timetable_ju);
            tv_timetable_eventprice.setText("¥" + timetable.getFilmPrice());
            tv_timetable_eventprice.setTextColor(getContext().getResources().getColor(R.color.title_color));

            // GONE removes the event-time row's space from the layout, overriding the INVISIBLE
            // set just above.
            hideEventTime(ll_event_time);

            hideOriginalPrice(tv_timetable_originalprice);
        } else {
            hideEventTime(ll_event_time);
            //普通事件
            hideEventIcon(tv_timetable_event_icon);
            tv_timetable_eventprice.setTextColor(getContext().getResources().getColor(R.color.title_color));

            // The platform price is shown only when it is not "0" and differs from the film price.
            // For example, a film price of "45" and a platform price of "35" show "¥35", with
            // "¥45" struck through. getFilmPrice must not be null here.
            if (!"0".equals(timetable.getTerraceFilmPrice())
                    && !timetable.getFilmPrice().equals(timetable.getTerraceFilmPrice())) {
                //显示渠道价
                showOriginalPrice(tv_timetable_originalprice, timetable.getFilmPrice());
                tv_timetable_eventprice.setText("¥" + timetable.getTerraceFilmPrice());
            } else {
                hideOriginalPrice(tv_timetable_originalprice);
                tv_timetable_eventprice.setText("¥" + timetable.getFilmPrice());
            }

        }
        tv_timetable_starttime.setText(timetable.getStartTime());
        tv_timetable_endtime.setText("结束" + timetable.getEndTime());
        tv_timetable_lang.setText(timetable.getFilmLang() + timetable.getFilmSight());
        tv_timetable_hall.setText(timetable.getHallName());
        tv_timetable_seats.setText("余" + timetable.getAvailableSeats() + "/" + timetable.getHallSeats() + "座");
        // The hour is the text before the first ':', so "09:30" gives 9. A value that is not a
        // number throws NumberFormatException.
        String s = timetable.getStartTime().split(":")[0];

        // Hours 0–5 count as early, 6–17 as day and 18–23 as night. An hour of 24 or more changes
        // neither view, so a reused row keeps its earlier line and icon.
        if (Integer.parseInt(s) < 6) {
            iv_show_line.setBackgroundResource(R.drawable.cinema_film_show_night_bg);
            iv_timetable_icon.setImageResource(R.drawable.cinema_film_show_moon_cion);

            if (isFirstEarly) {   //第一次访问设置标志,以后不再改变
                posEarly = position;
            }

            // Only the stored position shows the icon, and that is the first early row bound, not
            // the smallest early position. For example, if rows 0–1 are early and rows 2–5 are
            // day, icons show at 0 and 2 when the list is bound from the top.
            iv_timetable_icon.setVisibility(posEarly == position ? View.VISIBLE : View.GONE);

            isFirstEarly = false; //重置标志
        } else if (Integer.parseInt(s) < 18) {
            iv_show_line.setBackgroundResource(R.drawable.cinema_film_show_day_bg);
            iv_timetable_icon.setImageResource(R.drawable.cinema_film_show_sun_icon);

            if (isFirstSun) {
                posSun = position;
            }

            iv_timetable_icon.setVisibility(posSun == position ? View.VISIBLE : View.GONE);

            isFirstSun = false;
        } else if (Integer.parseInt(s) < 24) {
            iv_show_line.setBackgroundResource(R.drawable.cinema_film_show_night_bg);
            iv_timetable_icon.setImageResource(R.drawable.cinema_film_show_moon_cion);

            if (isFirstMoon) {
                posMoon = position;
            }

            iv_timetable_icon.setVisibility(posMoon == position ? View.VISIBLE : View.GONE);

            isFirstMoon = false;
        }
    }

    private void showOriginalPrice(TextView tv_timetable_originalprice, String price) {
        tv_timetable_originalprice.setVisibility(View.VISIBLE);
        tv_timetable_originalprice.setText("¥" + price);
        // Strike-through is added to the paint's other flags.
        tv_timetable_originalprice.getPaint().setFlags(tv_timetable_originalprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void hideOriginalPrice(TextView tv_timetable_originalprice) {
        // INVISIBLE keeps the price's space in the row, so the layout does not shift between
        // priced and unpriced rows.
        tv_timetable_originalprice.setVisibility(View.INVISIBLE);
    }

    private void showEventTime(View ll_event_time, TextView tv_timetable_event_time, String time, int tvColor) {
        ll_event_time.setVisibility(View.VISIBLE);
        tv_timetable_event_time.setText(time);
        // A color-state-list lookup lets the color resource be either a plain color or a selector.
        tv_timetable_event_time.setTextColor(getContext().getResources().getColorStateList(tvColor));
    }

    private void hideEventTime(View ll_event_time) {
        ll_event_time.setVisibility(View.GONE);
    }

    private void showSelectBtn(TextView tv_seat_select, String text, int bgRes, int tvColor) {
        tv_seat_select.setText(text);
        tv_seat_select.setBackgroundResource(bgRes);
        tv_seat_select.setTextColor(getContext().getResources().getColorStateList(tvColor));
    }

    private void showEventIcon(TextView tv_timetable_event_icon, String eventName, int bgRes, int tvColor) {
        tv_timetable_event_icon.setVisibility(View.VISIBLE);
        tv_timetable_event_icon.setText(eventName);
        tv_timetable_event_icon.setBackgroundResource(bgRes);
        tv_timetable_event_icon.setTextColor(getContext().getResources().getColorStateList(tvColor));
    }

    private void hideEventIcon(TextView tv_timetable_event_icon) {
        tv_timetable_event_icon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void replaceAll(List<FilmTimetable> elem) {
        // Clearing the flags before the new data is bound makes the first row of each part of the
        // day claim the icon again; the old positions remain only until those rows are rebound.
        isFirstMoon = true;
        isFirstSun = true;
        isFirstEarly = true;
        super.replaceAll(elem);
    }

}
