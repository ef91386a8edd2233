/*
 * Loads the city list from the CITIES request into a plain text ListView and handles the tap on a
 * city. loadCities fills the cities field and the adapter in the same order, so a row position
 * indexes straight into cities. A tip layout covers the list while loading, after an error and
 * when the list is empty, and tapping it reruns the request. A picked city is returned as the
 * "city" extra when a caller opened this screen for a result; otherwise it is written to
 * preferences and the screen is replaced by cinema selection.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.widget.TipInfoLayout;
import com.ralnozo.mplus.widget.sort.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市。被 startActivityForResult 打开时以 "city" 交回所选城市；
 * 否则（首次启动）保存城市并进入影院选择。
 */
public class HomeSeletCiteActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView lv_city;
    TipInfoLayout tip_info;
    /**
     * Starts empty and is replaced wholesale on each successful load; it must stay parallel to the
     * adapter rows because onItemClick reads it by row position.
     */
    List<SortModel> cities = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override protected int getLayoutView() {
        return R.layout.activity_home_select_city;
    }

    @Override protected void initViewsAndEvents() {
        setTitleName("选择城市");
        lv_city = (ListView) findViewById(R.id.lv_city);
        tip_info = (TipInfoLayout) findViewById(R.id.tip_info);
        // The adapter holds only city names and is backed by its own mutable list, so the clear
        // and add calls in loadCities work on it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_city.setAdapter(adapter);
        lv_city.setOnItemClickListener(this);
        // Retry hook: after an error or an empty result, tapping the tip layout sends the same
        // request again.
        tip_info.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadCities();
            }
        });
    }

    @Override protected void initData() {
        loadCities();
    }

    private void loadCities() {
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        Map<String, String> params = new HashMap<>();
        params.put("movieCode", getString(R.string.movieCode));
        // memberCode is sent only when a user is logged in; otherwise the request carries
        // movieCode alone.
        if (GloableParams.user != null) {
            params.put("memberCode", GloableParams.getMemberCode());
        }
        executeRequest(Api.CITIES, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                cities = JSONUtils.string2Array2(data, SortModel.class);
                // Clearing first keeps a retry from appending duplicates; then each city adds one
                // name in order, so three cities give rows 0 to 2 matching cities.get(0) to
                // cities.get(2).
                adapter.clear();
                for (SortModel city : cities) {
                    adapter.add(city.getCityName());
                }
                if (cities.isEmpty()) {
                    tip_info.setEmptyData("暂无城市");
                } else {
                    tip_info.setVisibility(View.GONE);
                }
            }

            @Override public void onFailure(String message) {
                tip_info.setLoadError();
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortModel city = cities.get(position);
        // getCallingActivity is non-null only when this screen was started for a result, which
        // selects returning the SortModel over the first-launch path.
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("city", city);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // Three keys are written, and "city_name" and "city" both receive the city name;
            // startActivityThenKill then moves on to SelectCinemaActivity in place of this screen.
            SPUtils.put(mContext, "city_code", city.getCityCode());
            SPUtils.put(mContext, "city_name", city.getCityName());
            SPUtils.put(mContext, "city", city.getCityName());
            startActivityThenKill(SelectCinemaActivity.class);
        }
    }
}
