package com.ralnozo.mplus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.dao.DaoMaster;
import com.ralnozo.mplus.dao.DaoSession;
import com.ralnozo.mplus.dao.PushCacheDao;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.model.PushCache;
import com.ralnozo.mplus.ui.activity.MineMessageActivity;
import com.ralnozo.mplus.ui.fragment.TabActivityFragment;
import com.ralnozo.mplus.ui.fragment.TabActivityFragmentH5;
import com.ralnozo.mplus.ui.fragment.TabDiscountFragment;
import com.ralnozo.mplus.ui.fragment.TabDiscountFragmentH5;
import com.ralnozo.mplus.ui.fragment.TabFilmFragment;
import com.ralnozo.mplus.ui.fragment.TabMallFragment;
import com.ralnozo.mplus.ui.fragment.TabMeFragment;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.H5Manager;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ScreenUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.util.VersionManager;
import com.ralnozo.mplus.widget.XViewPager;

import de.greenrobot.dao.query.Query;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Home screen with five tabs switched only from the bottom radio bar. It also drives the message
 * badge and the "me" tab circle.
 */
public class MainActivity extends BaseActivity {

    @InjectView(R.id.vp_content)
    XViewPager vpHome;

    @InjectView(R.id.rg_bottom)
    RadioGroup rgBottom;

    @InjectView(R.id.rl_message)
    RelativeLayout rl_message;

    @InjectView(R.id.tv_message_count)
    TextView tv_message_count;

    @InjectView(R.id.tv_me_circle)
    TextView tv_me_circle;

    @InjectView(R.id.iv_message)
    ImageView iv_message;

    MainAdapter mainAdapter;

    /**
     * An offscreen limit of 5 is at least the tab count minus one. All tabs stay alive once
     * created instead of being destroyed on switch.
     */
    int cacheFragments = 5;

    FragmentTransaction ft;

    BaseFragment mFragment;

    int currentItem = 0;

    // 上次按返回键的时间
    private long exitTime = 0;

    private PopupWindow popupWindow;

