/*
 * Grid of membership cards for sale at the current cinema. The static loadCards fetches Api.CARDS
 * into a CardAdapter and drives tip_info through loading, empty and error states; a tap on the tip
 * retries. A card click opens BuyCardActivity with that card. An EVENT_CINEMA event reloads the
 * list for the new cinema code.
 */
package com.ralnozo.mplus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.bean.Card;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.BuyCardActivity;
import com.ralnozo.mplus.ui.adapter.CardAdapter;
import com.ralnozo.mplus.util.JSONUtils;
import com.ralnozo.mplus.util.RequestUtils;
import com.ralnozo.mplus.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城"会员卡"页：本影城可购买的卡，点击进入购卡。
 */
public class BuyCardFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    TipInfoLayout tip_info;
    CardAdapter adapter;

    @Override protected int getLayoutView() {
        return R.layout.fragment_buy_card;
    }

    @Override protected void initViewsAndEvents(Bundle savedInstanceState) {
        GridView gv_card = (GridView) getView().findViewById(R.id.gv_card);
        tip_info = (TipInfoLayout) getView().findViewById(R.id.tip_info);
        // Starts with an empty list so the grid has an adapter before the response arrives.
        adapter = new CardAdapter(mContext, new ArrayList<Card>());
        gv_card.setAdapter(adapter);
        gv_card.setOnItemClickListener(this);
        // Tapping the tip, for example after a load error, runs the whole load again.
        tip_info.setOnClick(new View.OnClickListener() {
            @Override public void onClick(View v) {
                loadCards();
            }
        });
    }

    /**
     * The first load needs the adapter and tip_info that initViewsAndEvents sets.
     */
    @Override protected void initData() {
        loadCards();
    }

    private void loadCards() {
        loadCards(adapter, tip_info, null);
    }

    /** CARDS：本影城可购买的卡填进 adapter，tip_info 显示加载 / 空 / 错误；有卡时再运行 onLoaded。 */
    public static void loadCards(final CardAdapter adapter, final TipInfoLayout tip_info, final Runnable onLoaded) {
        // Shown again first, because an earlier successful load may have hidden it.
        tip_info.setVisibility(View.VISIBLE);
        tip_info.setLoading();
        Map<String, String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        // memberCode is sent only when a user is logged in; guests ask with cinemaCode alone.
        if (GloableParams.user != null) {
            params.put("memberCode", GloableParams.getMemberCode());
        }
        RequestUtils.executeRequest(Api.CARDS, params, new CallbackListener() {
            @Override public void onSuccess(String data) {
                List<Card> cards = JSONUtils.string2Array2(data, Card.class);
                // Replaced even when empty, so cards from an earlier cinema disappear.
                adapter.replaceAll(cards);
                if (cards.isEmpty()) {
                    tip_info.setEmptyData("暂无可购买的会员卡");
                } else {
                    tip_info.setVisibility(View.GONE);
                    // onLoaded runs only when at least one card arrived; an empty result or a
                    // failure never runs it.
                    if (onLoaded != null) {
                        onLoaded.run();
                    }
                }
            }

            @Override public void onFailure(String message) {
                // On failure the adapter keeps its old cards, and the tip shows the error over
                // them.
                tip_info.setLoadError();
            }
        });
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, BuyCardActivity.class);
        // The Card travels as an intent extra, so it must be Serializable or Parcelable.
        intent.putExtra("card", adapter.getItem(position));
        startActivity(intent);
    }

    /**
     * Opts this fragment in to events, which onEventComming below depends on.
     */
    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    @Override protected void onEventComming(EventCenter eventCenter) {
        // The request reads GloableParams.cinema_code anew, so the grid follows the newly chosen
        // cinema.
        if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            loadCards();
        }
    }
}
