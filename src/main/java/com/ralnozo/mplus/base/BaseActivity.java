/*
 * Base for the app's activities: a subclass gives a layout id and init hooks, and gets title-bar
 * helpers, navigation shortcuts, one reusable progress dialog, toasts, a double-click guard and
 * network calls routed through RequestUtils. onCreate drives the hooks and may register with
 * EventBus. onDestroy undoes that registration, cancels the activity's requests and dismisses the
 * dialog.
 */
package com.ralnozo.mplus.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.api.net.RequestManager;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.util.RequestUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.Map;

/**
 * Order in onCreate: layout, title-left back, view injection, extras (only when present),
 * initViewsAndEvents, initData. Requests are tagged with the activity and cancelled with it.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected String TAG;
    private ProgressDialog mProgressDialog;
    /**
     * Time in ms of the previous isFastDoubleClick call; it starts at 0, so the first call returns
     * false.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        // recycled runs before setContentView, so an override can restore state but cannot reach
        // any view yet.
        if (savedInstanceState != null) {
            recycled(savedInstanceState);
        }
        setContentView(getLayoutView());
        // title_left is optional; a layout without it gets no back handler and nothing fails.
        View left = findViewById(R.id.title_left);
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doBack();
                }
            });
        }
        // Injection follows setContentView, because the views it binds must already be in the
        // content view.
        ButterKnife.inject(this);
        // Registering before the init hooks means events can arrive as soon as those hooks run;
        // onDestroy unregisters only if registered.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initViewsAndEvents();
        initData();
    }

    protected abstract int getLayoutView();

    protected abstract void initViewsAndEvents();

    protected abstract void initData();

    protected void getBundleExtras(Bundle extras) {
    }

    /** Called with the saved state when the activity is re-created. */
    protected void recycled(Bundle savedInstanceState) {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void onEventComming(EventCenter eventCenter) {
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread; null events stop
     * here.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    /** Title back button and the back key. */
    public void doBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so an override of doBack decides what the back key
        // does.
        doBack();
    }

    public Context getContext() {
        return this;
    }

    public void setTitleName(String title) {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    public void setTitleName(int resId) {
        // Zero or negative ids leave the title unchanged instead of reaching getString.
        if (resId > 0) {
            setTitleName(getString(resId));
        }
    }

    /** Shows title_right with this icon; its click stays with whoever set it. */
    public void setTitleRightIcon(int resId) {
        ImageView iv = (ImageView) findViewById(R.id.iv_right);
        if (iv != null) {
            iv.setImageResource(resId);
            iv.setVisibility(View.VISIBLE);
            findViewById(R.id.title_right).setVisibility(View.VISIBLE);
        }
    }

    public void setTitleRightName(String name, View.OnClickListener listener) {
        TextView tv = (TextView) findViewById(R.id.tv_right);
        if (tv != null) {
            tv.setText(name);
            tv.setVisibility(View.VISIBLE);
            View right = findViewById(R.id.title_right);
            right.setVisibility(View.VISIBLE);
            // Unlike setTitleRightIcon, this also sets a click listener, on the whole title_right
            // container rather than on the text.
            right.setOnClickListener(listener);
        }
    }

    /** Sets a button's text and its enabled look. */
    public void canSelect(TextView v, String text, boolean enabled) {
        v.setText(text);
        v.setEnabled(enabled);
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityThenKill(Class<?> clazz) {
        startActivityThenKill(clazz, null);
    }

    public void startActivityThenKill(Class<?> clazz, Bundle bundle) {
        startActivity(clazz, bundle);
        finish();
    }

    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(clazz, requestCode, null);
    }

    public void startActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // Nothing is shown once the activity is finishing, so no dialog opens over a screen that
        // is going away.
        if (isFinishing()) {
            return;
        }
        // Built once and reused; later calls only replace the message, and touches outside it do
        // not cancel it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showToast(int resId) {
        ToastUtil.show(getString(resId));
    }

    /** True when called again within half a second. */
    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Example: a call at 1000 ms then one at 1400 ms gives 400 < 500, so true; a third at 2000
        // ms gives 600, so false. The time is stored on every call, so taps every 300 ms keep
        // returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public void executeRequest(String url, Map<String, String> params, CallbackListener listener) {
        RequestUtils.executeRequest(url, params, listener, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests queued with this activity as tag, so their callbacks stop once the
        // screen is gone.
        RequestManager.getInstance(this).cancelAll(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        dismissDialog();
        super.onDestroy();
    }
}
