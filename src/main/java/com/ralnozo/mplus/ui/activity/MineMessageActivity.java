/*
 * Lists push messages cached in the PUSH_CACHE greenDAO database as a slide list. On open it
 * registers for the "UpDataMessage" broadcast, which reloads the list, and marks unread
 * non-voucher rows as read. LoadData reads every row, marks the non-voucher ones read, reverses
 * the query order and hands the list to SlideActivity. Each database access opens its own
 * DevOpenHelper and closes it afterwards. Deleting an item removes its row from the database and
 * from the list.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.dao.DaoMaster;
import com.ralnozo.mplus.dao.DaoSession;
import com.ralnozo.mplus.dao.PushCacheDao;
import com.ralnozo.mplus.model.PushCache;

import de.greenrobot.dao.query.Query;

import java.util.Collections;
import java.util.List;

public class MineMessageActivity extends SlideActivity<PushCache> {

    /**
     * Registered in initData and unregistered in onDestroy. Each broadcast reloads the whole list
     * from the database.
     */
    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LoadData();
        }
    };

    @Override
    protected void initData() {
        setTitleName("消息中心");
        IntentFilter filter = new IntentFilter();
        filter.addAction("UpDataMessage");
        registerReceiver(mMessageReceiver, filter);
        ClearMoneyCircle();
    }

    @Override
    public void LoadData() {
        // Same database name as in deleteItem and ClearMoneyCircle, so all three work on the same
        // table.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "PUSH_CACHE", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        PushCacheDao pushCacheDao = daoSession.getPushCacheDao();
        Query<PushCache> query = pushCacheDao.queryBuilder().build();
        List<PushCache> data = query.list();
        // Unlike ClearMoneyCircle, this walks every row rather than only unread ones, so rows
        // already read are updated again. Voucher rows are still listed but keep their flag.
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).getType().equals("voucher")) {
                PushCache pushCache = data.get(i);
                pushCache.setFlag(true);
                pushCacheDao.update(pushCache);
            }
        }
        helper.close();
        // Existing items are cleared first so a broadcast-triggered reload does not duplicate
        // them. Reversing after the helper is closed changes only the in-memory order.
        clearData();
        Collections.reverse(data);
        addData(data);
        // setEmpty(null) runs only when the table has no rows at all, voucher rows included.
        if (getData().size() == 0) {
            setEmpty(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_message;
    }

    @Override
    public void BindItemData(View converView, PushCache data, int position) {
        TextView tv_type = (TextView) converView.findViewById(R.id.tv_type);
        TextView tv_summary = (TextView) converView
                .findViewById(R.id.tv_summary);
        TextView tv_time = (TextView) converView.findViewById(R.id.tv_time);

        tv_type.setText(data.getTitle());
        tv_summary.setText(data.getMsg());
        tv_time.setText(data.getTime());
    }

    @Override
    public void deleteItem(final int position) {
        // The row is looked up as getData().get(position) after super.deleteItem and before
        // reMoveData, so it must still be in the list at that index when it is deleted from the
        // database.
        super.deleteItem(position);
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "PUSH_CACHE", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        PushCacheDao pushCacheDao = daoSession.getPushCacheDao();
        pushCacheDao.delete(getData().get(position));
        helper.close();
        reMoveData(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean IsLoadData() {

        return false;
    }

    @Override
    public boolean IsSlide() {
        return true;
    }

    private void ClearMoneyCircle() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(mContext, "PUSH_CACHE", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        PushCacheDao pushCacheDao = daoSession.getPushCacheDao();
        // Sets each unread row read when the screen opens, except "voucher" rows, as LoadData does
        // (MineCouponActivity reads those).
        Query<PushCache> query = pushCacheDao.queryBuilder().where(PushCacheDao.Properties.Flag.eq(false)).build();
        List<PushCache> data = query.list();
        for (int i = 0; i < data.size(); i++) {

            PushCache pushCache = data.get(i);
            // The constant comes first in the comparison, so a row with a null type is marked read
            // instead of throwing.
            if ("voucher".equals(pushCache.getType())) continue;
            pushCache.setFlag(true);
            pushCacheDao.update(pushCache);
        }
        helper.close();
    }

}
