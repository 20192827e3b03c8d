/*
 * Screen where the user writes a comment on an ordered item, rates it, attaches up to three
 * cropped photos and submits everything as one multipart POST. onCreate binds the views and reads
 * the order passed in the Intent. Tapping an image slot starts the photo pick and crop flow, whose
 * results arrive in onActivityResult and fill the slot remembered in lastSelectedImageView.
 * Submitting checks the text and that at least one delete icon is visible, fills mapString and
 * runs UploadPictureTask. That task calls sendPost in the background and finishes the activity
 * with RESULT_OK on success.
 */
package com.ant.flashpurchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.ant.flashpurchase.models.metamodel.OrderList;
import com.ant.flashpurchase.utils.ImageUtils;
import com.ant.flashpurchase.utils.JsonUtils;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.utils.Utils;
import com.ant.flashpurchase.widget.PhotoChooseView;
import com.ant.flashpurchase.widget.ToCommentRatingBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述：${发表评论}
 */
public class ShareActivity extends BaseActivity implements CustomActivityMethod, View.OnClickListener {
    public static final String TAG = ShareActivity.class.getSimpleName();

    @Bind(R.id.home_title) TextView homeTitle;
    @Bind(R.id.sub_title) TextView subTitle;
    @Bind(R.id.toolbar) Toolbar toolbar;

