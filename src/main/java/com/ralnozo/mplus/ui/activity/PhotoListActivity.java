/*
 * Shows a film's still images in a grid and opens a pager browser at the tapped image. The film
 * arrives as an extra, and initViewsAndEvents titles the screen from it. initData takes the film's
 * image URL array and closes the screen when there is none. An inline adapter serves one image
 * view per URL, and item taps pass the position and the full array to ImageViewPagerUtil.
 */
package com.ralnozo.mplus.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.ImageViewPagerUtil;

/**
 * 影片剧照网格，点击大图浏览。
 */
public class PhotoListActivity extends BaseActivity {

    Film film;
    /**
     * Shared by the adapter and the click listener; set in initData and not reassigned afterwards.
     */
    String[] urls;

    @Override protected int getLayoutView() {
        return R.layout.activity_photo_list;
    }

    @Override protected void getBundleExtras(Bundle extras) {
        film = (Film) extras.getSerializable("film");
    }

    @Override protected void initViewsAndEvents() {
        // A missing film still gets a generic title before initData closes the screen.
        setTitleName(film != null ? film.getFilmName() + " 剧照" : "剧照");
    }

    @Override protected void initData() {
        // A null film and a null array both end with a toast and finish. An empty array is not
        // caught here and gives an empty grid.
        urls = film != null ? film.getFilmImgArray() : null;
        if (urls == null) {
            showToast("暂无剧照");
            finish();
            return;
        }
        GridView gv_photo = (GridView) findViewById(R.id.gv_photo);
        gv_photo.setAdapter(new BaseAdapter() {
            @Override public int getCount() {
                return urls.length;
            }

            @Override public Object getItem(int position) {
                return urls[position];
            }

            @Override public long getItemId(int position) {
                return position;
            }

            @Override public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled view when the grid passes one, and only builds and sizes a new
                // one otherwise.
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(mContext);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each cell is 100dp tall, converted to pixels, and fills the column width.
                    iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 100)));
                }
                // Called for new and reused views alike, so a recycled cell is pointed at the URL
                // for its new position.
                ImageLoader.getInstance().displayImage(urls[position], iv);
                return iv;
            }
        });
        gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes straight into urls, so the browser opens on the tapped
                // still.
                ImageViewPagerUtil.imageBrower(mContext, position, urls);
            }
        });
    }
}
