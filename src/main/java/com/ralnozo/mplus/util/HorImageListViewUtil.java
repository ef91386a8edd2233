package com.ralnozo.mplus.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fills a horizontal LinearLayout (usually inside a HorizontalScrollView) with one thumbnail a
 * url. With clickable set, a tap opens the image browser at that picture.
 */
public class HorImageListViewUtil {

    public static void initHorImageListView(final Context context, final String[] urls,
            LinearLayout container, boolean clickable) {
        container.removeAllViews();
        if (urls == null) return;
        ImageLoaderHelper.getInstance(context);
        int width = DensityUtils.dp2px(context, 120);
        int height = DensityUtils.dp2px(context, 80);
        int margin = DensityUtils.dp2px(context, 5);
        for (int i = 0; i < urls.length; i++) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(margin, margin, margin, margin);
            container.addView(iv, lp);
            ImageLoader.getInstance().displayImage(urls[i], iv);
            if (clickable) {
                final int position = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageViewPagerUtil.imageBrower(context, position, urls);
                    }
                });
            }
        }
    }
}