    @Bind(R.id.cover) ImageView cover;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.attribute) TextView attribute;
    @Bind(R.id.rating_bar) ToCommentRatingBar ratingBar;
    @Bind(R.id.content) EditText content;

    @Bind(R.id.image1) PhotoChooseView image1;
    @Bind(R.id.delete1) ImageView delete1;
    @Bind(R.id.image2) PhotoChooseView image2;
    @Bind(R.id.delete2) ImageView delete2;
    @Bind(R.id.image3) PhotoChooseView image3;
    @Bind(R.id.delete3) ImageView delete3;

    /**
     * Slot that the next cropped bitmap goes into; it is set when an image slot is tapped and read
     * in the 3021 branch.
     */
    private ImageView lastSelectedImageView;

    private String imageName1 = "image1",
            imageName2 = "image2",
            imageName3 = "image3";

    /**
     * The three arrays are filled in initData in the same order, so index i refers to the same
     * slot in each. The visibility of deletes[i] is the flag onClick uses to tell whether slot i
     * holds a photo.
     */
    private PhotoChooseView[] imageViews = new PhotoChooseView[3];
    private String[] imageName = new String[3];
    private final ImageView[] deletes = new ImageView[3];

    /**
     * The first three are taken from the launching Intent in initData; mOrderId comes from the
     * parsed order JSON rather than from an extra.
     */
    private String mItemId, mOrderId, mOrderJson, mImageServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        // initData must run after ButterKnife.bind and before initListener, since both dereference
        // the bound fields.
        initData();
        initListener();
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);

        imageViews[0] = image1;
        imageViews[1] = image2;
        imageViews[2] = image3;

        deletes[0] = delete1;
        deletes[1] = delete2;
        deletes[2] = delete3;

        imageName[0] = imageName1;
        imageName[1] = imageName2;
        imageName[2] = imageName3;

        // Intent extras expected from the caller are item_id, json (an OrderList serialized as
        // JSON) and image_server, which is the base prepended to the order's relative image_url.
        mItemId = getIntent().getStringExtra("item_id");
        mOrderJson = getIntent().getStringExtra("json");
        mImageServer = getIntent().getStringExtra("image_server");

        final OrderList data = JsonUtils.getModelByGson(mOrderJson,
                OrderList.class);

        mOrderId = data.id;
        // The cover address is plain concatenation: a base of "img/" plus an image_url of "a.png"
        // gives "img/a.png", so the base must carry its own trailing separator.
        ImageLoader.getInstance().displayImage(mImageServer + data.image_url,
                cover);
        title.setText(data.title);
        attribute.setText(data.attribute);
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The sub_title view acts as the submit button, and every registered click goes through
        // the shared onClick switch.
        subTitle.setOnClickListener(this);

        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);

        delete1.setOnClickListener(this);
        delete2.setOnClickListener(this);
        delete3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in order: the trimmed text must be non-empty, then at least one delete
            // icon must be visible, meaning at least one slot received a cropped photo. Either
            // failure shows a toast and sends nothing.
            case R.id.sub_title:
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showTextToast("评论内容不能为空");
                    return;
                }
                boolean hasImages = false;
                for (int i = 0; i < deletes.length; i++) {
                    if(deletes[i].getVisibility() == View.VISIBLE) {
                        hasImages = true;
                    }
                }

                if (!hasImages) {
                    ToastUtils.showTextToast("请至少上传一张图片");
                    return;
                }

                // The fields go into the shared mapString, which UploadPictureTask later hands to
                // sendPost. The score is turned into a string by concatenating it with an empty
                // string.
                mapString.put("user_id", PreferenceUtils.getUserId());
                mapString.put("item_id", mItemId);
                mapString.put("order_id", mOrderId);
                mapString.put("content", content.getText().toString().trim());
                mapString.put("score", "" + ratingBar.getScore());

                UploadPictureTask task = new UploadPictureTask();
                task.execute();
                break;

            case R.id.image1:
                // 3024 is the request code matched in onActivityResult. Recording the slot after
                // launching is enough, because the result only arrives in a later callback.
                ImageUtils.takeOrChoosePhoto(this, 3024);
                lastSelectedImageView = imageViews[0];
                break;

            case R.id.delete1:
                // Resets the slot to its placeholder. It hides the delete icon so validation no
                // longer counts the slot, restores the centered upload button image and clears the
                // photo data that sendPost reads.
                deletes[0].setVisibility(View.GONE);
                imageViews[0].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[0].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[0].clearPhotoData();
                break;

            case R.id.image2:
                ImageUtils.takeOrChoosePhoto(this, 3024);
                lastSelectedImageView = imageViews[1];
                break;

            case R.id.delete2:
                deletes[1].setVisibility(View.GONE);
                imageViews[1].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[1].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[1].clearPhotoData();
                break;

            case R.id.image3:
                ImageUtils.takeOrChoosePhoto(this, 3024);
                lastSelectedImageView = imageViews[2];
                break;

            case R.id.delete3:
                deletes[2].setVisibility(View.GONE);
                imageViews[2].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[2].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[2].clearPhotoData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for every request code, including the codes
        // that would otherwise be passed to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // photo taken or chosen: crop it next
                case 3024:
                    File photoFile = ImageUtils.getPhotoFromResult(this, data);
                    ImageUtils.doCropPhoto(this, photoFile);
                    break;

                // cropped image ready
                case 3021:
                    Bitmap bitmap = ImageUtils.getCroppedImage();
                    // A null bitmap, or no remembered slot, leaves every slot unchanged. Otherwise
                    // the bitmap is stretched to fill the slot and the delete icon at the matching
                    // index is shown, which marks the slot as filled for validation.
                    if (bitmap != null && lastSelectedImageView != null) {
                        lastSelectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        lastSelectedImageView.setImageBitmap(bitmap);
                        if(lastSelectedImageView == imageViews[0]) {
                            deletes[0].setVisibility(View.VISIBLE);
                        } else if(lastSelectedImageView == imageViews[1]) {
                            deletes[1].setVisibility(View.VISIBLE);
                        } else if(lastSelectedImageView == imageViews[2]) {
                            deletes[2].setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Runs the upload off the UI thread: a dialog is shown first, sendPost runs in the background,
     * and the dialog is dismissed before the response is examined.
     */
    private class UploadPictureTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtils.showEmptyDialog(ShareActivity.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return sendPost(mapString);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LogUtils.e(TAG, "json数据-->" + s);
            ProgressDialogUtils.dismissDialog();

            // An empty string means sendPost failed, through a network error or a non-success
            // status, and leads to the generic failure toast. A parsed response either finishes
            // the activity with RESULT_OK for the caller or shows the server's msg if it has one.
            if (!TextUtils.isEmpty(s)) {
                BaseModel baseModel = JsonUtils.getModelByGson(s, BaseModel.class);
                if (baseModel.isResultSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty(baseModel.msg)) {
                    ToastUtils.showTextToast("" + baseModel.msg);
                }
            } else {
                ToastUtils.showTextToast(getString(R.string.operation_failed));
            }
        }
    }

    /**
     * One client is shared by all instances of the activity.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private Map<String, String> mapString = new HashMap<>();

    /**
     * Builds and sends the comment synchronously, so it must run off the main thread. It returns
     * the response body, or an empty string on any failure.
     */
    public String sendPost(Map<String, String> para) {
        String url = "http://203.0.113.10/Ant/Home/Comment/submit";

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        if (para != null && para.size() > 0) {
            // version and device are added before the token so that the token is computed over
            // them, and the token itself is added last; this writes into the caller's map. Text
            // parameters are sent only when the map is non-empty, while images are added
            // regardless.
            para.put("version", "1.3.0");
            para.put("device", "Android");

            String token = Utils.getTokenByMap(para);

            para.put("token", token);

            for (Map.Entry<String, String> entry : para.entrySet()) {
                // Entries with empty values are left out of the body, although they were still in
                // the map when the token was computed.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"")
                            , RequestBody.create(null, entry.getValue()));
                }
            }
        }

        // j counts only attached images, so part names stay contiguous. With photos in slots 0 and
        // 2, they are sent as image[0] and image[1], with file names ending in -0.jpg and -2.jpg.
        int j = 0;

        for (int i = 0; i < imageViews.length; i++) {
            Bitmap bitmap = null;
            // In-memory photo data takes priority; otherwise a stored uri is loaded synchronously
            // through ImageLoader, blocking this background thread. A slot with neither is
            // skipped.
            if(imageViews[i].getPhotoData() != null) {
                bitmap = imageViews[i].getPhotoData();
            } else if(!TextUtils.isEmpty(imageViews[i].getUri())) {
                bitmap = ImageLoader.getInstance().loadImageSync(imageViews[i].getUri());
            }
            if(bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                String pName = "image[" + j + "]";
                String fileName = System.currentTimeMillis() + "-" + i + ".jpg";

                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + pName + "\";filename=\"" + fileName + "\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), baos.toByteArray()));
                j++;
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();

        LogUtils.e(TAG, request.body().toString());

        String response = "";

        try {
            Response resp = client.newCall(request).execute();
            // A non-success status is turned into an IOException so it shares the catch path, and
            // in either case response stays empty.
            if (!resp.isSuccessful()) {
                resp.close();
                throw new IOException("Unexpected code " + resp);
            } else {
                response = resp.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Guarantees a non-null result, so callers only need to test for emptiness.
        if (TextUtils.isEmpty(response)) {
            response = "";
        }

        return response;
    }
}
