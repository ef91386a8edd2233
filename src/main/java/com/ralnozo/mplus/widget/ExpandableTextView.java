/*
 * The constructor sets an end ellipsis and a three-line limit, and installs a click listener that
 * flips mExpanded and switches the line limit to match. If a caller sets its own click listener,
 * the toggle listener is replaced.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text shown folded to a few lines; a tap unfolds it, a second tap folds it again.
 */
public class ExpandableTextView extends TextView {
    private static final int COLLAPSED_LINES = 3;
    /**
     * False while folded; each tap flips it.
     */
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpanded = !mExpanded;
                // Integer.MAX_VALUE removes the line limit, so the whole text shows; folding goes
                // back to three lines with an ellipsis.
                setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }
}
