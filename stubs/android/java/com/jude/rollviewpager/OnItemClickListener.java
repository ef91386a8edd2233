// Stand-in for the RollViewPager vendor library (not the real one).
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
