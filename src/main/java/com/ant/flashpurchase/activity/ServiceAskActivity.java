/*
 * Lets a user file an after-sales request for one item of an order: it shows the item from order
 * JSON passed in the intent, then collects a service type, a quantity, a description and up to
 * three photos and posts them as a multipart form. onCreate binds the views, then runs initData to
 * read the extras and fill the slot arrays, then initListener to wire the clicks. Tapping a photo
 * slot starts take-or-choose with request 3024, and onActivityResult sends that photo to cropping;
 * on 3021 it puts the cropped bitmap into the slot remembered in lastSelectedImageView and shows
 * that slot's delete button. The submit click validates the input, fills mapString and runs
 * UploadPictureTask, whose background sendPost sends the form; on a successful reply the activity
 * finishes with RESULT_OK.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * <p>售后服务申请页面
 */
public class ServiceAskActivity extends BaseActivity implements CustomActivityMethod, View.OnClickListener {

    public static final String TAG = ServiceAskActivity.class.getSimpleName();

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null until that call.
     */
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.now_price)
    TextView nowPrice;
    @Bind(R.id.attribute)
    TextView attribute;
    @Bind(R.id.count)
    TextView count;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;
    @Bind(R.id.rg)
    RadioGroup rg;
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
    @Bind(R.id.buy_minus)
    TextView buyMinus;
    @Bind(R.id.buy_count)
    TextView buyCount;
    @Bind(R.id.buy_plus)
    TextView buyPlus;

    /**
     * 当前点击的图片控件
     */
    private ImageView lastSelectedImageView;

    /**
     * Copied into imageName by index in initData, so imageName[i] pairs with imageViews[i] and
     * deletes[i].
     */
    private String imageName1 = "image1";
    private String imageName2 = "image2";
    private String imageName3 = "image3";
    /**
     * imageViews, imageName and deletes are parallel arrays: index i in each describes photo slot
     * i (0 to 2). They hold nulls until initData fills them, and both submit and sendPost loop
     * over all three slots.
     */
    private PhotoChooseView[] imageViews = new PhotoChooseView[3];
    private String[] imageName = new String[3];
    private final ImageView[] deletes = new ImageView[3];

    /**
     * Static, so one client and its connection pool are shared by every instance of this screen
     * and every submission.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 商品id
     */
    private String mItemId;
    /**
     * 订单json数据
     */
    private String mOrderJson;
    /**
     * 图片服务器地址
     */
    private String mImageServer;
    /**
     * 订单编号
     */
    private String mOrderCode;
    /**
     * 服务类型
     */
    private String mService;
    /**
     * 订单中的商品数量
     */
    private int mItemNum = 0;

    /**
     * Form fields for the request, written on the main thread by the submit click and then read by
     * sendPost on the task's background thread. sendPost also adds version, device and token
     * entries into this same map.
     */
    private Map<String, String> mapString = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and bind before initData, because
        // initData uses the bound views straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_ask);
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    @Override
    public void initData() {
        // An empty toolbar title leaves the toolbar without a title of its own; the back arrow is
        // replaced with the white drawable.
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

        // Expects the extras item_id, json and image_server. The json is parsed into OrderList,
        // and its fields fill the item summary.
        mItemId = getIntent().getStringExtra("item_id");
        mOrderJson = getIntent().getStringExtra("json");
        mImageServer = getIntent().getStringExtra("image_server");
        OrderList data = JsonUtils.getModelByGson(mOrderJson, OrderList.class);
        mOrderCode = data.order_code;
        // The image URL is image_server and image_url joined with nothing between them, so any
        // separator must already be part of one of the two values.
        ImageLoader.getInstance().displayImage(mImageServer + data.image_url, image);
        name.setText(data.title);
        attribute.setText(data.attribute);
        // item_num must be an integer string or parseInt throws. It is kept as the upper limit for
        // the quantity control and shown with an x prefix, so "3" displays as x3.
        mItemNum = Integer.parseInt(data.item_num);
        count.setText("x" + data.item_num);
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subTitle.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        delete1.setOnClickListener(this);
        delete2.setOnClickListener(this);
        delete3.setOnClickListener(this);

        // mService stays null until one of the three buttons is checked, and submit rejects a null
        // service type.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        mService = "1";
                        break;
                    case R.id.rb2:
                        mService = "2";
                        break;
                    case R.id.rb3:
                        mService = "3";
                        break;
                }
            }
        });

        buyMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is read back from the TextView text each time, so that text must
                // always parse as an integer. Minus stops at 1: "2" becomes "1", and "1" stays
                // "1".
                Integer buycount = Integer.parseInt(buyCount.getText().toString());
                if (buycount > 1) {
                    buyCount.setText(String.valueOf(buycount - 1));
                }
            }
        });

        buyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer buycount = Integer.parseInt(buyCount.getText().toString());
                // Plus stops at the order's item count: with mItemNum 3, taps from 1 give 2, then
                // 3, then stay at 3.
                if (buycount < mItemNum) {
                    buyCount.setText(String.valueOf(buycount + 1));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sub_title:
                //提交申请单
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    ToastUtils.showTextToast("问题说明不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mService)) {
                    ToastUtils.showTextToast("请选择服务类型");
                    return;
                }
                // A slot counts as holding a photo when its delete button is visible.
                // onActivityResult shows it after a crop, and the delete handlers hide it again.
                boolean hasImages = false;
                for (int i = 0; i < deletes.length; i++) {
                    if (deletes[i].getVisibility() == View.VISIBLE) {
                        hasImages = true;
                    }
                }
                if (!hasImages) {
                    ToastUtils.showTextToast("请至少上传一张图片");
                    return;
                }

                // Keys are overwritten on each submit. item_num is the quantity chosen with the
                // plus and minus controls, not the order's full count.
                mapString.put("user_id", PreferenceUtils.getUserId());
                mapString.put("order_code", mOrderCode);
                mapString.put("item_id", mItemId);
                mapString.put("item_num", buyCount.getText().toString());
                mapString.put("service", mService);
                mapString.put("remark", content.getText().toString().trim());

                // A new task is created on each submit because an AsyncTask instance can only be
                // executed once.
                UploadPictureTask task = new UploadPictureTask();
                task.execute();
                break;
            case R.id.image1:
                // The slot is remembered here; the photo comes back later through
                // onActivityResult, which reads lastSelectedImageView to know where to put the
                // cropped image.
                ImageUtils.takeOrChoosePhoto(ServiceAskActivity.this, 3024);
                lastSelectedImageView = imageViews[0];
                break;
            case R.id.delete1:
                // Deleting restores the upload placeholder and centred scaling, and clears the
                // photo data that sendPost checks first for this slot.
                deletes[0].setVisibility(View.GONE);
                imageViews[0].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[0].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[0].clearPhotoData();
                break;
            case R.id.image2:
                ImageUtils.takeOrChoosePhoto(ServiceAskActivity.this, 3024);
                lastSelectedImageView = imageViews[1];
                break;
            case R.id.delete2:
                deletes[1].setVisibility(View.GONE);
                imageViews[1].setImageResource(R.mipmap.upload_pic_btn);
                imageViews[1].setScaleType(ImageView.ScaleType.CENTER);
                imageViews[1].clearPhotoData();
                break;
            case R.id.image3:
                ImageUtils.takeOrChoosePhoto(ServiceAskActivity.this, 3024);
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
        // Only RESULT_OK results are handled. A cancelled pick or crop changes nothing, and
        // results for other request codes are also dropped unless they are OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021: {// 裁剪完成
                    Bitmap bitmap = ImageUtils.getCroppedImage();
                    // Nothing happens if no bitmap came back or no slot was tapped first.
                    // Otherwise the slot is matched by identity against imageViews to find which
                    // delete button to show.
                    if (bitmap != null && lastSelectedImageView != null) {
                        lastSelectedImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        lastSelectedImageView.setImageBitmap(bitmap);

                        if (lastSelectedImageView == imageViews[0]) {
                            deletes[0].setVisibility(View.VISIBLE);
                        } else if (lastSelectedImageView == imageViews[1]) {
                            deletes[1].setVisibility(View.VISIBLE);
                        } else if (lastSelectedImageView == imageViews[2]) {
                            deletes[2].setVisibility(View.VISIBLE);
                        }
                    }
                }

                break;
                case 3024:// 拍照或选择的照片，交给裁剪
                    // The picked or captured photo is resolved to a file from the result intent
                    // and handed to cropping; the cropped image is what later fills the slot.
                    File f = ImageUtils.getPhotoFromResult(this, data);
                    ImageUtils.doCropPhoto(this, f);

                    break;
                default:
                    // Request codes this screen does not use go to the base class.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * 以multipart表单提交售后申请参数和所选图片
     *
     * @param map 表单参数
     * @return 服务器返回的内容，失败时为空字符串
     */
    public String sendPost(Map<String, String> map) {
        // 创建一个Request(post表单)
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Every part uses the FORM multipart type. Text fields come first, then one file part for
        // each slot that holds a photo.
        builder.setType(MultipartBody.FORM);

        // The common parameters are added only when the map has entries. The token is computed
        // from the map after version and device are in it, and is then stored into that same map.
        if (map != null && map.size() > 0) {
            map.put("version", "1.3.0");
            map.put("device", "Android");
            map.put("token", Utils.getTokenByMap(map));

            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Null or empty values are left out of the form; for example, a missing item_id
                // extra means no item_id part is sent.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""), RequestBody.create(null, entry.getValue()));
                }
            }
        }
        // j counts only the images actually attached, so part names stay consecutive. If only
        // slots 0 and 2 hold photos, they go out as image[0] and image[1], while their file names
        // keep the slot index, ending in -0.jpg and -2.jpg.
        int j = 0;
        for (int i = 0; i < imageViews.length; i++) {
            Bitmap bitmap = null;
            // The bitmap held by the view is used first; if there is none, a non-empty URI is
            // loaded synchronously through ImageLoader, which blocks, and this is acceptable
            // because the method runs on the task's background thread.
            if (imageViews[i].getPhotoData() != null) {
                bitmap = imageViews[i].getPhotoData();
            } else if (!TextUtils.isEmpty(imageViews[i].getUri())) {
                bitmap = ImageLoader.getInstance().loadImageSync(imageViews[i].getUri());
            }

            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole bitmap is encoded as PNG into memory, and those bytes become the body
                // of the file part.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                String pName = "image[" + j + "]";
                String fileName = System.currentTimeMillis() + "-" + i + ".jpg";

                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + pName + "\";filename=\"" + fileName + "\""), RequestBody.create(MediaType.parse("application/octet-stream"), baos.toByteArray()));
                j++;
            }
        }

        Request request = new Request.Builder()
                .url("http://203.0.113.10/Ant/Home/Service/submit")
                .post(builder.build())
                .build();

        LogUtils.e(TAG, request.body().toString());

        // 执行请求
        String str = "";

        try {
            // The call is synchronous. A non-2xx response is closed and turned into an
            // IOException, which the catch below prints, so every failure ends with str left
            // empty.
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            str = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any failure or empty body comes back as an empty string, and the caller treats an empty
        // string as failure.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }

    /**
     * Shows a progress dialog on the main thread, runs sendPost on a background thread, then
     * dismisses the dialog and handles the reply back on the main thread.
     */
    private class UploadPictureTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtils.showEmptyDialog(ServiceAskActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Reads mapString as filled by the submit click just before execute was called.
            return sendPost(mapString);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtils.e(TAG, "json数据-->" + result);
            ProgressDialogUtils.dismissDialog();
            // An empty result shows the generic failure message. Otherwise the reply is parsed as
            // a BaseModel: on success the screen returns RESULT_OK to its caller and closes, and
            // on failure it shows the server's msg if there is one.
            if (!TextUtils.isEmpty(result)) {
                BaseModel model = JsonUtils.getModelByGson(result, BaseModel.class);
                if (model.isResultSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    if (!TextUtils.isEmpty(model.msg)) {
                        ToastUtils.showTextToast("" + model.msg);
                    }
                }
            } else {
                ToastUtils.showTextToast(getString(R.string.operation_failed));
            }
        }
    }
}
