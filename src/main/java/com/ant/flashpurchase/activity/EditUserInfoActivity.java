/*
 * Lets the user change their nickname and avatar, starting from values stored in preferences. The
 * save button is made visible once the nickname differs from the stored one or a cropped photo is
 * ready. Tapping the avatar starts a take-or-choose request (3024); its result is sent to
 * cropping, and a crop result (3021) sets the preview and mFiles. Save puts user_id and nick_name
 * into mapString and runs UploadPictureTask, which posts the map and mFiles off the main thread.
 * On success the screen sets RESULT_OK and finishes.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.utils.HttpUtils;
import com.ant.flashpurchase.utils.ImageUtils;
import com.ant.flashpurchase.utils.JsonUtils;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EditUserInfoActivity extends BaseActivity implements CustomActivityMethod {

    private static final String TAG = EditUserInfoActivity.class.getSimpleName();
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.user_icon)
    CircleImageView userIcon;
    @Bind(R.id.user_nick)
    EditText userNick;
    @Bind(R.id.phone_no)
    TextView phoneNo;
    private String mIconUrl;
    /**
     * The stored nickname, used by the text watcher as the baseline for showing or hiding save.
     */
    private String mNickName;
    private String mPhone;
    /**
     * Null until a crop produces a file; it is sent under the "image" part on upload.
     */
    private File mFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    /**
     * Filled on each save tap and read by UploadPictureTask in the background; the same two keys
     * are overwritten each time.
     */
    private Map<String, String> mapString = new HashMap<>();
    @Override
    public void initData() {
        mIconUrl = PreferenceUtils.getHeadUrl();
        mNickName = PreferenceUtils.getNickName();
        mPhone = PreferenceUtils.getPhone();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        if (!TextUtils.isEmpty(mIconUrl)) {
            ImageLoader.getInstance().displayImage(mIconUrl, userIcon);
        }
        if (!TextUtils.isEmpty(mNickName)) {
            userNick.setText(mNickName);
        }
        if (!TextUtils.isEmpty(mPhone)) {
            phoneNo.setText(mPhone);
        }
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult matches this request code to receive the picked or taken photo.
                ImageUtils.takeOrChoosePhoto(EditUserInfoActivity.this, 3024);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname must be non-empty after trimming. The upload runs even if only the
                // nickname changed, with mFiles passed whether or not a photo was picked.
                if (!TextUtils.isEmpty(userNick.getText().toString().trim())) {
                    mapString.put("user_id", PreferenceUtils.getUserId());
                    mapString.put("nick_name", userNick.getText().toString().trim());
                    // A new task each time, because an AsyncTask instance can only be executed
                    // once.
                    UploadPictureTask task = new UploadPictureTask();
                    task.execute();
                } else {
                    ToastUtils.showTextToast("取个有逼格的名字吧");
                }
            }
        });
        userNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.equals compares contents and does not trim. Example: with stored "A",
                // typing "AB" shows save; deleting back to "A" hides it only if no photo is
                // pending, otherwise save stays.
                if (!TextUtils.equals(userNick.getText(), mNickName)) {
                    save.setVisibility(View.VISIBLE);
                } else if (mFiles == null) {
                    save.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, requestCode + ", resultCode is " + resultCode + ", intent is " + data);
        // Cancelled or failed results are ignored, including those for other request codes, which
        // then never reach the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken or chosen: crop it next
                case 3024:
                    // Converts the chosen or captured photo to a file and starts cropping; the
                    // cropped image is read under request code 3021 below.
                    File f = ImageUtils.getPhotoFromResult(this, data);
                    ImageUtils.doCropPhoto(this, f);
                    break;
                // cropped photo ready
                case 3021:
                    Bitmap bitmap = ImageUtils.getCroppedImage();
                    // If the bitmap loads but no cropped file is returned, the preview changes but
                    // mFiles and the save button do not.
                    if(bitmap != null){
                        userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                        userIcon.setImageBitmap(bitmap);
                        File file = ImageUtils.getCroppedFile();
                        if(file != null){
                            mFiles = file;
                            save.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    // Other request codes are passed to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
            }

        }
    }

    /**
     * An inner class, so it reads the activity's mapString and mFiles when it runs. The dialog is
     * opened before the request and closed after it.
     */
    private class UploadPictureTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtils.showEmptyDialog(EditUserInfoActivity.this);
        }
        @Override
        protected String doInBackground(Void... params) {
            // Runs off the main thread and returns HttpUtils's response string. That string is
            // parsed on the main thread in onPostExecute.
            return HttpUtils.getStringByHttpPost(
                    "http://203.0.113.10/Ant/Home/User/updateData", mapString, null, "image", mFiles);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.e(TAG, "json数据-->" + result);
            ProgressDialogUtils.dismissDialog();
            // An empty response only closes the dialog: no message is shown and the screen stays
            // open.
            if (!TextUtils.isEmpty(result)) {
                BaseModel model = JsonUtils.getModelByGson(result, BaseModel.class);
                if (model.isResultSuccess()) {
                    // Tells the launching activity that the profile was saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On a failure reply the screen stays open so the user can retry, and the
                    // server's message is shown if it has one.
                    if (!TextUtils.isEmpty(model.msg)) {
                        ToastUtils.showTextToast(model.msg + "");
                    }
                }
            }
        }
    }
}
