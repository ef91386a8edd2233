/*
 * Lays out a horizontal RadioGroup with one button per string given to setItem, each a third of
 * the screen width wide. Existing buttons are reused, added or removed to match the string count,
 * and then the last selected position is selected again. A button becoming checked restyles every
 * child, records its index and notifies the ChecdChangeListener. setSelectItem selects by clicking
 * the button, so programmatic selection follows the same path as a tap.
 */
package com.ralnozo.mplus.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralnozo.mplus.R;
import com.ralnozo.mplus.util.DensityUtils;

/**
 * radio组件
 */

public class SelectRadioGroup extends RadioGroup implements CompoundButton.OnCheckedChangeListener {
    public interface ChecdChangeListener{
        void seletItem(int position);
    }

    private ChecdChangeListener mListener;

    private int mItenWidth;// 每个按钮的宽度
    private int mSelectPosition;// 当前被选中条目的位置

    public SelectRadioGroup(Context context) {

        this(context, null);
    }

    public SelectRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    /*
     * 初始化布局
     */
    private void initView() {

        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        // For example, on a 1080 px screen where 5 dp is 15 px, the width is (1080 - 30) / 3 = 350
        // px. Three buttons then fill the row inside the side padding.
        mItenWidth = (wm.getDefaultDisplay().getWidth() - DensityUtils.dp2px(getContext(),5)*2)/3;
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        setPadding(getPx(5), getPx(5), getPx(5), getPx(5));

    }

    /**
     * 设置条目信息
     */
    public void setItem(String... strings) {
        if (null == strings || strings.length == 0) {
            return;
        }
        // Existing buttons are reused first. With 3 children and 5 strings, buttons 0 to 2 are
        // relabeled and 3 and 4 are added. With 5 children and 3 strings, 4 and then 3 are removed
        // before the rest are relabeled.
        if (getChildCount() < strings.length) {
            // Reused buttons are unchecked so the later performClick checks one again. A click on
            // an already checked RadioButton does not fire onCheckedChanged.
            for (int i = 0; i < getChildCount(); i++) {
                ((RadioButton) getChildAt(i)).setText(strings[i]);
                ((RadioButton) getChildAt(i)).setChecked(false);
            }
            for (int i = getChildCount(); i < strings.length; i++) {
                addView(getItem(strings[i]));
            }


        } else {
            for (int i = getChildCount() - 1; i >= strings.length; i--) {
                removeViewAt(i);
            }
            for (int i = 0; i < strings.length; i++) {
                ((RadioButton) getChildAt(i)).setText(strings[i]);
                ((RadioButton) getChildAt(i)).setChecked(false);
            }
        }
		// If the remembered position is at or beyond the new count, setSelectItem ignores it and
		// nothing becomes checked.
		setSelectItem(mSelectPosition);

    }

    /*
     * 获取条目
     */
    private RadioButton getItem(String str) {
        // Inflating with a null root drops the layout's params, so fixed-width params are set on
        // the next lines.
        RadioButton mRadioButton = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radiobutton, null);
        LayoutParams lp = new LayoutParams(mItenWidth, LayoutParams.MATCH_PARENT);
        mRadioButton.setLayoutParams(lp);
        // The transparent drawable hides the radio circle, leaving selection shown only by the
        // background set in onCheckedChanged.
        mRadioButton.setButtonDrawable(new ColorDrawable(0));
        mRadioButton.setGravity(Gravity.CENTER);
        mRadioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mRadioButton.setPadding(getPx(5), getPx(5), getPx(5), getPx(5));
        mRadioButton.setTextColor(getContext().getResources().getColor(R.color.white));
        mRadioButton.setOnCheckedChangeListener(this);

        mRadioButton.setText(str);
        return mRadioButton;
    }

    /*
     * 转化Dp为px
     */
    private int getPx(int dp) {
        return DensityUtils.dp2px(getContext(),dp);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Uncheck events are ignored, so the restyle pass runs once per newly checked button.
        if (isChecked) {


            // 更新按钮背景
            for (int i = 0; i < getChildCount(); i++) {
                RadioButton rb = (RadioButton) getChildAt(i);
                if (buttonView == rb) {
                    // 记录被选中按钮的位置
                    mSelectPosition = i;
                    if (null != mListener) {
                        // The listener runs inside the loop, before the buttons after position i
                        // have been restyled.
                        mListener.seletItem(i);
                    }
                    rb.setTextColor(getContext().getResources().getColor(R.color.white));
                    rb.setBackgroundResource(R.drawable.round_orange);
                } else {
                    rb.setTextColor(getContext().getResources().getColor(R.color.grey_color));
                    rb.setBackgroundColor(getResources().getColor(R.color.bg_def));
                }
            }
        }
    }

    public void setListener(ChecdChangeListener listener) {
        mListener = listener;
    }

    /**
     * 设置选中条目
     * @param position  位置（0开始）
     */
    public void setSelectItem(int position) {
        // An empty group rejects every position.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        RadioButton rb = (RadioButton) getChildAt(position);
        // performClick goes through the normal check path, so the listener fires just as for a
        // tap.
        rb.performClick();
    }

    public int getSelectIndex(){
        // The value starts at 0 and changes only when a button becomes checked, so after buttons
        // are removed it can be at or past the child count.
        return mSelectPosition;
    }
}
