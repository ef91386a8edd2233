/*
 * Hosts a web page fragment under an optional title. goToH5 packs the title and URL into extras
 * under the TITLE and URL keys, and initData reads them back. The title bar is hidden when the
 * title is null or empty, and an H5Fragment for the URL is added into fl_content when the URL is
 * non-empty.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.ui.fragment.H5Fragment;

public class H5Activity extends BaseActivity {
    public static String TITLE = "title";
    public static String URL = "url";
    @InjectView(R.id.title_bar) View title_bar;

    @Override protected int getLayoutView() {
        return R.layout.activity_h5;
    }

    @Override protected void initViewsAndEvents() {

    }

    @Override protected void initData() {
        String title = getIntent().getExtras().getString(TITLE);
        String url = getIntent().getExtras().getString(URL);
        if (title != null && title.length() != 0) {
            setTitleName(title);
        } else {
            title_bar.setVisibility(View.GONE);
        }
        // A null or empty URL leaves the content container empty while the screen still opens.
        if (url != null && url.length() > 0) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction =
                    supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_content, H5Fragment.getInstance(url));
            fragmentTransaction.commit();
        }
    }

    /**
     * Can start from any Context; a title of null or "" gives a screen without a title bar.
     */
    public static void goToH5(Context context, String title, String url) {
        Intent intent = new Intent(context, H5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putString(URL, url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
