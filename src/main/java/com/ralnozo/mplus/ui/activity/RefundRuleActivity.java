/*
 * Lists the cinema's refund rules as a numbered list on SlideActivity with sliding turned off.
 * LoadData sends the current cinema code to the refund-rule endpoint, copies each element of the
 * response's "resultData" array into a list as a string, passes the list to addData and then calls
 * LoadAll; a JSON parse error or a failed request calls setLoadError instead. BindItemData fills
 * each row with its number and rule text, and item taps do nothing.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退票规则
 *
 */
public class RefundRuleActivity extends SlideActivity<String> {

    @Override
    protected void initData() {
        setTitleName("退票规则");
    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_refundrule;
    }

    @Override
    public void BindItemData(View converView, String data, int position) {
        TextView  tv_number= (TextView) converView.findViewById(R.id.tv_number);
        TextView  tv_des=(TextView) converView.findViewById(R.id.tv_des);

        // position starts at 0, so the first rule is numbered "1" and the fifth "5".
        tv_number.setText(""+(position+1));
        tv_des.setText(data);


    }


    @Override
    public boolean IsSlide() {
        return false;
    }

    @Override
    public void LoadData() {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("cinemaCode", GloableParams.cinema_code);

        executeRequest(Api.PAY_REFOUND_RULE, parameters, new CallbackListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If "resultData" is missing or not an array, nothing is added and the catch
                    // shows the load error, as onFailure does.
                    JSONArray array = jsonObject.getJSONArray("resultData");
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        String rule = array.getString(i);
                        list.add(rule);
                    }
                    // The full set of rules arrives in one response, so LoadAll is called right
                    // after the only addData.
                    addData(list);
                    LoadAll();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON ends the same way as a failed request, with the load error
                    // shown and no rows added.
                    setLoadError(null);
                }
            }

            @Override
            public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
