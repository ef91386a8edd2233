package com.ralnozo.mplus.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralnozo.mplus.api.Api;

/**
 * Universal Image Loader set-up and display options; image paths from the server are relative
 * to Api.HOST_PIC.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    private ImageLoaderHelper(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static synchronized ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderHelper(context.getApplicationContext());
        }
        return instance;
    }

    public DisplayImageOptions getDisplayOptions(Drawable placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static String getImageUrl(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return Api.HOST_PIC + path;
    }
}
