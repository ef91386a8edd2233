/*
 * Shows a member's orders as two swipeable pages, ticket orders and goods orders, under a row of
 * text tabs with a sliding indicator view below them. initViewsAndEvents creates mAdapter, and
 * initData fills it with the fragments, so initData must run after initViewsAndEvents. While the
 * pager scrolls, its listener recolours the tabs and moves the indicator. A tap on a tab changes
 * the page. Activity results are passed on to the goods-order fragment.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.ui.adapter.ViewPagerAdapter;
import com.ralnozo.mplus.ui.fragment.OrderFilmFragment;
import com.ralnozo.mplus.ui.fragment.OrderSellFragment;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.UIHelper;

import java.util.Arrays;
import java.util.List;

public class MineOrderListActivity extends BaseActivity {

	@InjectView(R.id.vp_content)
	ViewPager vp_content;

	@InjectView(R.id.vp_paint)
	View vp_paint;

	@InjectView(R.id.ll_title)
	LinearLayout ll_title;

	private ViewPagerAdapter mAdapter;
	private OrderFilmFragment orderFilmFragment;
	private OrderSellFragment orderSellFragment;


	@Override
	protected int getLayoutView() {
		return R.layout.activity_mine_orderlist;
	}


	@Override
	protected void initViewsAndEvents() {
		setTitleName("我的订单");

		initListener();
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		vp_content.setAdapter(mAdapter);

	}

	private void initListener() {
		vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// The tab highlighted is the page nearest the scroll position. At position 0 with
				// offset 0.6, round gives 1, so tab 1 takes title_color and tab 0 turns gray.
				for (int i = 0; i < ll_title.getChildCount(); i++) {
					TextView item = (TextView) ll_title.getChildAt(i);
					// 设置所有title的颜色
					if (i != position + Math.round(positionOffset)) {
						item.setTextColor(getResources().getColor(R.color.gray));
					} else {
						// 选中颜色
						item.setTextColor(getResources().getColor(R.color.title_color));
					}
				}

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vp_paint.getLayoutParams();
				View childView = ll_title.getChildAt(position);
				// The indicator's centre follows a point that starts in the middle of tab
				// `position` and moves right by `offset` tab widths. With left 0, width 200,
				// offset 0.5 and indicator width 40: 0 + 200 - 20 = 180. This assumes the next tab
				// has the same width.
				lp.leftMargin = childView.getLeft()
						+ (int) ((0.5 + positionOffset) * childView
						.getWidth()) - vp_paint.getWidth() / 2;
				vp_paint.setLayoutParams(lp);

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	protected void initData(){
		List<String> titles = Arrays.asList("影票订单", "卖品订单");
		setLl_title(titles);

		// The fragments are kept in fields so onActivityResult can reach orderSellFragment. Their
		// order matches the titles: page 0 holds ticket orders and page 1 holds goods orders.
		List<Fragment> fragments = Arrays.asList((Fragment)(orderFilmFragment = new OrderFilmFragment()),(Fragment)(orderSellFragment = new OrderSellFragment()));
		mAdapter.setData(fragments);

        // The caller can open a given tab with the "pageNo" extra. Without it, the first tab is
        // shown.
        vp_content.setCurrentItem(getIntent().getIntExtra("pageNo",0));
	}

	private void setLl_title(List<String> titles) {
		// Clearing the row first keeps repeated calls from adding duplicate tabs. It also keeps
		// child indexes equal to page indexes.
		ll_title.removeAllViews();
		for (String title : titles) {
			TextView tv = new TextView(mContext);
			// Each tab starts at 80dp. Weight 1 shares any leftover row width among the tabs.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			tv.setLayoutParams(lp);
			tv.setGravity(Gravity.CENTER);
			ll_title.addView(tv);
			tv.setPadding(0, DensityUtils.dp2px(10), 0,DensityUtils.dp2px(0));
			tv.setTextSize(16);
			tv.setText(title);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The clicked tab's index in the row is the page to show. Tapping the current
					// tab does nothing.
					if (vp_content.getCurrentItem() != ll_title
							.indexOfChild(v))
						vp_content.setCurrentItem(ll_title.indexOfChild(v));
				}
			});
		}

		if (ll_title.getChildCount() != 0) {
			TextView view = (TextView) ll_title.getChildAt(0);
			view.setTextColor(getResources().getColor(R.color.title_color));
			vp_content.setCurrentItem(0);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vp_paint.getLayoutParams();
			// Puts the indicator's centre at 40dp, which is half of the 80dp base tab width. This
			// is the middle of the first tab when no weight stretching occurs.
			lp.leftMargin = DensityUtils.dp2px(40) - vp_paint.getWidth() / 2;
			vp_paint.setLayoutParams(lp);
		}
	}

	@Override
	public void doBack() {
		// Back goes to the main screen through UIHelper instead of only finishing this screen.
		UIHelper.toMainActivity(mContext);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the goods-order fragment gets the result. orderSellFragment is set in initData, so
        // it must have run first.
        orderSellFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