    public XViewPager getVpHome() {
        return vpHome;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViewsAndEvents() {
        setDrawableSize();
        ft = getSupportFragmentManager().beginTransaction();
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a page index. Only the film tab also asks for a refresh.
                switch (checkedId) {
                    case R.id.rb_movie:
                        currentItem = Constants.TAB_FILM;
                        EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH));
                        break;
                    case R.id.rb_round:
                        currentItem = Constants.TAB_GOODS;
                        break;
                    case R.id.rb_near:
                        currentItem = Constants.TAB_DISCOUNT;
                        break;
                    case R.id.rb_heart:
                        currentItem = Constants.TAB_ACTIVE;
                        break;
                    case R.id.rb_me:
                        currentItem = Constants.TAB_ME;
                        break;
                }
                vpHome.setCurrentItem(currentItem, false);
            }
        });
        ((RadioButton) rgBottom.getChildAt(Constants.TAB_FILM)).setChecked(true);
        rl_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MineMessageActivity.class);
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_me_circle.getLayoutParams();
        // The right margin is one tenth of the screen width minus 11sp. For example, at 1080px
        // wide and density 3, that is 108 − 33 = 75px. One tenth is half of a fifth of the width.
        layoutParams.setMargins(0, DensityUtils.dp2px(4), ScreenUtils.getScreenWidth() / 10 - DensityUtils.sp2px(mContext, 11f), 0);
        tv_me_circle.setLayoutParams(layoutParams);
    }

    /**
     * Runs on every return to this screen, so the film refresh and the message badge are
     * recomputed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 刷新影片
        EventBus.getDefault().post(new EventCenter(Constants.EVENT_REFRESH));
        // 判断消息
        initMessageCircle();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_SUCCESS) {
            // The event data must be an Integer. A null or other type fails the unboxing cast.
            int tabId = (int) eventCenter.getData();
            // Any nonzero tab id jumps to tab 2, not to the tab id itself.
            if (tabId != 0) {
                currentItem = Constants.TAB_DISCOUNT;
                vpHome.setCurrentItem(Constants.TAB_DISCOUNT, false);
                ((RadioButton) rgBottom.getChildAt(Constants.TAB_DISCOUNT)).setChecked(true);
            }
        } else if (eventCenter.getEventCode() == Constants.EVENT_TO_MAIN) {
            int tabId = (int) eventCenter.getData();
            // -1 means stay on the current tab. Other values must be 0–4, or getChildAt returns
            // null.
            if (tabId != -1) {
                currentItem = tabId;
                vpHome.setCurrentItem(tabId, false);
                ((RadioButton) rgBottom.getChildAt(tabId)).setChecked(true);
            }
        }
    }

    /**
     * Every radio button must have a top compound drawable, or this throws. Each one is resized to
     * 23dp square.
     */
    private void setDrawableSize() {
        int mDrawableSize = DensityUtils.dp2px(this, 23);
        for (int i = 0; i < rgBottom.getChildCount(); i++) {
            Drawable drawable = ((RadioButton) rgBottom.getChildAt(i)).getCompoundDrawables()[1];
            drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
            ((RadioButton) rgBottom.getChildAt(i)).setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void setUpViewPager() {
        mainAdapter = new MainAdapter(getSupportFragmentManager(), this);
        // Swiping is off, so pages change only through the radio bar and the calls in this class.
        vpHome.setEnableScroll(false);
        vpHome.setAdapter(mainAdapter);
        vpHome.setOffscreenPageLimit(cacheFragments);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The radio bar listener only fires when the checked button changes, so the page is set
        // directly as well.
        boolean isMessge = intent.getBooleanExtra("isMessge", false);
        if (isMessge){
            vpHome.setCurrentItem(Constants.TAB_ME, false);
            ((RadioButton) rgBottom.getChildAt(Constants.TAB_ME)).setChecked(true);
        }
        onEventComming(new EventCenter<Integer>(Constants.EVENT_TO_MAIN, intent.getIntExtra("tabId", -1)));
    }

    @Override
    protected void initData() {
        // A notification tap skips WelcomeActivity, so the saved login and cinema are restored here.
        GloableParams.getMemberCode();
        GloableParams.cinema_code = (String) SPUtils.get("cinema_code", "");
        GloableParams.cinema = (String) SPUtils.get("cinema", "");
        // The adapter has to be set before setCurrentItem can select tab 4.
        setUpViewPager();
        boolean isMessge = getIntent().getBooleanExtra("isMessge", false);
        if (isMessge) {
            vpHome.setCurrentItem(Constants.TAB_ME, false);
            ((RadioButton) rgBottom.getChildAt(Constants.TAB_ME)).setChecked(true);
        }
        onEventComming(new EventCenter<Integer>(Constants.EVENT_TO_MAIN, getIntent().getIntExtra("tabId", -1)));
        new VersionManager(mContext).checkVersion();
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use exactly this action string. The receiver is unregistered in onDestroy,
        // so the two calls must stay paired.
        intentFilter.addAction("UpDataMessage");
        mContext.registerReceiver(mMessageReceiver, intentFilter);
    }

    /**
     * The choice between the H5 and native fragments is made once, when this adapter is built.
     */
    class MainAdapter extends FragmentPagerAdapter {

        private Class mFragments[] = {
                TabFilmFragment.class,
                TabMallFragment.class,
                H5Manager.toNeatIsH5()?TabDiscountFragmentH5.class:TabDiscountFragment.class,
                H5Manager.toActivityIsH5()?TabActivityFragmentH5.class:TabActivityFragment.class,
                TabMeFragment.class};

        private Context mContext;

        public MainAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter only calls this when no fragment exists yet for the position.
            // With all tabs kept alive, each class is instantiated once.
            return Fragment.instantiate(mContext, mFragments[position].getName());
        }

        @Override
        public int getCount() {
            return mFragments.length;
        }
    }

    public void doExitApp() {
        // exitTime starts at 0, so the first back press always shows the toast. A second press
        // within 2000 ms finishes the activity.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.show(R.string.press_again_exit_app);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        doExitApp();
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // REQUESTCODE_CAPTURE carries a scan result. With RESULT_OK, data and its "result" extra
            // are expected to be present.
            if (requestCode == UIHelper.REQUESTCODE_CAPTURE) {
                Bundle bundle = data.getExtras();
                String scanResult = bundle.getString("result");
                ToastUtil.show(scanResult);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mMessageReceiver);
    }

    /**
     * Shows a 130dp-wide cinema list below v. A pick is stored in GloableParams.cinema and posted
     * as EVENT_CINEMA.
     */
    protected void initPopuptWindow(View v) {

        View pop_view = View.inflate(this, R.layout.pop_cinema, null);

        popupWindow = new PopupWindow(pop_view, DensityUtils.dp2px(this, 130), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        final ListView lv_cinema = (ListView) pop_view.findViewById(R.id.lv_cinema);

        final String[] cinemas = new String[]{"影城1", "影城2", "影城3"};

        lv_cinema.setAdapter(new ArrayAdapter<>(this, R.layout.item_cinema, cinemas));

        lv_cinema.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                GloableParams.cinema = cinemas[position];
                EventBus.getDefault().post(new EventCenter(Constants.EVENT_CINEMA, GloableParams.cinema));
                popupWindow.dismiss();
            }
        });

        // A non-null background is what lets outside touches dismiss a PopupWindow on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 相机权限请求
        if (requestCode == 111) {
            // grantResults is empty when the request is cancelled, so its length is checked before
            // reading index 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UIHelper.toCaptureActivity(this);
            } else {
                ToastUtil.show("请授予调用相机权限后重试");
            }
        }
    }

    /**
     * Counts PushCache rows whose flag is false. It opens a new database helper on each call and
     * closes it once counted.
     */
    private void initMessageCircle() {
        DaoMaster.DevOpenHelper helperMessage = new DaoMaster.DevOpenHelper(mContext, "PUSH_CACHE", null);
        SQLiteDatabase dbMessage = helperMessage.getWritableDatabase();
        DaoMaster daoMasterMessage = new DaoMaster(dbMessage);
        DaoSession daoSessionMessage = daoMasterMessage.newSession();
        PushCacheDao messageDao = daoSessionMessage.getPushCacheDao();
        Query<PushCache> queueMessage = messageDao.queryBuilder().where(PushCacheDao.Properties.Flag.eq(false)).build();
        List<PushCache> list = queueMessage.list();
        helperMessage.close();
        RelativeLayout.LayoutParams lp;
        lp = (RelativeLayout.LayoutParams) iv_message.getLayoutParams();
        if (list.size() == 0) {
            tv_message_count.setVisibility(View.GONE);
            lp.setMargins(0, DensityUtils.dp2px(5), DensityUtils.dp2px(8), 0);
            setMessage(false);
        } else {
            lp.setMargins(0, DensityUtils.dp2px(8), DensityUtils.dp2px(8), 0);
            tv_message_count.setVisibility(View.VISIBLE);
            // The badge is capped at 99. For example, 150 rows show as 99.
            tv_message_count.setText("" + (list.size() > 99 ? 99 : list.size()));
            setMessage(true);
        }

        iv_message.setLayoutParams(lp);
    }

    BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initMessageCircle();
        }
    };

    /**
     * The "me" tab circle shows when any of these three flags is set. Each setter recomputes the
     * circle.
     */
    private boolean Me_Message, Me_Money, Me_User;

    public void setMessage(boolean b) {
        this.Me_Message = b;
        initMeCircle();
    }

    public void setMoney(boolean b) {
        this.Me_Money = b;
        initMeCircle();
    }

    public void setUser(boolean b) {
        this.Me_User = b;
        initMeCircle();
    }

    private void initMeCircle() {
        if (Me_Message || Me_Money || Me_User) {
            tv_me_circle.setVisibility(View.VISIBLE);
        } else {
            tv_me_circle.setVisibility(View.GONE);
        }
    }
}
