/*
 * Shows a member's vouchers under three tabs, each backed by its own MoneyCouponFragment stacked
 * in one container, and switches tabs by showing one fragment and hiding the other two. A dot on
 * each tab appears when the voucher flags in the shared GloableParams.moneyBean are set for that
 * type. Opening the tab hides the dot and, if the flag was set, asks the server to clear it. Tab
 * positions map to voucher types as 0→"1", 1→"0", 2→"2". The circle views, the fragments and mFM
 * are created in initViewsAndEvents and must exist before initData selects the first tab.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.dao.DaoMaster;
import com.ralnozo.mplus.dao.DaoSession;
import com.ralnozo.mplus.dao.PushCacheDao;
import com.ralnozo.mplus.model.PushCache;
import com.ralnozo.mplus.ui.fragment.MoneyCouponFragment;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineCouponActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.ll_discount)
    View ll_discount;

    @InjectView(R.id.ll_coupon)
    View ll_coupon;

    @InjectView(R.id.ll_arrived)
    View ll_arrived;


    /**
     * Dot indicators, indexed like the tabs and filled from circle_ids in initViewsAndEvents.
     */
    View[] circle = new View[3];

    int[] circle_ids = new int[]{R.id.circle_discount, R.id.circle_coupon, R.id.circle_arriced};

    /**
     * One fragment per tab, at position 0 for discount, 1 for coupon and 2 for arrived;
     * changeState shows or hides them by this index.
     */
    MoneyCouponFragment[] tb = new MoneyCouponFragment[3];

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_coupon;
    }

    FragmentManager mFM;
    @Override
    protected void initViewsAndEvents() {
        setTitleName("优惠券管理");
        for (int i = 0; i < circle.length; i++) {
            circle[i] = findViewById(circle_ids[i]);
        }
            // The flags do not follow the positions: type_0 lights the coupon dot at index 1, and
            // type_1 lights the discount dot at index 0.
            if (GloableParams.moneyBean.getVoucherSubscript().isType_0()) {
                circle[1].setVisibility(View.VISIBLE);
            }if(GloableParams.moneyBean.getVoucherSubscript().isType_1()){
                circle[0].setVisibility(View.VISIBLE);
            }if(GloableParams.moneyBean.getVoucherSubscript().isType_2()){
                circle[2].setVisibility(View.VISIBLE);
            }
        mFM = getSupportFragmentManager();
        FragmentTransaction transaction = mFM.beginTransaction();
        tb[0] = new MoneyCouponFragment();
        tb[1] = new MoneyCouponFragment();
        tb[2] = new MoneyCouponFragment();
        // Each fragment's tag is its voucher type rather than its position, so tb[1] is tagged "0"
        // and tb[0] is tagged "1". All three stay added, and changeState only toggles which one is
        // visible.
        transaction.add(R.id.fl_content, tb[1], "0");
        transaction.add(R.id.fl_content, tb[0], "1");
        transaction.add(R.id.fl_content, tb[2], "2");
        transaction.commit();

    }

    @Override
    protected void initData() {
        ll_discount.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_arrived.setOnClickListener(this);
        // The simulated tap runs onClick, so the discount tab opens first and its flag is cleared
        // on the server if it was set.
        ll_discount.performClick();
        ClearMoneyCircle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on initViewsAndEvents having filled every slot of tb.
        for (MoneyCouponFragment fragment: tb){
            fragment.Refresh();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_discount:
                if (GloableParams.moneyBean.getVoucherSubscript().isType_1()) {
                    cleanSub("1");
                }
                changeState(0);
                break;
            case R.id.ll_coupon:
                if (GloableParams.moneyBean.getVoucherSubscript().isType_0()) {
                    cleanSub("0");
                }
                changeState(1);
                break;
            case R.id.ll_arrived:
                if (GloableParams.moneyBean.getVoucherSubscript().isType_2()) {
                    cleanSub("2");
                }
                changeState(2);
                break;
        }
    }

    /**
     * Example: for position 2, ll_arrived gets the light gray background and tb[2] is shown, while
     * the other two tabs turn white and tb[0] and tb[1] are hidden. The dot at position 2 is
     * hidden even while its flag is still set.
     */
    private void changeState(int position){
        FragmentTransaction transaction = mFM.beginTransaction();
        circle[position].setVisibility(View.INVISIBLE);
        View[] views = new View[]{ll_discount, ll_coupon, ll_arrived};
        for (int i=0; i<views.length; i++){
            if (i == position)
            {
                views[i].setBackgroundResource(R.drawable.round_light_gray);
                transaction.show(tb[position]);
            }else{
                views[i].setBackgroundResource(R.drawable.round_white);
                transaction.hide(tb[i]);
            }
        }
        transaction.commit();
    }
    /**
     * Sends the voucher type to VOUCHERS_CLEAN_SUB. Only a success callback turns off the matching
     * local flag, which stops later taps from sending again. On failure the flag stays set, so the
     * next tap on that tab repeats the request.
     */
    private void cleanSub(final String voucherType){
        Map<String,String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("voucherType", voucherType);
        executeRequest(Api.VOUCHERS_CLEAN_SUB, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                // The response body is not read; any success callback clears the flag for
                // voucherType.
                switch (voucherType){
                    case "0":
                        GloableParams.moneyBean.getVoucherSubscript().setType_0(false);
                        break;
                    case "1":
                        GloableParams.moneyBean.getVoucherSubscript().setType_1(false);
                        break;
                    case "2":
                        GloableParams.moneyBean.getVoucherSubscript().setType_2(false);
                        break;
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Resetting the page number before Refresh makes each fragment reload from its first page
        // instead of continuing from where it was.
        for (int i=0; i<tb.length; i++) {
            tb[i].setPageNo(1);
            tb[i].Refresh();
        }
    }

    /**
     * 将未读的优惠券推送标记为已读
     */
    private void ClearMoneyCircle(){
        // Opens the PUSH_CACHE database through greenDAO's dev helper; closing the helper at the
        // end releases the database.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "PUSH_CACHE", null);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        DaoSession daoSession = daoMaster.newSession();
        PushCacheDao pushCacheDao = daoSession.getPushCacheDao();
        // Loads only entries whose flag is false. Of those, only entries typed "voucher" are
        // marked read, each saved with its own update call.
        QueryBuilder<PushCache> qb = pushCacheDao.queryBuilder().where(PushCacheDao.Properties.Flag.eq(false));
        Query<PushCache> query = qb.build();
        List<PushCache> data = query.list();
        for (int i=0; i<data.size(); i++) {
            if (data.get(i).getType().equals("voucher")){
                PushCache pushCache = data.get(i);
                pushCache.setFlag(true);
                pushCacheDao.update(pushCache);
            }
        }
        helper.close();
    }
}
