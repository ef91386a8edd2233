/*
 * Turns touch gestures on the seat map view into seat selection and panning. A single tap maps its
 * x/y to a column and row of the view's seat-condition grid, toggles that seat between free and
 * selected, notifies the view's seat click listener and keeps a text label for each selected seat.
 * A scroll shifts the view's seat offsets and edge distances by the finger movement, then clamps
 * them to the content size. Both paths turn on the thumbnail and redraw the view; clear() resets
 * the label list, which is the only state held here.
 */
package com.ralnozo.mplus.widget.seatselect;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralnozo.mplus.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private SSView mSsView;
    /**
     * One label per seat selected by tap, 1-based, e.g. row 2 column 4 gives "3排5座"; its size is
     * what the maximum seat count is checked against.
     */
    private List<String> list_seat_selected = new ArrayList<>();
    public GestureListener(SSView seat) {
        mSsView = seat;
    }

    /**
     * Empties only the labels; seat states in the view's grid are not changed here.
     */
    public void clear(){
        list_seat_selected.clear();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        //选中
        int columnNumer = SSView.getColumnNumber(mSsView, (int) e.getX());
        int rowNumber = SSView.getRowNumber(mSsView, (int) e.getY());
        // Taps outside the grid give out-of-range indexes and skip the toggle, but the view is
        // still redrawn below.
        if (rowNumber >= 0 && rowNumber < SSView.getListSeatConditions(mSsView).size()) {
            if (columnNumer >= 0 && columnNumer < SSView.getListSeatConditions(mSsView).get(rowNumber).size()) {
                Log.i("TAG", "排数：" + rowNumber + "列数：" + columnNumer);
                ArrayList<Integer> row = SSView.getListSeatConditions(mSsView).get(rowNumber);
                switch (row.get(columnNumer)) {
                    case SSView.SEAT_FREE://可选座位
                        // At the limit a toast is shown and the seat stays free.
                        if (list_seat_selected.size() == SSView.getMaxPay(mSsView)) {
                            ToastUtil.show("最多选" + SSView.getMaxPay(mSsView) + "个座位");
                        } else {
                            // With no listener set, a free seat cannot be selected, while
                            // deselection below proceeds without one.
                            if (SSView.getSeatClickListener(mSsView) != null) {
                                SSView.getSeatClickListener(mSsView).selectSeat(columnNumer,rowNumber,false );
                                list_seat_selected.add((rowNumber + 1)+"排"+(columnNumer + 1)+"座");
                                row.set(columnNumer,SSView.SEAT_SELECTED);
                            }
                        }
                        break;
                    case SSView.SEAT_SELECTED://已选座位
                        // The label is rebuilt in the same format as when it was added, so
                        // equals() matches that entry.
                        list_seat_selected.remove((rowNumber + 1)+"排"+(columnNumer + 1)+"座");
                        row.set(columnNumer,SSView.SEAT_FREE);
                        if (SSView.getSeatClickListener(mSsView) != null) {
                            SSView.getSeatClickListener(mSsView).cancelSelect(columnNumer,rowNumber,false);
                        }
                        break;
                    // Any other seat state ignores the tap.
                    default:
                        break;
                }
            }
        }
        SSView.setShowThumView(mSsView,true);
        mSsView.invalidate();//刷新
        return false;
    }

    //手指移动
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (SSView.canMove(mSsView)) {
            SSView.setShowThumView(mSsView,true);
            boolean xOverStep = true;
            boolean yOverStep = true;
            // An axis is skipped only when the content is narrower or shorter than the view and
            // its offset is already zero.
            if (SSView.getViewWidth(mSsView) < mSsView.getMeasuredWidth() && 0 == SSView.getSeatOffsetX(mSsView)) {
                xOverStep = false;
            }
            if (SSView.getViewHeight(mSsView) < mSsView.getMeasuredHeight() && 0 == SSView.getSeatOffsetY(mSsView)) {
                yOverStep = false;
            }
            if (xOverStep) {
                moveX(distanceX);
            }
            if (yOverStep) {
                moveY(distanceY);
            }

            mSsView.invalidate();
        }
        return false;
    }

    private void moveY(float distanceY) {
        // Offset and distance move by the same rounded amount, then both are clamped together so
        // they stay consistent.
        int moveY = Math.round(distanceY);
        SSView.updateSeatOffsetY(mSsView,moveY);
        SSView.updateDistanceBetweenTopAndSeat(mSsView,moveY);

        Log.i("TAG",""+SSView.getDistanceBetweenTopAndSeat(mSsView));
        // 防止往上超出范围
        if (SSView.getDistanceBetweenTopAndSeat(mSsView) < 0) {
            SSView.setDistanceBetweenTopAndSeat(mSsView,0);
            SSView.setSeatOffsetY(mSsView,0);
        }
        // 防止往下超出范围
        if ((SSView.getDistanceBetweenTopAndSeat(mSsView) + mSsView.getMeasuredHeight()) > SSView.getViewHeight(mSsView)) {
            SSView.setDistanceBetweenTopAndSeat(mSsView,SSView.getViewHeight(mSsView) - mSsView.getMeasuredHeight()) ;
            SSView.setSeatOffsetY(mSsView,mSsView.getMeasuredHeight() - SSView.getViewHeight(mSsView));
        }
    }

    /**
     * Same clamping as moveY but on the horizontal offset and distance; unlike moveY it also
     * redraws, so it can be called from outside.
     */
    public void moveX(float distanceX) {
        int moveX = Math.round(distanceX);
        SSView.updateSeatOffsetX(mSsView,moveX);
        SSView.updateDistanceBetweenRowNumberAndSeat(mSsView,moveX);
        // 防止往左超出范围
        if (SSView.getDistanceBetweenRowNumberAndSeat(mSsView) < 0) {
            SSView.setDistanceBetweenRowNumberAndSeat(mSsView,0);
            SSView.setSeatOffsetX(mSsView,0);
        }
        // 防止往右超出范围
        if ((SSView.getDistanceBetweenRowNumberAndSeat(mSsView) + mSsView.getMeasuredWidth()) > SSView.getViewWidth(mSsView)) {
            SSView.setDistanceBetweenRowNumberAndSeat(mSsView,SSView.getViewWidth(mSsView) - mSsView.getMeasuredWidth()) ;
            SSView.setSeatOffsetX(mSsView,mSsView.getMeasuredWidth() - SSView.getViewWidth(mSsView));
        }
        mSsView.invalidate();
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }


}
