/*
 * A two-tab screen that swaps FilmLeftFragment and FilmRightFragment in R.id.lay_main through
 * hide/show transactions on the activity's fragment manager, so each child is created once and
 * then kept. The left child is shown first. Each tab tap restyles both title tabs, takes the click
 * listener off the chosen tab, gives it back to the other tab and swaps the children. initData
 * loads the cinema label from SPUtils into GloableParams.cinema, and Constants.EVENT_CINEMA events
 * with non-empty data update it. The title's left control opens SelectCinemaActivity.
 */
package com.ralnozo.mplus.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.Constants;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseFragment;
import com.ralnozo.mplus.manager.EventCenter;
import com.ralnozo.mplus.ui.activity.SelectCinemaActivity;
import com.ralnozo.mplus.util.SPUtils;

public class TabFilmFragment extends BaseFragment implements
                                             View.OnClickListener {

    /**
     * Both children are created lazily by the getters and then reused, so each one keeps its state
     * while it is hidden.
     */
    FilmLeftFragment leftFragment;
    FilmRightFragment rightFragment;

    @InjectView(R.id.title_tab)
    View title_tab;
    @InjectView(R.id.title_tab_left)
    TextView tv_left;
    @InjectView(R.id.title_tab_right)
    TextView tv_right;
    @InjectView(R.id.tv_cinema)
    TextView tv_cinema;
    /**
     * Returns the same instance on every call after the first; switchContent relies on this
     * because it compares from and to by reference.
     */
    private Fragment getLeftFragment() {

        if (leftFragment == null) {
            leftFragment = new FilmLeftFragment();
        }
        return leftFragment;
    }

    private Fragment getRightFragment() {
        if (rightFragment == null) {
            rightFragment = new FilmRightFragment();
        }
        return rightFragment;
    }
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
    @Override
    protected void onEventComming(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == Constants.EVENT_CINEMA) {
            String cinema = (String) eventCenter.getData();
            // Empty or null data is ignored, so the label keeps the last name it showed.
            if (!TextUtils.isEmpty(cinema)) {
                tv_cinema.setText("" + cinema);
            }
        }
    }

    /**
     * Does nothing when from and to are the same object. Otherwise it hides from if it is added,
     * then adds to on first use or shows it if already added, all in one commit. Example: the
     * initial call (null, left) adds left; tapping right gives (left, right), which hides left and
     * adds right; tapping left gives (right, left), which hides right and shows left.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (from != to) {
            // The children go into the activity's fragment manager, so R.id.lay_main has to be
            // found in the activity's view hierarchy.
            FragmentTransaction ft = getActivity().getSupportFragmentManager()
                                                  .beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                if (from != null && from.isAdded()) {
                    ft.hide(from).add(R.id.lay_main, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    ft.add(R.id.lay_main, to).commit();
                }

            } else {
                if (from != null && from.isAdded()) {
                    ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
                } else {
                    ft.show(to).commit();
                }
            }
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_movie;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        title_tab.setVisibility(View.VISIBLE);
        // The left child is shown first; the tabs are not restyled here, so their first look comes
        // from the layout.
        switchContent(null, getLeftFragment());
        // Both tabs listen at first; after the first tap only the unselected tab does.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        initTitleListener();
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
    protected void initData() {
        // Reads the saved cinema name, with an empty string as default, and overwrites the global
        // value with it.
        GloableParams.cinema = (String) SPUtils.get("cinema", "");
        if (tv_cinema != null) {
            tv_cinema.setText(GloableParams.cinema);
        }
    }
    @Override
    public void onClick(View v) {
        // Only the two title tab ids are handled; clicks from any other view fall through.
        switch (v.getId()) {
            case R.id.title_tab_left:
                if ("tg".equals("dmg")) {
                    tv_left.setBackground(getResources().getDrawable(
                                                                            R.drawable.title_left_press));
                    tv_left.setTextColor(getResources().getColor(R.color.white));


                    tv_right.setBackground(getResources().getDrawable(
                                                                             R.drawable.title_right_normal));
                    tv_right.setTextColor(getResources().getColor(R.color.black));

                } else {
                    tv_left.setBackground(getResources().getDrawable(
                                                                            R.drawable.title_left_press));
                    tv_left.setTextColor(getResources().getColor(R.color.title_color));


                    tv_right.setBackground(getResources().getDrawable(
                                                                             R.drawable.title_right_normal));
                    tv_right.setTextColor(getResources().getColor(R.color.title_color1));

                }
                // The selected tab loses its listener, so tapping it again does nothing, while the
                // other tab gets its listener back.
                tv_left.setOnClickListener(null);
                tv_right.setOnClickListener(this);
                // The right child is hidden and the left one is added or shown, as switchContent
                // describes.
                switchContent(getRightFragment(), getLeftFragment());
                break;
            case R.id.title_tab_right:
                if ("tg".equals("dmg")) {
                    tv_right.setBackground(getResources().getDrawable(
                                                                             R.drawable.title_right_press));
                    tv_right.setTextColor(getResources().getColor(R.color.white));


                    tv_left.setBackground(getResources().getDrawable(
                                                                            R.drawable.title_left_normal));
                    tv_left.setTextColor(getResources().getColor(R.color.black));
                } else {
                    tv_right.setBackground(getResources().getDrawable(
                                                                             R.drawable.title_right_press));
                    tv_right.setTextColor(getResources().getColor(R.color.title_color));


                    tv_left.setBackground(getResources().getDrawable(
                                                                            R.drawable.title_left_normal));
                    tv_left.setTextColor(getResources().getColor(R.color.title_color1));
                }
                // Mirrors the left case: the right tab stops listening and the left tab listens
                // again.
                tv_right.setOnClickListener(null);
                tv_left.setOnClickListener(this);
                // The left child is hidden and the right one is added on its first use or shown
                // again later.
                switchContent(getLeftFragment(), getRightFragment());
                break;
        }
    }

}
