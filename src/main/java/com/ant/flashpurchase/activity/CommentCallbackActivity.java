/*
 * Feedback screen: the user types text, and tapping send posts it to the feedback endpoint
 * together with the stored user id and client type. The send handler rejects text that is empty
 * after trimming and shows a toast instead. A progress dialog is shown from onStart until the
 * request succeeds or fails. Success shows the server's message and closes the screen; failure
 * shows the error text, if there is any, and leaves the typed text in place for another try.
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
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CommentCallbackActivity extends BaseActivity implements CustomActivityMethod {

    private static final String TAG = CommentCallbackActivity.class.getSimpleName();
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.send)
    TextView send;
    @Bind(R.id.edit)
    EditText edit;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_callback);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
    }

    @Override
    public void initListener() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text made only of whitespace counts as empty. The same trimmed text is what
                // sendComment posts.
                if (TextUtils.isEmpty(edit.getText().toString().trim())) {
                    ToastUtils.showTextToast("内容请不要为空");
                } else {
                    sendComment();
                }
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void sendComment() {
        Map<String, String> maps = new HashMap<>();
        // The key is "phone", but the value is the stored user id, not a separately stored phone
        // number.
        maps.put("phone", PreferenceUtils.getUserId());
        maps.put("content", edit.getText().toString().trim());
        // A fixed value; only the trimmed content differs between submissions.
        maps.put("client_type", "Android");
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this, "http://203.0.113.10/Ant/Home/Feedback/submit",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {
                ProgressDialogUtils.showEmptyDialog(CommentCallbackActivity.this);
            }

            @Override
            public void onSucceed(BaseModel result) {
                ProgressDialogUtils.dismissDialog();
                // The server's message confirms the feedback; the screen then closes.
                ToastUtils.showTextToast(result.msg);
                finish();
            }

            @Override
            public void onFail(String error) {
                // The dialog is closed on both outcomes. Here the screen stays open, and an empty
                // error string shows no toast.
                ProgressDialogUtils.dismissDialog();
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.showTextToast(error);
                }
            }
        });
        // The request is queued on the activity's mQueue; its callbacks run the dialog and toast
        // steps above.
        mQueue.add(gsonRequest.sendPost(maps));
    }
}
