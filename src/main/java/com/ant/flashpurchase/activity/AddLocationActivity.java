/*
 * Screen for entering a new delivery address. The user fills in name, phone and address fields,
 * and tapping the subtitle view checks them and posts them to the server. onCreate binds the views
 * with ButterKnife before initData and initListener run, because both use the bound toolbar and
 * text fields. A successful post returns RESULT_OK and closes the screen, so the caller can tell
 * that an address was added.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddLocationActivity extends BaseActivity implements CustomActivityMethod {

    @Bind(R.id.home_title) TextView homeTitle;
    @Bind(R.id.sub_title) TextView subTitle;
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.user_name) EditText userName;
    @Bind(R.id.user_phone) EditText userPhone;
    @Bind(R.id.user_address) EditText userAddress;
    //数据
    private Map<String,String> addressMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_locatioin);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        // The title is set to empty so the action bar shows no label of its own.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
    }

    @Override
    public void initListener() {
        // The navigation arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        subTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in the order name, phone, address, each after trimming. The
                // first blank one shows its prompt and nothing is sent, so a field holding only
                // spaces counts as empty.
                if (TextUtils.isEmpty(userName.getText().toString().trim())) {
                    ToastUtils.showTextToast("请输入收货人姓名");
                } else if (TextUtils.isEmpty(userPhone.getText().toString().trim())) {
                    ToastUtils.showTextToast("请输入手机号码");
                } else if (TextUtils.isEmpty(userAddress.getText().toString().trim())) {
                    ToastUtils.showTextToast("请输入详细收货地址");
                } else {
                    addAddress();
                }
            }
        });
    }

    /**
     * Sends user_id and the trimmed field values as a POST. addressMaps is reused between taps,
     * and every key is overwritten each time, so no stale value remains.
     */
    private void addAddress() {
        addressMaps.put("user_id", PreferenceUtils.getUserId());
        addressMaps.put("phone", userPhone.getText().toString().trim());
        addressMaps.put("name", userName.getText().toString().trim());
        addressMaps.put("address", userAddress.getText().toString().trim());
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.30/Ant/Home/Address/add", BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(BaseModel result) {
                // Shows the server's message, then returns RESULT_OK and finishes, so the caller
                // learns an address was added.
                ToastUtils.showTextToast(result.msg);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                // On failure the screen stays open, so the user can retry with the same input.
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(addressMaps));
    }
}
