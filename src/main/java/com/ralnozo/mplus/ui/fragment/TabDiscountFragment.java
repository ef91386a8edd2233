/*
 * Shows a list of Nears items for the selected cinema. The items are requested from Api.NEARS with
 * the cinema code, plus the member code when a user is set, and are parsed from the "nears" field
 * of the response. The cinema code seen at init is kept in cinema_code. When the fragment becomes
 * visible again and GloableParams.cinema_code differs from it, the copy is updated and request()
 * runs. A Constants.EVENT_CINEMA event only relabels the title, and the title's left control opens
 * SelectCinemaActivity.
 */
package com.ralnozo.mplus.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.base.BaseListFragment;
import com.ralnozo.mplus.bean.Nears;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.ui.adapter.BaseStateRecyclerAdapter;
import com.ralnozo.mplus.ui.adapter.DiscountAdapter;
import com.ralnozo.mplus.util.JSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabDiscountFragment extends BaseListFragment<Nears> {
    /**
     * Cinema code the shown list was loaded for; onUserVisible compares it with the global code to
     * decide whether to request again.
     */
    private String cinema_code;

    @InjectView(R.id.tv_cinema)
    TextView tv_cinema;

    @Override
    protected int getLayoutView() {
        return R.layout.recycle_view_with_title_layout;
    }

    @Override
    protected void init() {
        // Copied here so that a later onUserVisible reloads only if the global selection changed
        // after init.
        cinema_code = GloableParams.cinema_code;
        tv_cinema.setText(GloableParams.cinema);
        lazyLoad = true;
        initTitleListener();
    }

    @Override
    protected void onUserVisible() {
        // The global code is the receiver, so it must be non-null here; a null cinema_code field
        // simply counts as a change.
        if (!GloableParams.cinema_code.equals(cinema_code)) {
            cinema_code = GloableParams.cinema_code;
            request();
        }
    }
    private void initTitleListener() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SelectCinemaActivity.class);
            }
        });
    }

    @Override
    protected List<Nears> getDataList(String response) {
        // The "nears" value is first taken out as a string and then parsed as an array of Nears.
        return JSONUtils.string2Array(JSONUtils.getString2(response, "nears"), Nears.class);
    }

    @Override
    public int getTitleId() {
        return R.string.title_discount;
    }

    @Override
    protected String getCacheKey() {
        return null;
    }

    @Override
    protected BaseStateRecyclerAdapter getRecyclerAdapter() {
        return new DiscountAdapter(getActivity());
    }

    @Override
    protected String getItemURL() {
        return Api.NEARS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // memberCode is sent only when a user is set. cinemaCode is always sent and is read at
        // call time, so a reload uses the newest selection.
        if (GloableParams.user != null) {
            params.put("memberCode", GloableParams.getMemberCode());
        }
        params.put("cinemaCode", GloableParams.cinema_code);
        return params;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            String cinema = (String) eventCenter.getData();
            // Only the label changes here; the list itself is reloaded later by onUserVisible.
            // Concatenating with "" turns null data into the text "null".
            tv_cinema.setText("" + cinema);
        }
    }

}
