/*
 * Shows one order and offers the action that fits its status. The launching intent carries the
 * order as JSON plus an image server prefix; initData parses and shows them at once, and
 * getOrderDetail then fetches address, delivery, message, invoice and contact data by POST. The
 * id, code, title and item id kept in fields are shared by the later pay, cancel, confirm-receipt,
 * share and after-sales actions. Each way of closing the screen sets RESULT_OK first, including
 * back navigation and a payment-success broadcast. The receiver for that broadcast is registered
 * in initData and unregistered in onDestroy.
 */
package com.ant.flashpurchase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.OrderDetailModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.OrderDetailData;
import com.ant.flashpurchase.models.metamodel.OrderList;
import com.ant.flashpurchase.utils.DialogUtils;
import com.ant.flashpurchase.utils.JsonUtils;
import com.ant.flashpurchase.utils.PayUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.StringUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.cocosw.bottomsheet.BottomSheet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity implements CustomActivityMethod {
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.address_name)
    TextView addressName;
    @Bind(R.id.address_phone)
    TextView addressPhone;
    @Bind(R.id.address_detail)
    TextView addressDetail;
    @Bind(R.id.address_layout)
    LinearLayout addressLayout;
    @Bind(R.id.order_code)
    TextView orderCode;
    @Bind(R.id.class_time)
    TextView classTime;
    @Bind(R.id.cover)
    ImageView cover;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.amount)
    TextView amount;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.call_custom)
    TextView callCustom;
    @Bind(R.id.ems_company)
    TextView emsCompany;
    @Bind(R.id.ems_id)
    TextView emsId;
    @Bind(R.id.delivery_type)
    TextView deliveryType;
    @Bind(R.id.buyer_message)
    TextView buyerMessage;
    @Bind(R.id.invoice_info)
    TextView invoiceInfo;
    @Bind(R.id.delivery_time)
    TextView deliveryTime;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.attribute)
    TextView attribute;
    @Bind(R.id.sub_title)
    TextView subTitle;
    /**
     * Raw order JSON from the intent. It is passed on unchanged to the share and after-sales
     * screens.
     */
    private String mOrderJson;
    /**
     * Prefix joined directly to each relative image path, so it must already end where the path
     * begins.
     */
    private String mImageServer;
    /**
     * Taken from the parsed JSON and sent as order_id by all three server requests.
     */
    private String mOrderId;
    /**
     * mOrderCode and mTitle are read only by the payment dialog, which hands them to PayUtils.
     */
    private String mOrderCode;
    private String mTitle;
    /**
     * Set only when the detail response succeeds. Until then it is null, and the share or
     * after-sales screen launched earlier receives a null item_id.
     */
    private String mItemId;


    /**
     * Closes the screen with RESULT_OK when the payment-success action is broadcast. This is the
     * only place where a payment started from this screen ends it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pay.success.action")) {
                OrderDetailActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must come before initData, which writes to the bound views straight away.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        //广播监听支付
        IntentFilter intentFilter = new IntentFilter("com.pay.success.action");
        // Registered for as long as the activity lives; onDestroy unregisters the same receiver.
        registerReceiver(receiver, intentFilter);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);

        mOrderJson = getIntent().getStringExtra("json");
        mImageServer = getIntent().getStringExtra("image_server");
        OrderList data = JsonUtils.getModelByGson(mOrderJson, OrderList.class);
        mOrderId = data.id;
        // The full URL is prefix plus relative path, for example a prefix ending in "/img/" and
        // "a.jpg" give ".../img/a.jpg".
        ImageLoader.getInstance().displayImage(mImageServer + data.image_url, cover);
        title.setText(data.title);
        mTitle = data.title;
        // The detail response later rewrites this label from its own order_code.
        orderCode.setText("订单号：" + data.order_code);
        mOrderCode = data.order_code;
        price.setText("￥" + data.price);
        // Shows sum_price until the response replaces it with total_price.
        money.setText(data.sum_price);
        // create_time is in seconds. Appending "000" to the text multiplies it by 1000 to get
        // milliseconds, for example "1234" becomes 1234000. A non-numeric value makes parseLong
        // throw.
        classTime.setText(StringUtils.encodeTime(Long.parseLong(data.create_time + "000")));
        amount.setText("x" + data.item_num);
        attribute.setText(data.attribute);

        // The status string picks the submit button's label and handler. Status 1 is pay (and also
        // enables cancel), 2 is awaiting shipment with no handler, 3 is confirm receipt, 4 is
        // share the order and 5 is apply for after-sales. Statuses 6 to 8 and any other value
        // leave the button as the layout defines it.
        switch (data.order_status) {
            case "1":
                submit.setVisibility(View.VISIBLE);
                submit.setText("付款");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayDialog();
                    }
                });
                subTitle.setVisibility(View.VISIBLE);
                // The cancel entry gets a handler only for unpaid orders. cancelOrder runs only
                // after the user confirms.
                subTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                cancelOrder();
                            }
                        };
                        DialogUtils.defaultMaterialDialog(OrderDetailActivity.this, "提示", "是否取消订单", callback);
                    }
                });
                break;
            case "2":
                submit.setVisibility(View.VISIBLE);
                submit.setText("待发货");
                break;
            case "3":
                submit.setVisibility(View.VISIBLE);
                submit.setText("确认收货");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // The receipt request is sent only on the dialog's positive
                                // button.
                                orderReceived();
                            }
                        };
                        DialogUtils.defaultMaterialDialog(OrderDetailActivity.this, "提示", "是否确认收货", callback);
                    }
                });
                break;
            case "4":
                submit.setVisibility(View.VISIBLE);
                submit.setText("晒单");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, ShareActivity.class);
                        intent.putExtra("item_id", mItemId);
                        intent.putExtra("order_id", mOrderId);
                        intent.putExtra("json", mOrderJson);
                        intent.putExtra("image_server", mImageServer);
                        // Request code 1006 is matched in onActivityResult to close this screen
                        // after a successful share.
                        startActivityForResult(intent, 1006);
                    }
                });
                break;
            case "5":
                submit.setVisibility(View.VISIBLE);
                submit.setText("申请售后");
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, ServiceAskActivity.class);
                        intent.putExtra("item_id", mItemId);
                        intent.putExtra("json", mOrderJson);
                        intent.putExtra("image_server", mImageServer);
                        // Request code 1007 is matched in onActivityResult in the same way, for
                        // after-sales.
                        startActivityForResult(intent, 1007);
                    }
                });
                break;
            case "6":

                break;
            case "7":

                break;
            case "8":

                break;
            default:
                break;
        }

        // The progress dialog opened next is dismissed by either callback of this request.
        getOrderDetail();
        ProgressDialogUtils.showEmptyDialog(OrderDetailActivity.this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling a child screen returns the user
        // here unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    //晒单
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1007:
                    //售后
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initListener() {
        // The toolbar's up arrow goes through onBackPressed, so it reports RESULT_OK too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // All three requests post the same pair: the stored user id and this order's id.
        Map<String, String> orderDetailMaps = new HashMap<>();
        orderDetailMaps.put("user_id", PreferenceUtils.getUserId());
        orderDetailMaps.put("order_id", mOrderId);
        GsonRequest<OrderDetailModel> gsonRequest = new GsonRequest<>(this, "http://203.0.113.10/Ant/Home/Order/getDetail",
                OrderDetailModel.class, new OnHttpRequestCallback<OrderDetailModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(final OrderDetailModel result) {
                ProgressDialogUtils.dismissDialog();
                final OrderDetailData model = result.data;
                addressName.setText(model.name);
                addressPhone.setText(model.phone);
                addressDetail.setText(model.address);
                orderCode.setText("订单号: " + model.order_code);
                money.setText(model.total_price);
                emsCompany.setText(model.delivery_company);
                emsId.setText(model.delivery_code);
                buyerMessage.setText(model.remark);
                invoiceInfo.setText(model.invoice);
                deliveryTime.setText(model.time);
                mItemId = model.item_id;
                // Without a service number, callCustom gets no listener and tapping it does
                // nothing.
                if (!TextUtils.isEmpty(model.service_tel)) {
                    callCustom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.callUser(OrderDetailActivity.this, model.service_tel);
                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {
                // Closes the progress dialog opened in initData and shows the server's error text.
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(orderDetailMaps));
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        Map<String, String> cancelOrderMaps = new HashMap<>();
        cancelOrderMaps.put("user_id", PreferenceUtils.getUserId());
        cancelOrderMaps.put("order_id", mOrderId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this, "http://203.0.113.10/Ant/Home/Order/cancelOrder",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(final BaseModel result) {
                ProgressDialogUtils.dismissDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(cancelOrderMaps));
    }

    /**
     * 确认收货
     */
    private void orderReceived() {
        Map<String, String> orderReceiveMaps = new HashMap<>();
        orderReceiveMaps.put("user_id", PreferenceUtils.getUserId());
        orderReceiveMaps.put("order_id", mOrderId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<>(this, "http://203.0.113.10/Ant/Home/Order/receive",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {
            @Override
            public void onStart() {
                // Unlike cancelOrder, this request shows its own progress dialog, which is
                // dismissed on both success and failure.
                ProgressDialogUtils.showEmptyDialog(OrderDetailActivity.this);

            }

            @Override
            public void onSucceed(BaseModel result) {
                ProgressDialogUtils.dismissDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String error) {
                ProgressDialogUtils.dismissDialog();
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(orderReceiveMaps));
    }

    /**
     * 选择支付方式
     */
    private void showPayDialog() {
        // Opens a grid bottom sheet with two payment options whose ids are 0 and 1.
        new BottomSheet.Builder(this).grid()
                .title("支付方式")
                .sheet(0, getResources().getDrawable(R.mipmap.icon_weixin_pay), "微信支付")
                .sheet(1, getResources().getDrawable(R.mipmap.icon_zhifubao_pay), "支付宝支付")
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String pay_way = "";
                        // Converts the sheet id into the server's pay_way code: 0 becomes "1" and
                        // 1 becomes "2". Any other id leaves it as the empty string.
                        switch (which) {
                            case 0:
                                pay_way = "1";
                                break;
                            case 1:
                                pay_way = "2";
                                break;
                            default:
                                break;
                        }
                        PayUtils payUtils = new PayUtils(OrderDetailActivity.this, mOrderCode, mTitle, pay_way);
                        // The screen does not close here; it closes when the success broadcast
                        // reaches the receiver.
                        payUtils.doPay();
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not the order changed.
        setResult(RESULT_OK);
        finish();
    }
}
