/*
 * Lists the cinemas of a city and records the one the user taps. The start-up code shows the saved
 * city name, asks for coarse location and, once allowed, runs a location lookup that can only
 * change the label or show a toast. loadCinemaData takes the city code from a city picked in
 * HomeSeletCiteActivity, or else from preferences, and its response replaces the adapter's rows. A
 * row tap saves the cinema, and any newly picked city, to preferences and GloableParams, then
 * either opens MainActivity on first run or posts an event and finishes.
 */
package com.ralnozo.mplus.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Cinema;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.adapter.CinemaAdapter;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.LocationHelper;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.sort.SortModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCinemaActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {


    @InjectView(R.id.lv_cinema)
    ListView lv_cinema;
    CinemaAdapter cinemaAdapter;
    @InjectView(R.id.tv_cinema)
    TextView tv_cinema;
    @InjectView(R.id.tip_info)
    TipInfoLayout mTipInfoLayout;

    /**
     * Request code for the city picker; onActivityResult only handles results that carry it.
     */
    public static final int LOCAL_CITY_TAG = 240;
    /**
     * Stays null until the picker returns a city; once set, loadCinemaData uses its code instead
     * of the saved one, and onItemClick saves it.
     */
    SortModel city;

    List<Cinema> cinemas = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.activity_select_cinema;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("选择影院");
        // The empty-string default means no city has been saved yet, which is what selects the
        // prompt text below.
        String city_name = (String) SPUtils.get(mContext, "city_name", "");

        if (city_name.equals("")) {
            tv_cinema.setText("请选择城市");
        } else {
            tv_cinema.setText(city_name);
        }


        mTipInfoLayout.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCinemaData();
            }
        });

        lv_cinema.setOnItemClickListener(this);

        // The title's left control opens the city picker, whose result comes back through
        // onActivityResult.
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(HomeSeletCiteActivity.class, LOCAL_CITY_TAG);
            }
        });


        // 请求定位权限
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When permission is already held, the else branch calls the result handler directly
            // with a granted result, so location starts along the same path; 111 is the code that
            // handler checks.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 111);
        } else onRequestPermissionsResult(111, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * A true argument hides the list and shows the tip layout, and false does the reverse.
     */
    private void hideContent(boolean visiable) {
        lv_cinema.setVisibility(visiable ? View.GONE : View.VISIBLE);
        mTipInfoLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 111) {
            // Android delivers an empty grantResults when the request is interrupted, so the
            // length check keeps that case on the denied branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationHelper.getInstance(getApplication())
                        .startLocation(new BDLocationListener() {
                            @Override
                            public void onReceiveLocation(BDLocation bdLocation) {

                                // The saved city is read again in each callback, because the user
                                // may have picked a city since location started.
                                String city = (String) SPUtils.get(mContext, "city_name", "");


                                if (bdLocation.hasAddr()) {

                                    // The located city only fills the label when nothing is saved;
                                    // it is not stored, and loadCinemaData never reads it.
                                    if (city.length() == 0) {
                                        tv_cinema.setText(bdLocation.getCity());
                                    } else if (!bdLocation.getCity().equals(city)) { //判断当前所在城市和上次所在城市是否相同
                                        ToastUtil.show("当前城市不是定位城市");
                                    }


                                } else {
                                    // With no address and a saved city, the label keeps that
                                    // city's name.
                                    if (city.equals("")) {
                                        tv_cinema.setText("定位失败");
                                    }
                                }


                            }
                        });
            } else {
                // 权限被禁止
                tv_cinema.setText("定位失败");
            }
        }
    }

    @Override
    protected void initData() {
        // The adapter is built on the activity's cinemas list, and each later load replaces its
        // contents through replaceAll.
        cinemaAdapter = new CinemaAdapter(this, cinemas);
        lv_cinema.setAdapter(cinemaAdapter);
        loadCinemaData();
    }


    private void loadCinemaData() {
        // The list is hidden and the tip shows loading until a response arrives.
        hideContent(true);
        mTipInfoLayout.setLoading();

        String cityCode = (String) SPUtils.get("city_code", "");
        // A city picked on this screen wins over the saved code; for example, a saved code from
        // last session is ignored once the picker returns a city.
        if (null != city) {
            cityCode = city.getCityCode();
        }
        // Without any city code no request is sent; the tip asks for a city instead.
        if (!TextUtils.isEmpty(cityCode)) {

            Map<String, String> params = new HashMap<>();

            params.put("movieCode", getString(R.string.movieCode));
            params.put("cityCode", cityCode);
            // memberCode is only sent when a user is signed in.
            if (null != GloableParams.user) {
                params.put("memberCode", GloableParams.getMemberCode());
            }
            // 请求
            executeRequest(Api.CINEMAS, params, new CallbackListener() {
                @Override
                public void onSuccess(String data) {
                    // On success the list is shown again and every row is replaced by the parsed
                    // Cinema array.
                    hideContent(false);
                    cinemaAdapter.replaceAll(JSONUtils.string2Array2(data, Cinema.class));

                }

                @Override
                public void onFailure(String msg) {
                    // The list stays hidden; tapping the tip calls loadCinemaData again through
                    // the listener set in initViewsAndEvents.
                    mTipInfoLayout.setLoadError();
                }
            });
        } else mTipInfoLayout.setEmptyData("请选择城市");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // data is only read after RESULT_OK, when the picker has put a serializable "city" extra
        // in it.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case LOCAL_CITY_TAG:
                    city = (SortModel) data.getSerializableExtra("city");
                    tv_cinema.setText(city.getCityName());
                    loadCinemaData();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position indexes the adapter's current data, so it matches the last
        // successful load.
        Cinema cinema = cinemaAdapter.getDataList().get(i);

        GloableParams.cinema = cinema.getCinemaName();
        GloableParams.cinema_code = cinema.getCinemCode();

        //保存常用影院
        SPUtils.put("cinema_code", cinema.getCinemCode());
        SPUtils.put("cinema", cinema.getCinemaName());
        SPUtils.put("cinemaShortName", cinema.getCinemaShortName());


        // The city is only saved here, after a cinema is chosen, so backing out of this screen
        // leaves the saved city unchanged.
        if (null != city) {
            SPUtils.put(mContext, "city_name", city.getCityName());
            SPUtils.put(mContext, "city_code", city.getCityCode());
        }

        // isFirst defaults to true, so the first choice ever made opens MainActivity and closes
        // this screen.
        boolean isFirst = (boolean) SPUtils.get("isFirst", true);

        if (isFirst) {
            startActivityThenKill(MainActivity.class);
            SPUtils.put("isFirst", false);

        } else {
            // Event code 1001 carries the chosen cinema name to subscribers before this screen
            // closes.
            EventBus.getDefault().post(new EventCenter<String>(1001, GloableParams.cinema));
            finish();
        }

    }
}
