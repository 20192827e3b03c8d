/*
 * Lets the user write a comment and attach photos in three slots before submitting. Tapping a slot
 * starts the take-or-choose flow with request 3024 and remembers that slot. The 3024 result is
 * sent on to cropping, and the 3021 result puts the cropped bitmap into the remembered slot and
 * shows its delete button; the delete button resets the slot. Submit checks that the trimmed text
 * is not empty, stores it in mapString, shows a progress dialog and runs UploadPictureTask. The
 * task's onPostExecute closes the dialog, shows the server message, and finishes with RESULT_OK on
 * success.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.utils.ImageUtils;
import com.ant.flashpurchase.utils.JsonUtils;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.PhotoChooseView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 发表评论界面
 */
public class PublishActivity extends BaseActivity implements CustomActivityMethod,
        View.OnClickListener {
    public static final String TAG = PublishActivity.class.getSimpleName();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.content)
    EditText content;
    @Bind(R.id.image1)
    PhotoChooseView image1;
    @Bind(R.id.delete1)
    ImageView delete1;
    @Bind(R.id.image2)
    PhotoChooseView image2;
    @Bind(R.id.delete2)
    ImageView delete2;
    @Bind(R.id.image3)
    PhotoChooseView image3;
    @Bind(R.id.delete3)
    ImageView delete3;
    @Bind(R.id.submit)
    Button submit;
    /**
     * The slot whose photo request is pending; onActivityResult writes the cropped bitmap into it.
     * The field stays set afterwards, so it names the last slot tapped, not the last slot filled.
     */
    private ImageView lastSelectedImageView;
    private String imageName1 = "image1";
    private String imageName2 = "image2";
    private String imageName3 = "image3";
    /**
     * imageViews, imageName and deletes are index-aligned per slot. initData fills them, and it
     * must run before any click or result handler indexes them.
     */
    private PhotoChooseView[] imageViews = new PhotoChooseView[3];
    private String[] imageName = new String[3];
    private final ImageView[] deletes = new ImageView[3];
    /**
     * Holds the form fields for submission; the code shown puts only the trimmed comment here,
     * under "content".
     */
    private Map<String, String> mapString = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        imageViews[0] = image1;
        imageViews[1] = image2;
        imageViews[2] = image3;
        deletes[0] = delete1;
        deletes[1] = delete2;
        deletes[2] = delete3;
        imageName[0] = imageName1;
        imageName[1] = imageName2;
        imageName[2] = imageName3;

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
    }

    @Override
    public void initListener() {
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        delete1.setOnClickListener(this);
        delete2.setOnClickListener(this);
        delete3.setOnClickListener(this);
        submit.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Text made only of whitespace counts as empty, so "  " shows the toast and no
                // upload starts.
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showTextToast("评论内容不能为空");
                } else {
                    mapString.put("content", content.getText().toString().trim());
                    // The dialog is shown before the task starts, and onPostExecute dismisses it
                    // whatever the result.
                    ProgressDialogUtils.showEmptyDialog(this);
                    UploadPictureTask task = new UploadPictureTask();
                    task.execute();
                }
                break;
            case R.id.image1:
                // The slot is recorded right after the picker is started. The result arrives later
                // through onActivityResult, so the order of these two lines has no effect.
                ImageUtils.takeOrChoosePhoto(PublishActivity.this, 3024);
                lastSelectedImageView = imageViews[0];
                break;
            case R.id.delete1:
                // Resetting a slot hides its delete button, restores the upload placeholder with
                // CENTER scaling (a picked photo uses FIT_XY), and clears the photo data held by
                // the PhotoChooseView. delete2 and delete3 do the same for their slots.
                deletes[0].setVisibility(View.GONE);
                imageViews[0].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[0].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[0].clearPhotoData();
                break;
            case R.id.image2:
                ImageUtils.takeOrChoosePhoto(PublishActivity.this, 3024);
                lastSelectedImageView = imageViews[1];
                break;
            case R.id.delete2:
                deletes[1].setVisibility(View.GONE);
                imageViews[1].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[1].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[1].clearPhotoData();
                break;
            case R.id.image3:
                ImageUtils.takeOrChoosePhoto(PublishActivity.this, 3024);
                lastSelectedImageView = imageViews[2];
                break;
            case R.id.delete3:
                deletes[2].setVisibility(View.GONE);
                imageViews[2].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[2].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[2].clearPhotoData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, including those for codes the
        // superclass would handle.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    // 3021 is handled as the crop result. The bitmap comes from ImageUtils rather
                    // than from data, and nothing changes if the bitmap is null or no slot was
                    // tapped.
                    Bitmap bitmap = ImageUtils.getCroppedImage();
                    if (bitmap != null && lastSelectedImageView != null) {
                        lastSelectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        lastSelectedImageView.setImageBitmap(bitmap);
                        // Compares by identity to find which slot was filled, so that the matching
                        // delete button appears.
                        if (lastSelectedImageView == imageViews[0]) {
                            deletes[0].setVisibility(View.VISIBLE);
                        } else if (lastSelectedImageView == imageViews[1]) {
                            deletes[1].setVisibility(View.VISIBLE);
                        } else if (lastSelectedImageView == imageViews[2]) {
                            deletes[2].setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3024:
                    // 3024 is the code passed to takeOrChoosePhoto; the photo file taken from the
                    // result is handed to doCropPhoto.
                    File f = ImageUtils.getPhotoFromResult(PublishActivity.this, data);
                    ImageUtils.doCropPhoto(PublishActivity.this, f);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * doInBackground runs on a worker thread, and onPostExecute runs back on the UI thread, where
     * it can close the dialog and finish the activity.
     */
    private class UploadPictureTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.e(TAG, "json数据-->" + result);
            ProgressDialogUtils.dismissDialog();
            // An empty result skips parsing: only the dialog is closed, and the screen stays open.
            if (!TextUtils.isEmpty(result)) {
                BaseModel model = JsonUtils.getModelByGson(result, BaseModel.class);
                // The server message is shown whether or not the call succeeded. Only success
                // returns RESULT_OK to the caller and closes the screen.
                if (!TextUtils.isEmpty(model.msg)) {
                    ToastUtils.showTextToast(model.msg);
                }
                if (model.isResultSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

}
