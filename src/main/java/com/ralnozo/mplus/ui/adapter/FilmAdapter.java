/*
 * Feeds a RecyclerView with film rows grouped under sticky show-date headers, plus a footer row
 * that reports the list's loading state. onCreateViewHolder picks the film row for view type 0 and
 * the footer for any other type. onBindViewHolder fills film rows from getDataSet() and fills the
 * footer from the base class's state text and progress-bar visibility. getHeaderId and
 * onBindHeaderViewHolder group rows by show date. Tapping a row opens the film detail screen, and
 * tapping the follow icon runs followOrCancel, which sends a request and, on success, flips the
 * film's follow state and refreshes every row.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.MainActivity;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.util.RequestUtils;
import com.ralnozo.mplus.util.ToastUtil;
import com.ralnozo.mplus.util.UIHelper;
import com.ralnozo.mplus.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.HashMap;
import java.util.Map;

public class FilmAdapter extends BaseStateRecyclerAdapter<Film> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public FilmAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any nonzero view type gets the footer layout, so only type 0 produces a film row.
        return viewType == 0 ?
                new FilmViewHolder(LayoutInflater.from(context).inflate(R.layout.item_film1, parent, false)) :
                new FootViewHolder(LayoutInflater.from(context).inflate(R.layout.include_foot_item, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FilmViewHolder) {
            FilmViewHolder filmHolder = (FilmViewHolder) holder;
            final Film film = getDataSet().get(position);
            ImageLoader.getInstance().displayImage(film.getFirstFilmPoster(), filmHolder.iv_film_poster);
            filmHolder.tv_film_name.setText(film.getFilmName());
            filmHolder.tv_film_sight.setText(film.getFilmSight());
            filmHolder.tv_film_regisseur.setText(film.getFilmRegisseur());
            filmHolder.tv_film_sight.setText(film.getFilmSight());
            filmHolder.tv_film_lang.setText(film.getFilmLang());
            filmHolder.tv_film_deartion.setText(film.getFilmDeartion());
            filmHolder.tv_film_showdate.setText(film.getFilmShowDate());
            // The care count is followed by a fixed suffix; the count is the value kept in the
            // Film, which followOrCancel changes after a successful request.
            filmHolder.tv_film_care.setText(film.getFilmCare() + "人想看");
            filmHolder.tv_film_type.setText(film.getFilmType());

            final ImageView iv_follow = filmHolder.iv_follow;
            // An isCare of "0" means not followed and shows the unchecked icon; any other value,
            // null included, shows the checked icon.
            iv_follow.setImageResource("0".equals(film.getIsCare()) ? R.drawable.detail_follow_uncheck : R.drawable.detail_follow_checked);
            iv_follow.setTag(position);
            iv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The film is captured when the row is bound, and each rebind installs a new
                    // listener, so a click acts on the film bound to this holder at its latest
                    // bind.
                    followOrCancel(iv_follow, film);
                }
            });

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.foot_hint.setText(getStateDescription());
            footViewHolder.foot_progressBar.setVisibility(getProgressBarVisiable());
        }

    }

    @Override
    public long getHeaderId(int position) {
        // Positions past the last film (the footer) get header id 0. For example, with 5 films,
        // position 5 returns 0.
        if (position > getDataSet().size() - 1)
            return 0;
        // Films with equal getFilmShowDateMillis values share one header.
        return getItem(position).getFilmShowDateMillis();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_title, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The root of item_title must itself be a TextView, or this cast throws.
        TextView textView = (TextView) holder.itemView;
        if (position > getDataSet().size() - 1) {
            textView.setVisibility(View.GONE);
            return;
        }
        // The header shows the first 11 characters of the show date; a show date shorter than 11
        // characters throws StringIndexOutOfBoundsException.
        textView.setText(getItem(position).getFilmShowDate().substring(0, 11));
    }

    class FilmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @InjectView(R.id.iv_film_poster)
        ImageView iv_film_poster;
        @InjectView(R.id.ll_root)
        LinearLayout ll_root;
        @InjectView(R.id.iv_follow)
        ImageView iv_follow;
        @InjectView(R.id.tv_film_name)
        TextView tv_film_name;
        @InjectView(R.id.tv_film_sight)
        TextView tv_film_sight;
        @InjectView(R.id.tv_film_regisseur)
        TextView tv_film_regisseur;
        @InjectView(R.id.tv_film_lang)
        TextView tv_film_lang;
        @InjectView(R.id.tv_film_deartion)
        TextView tv_film_deartion;
        @InjectView(R.id.tv_film_showdate)
        TextView tv_film_showdate;
        @InjectView(R.id.tv_film_care)
        TextView tv_film_care;
        @InjectView(R.id.tv_film_type)
        TextView tv_film_type;
        @InjectView(R.id.ll_follow)
        LinearLayout ll_follow;

        public FilmViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Only ll_root gets this listener, which is why onClick handles only that id.
            ll_root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_root:
                    // The film is looked up by the holder's current position when the click
                    // happens, not when the row was bound.
                    UIHelper.toFilmDetailActivity(context, getDataSet().get(getPosition()));
                    break;
            }
        }
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_title)
        TextView tv_group_title;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    //实现关注
    private void followOrCancel(final ImageView iv_follow, final  Film film) {
        // Without a logged-in user, the login screen opens with request code 2 and no request is
        // sent. The adapter's context must be a MainActivity, or the cast throws.
        if (GloableParams.user == null) {
            UIHelper.toLoginActivity((MainActivity) getContext(), 2);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put("filmCode", film.getFilmCode());
        // The flag mirrors the film's current state: "0" while it is not followed, "1" while it is
        // followed.
        params.put("flag", "0".equals(film.getIsCare()) ? "0" : "1");

        RequestUtils.executeRequest(Api.FILM_ATTENTION, params, new CallbackListener() {
            @Override
            public void onSuccess(String data) {
                //修改收藏状态
                film.setIsCare("0".equals(film.getIsCare()) ? "1" : "0");
                // The count moves with the new state: +1 after a follow, -1 after an unfollow. For
                // example, a care count of 10 with isCare "0" becomes isCare "1" and a count of
                // 11.
                int filmCare = film.getFilmCare();
                filmCare = (!"0".equals(film.getIsCare())) ? filmCare + 1 : filmCare - 1;
                film.setFilmCare(filmCare);
                ToastUtil.show((!"0".equals(film.getIsCare())) ? "关注成功" : "取消关注");
                // The icon is set directly, and notifyDataSetChanged then rebinds every row, so
                // the count text updates too.
                iv_follow.setImageResource(!"0".equals(film.getIsCare()) ? R.drawable.detail_follow_checked : R.drawable.detail_follow_uncheck);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(final String message) {
                // On failure only a toast is shown; isCare, the count and the icon stay unchanged.
                ToastUtil.show("关注失败");
            }
        });
    }
}
