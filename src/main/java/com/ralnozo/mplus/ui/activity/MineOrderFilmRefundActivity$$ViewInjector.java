/*
 * Binds the refund result screen's views to the activity's fields, and clears them again. inject
 * looks up each view in source by its resource id through the ButterKnife finder. It casts
 * eighteen of them to TextView and stores the two layout blocks as plain View. reset sets all
 * twenty of those fields back to null. The bound on T lets the same injector fill any subclass of
 * the activity.
 */
package com.ralnozo.mplus.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnozo.mplus.R;

/**
 * The fields it writes are package-visible on the activity. Renaming or retyping one there means
 * this class must change to match, or it will not compile.
 */
public class MineOrderFilmRefundActivity$$ViewInjector<T extends MineOrderFilmRefundActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * The lookups run in a fixed order. When an id is absent from source, findRequiredView fails
   * with an error that quotes the field description, and injection stops at that view. Fields
   * assigned before the failing lookup keep their views.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // The single local view is reused for every lookup. castView checks that the found view is a
    // TextView and reuses the same id and description in its error.
    View view = (View)finder.findRequiredView(source, R.id.tv_filmName, "field 'tv_filmName'");
    target.tv_filmName = ((TextView)finder.castView(view, R.id.tv_filmName, "field 'tv_filmName'"));
    view = (View)finder.findRequiredView(source, R.id.tv_cinemaName, "field 'tv_cinemaName'");
    target.tv_cinemaName = ((TextView)finder.castView(view, R.id.tv_cinemaName, "field 'tv_cinemaName'"));
    view = (View)finder.findRequiredView(source, R.id.tv_seatInfo, "field 'tv_seatInfo'");
    target.tv_seatInfo = ((TextView)finder.castView(view, R.id.tv_seatInfo, "field 'tv_seatInfo'"));
    view = (View)finder.findRequiredView(source, R.id.tv_orderTime, "field 'tv_orderTime'");
    target.tv_orderTime = ((TextView)finder.castView(view, R.id.tv_orderTime, "field 'tv_orderTime'"));
    view = (View)finder.findRequiredView(source, R.id.tv_orderNo, "field 'tv_orderNo'");
    target.tv_orderNo = ((TextView)finder.castView(view, R.id.tv_orderNo, "field 'tv_orderNo'"));
    view = (View)finder.findRequiredView(source, R.id.tv_orderPrice, "field 'tv_orderPrice'");
    target.tv_orderPrice = ((TextView)finder.castView(view, R.id.tv_orderPrice, "field 'tv_orderPrice'"));
    view = (View)finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = ((TextView)finder.castView(view, R.id.tv_count, "field 'tv_count'"));
    view = (View)finder.findRequiredView(source, R.id.tv_showTime, "field 'tv_showTime'");
    target.tv_showTime = ((TextView)finder.castView(view, R.id.tv_showTime, "field 'tv_showTime'"));
    view = (View)finder.findRequiredView(source, R.id.tv_actualPrice, "field 'tv_actualPrice'");
    target.tv_actualPrice = ((TextView)finder.castView(view, R.id.tv_actualPrice, "field 'tv_actualPrice'"));
    view = (View)finder.findRequiredView(source, R.id.tv_payType, "field 'tv_payType'");
    target.tv_payType = ((TextView)finder.castView(view, R.id.tv_payType, "field 'tv_payType'"));
    view = (View)finder.findRequiredView(source, R.id.tv_backTime, "field 'tv_backTime'");
    target.tv_backTime = ((TextView)finder.castView(view, R.id.tv_backTime, "field 'tv_backTime'"));
    view = (View)finder.findRequiredView(source, R.id.tv_filmType, "field 'tv_filmType'");
    target.tv_filmType = ((TextView)finder.castView(view, R.id.tv_filmType, "field 'tv_filmType'"));
    view = (View)finder.findRequiredView(source, R.id.tv_mssage1_title, "field 'tv_mssage1_title'");
    target.tv_mssage1_title = ((TextView)finder.castView(view, R.id.tv_mssage1_title, "field 'tv_mssage1_title'"));
    view = (View)finder.findRequiredView(source, R.id.tv_mssage2_title, "field 'tv_mssage2_title'");
    target.tv_mssage2_title = ((TextView)finder.castView(view, R.id.tv_mssage2_title, "field 'tv_mssage2_title'"));
    view = (View)finder.findRequiredView(source, R.id.tv_mssage3_title, "field 'tv_mssage3_title'");
    target.tv_mssage3_title = ((TextView)finder.castView(view, R.id.tv_mssage3_title, "field 'tv_mssage3_title'"));
    view = (View)finder.findRequiredView(source, R.id.tv_message1_content, "field 'tv_message1_content'");
    target.tv_message1_content = ((TextView)finder.castView(view, R.id.tv_message1_content, "field 'tv_message1_content'"));
    view = (View)finder.findRequiredView(source, R.id.tv_message2_content, "field 'tv_message2_content'");
    target.tv_message2_content = ((TextView)finder.castView(view, R.id.tv_message2_content, "field 'tv_message2_content'"));
    view = (View)finder.findRequiredView(source, R.id.tv_message3_content, "field 'tv_message3_content'");
    target.tv_message3_content = ((TextView)finder.castView(view, R.id.tv_message3_content, "field 'tv_message3_content'"));
    // These two have no castView step because the fields are typed View. The activity only calls
    // setVisibility on them.
    target.ll_refund_success = ((View)finder.findRequiredView(source, R.id.ll_refund_success, "field 'll_refund_success'"));
    target.ll_refund_fail = ((View)finder.findRequiredView(source, R.id.ll_refund_fail, "field 'll_refund_fail'"));
  }

  /**
   * reset only drops the references held by the target and does not touch the views. Any use of
   * these fields after reset sees null.
   */
  public void reset(T target)
  {
    target.tv_filmName = null;
    target.tv_cinemaName = null;
    target.tv_seatInfo = null;
    target.tv_orderTime = null;
    target.tv_orderNo = null;
    target.tv_orderPrice = null;
    target.tv_count = null;
    target.tv_showTime = null;
    target.tv_actualPrice = null;
    target.tv_payType = null;
    target.tv_backTime = null;
    target.tv_filmType = null;
    target.tv_mssage1_title = null;
    target.tv_mssage2_title = null;
    target.tv_mssage3_title = null;
    target.tv_message1_content = null;
    target.tv_message2_content = null;
    target.tv_message3_content = null;
    target.ll_refund_success = null;
    target.ll_refund_fail = null;
  }
}
