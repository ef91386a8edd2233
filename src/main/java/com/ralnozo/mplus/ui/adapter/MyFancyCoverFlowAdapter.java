/*
 * Cover-flow adapter for film posters. It keeps its own copy of the film list and reports a
 * virtual count. Positions map back to films by modulo. Each cell is a fixed 105×150 dp ImageView
 * loaded with the film's first poster, with ic_bg_film as the placeholder.
 */
package com.ralnozo.mplus.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.bean.Film;
import com.ralnozo.mplus.util.DensityUtils;
import com.ralnozo.mplus.util.ImageLoaderHelper;
import com.ralnozo.mplus.widget.coverflow.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Endless poster cover flow: the count is Integer.MAX_VALUE and position p shows film p % size,
 * so the flow can start near the middle and scroll both ways.
 */
public class MyFancyCoverFlowAdapter extends FancyCoverFlowAdapter {

    private final Context context;
    /**
     * Private copy. Later changes to the caller's list do not show until replaceAll is called.
     */
    private final List<Film> films = new ArrayList<>();

    public MyFancyCoverFlowAdapter(Context context, List<Film> films) {
        this.context = context;
        if (films != null) {
            this.films.addAll(films);
        }
    }

    public void replaceAll(List<Film> list) {
        // Copies before clearing, so even this adapter's own list can be passed without being
        // emptied first. A null list clears all films.
        List<Film> copy = list == null ? new ArrayList<Film>() : new ArrayList<>(list);
        films.clear();
        films.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0, so no position is ever asked for; otherwise the count is
        // Integer.MAX_VALUE.
        return films.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Film getItem(int position) {
        // With 3 films, position 7 gives 7 % 3 = 1, so it shows the second film.
        return films.get(position % films.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the virtual position, unique per slot, not per film.
        return position;
    }

    @Override
    public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
        // A recycled view is reused only if it is an ImageView. Scale type and size are set again
        // each time, converted from dp to px.
        ImageView imageView = reusableView instanceof ImageView ? (ImageView) reusableView : new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 105),
                DensityUtils.dp2px(context, 150)));
        ImageLoader.getInstance().displayImage(getItem(position).getFirstFilmPoster(), imageView,
                ImageLoaderHelper.getInstance(context).getDisplayOptions(
                        context.getResources().getDrawable(R.drawable.ic_bg_film)));
        return imageView;
    }
}
