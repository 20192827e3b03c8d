/*
 * Signs a user in with a phone number and a code requested for that phone. Two text watchers keep
 * the code field enabled only while the phone field holds 11 characters, and the submit button
 * enabled only when the code field is also non-empty. Tapping the code button validates the phone
 * and posts a code request; on success, the handler runs a 60-second countdown that keeps the
 * button disabled. Submitting validates again and posts phone and code. On success it stores the
 * returned profile in preferences and finishes with RESULT_OK.
 */
package com.ant.flashpurchase.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.LoginModel;
import com.ant.flashpurchase.models.VerifyCodeModel;
import com.ant.flashpurchase.models.datamodel.LoginData;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements CustomActivityMethod {

    @Bind(R.id.close)
    ImageView close;
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.phone_no)
    EditText phoneNo;
    @Bind(R.id.verify_text)
    EditText verifyText;
    @Bind(R.id.verify_btn)
    TextView verifyBtn;
    @Bind(R.id.verify_layout)
    LinearLayout verifyLayout;
    @Bind(R.id.submit)
    Button submit;
    /**
     * Seconds left on the countdown; REPEAT_TIMER lowers it and STOP_TIMER sets it back to 60.
     */
    private int time = 60;
    /**
     * Message codes for the countdown handler, listed in the order they are sent.
     */
    private final int START_TIMER = 1;
    private final int REPEAT_TIMER = 2;
    private final int STOP_TIMER = 3;
    private boolean isStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        initData();
        initListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        phoneNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() counts characters, not digits, so this only gates the fields;
                // isPhoneNoAccept does the digit check when a request is made.
                if (phoneNo.length() == 11) {
                    verifyText.setEnabled(true);
                    // Submit depends on both fields, so each watcher recomputes it. Here, a code
                    // that was already typed re-enables submit once the phone reaches 11
                    // characters.
                    if(verifyText.length() > 0){
                        submit.setEnabled(true);
                    } else {
                        submit.setEnabled(false);
                    }
                } else {
                    verifyText.setEnabled(false);
                    submit.setEnabled(false);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        verifyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as in the phone watcher, applied whenever the code changes.
                if (phoneNo.length() == 11 && verifyText.length() > 0) {
                    submit.setEnabled(true);
                } else {
                    submit.setEnabled(false);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPhoneNoAccept()){
                    getVerifyCode();
                }
            }
        });
    }

    /**
     * Trims the input first. Empty input gets the input-mobile message, and anything that is not
     * exactly 11 digits gets the too-short message: "12345", or 11 characters that include a
     * letter, both fail. Returns true only when a request may be sent.
     */
    private boolean isPhoneNoAccept(){
        String phone_no = phoneNo.getText().toString().trim();
        if(phone_no.equals("")){
            Toast.makeText(this, R.string.input_mobile, Toast.LENGTH_SHORT).show();
            return false;
        } else if(!phone_no.matches("\\d{11}")){
            Toast.makeText(this, R.string.mobile_number_too_short, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getVerifyCode(){
        // The countdown starts only after this call succeeds, so a failed request leaves the
        // button usable.
        Map<String, String> verifyCodeMaps = new HashMap<>();
        verifyCodeMaps.put("phone", phoneNo.getText().toString().trim());
        GsonRequest<VerifyCodeModel> gsonRequest = new GsonRequest<VerifyCodeModel>(this,
                "http://203.0.113.10/Ant/Home/User/getCode", VerifyCodeModel.class, new OnHttpRequestCallback<VerifyCodeModel>() {
            @Override
            public void onStart() {
                ProgressDialogUtils.showEmptyDialog(LoginActivity.this);
            }

            @Override
            public void onSucceed(VerifyCodeModel result) {
                ProgressDialogUtils.dismissDialog();
                disableCodeButton();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                // An empty error string produces no toast; the dialog is dismissed on both
                // outcomes.
                if(!TextUtils.isEmpty(error)){
                    ToastUtils.showTextToast(error);
                }
            }
        });
        mQueue.add(gsonRequest.sendPost(verifyCodeMaps));
    }

    private void login() {
        // The digit check runs again here because the watchers only enabled submit based on
        // character count.
        if (isPhoneNoAccept()) {
            Map<String, String> loginMaps = new HashMap<>();
            loginMaps.put("phone", phoneNo.getText().toString().trim());
            loginMaps.put("code", verifyText.getText().toString().trim());
            GsonRequest<LoginModel> gsonRequest = new GsonRequest<LoginModel>(this,
                    "http://203.0.113.10/Ant/Home/User/login", LoginModel.class, new OnHttpRequestCallback<LoginModel>() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.showEmptyDialog(LoginActivity.this);
                }

                @Override
                public void onSucceed(LoginModel result) {
                    ProgressDialogUtils.dismissDialog();
                    // Stores each profile field from the response. The head image URL is saved as
                    // img_server followed directly by head_url, with no separator added.
                    LoginData model = result.data;
                    PreferenceUtils.saveUserId(model.id);
                    PreferenceUtils.saveNickName(model.nick_name);
                    PreferenceUtils.saveGold(model.gold);
                    PreferenceUtils.saveHeadUrl(model.img_server + model.head_url);
                    PreferenceUtils.savePhone(model.phone);
                    // The result is set before finish so the starting activity receives RESULT_OK
                    // in onActivityResult.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    ProgressDialogUtils.dismissDialog();
                    if(!TextUtils.isEmpty(error)){
                        ToastUtils.showTextToast(error);
                    }
                }
            });
            mQueue.add(gsonRequest.sendPost(loginMaps));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending countdown message, so the handler no longer touches
        // verifyBtn after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void disableCodeButton() {
        // Starts the countdown; the START_TIMER branch shows the full 60 before the first
        // decrement.
        handler.sendEmptyMessage(START_TIMER);
    }

    // 验证码倒计时
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Trace: START_TIMER disables the button and shows 60. Each REPEAT_TIMER one second
            // later lowers time to 59, 58 and so on. When time reaches 0, the text briefly shows
            // 0, then STOP_TIMER sets time back to 60 and re-enables the button with its original
            // label, about 60 seconds after the tap.
            switch (msg.what) {
                case START_TIMER:
                    isStop = false;
                    verifyBtn.setEnabled(false);
                    verifyBtn.setText(time + "秒");
                    sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    break;
                case REPEAT_TIMER:
                    isStop = false;
                    time--;
                    verifyBtn.setEnabled(false);
                    verifyBtn.setText(time + "秒");
                    if (time <= 0) {
                        sendEmptyMessage(STOP_TIMER);
                    } else {
                        sendEmptyMessageDelayed(REPEAT_TIMER, 1000);
                    }
                    break;
                case STOP_TIMER:
                    isStop = true;
                    // Restoring 60 here lets the next successful code request count down from the
                    // full value again.
                    time = 60;
                    verifyBtn.setEnabled(true);
                    verifyBtn.setText(R.string.get_verify);
                    break;
            }
        }

    };

}
