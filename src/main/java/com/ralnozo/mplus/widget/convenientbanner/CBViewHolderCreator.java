package com.ralnozo.mplus.widget.convenientbanner;

import com.ralnozo.mplus.widget.convenientbanner.holder.Holder;

/**
 * Makes a new page holder for each banner page.
 */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
