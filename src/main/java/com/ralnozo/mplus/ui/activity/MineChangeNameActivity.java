/*
 * Lets the member edit their nickname and hands the new name back to the calling screen without
 * saving it here. The box starts filled with the current name, with the cursor at the end. On OK,
 * a trimmed name of 1 to 15 characters is returned as the "name" extra with RESULT_OK, and an
 * unchanged name just closes the screen.
 */
package com.ralnozo.mplus.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.listener.ValidCharacterListener;
import com.ralnozo.mplus.util.ToastUtil;

public class MineChangeNameActivity extends BaseActivity implements
		View.OnClickListener {
  @InjectView(R.id.edit_name) EditText edit_name;

  @Override
  protected int getLayoutView() {
    return R.layout.activity_mine_change_name;
  }

  @Override
  protected void initViewsAndEvents() {
    setTitleName("修改昵称");
    new ValidCharacterListener().setEditText(edit_name);
    edit_name.setText(GloableParams.user.getName());
    // Puts the cursor after the prefilled text.
    edit_name.setSelection(edit_name.getText().length());
    findViewById(R.id.btn_ok).setOnClickListener(this);
  }

  @Override
  protected void initData() {
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_ok:
        String name = edit_name.getText().toString().trim();
        // Length is measured after trimming, so a name of only spaces counts as 0 and is rejected.
        if (name.length() > 15
            || name.length() < 1) {
          ToastUtil.show(getResources().getText(R.string.tip_right_nickname));
          return;
        }
        // Finishing without setResult leaves the caller with Android's default cancelled result.
        if(name.equals(GloableParams.user.getName())){
          finish();
          return;
        }

        Intent intent = new Intent();
        intent.putExtra("name", edit_name.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);

        finish();
        break;

      default:
        break;
    }
  }
}
