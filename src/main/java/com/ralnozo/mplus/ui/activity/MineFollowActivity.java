/*
 * Lists the films the member follows and shows them through the SlideActivity list machinery.
 * LoadData fetches them from MEMBER_CAREFILMS for the current cinema and member, then feeds the
 * list or sets its empty or error state. BindItemData fills each row from a Film, and tapping a
 * row opens that film's detail page. Coming back to the page relaunches it through its own intent.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.SlideActivity;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.bean.ResultArrayData;
import com.ralnozo.mplus.util.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注
 */
public class MineFollowActivity extends SlideActivity<Film> {

    @Override
    protected void initViewsAndEvents() {
        setTitleName("我的关注");
        super.initViewsAndEvents();
    }

    @Override
    public boolean IsSlide() {
        return false;
    }

    @Override
    public boolean IsLoadData() {
        return false;
    }

    @Override
    public void LoadData() {
        Map<String,String> params = new HashMap<>();
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("memberCode", GloableParams.getMemberCode());
        // A failed request and a response not flagged as successful both end in the same
        // load-error state, with no message.
        executeRequest(Api.MEMBER_CAREFILMS, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                ResultArrayData<Film> resultArrayData = new ResultArrayData<Film>(data);
                if (resultArrayData.isSucess())
                {
                    List<Film> films = resultArrayData.getResultData(Film.class);
                    // A successful but empty list shows the empty text instead of adding rows, so
                    // zero films is not treated as an error.
                    if (films.size() != 0){
                        addData(films);
                    }else{
                        setEmpty("还没有关注的影片");
                    }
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes getData() directly, so rows must map one to one onto the loaded
        // films.
        UIHelper.toFilmDetailActivity(this, getData().get(position));
    }

    @Override
    public int getItemLayoutID() {
        return R.layout.item_mine_follow;
    }

    @Override
    public void BindItemData(View convertView, Film data, int position) {
        ImageView iv_film_poster = (ImageView) convertView.findViewById(R.id.iv_film_poster);
        TextView tv_film_name = (TextView) convertView.findViewById(R.id.tv_film_name);
        TextView tv_film_sight = (TextView) convertView.findViewById(R.id.tv_film_sight);
        TextView tv_film_regisseur = (TextView) convertView.findViewById(R.id.tv_film_regisseur);
        TextView tv_film_type = (TextView) convertView.findViewById(R.id.tv_film_type);
        TextView tv_film_country = (TextView) convertView.findViewById(R.id.tv_film_country);
        TextView tv_film_deartion = (TextView) convertView.findViewById(R.id.tv_film_deartion);
        TextView tv_film_lang = (TextView) convertView.findViewById(R.id.tv_film_lang);

        // The poster URL goes to the image loader exactly as getFirstFilmPoster returns it, with
        // no host prefix added here. The film's area is shown in the country view.
        ImageLoader.getInstance().displayImage(data.getFirstFilmPoster(), iv_film_poster);
        tv_film_name.setText(data.getFilmName());
        tv_film_sight.setText(data.getFilmSight());
        tv_film_regisseur.setText(data.getFilmRegisseur());
        tv_film_type.setText(data.getFilmType());
        tv_film_country.setText(data.getFilmArea());
        tv_film_deartion.setText(data.getFilmDeartion());
        tv_film_lang.setText(data.getFilmLang());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 重新启动本页以刷新关注列表
        finish();
        // Restarting with getIntent() keeps any extras the page was first opened with.
        startActivity(getIntent());
    }
}
