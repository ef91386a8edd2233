/*
 * Shows the signed-in user's profile from GloableParams.user and lets rows change the head image,
 * name, sex or birthday, or open the password, address and image-browser screens. Each change ends
 * in updateUserInfo, which posts one key and value to Api.MEMBER_MEMBER. On success it writes the
 * same key into the JSON cached under "user" by SPUtils, rebuilds GloableParams.user from that
 * JSON, and refreshes the matching view through upDateUI. A new head image first comes from
 * CamearUtils (camera or gallery), is uploaded as Base64 by upDataImg, and the id returned becomes
 * the memberHeadImg value. camearUtils, created in initData, receives every activity result, so it
 * has to exist before any result arrives.
 */
package com.ralnozo.mplus.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnozo.mplus.GloableParams;
import com.ralnozo.mplus.R;
import com.ralnozo.mplus.api.Api;
import com.ralnozo.mplus.api.net.CallbackListener;
import com.ralnozo.mplus.base.BaseActivity;
import com.ralnozo.mplus.bean.ResultObjectData;
import com.ralnozo.mplus.bean.User;
import com.ralnozo.mplus.util.CamearUtils;
import com.ralnozo.mplus.util.FileUtils;
import com.ralnozo.mplus.util.ImageViewPagerUtil;
import com.ralnozo.mplus.util.SPUtils;
import com.ralnozo.mplus.util.ToastUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_head)
    public ImageView iv_head;
    @InjectView(R.id.tv_name)
    TextView tv_name;
    @InjectView(R.id.tv_sex)
    TextView tv_sex;
    @InjectView(R.id.tv_brithday)
    TextView tv_brithday;
    @InjectView(R.id.tv_brithday_tag)
    ImageView tv_brithday_tag;
    @InjectView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Created in initData. Its listener passes the chosen image's file path to upDataImg.
     */
    CamearUtils camearUtils;

    /**
     * Matched in onActivityResult: a RESULT_OK for this code sends the returned "name" extra as
     * memberName.
     */
    public static final int REQUEST_CHANGE_NAME = 161;//修改名称的code
    /**
     * A RESULT_OK for this code sends the returned "memberPhone" extra as memberPhone.
     */
    public static final int REQUEST_CHANGE_PHONE = 162;//修改手机号

    @Override
    protected int getLayoutView() {
        return R.layout.activity_mine_info;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleName("我的资料");
        // The stored head image value is appended to Api.HOST_PIC to form the URL, the same way as
        // when the image is browsed and after an upload.
        ImageLoader.getInstance().displayImage(Api.HOST_PIC + GloableParams.user.getMemberHeadImg(), iv_head);
        tv_name.setText(GloableParams.user.getName());
        tv_sex.setText(GloableParams.user.getSex());
        // An empty birthday shows 未选择 and keeps tv_brithday_tag visible. Once a birthday is set
        // the tag is hidden, because onClick no longer opens the picker for that row.
        if (GloableParams.user.getMemberBirthday().length() > 0) {
            tv_brithday.setText(GloableParams.user.getMemberBirthday());
            tv_brithday_tag.setVisibility(View.INVISIBLE);
        } else {
            tv_brithday.setText("未选择");
            tv_brithday_tag.setVisibility(View.VISIBLE);
        }
        tv_phone.setText(GloableParams.user.getPhone());
        // These seven ids all share this activity as listener, and onClick dispatches on the
        // clicked view's id.
        for (int id : new int[]{R.id.ll_head, R.id.ll_password, R.id.iv_head, R.id.ll_name, R.id.ll_sex, R.id.ll_brithday, R.id.ll_address}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** The phone is changed from the account-security screen (MineChangePasswordActivity) opened here. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the phone is refreshed on return; the other fields are refreshed by upDateUI when
        // their own request succeeds.
        tv_phone.setText(GloableParams.user.getPhone());
    }

    @Override
    protected void initData() {
        camearUtils = new CamearUtils(this, "ralnozo/image");// 相机实例化
        camearUtils.setScreenshot(true, 1, 1, 200, 200);
        // The path received is read as a file by upDataImg, which sends it as the new head image.
        camearUtils.setListener(new CamearUtils.CallBackDataListener() {
            @Override
            public void CallBack(String imgPath) {
                upDataImg(imgPath);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 111 is the code sent with the CAMERA request in onClick. Only grantResults[0] is checked
        // because exactly one permission is requested.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showSelectHeadImg();
            } else {
                ToastUtil.show("请授于调用相机权限后重试");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head:
                // 上传头像
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,}, 111);
                } else {
                    showSelectHeadImg();
                }
                break;
            case R.id.ll_password:
                // 修改密码
                startActivity(MineChangePasswordActivity.class);
                break;
            case R.id.iv_head:
                // Tapping the image opens the browser on the single current head image URL, while
                // tapping its row (ll_head) changes the image.
                ImageViewPagerUtil.imageBrower(mContext, 1, new String[]{Api.HOST_PIC + GloableParams.user.getMemberHeadImg()});
                break;
            case R.id.ll_name:
                startActivityForResult(MineChangeNameActivity.class, REQUEST_CHANGE_NAME);
                break;
            case R.id.ll_sex:
                showSelectSex();
                break;
            case R.id.ll_brithday:
                // The toast shows on every tap, but the picker opens only while no birthday is
                // stored, so a birthday can be set from here only once.
                ToastUtil.show("生日一旦确认不可修改");
                if (GloableParams.user.getMemberBirthday().length() <= 0) {
                    showSelectData();
                }
                break;
            case R.id.ll_address:
                startActivity(MineAddressListActivity.class);
                break;
        }
    }

    /*
    * 选择出生日期
    * */
    private void showSelectData() {
        // Starts at today's date. A stored birthday with three dash-separated parts y, m, d
        // replaces it as y, m - 1, d, because DatePicker months count from 0. A non-numeric part
        // would make parseInt throw.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (GloableParams.user.getMemberBirthday().split("-").length == 3) {
            String[] data = GloableParams.user.getMemberBirthday().split("-");
            year = Integer.parseInt(data[0]);
            month = Integer.parseInt(data[1]) - 1;
            day = Integer.parseInt(data[2]);
        }
        final DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        }, year, month, day);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The date is read from the DatePicker only when 确定 is pressed, so cancelling or closing
        // the dialog sends nothing.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker datePicker = dialog.getDatePicker();
                StringBuffer str = new StringBuffer();
                // Month is turned back to 1-based and nothing is zero-padded, so month and day may
                // have one or two digits. showSelectData parses this same form by splitting on
                // "-".
                str.append(datePicker.getYear()).append("-").append(datePicker.getMonth() + 1).append("-").append(datePicker.getDayOfMonth());
                updateUserInfo("memberBirthday", str.toString());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.show();
    }

    /*
    * 选择性别
    * */
    private void showSelectSex() {
        // The dialog is shown first, then its window gets a transparent background, bottom gravity
        // and the dg_mine_select_headimg layout. That layout's camera and gallery buttons are
        // relabelled as the two sex choices.
        final AlertDialog dialog = new AlertDialog.Builder(MineInfoActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dg_mine_select_headimg);
        TextView bt_goCamera = (TextView) win.findViewById(R.id.bt_goCamera);
        TextView bt_goLoc = (TextView) win.findViewById(R.id.bt_goLoc);
        bt_goCamera.setText("男");
        bt_goLoc.setText("女");

        win.findViewById(R.id.bt_goCamera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request is sent only if "1" differs from the stored memberSex; picking the
                // current value just closes the dialog.
                if (!GloableParams.user.getMemberSex().equals("1")) {
                    updateUserInfo("memberSex", "1");
                }
                dialog.cancel();
                dialog.dismiss();
            }
        });
        win.findViewById(R.id.bt_goLoc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same rule applies with "2".
                if (!GloableParams.user.getMemberSex().equals("2")) {
                    updateUserInfo("memberSex", "2");
                }
                dialog.cancel();
                dialog.dismiss();
            }
        });

        win.findViewById(R.id.bt_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results go to camearUtils whatever the code. Name and phone codes are
        // matched only on RESULT_OK, so a cancelled sub-screen changes nothing.
        camearUtils.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_NAME:
                    updateUserInfo("memberName", data.getStringExtra("name"));
                    break;
                case REQUEST_CHANGE_PHONE:
                    updateUserInfo("memberPhone", data.getStringExtra("memberPhone"));
                    break;
            }
        }
    }

    /*
	 * 选取头像
	 */
    private void showSelectHeadImg() {
        // Same bottom dialog as showSelectSex, with the buttons keeping their layout labels. Each
        // choice hands off to camearUtils, whose listener set in initData later calls upDataImg.
        final AlertDialog dialog = new AlertDialog.Builder(MineInfoActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window win = dialog.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        win.setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.dg_mine_select_headimg);
        win.findViewById(R.id.bt_goCamera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                camearUtils.goCamear();
                dialog.cancel();
                dialog.dismiss();
            }
        });

        win.findViewById(R.id.bt_goLoc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                camearUtils.goGallery();
                dialog.cancel();
                dialog.dismiss();
            }
        });
        win.findViewById(R.id.bt_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                dialog.dismiss();
            }
        });

    }

    private void upDataImg(final String path) {
        // The whole image file is read into memory and sent Base64-encoded as fileData, described
        // as a jpg of file type H.
        byte[] data = FileUtils.filePathtoBytes(path);
        Map<String, String> params = new HashMap<>();
        params.put("fileSuffix", "jpg");
        params.put("fileType", "H");// H头像
        params.put("fileData", Base64.encodeToString(data, Base64.DEFAULT));

        executeRequest(Api.IMAGE_UPLOAD, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    // If the reply is not JSON or has no resultData string, the failure toast
                    // shows and the profile is left unchanged.
                    JSONObject jo = new JSONObject(data);
                    // The id is sent with ".jpg", the same path that is cached.
                    updateUserInfo("memberHeadImg", jo.getString("resultData") + ".jpg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("上传失败");
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show("上传失败");
            }

        });
    }

    /**
     * Sends memberCode, cinemaCode and only the one changed key. The server's success reply is not
     * parsed; the local copy is patched with the value that was sent.
     */
    private void updateUserInfo(final String key, final String value) {
        Map<String, String> params = new HashMap<>();
        params.put("memberCode", GloableParams.getMemberCode());
        params.put("cinemaCode", GloableParams.cinema_code);
        params.put(key, value);

        executeRequest(Api.MEMBER_MEMBER, params, new CallbackListener() {

            @Override
            public void onSuccess(String data) {
                try {
                    ToastUtil.show("修改成功");
                    // If the cached string is empty or lacks a resultData object, JSONException
                    // shows 修改失败 after 修改成功 has already appeared, and the cached user and the UI
                    // stay as they were.
                    String user_data = (String) SPUtils.get(mContext, "user", "");
                    JSONObject user_jo = new JSONObject(user_data);
                    // Example: key memberSex with value "2" sets resultData.memberSex to "2" and
                    // leaves every other cached field as it was.
                    user_jo.getJSONObject("resultData").put(key, value);
                    user_data = user_jo.toString();
                    SPUtils.put(mContext, "user", user_data);
                    ResultObjectData<User> resultData = new ResultObjectData<>(user_data);
                    // GloableParams.user is rebuilt before upDateUI so the getters it calls
                    // already return the new value.
                    GloableParams.user = resultData.getResultData(User.class);
                    upDateUI(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show("修改失败");
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show("上传失败");
            }

        });
    }

    /**
     * Refreshes only the view tied to the changed key, reading from the rebuilt GloableParams.user
     * getters rather than from value. memberPhone has no case here; its view is refreshed in
     * onRestart.
     */
    private void upDateUI(String key, String value) {
        switch (key) {
            case "memberName":
                tv_name.setText(GloableParams.user.getName());
                break;
            case "memberHeadImg":
                ImageLoader.getInstance().displayImage(Api.HOST_PIC + GloableParams.user.getMemberHeadImg(), iv_head);
                break;
            case "memberBirthday":
                tv_brithday.setText(GloableParams.user.getMemberBirthday());
                tv_brithday_tag.setVisibility(View.INVISIBLE);
                break;
            case "memberSex":
                tv_sex.setText(GloableParams.user.getSex());
                break;

        }
    }

}
