/*
 * Lets the user choose the API base URL and the 一分钱支付 flag, saves both through SPUtils and
 * restarts at HomeSeletCiteActivity. The URL spinner lists URL_LIST, then an extra entry for a
 * saved URL that is not in the list, then a final 自定义 entry that reveals et_url. initData loads
 * the static url and clears it when it matches a list entry, so the extra entry appears only for
 * unlisted URLs. getUrl and getIsOne are static so other code can read the saved settings.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.SPUtils;

public class DebugActivity extends BaseActivity {

    final static String[] URL_LIST = {
            "http://api.ticketing.example/mplus",
            "http://203.0.113.10:8080/mplus",
            "http://192.168.0.92:8080/mplus"
    };
    static final String[] IS_ONE = {"否", "是"};
    static boolean isOne;
    static String url;
    @InjectView(R.id.tv_ok)
    TextView tv_ok;
    @InjectView(R.id.sp_url)
    Spinner sp_url;
    @InjectView(R.id.sp_isOne)
    Spinner sp_isOne;
    @InjectView(R.id.et_url)
    EditText et_url;
    @InjectView(R.id.line)
    View line;
    private BaseAdapter urlAdapter = new BaseAdapter() {
        @Override public int getCount() {
            // With a saved unlisted URL the count is 3 + 2 = 5: the three list entries, the saved
            // URL and 自定义. Otherwise it is 4.
            if (url != null && url.length() != 0)
                return URL_LIST.length + 2;
            else
                return URL_LIST.length + 1;
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(mContext);
            tv.setPadding(0, DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
            // The last row is always 自定义. The second-to-last row shows the saved URL only in the
            // longer layout; for example, with count 5, row 3 is url and row 4 is 自定义.
            if (position == getCount() - 1) {
                tv.setText("自定义");
            } else if (getCount() == URL_LIST.length + 2 && position == getCount() - 2) {
                tv.setText(url);
            } else {
                tv.setText(URL_LIST[position]);
            }
            return tv;
        }

    };
    private BaseAdapter isOneAdapter = new BaseAdapter() {
        @Override public int getCount() {
            return IS_ONE.length;
        }

        @Override public Object getItem(int position) {
            return position;
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(mContext);
            tv.setPadding(0, DensityUtils.dp2px(10), 0, DensityUtils.dp2px(10));
            tv.setText(IS_ONE[position]);
            return tv;
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("修改配置");
        sp_isOne.setAdapter(isOneAdapter);
        sp_url.setAdapter(urlAdapter);
        sp_url.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the last row shows the free-text field. Other choices hide it and clear it,
                // so old text cannot be saved later.
                if (position == urlAdapter.getCount() - 1) {
                    et_url.setVisibility(View.VISIBLE);
                } else {
                    et_url.setVisibility(View.GONE);
                    et_url.setText("");
                }
                // Choosing the first URL resets the payment flag spinner to 否.
                if (position == 0)
                    sp_isOne.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_isOne.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1 && sp_url.getSelectedItemPosition() == 0) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectUrl;
                int urlIndex = sp_url.getSelectedItemPosition();
                // An index below the list length picks a fixed URL, the last index takes the typed
                // text, and the remaining index (3 when the count is 5) is the saved url.
                if (urlIndex < URL_LIST.length) {
                    selectUrl = URL_LIST[urlIndex];
                } else if (urlIndex == urlAdapter.getCount() - 1) {
                    selectUrl = et_url.getText().toString();
                } else {
                    selectUrl = url;
                }
                boolean isSelectOne;
                if (sp_isOne.getSelectedItemPosition() == 0) {
                    isSelectOne = false;
                } else {
                    isSelectOne = true;
                }
                ((TextView) findViewById(R.id.tv_out)).setText("URL:" + selectUrl + "\n一分钱支付:" + isSelectOne);
                // These keys are the ones getUrl and getIsOne read back.
                SPUtils.put("url", selectUrl);
                SPUtils.put("isOne", isSelectOne);
                startActivity(HomeSeletCiteActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        url = getUrl();
        isOne = getIsOne();
        if (url != null && url.length() != 0) {
            // A match selects that index and nulls url, which removes the extra spinner entry.
            // Reaching the last index without a match selects URL_LIST.length, the saved-URL row.
            for (int i = 0; i < URL_LIST.length; i++) {
                if (URL_LIST[i].equals(url)) {
                    sp_url.setSelection(i);
                    url = null;
                    break;
                } else if (i == URL_LIST.length - 1) {
                    sp_url.setSelection(URL_LIST.length);
                }
            }
        } else {
            sp_url.setSelection(0);
        }
        if (isOne) {
            sp_isOne.setSelection(1);
        } else {
            sp_isOne.setSelection(0);
        }
    }

    private void goHome() {
        boolean isFirst = (boolean) SPUtils.get("isFirst", true);
        if (isFirst) {
            startActivityThenKill(HomeSeletCiteActivity.class);
        } else {
            startActivityThenKill(MainActivity.class);
        }
    }

    //获取API路径
    public static String getUrl() {
        // URL_LIST[1] is passed as the default for when nothing is stored under "url".
        return (String) SPUtils.get("url", URL_LIST[1]);
    }

    //获取是否一分钱支付设置
    public static boolean getIsOne() {
        // The cast expects a boolean, matching what the OK handler stores under "isOne".
        return (boolean) SPUtils.get("isOne", false);
    }
}
