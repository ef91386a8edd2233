/*
 * Base for the app's fragments: a subclass gives a layout and init hooks, and the base adds view
 * injection, optional EventBus registration, title-bar helpers and network calls through
 * RequestUtils. setUserVisibleHint and onResume both lead to userVisible, and isPrepared keeps it
 * from firing without a view. EventBus registration follows the view's life, while request
 * cancellation follows the fragment's.
 */
package com.ralnozo.mplus.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.api.net.RequestManager;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.util.RequestUtils;

import java.util.Map;

/**
 * Inflates getLayoutView(), injects, then initViewsAndEvents and initData once the view exists.
 * onFirstUserVisible runs once, the first time the fragment is resumed and visible to the user;
 * later visibility (page selected, or resumed while visible) gives onUserVisible.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    /**
     * True from the end of onViewCreated until onDestroyView; a pager can set the visibility hint
     * before the view exists.
     */
    private boolean isPrepared;
    /**
     * Never reset, so a view rebuilt for the same instance reports onUserVisible rather than a
     * second onFirstUserVisible.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutView(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        if (isBindEventBusHere() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents(savedInstanceState);
        initData();
        // Set last, so a visibility hint arriving during the init hooks is ignored.
        isPrepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: the hint arrives before the view exists, so isPrepared is false and nothing
        // runs; onResume later fires userVisible if the hint is still true.
        if (isVisibleToUser && isPrepared && isResumed()) {
            userVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so a fragment outside a pager gets onFirstUserVisible on its
        // first resume and onUserVisible on each later one.
        if (getUserVisibleHint()) {
            userVisible();
        }
    }

    private void userVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    protected abstract int getLayoutView();

    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    protected abstract void initData();

    protected void onFirstUserVisible() {
    }

    protected void onUserVisible() {
    }

    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void onEventComming(EventCenter eventCenter) {
    }

    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            onEventComming(eventCenter);
        }
    }

    /** Title text resource for the fragment's title bar; 0 leaves it as it is. */
    public int getTitleId() {
        return 0;
    }

    public void setTitleName(String title) {
        // Before the view exists or after it is destroyed, getView is null and the call does
        // nothing; instanceof also skips a missing tv_title.
        View tv = getView() == null ? null : getView().findViewById(R.id.tv_title);
        if (tv instanceof TextView) {
            ((TextView) tv).setText(title);
        }
    }

    public void setTitleName(int resId) {
        if (resId > 0) {
            setTitleName(getString(resId));
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        // BaseFragment sets no listener on title_left itself, so the fragment has no back action
        // until this is called.
        View left = getView() == null ? null : getView().findViewById(R.id.title_left);
        if (left != null) {
            left.setOnClickListener(listener);
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void executeRequest(String url, Map<String, String> params, CallbackListener listener) {
        RequestUtils.executeRequest(url, params, listener, this);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cleared so that visibility hints between views do nothing until onViewCreated runs
        // again.
        isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancelling here rather than in onDestroyView keeps requests alive while a back-stack
        // fragment only loses its view; RequestManager needs a context, hence the null check.
        if (getActivity() != null) {
            RequestManager.getInstance(getActivity()).cancelAll(this);
        }
        super.onDestroy();
    }
}
