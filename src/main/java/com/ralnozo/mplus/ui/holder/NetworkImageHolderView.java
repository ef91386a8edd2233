/*
 * Supplies one page of an ad banner: createView builds a center-cropped ImageView, and UpdateUI
 * loads the ad's picture into that same view.
 */
package com.ralnozo.mplus.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Ad;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.widget.convenientbanner.holder.Holder;

/**
 * Banner page showing an ad's picture from the picture host.
 */
public class NetworkImageHolderView implements Holder<Ad> {

    /**
     * Set by createView, so UpdateUI must only run after it.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Ad data) {
        // The address comes from ImageLoaderHelper.getImageUrl; the display options carry
        // ic_def_ad as the default drawable for this page.
        ImageLoader.getInstance().displayImage(ImageLoaderHelper.getImageUrl(data.getAdImg()), imageView,
                ImageLoaderHelper.getInstance(context).getDisplayOptions(
                        context.getResources().getDrawable(R.drawable.ic_def_ad)));
    }
}
