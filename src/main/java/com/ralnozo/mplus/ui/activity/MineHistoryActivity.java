/*
 * Shows the member's viewing history as rows grouped by year and month, each row holding a grid of
 * watched films. The list sits under a header with the member's name and above a footer that
 * starts sharing. LoadData fetches the groups from MEMBER_FILMS and passes them to the
 * SlideActivity list, and BindItemData renders one group and hands its films to the nested
 * ItemAdapter. share counts the films across all loaded groups and builds a link to a web page of
 * the member's marks, with an image copied from assets into the cache directory.
 */
package com.ralnozo.mplus.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SimpleBaseAdapter;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.FilmHistory;
import com.ralnozo.mplus.bean.ResultArrayData;
import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.ShareSDKUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影迹
 */
public class MineHistoryActivity extends SlideActivity<FilmHistory> {


    /**
     * Name label inside the inflated header, found in initData instead of by injection.
     */
    TextView tv_name;

    private View mHeaderView;
    private View mFooterView;

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_history;
    }

    @Override
    public void BindItemData(View converView, FilmHistory data, int position) {
        View view_line = converView.findViewById(R.id.view_line);
        GridView gv_content = (GridView) converView.findViewById(R.id.gv_content);
        TextView tv_year = (TextView) converView.findViewById(R.id.tv_year);
        TextView tv_month = (TextView) converView.findViewById(R.id.tv_month);

        tv_year.setText(data.getYear() + "年");
        tv_month.setText(data.getMonth() + "月");
        // The connector line is hidden only on the first group, so the timeline starts at the top
        // row.
        if (position == 0) {
            view_line.setVisibility(View.INVISIBLE);
        }else{
            view_line.setVisibility(View.VISIBLE);
        }
        // A new ItemAdapter is built on every bind, so a recycled row always shows the films of
        // the group now at its position.
        gv_content.setAdapter(new ItemAdapter(mContext, data.getFilms()));
    }

    @Override
    protected void initData() {
        setTitleName("我的影迹");
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.include_mine_head, null);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.include_history_footer, null);
        // Margins are converted from dp, so the footer keeps a 6 dp vertical and 24 dp horizontal
        // inset at any screen density.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtils.dp2px(mContext, 6);
        lp.topMargin = DensityUtils.dp2px(mContext, 6);
        lp.leftMargin= DensityUtils.dp2px(mContext, 24);
        lp.rightMargin= DensityUtils.dp2px(mContext, 24);

        tv_name = (TextView) mHeaderView.findViewById(R.id.tv_name);
        tv_name.setText(GloableParams.user.getName());

        mFooterView.setLayoutParams(lp);
        addFooter(mFooterView);
        getListView().addHeaderView(mHeaderView);
        ((ViewGroup) getMsvListView().getParent()).setBackgroundResource(R.color.carnation);
        // The container, the tip view and the list all get the same color, so the background looks
        // the same whether the list or its tip text is showing.
        getMsvListView().getTipInfo().setBackgroundResource(R.color.carnation);
        getListView().setBackgroundResource(R.color.carnation);
        getListView().setDividerHeight(0);
        setTitleRightIcon(R.drawable.share);

        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
    }

    @Override
    public boolean IsLoadData() {
        return false;
    }

    @Override
    public boolean IsSlide() {
        return false;
    }

    @Override
    public void LoadData() {
        Map<String,String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        executeRequest(Api.MEMBER_FILMS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                ResultArrayData<FilmHistory> resultArrayData = new ResultArrayData<FilmHistory>(data);
                if (resultArrayData.isSucess()) {
                    List<FilmHistory> histories = resultArrayData.getResultData(FilmHistory.class);
                    addData(histories);
                    setEmpty("您还没有影迹信息");
                }else{
                    setLoadError(null);
                }
            }

            @Override
            public void onFailure(String message) {
                setLoadError(null);
            }
        });
    }

    /**
     * Reached both through the ll_share binding and through the footer's click listener.
     */
    @OnClick(R.id.ll_share)
    public void share(){
        ShareModel model = new ShareModel();
        model.title = "光影的行迹";

        // Sums the films over every loaded group; for example, groups of 3 and 2 films give n = 5
        // in the shared text.
        int n=0;
        for (int i=0; i<getData().size(); i++){
            n+=getData().get(i).getFilms().size();
        }
        model.text = "我已经看过了"+n+"部电影，快来看看都有哪些你也看过？";
        // The link joins HOST_PIC, the filmMarks path, and the user's member code and the cinema
        // code as query parameters.
        model.url = Api.HOST_PIC + "mplus/app/member/filmMarks?memberCode=" +
                GloableParams.user.memberCode + "&cinemaCode=" + GloableParams.cinema_code;
        model.imagePath = getAssetsCacheFile(mContext, "share_movies.png");
        ShareSDKUtils.getInstance().share(this, model);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private static class ItemAdapter extends SimpleBaseAdapter<Film> {

        /**
         * Kept beside the base adapter's copy so that bindData can index the film list directly.
         */
        private List<Film> data;

        public ItemAdapter(Context context, List<Film> mItemData) {
            super(context, mItemData);
            this.data = mItemData;
        }

        @Override
        public int getItemResource() {
            return R.layout.item_mine_history_item;
        }

        @Override
        public void bindData(int position, View convertView, ViewHolder holder) {
            // Only the first comma-separated poster path is used, prefixed with HOST_PIC; for
            // example, "a.jpg,b.jpg" loads HOST_PIC + "a.jpg".
            ImageLoader.getInstance().displayImage(Api.HOST_PIC + data.get(position).getFilmPoster().split(",")[0],
                    (ImageView) convertView.findViewById(R.id.filmPoster));
            ((TextView) convertView.findViewById(R.id.filmName)).setText(data.get(position).getFilmName());

        }
    }

    /**
     * Copies the named asset into the app cache directory, overwriting any earlier copy, and
     * returns the copy's absolute path. The streams close in nested finally blocks, output before
     * input. On IOException the trace is printed and the same path is still returned, so the file
     * there may be missing or partial.
     */
    public String getAssetsCacheFile(Context context, String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // writes only the len bytes just read into the 1 KB buffer.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }
}
