/*
 * Builds the order confirmation screen from cart JSON passed in the launching intent. It adds one
 * row per cart item, fetches the user's first saved address and the order total from the server,
 * and lets the user change the address, invoice, delivery window and remark. Submitting needs an
 * address id; a bottom sheet then picks the payment way, bookOrder posts the order and passes the
 * returned code to PayUtils. mLocationId, mInvoice, distributeTime and mItemJson are shared state
 * filled by initData, the listeners, the network callbacks and onActivityResult, and read by
 * bookOrder.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.BookOrderModel;
import com.ant.flashpurchase.models.CalculateOrderPriceModel;
import com.ant.flashpurchase.models.LocationListModel;
import com.ant.flashpurchase.models.datamodel.CalculateOrderPriceData;
import com.ant.flashpurchase.models.datamodel.LocationListData;
import com.ant.flashpurchase.models.metamodel.CartList;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PayUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 提交订单
 */
public class SettlementActivity extends BaseActivity implements CustomActivityMethod{

    private static final String TAG=SettlementActivity.class.getSimpleName();
    /**
     * Page size sent with page 0 in the address list request; only the first entry of the result
     * is used.
     */
    private static final int ROWS = 10;
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.address_not_exit)
    TextView addressNotExit;
    @Bind(R.id.address_name)
    TextView addressName;
    @Bind(R.id.address_phone)
    TextView addressPhone;
    @Bind(R.id.address_detail)
    TextView addressDetail;
    @Bind(R.id.address_layout)
    LinearLayout addressLayout;
    @Bind(R.id.goods_list)
    LinearLayout goodsList;
    @Bind(R.id.invoice_type)
    TextView invoiceType;
    @Bind(R.id.invoice_detail)
    TextView invoiceDetail;
    @Bind(R.id.weekday_rb)
    RadioButton weekdayRb;
    @Bind(R.id.all_day_rb)
    RadioButton allDayRb;
    @Bind(R.id.weekend_rb)
    RadioButton weekendRb;
    @Bind(R.id.time_rg)
    RadioGroup timeRg;
    @Bind(R.id.amount_price)
    TextView amountPrice;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.address_not_exit_layout)
    FrameLayout addressNotExitLayout;
    @Bind(R.id.invoice_layout)
    LinearLayout invoiceLayout;
    @Bind(R.id.remark)
    EditText remark;

    /**
     * Page index for getLocationList; nothing in this class changes it from 0.
     */
    private int mPage = 0;
    /**
     * Invoice text returned by InvoiceActivity. Null or empty means no invoice, and bookOrder
     * sends an invoice only when it is non-empty.
     */
    private String mInvoice;
    /**
     * JSON array of CartList items read from the "json" extra; it is used only to build the item
     * rows.
     */
    private String mGoodsJson;
    /**
     * Sent unchanged as item_json to both the price calculation request and the order request.
     */
    private String mItemJson;
    /**
     * Id of the chosen address. While it is null or empty, submit shows a toast instead of the
     * payment dialog.
     */
    private String mLocationId;
    private String mAddressJson;
    /**
     * Delivery window text sent as "time". initListener sets it to the weekday option by checking
     * weekdayRb.
     */
    private String distributeTime;
    /**
     * Titles of all cart items, each preceded by a space; for items "A" and "B" it is " A B". It
     * is passed to PayUtils as the order title.
     */
    private String mOrderTitle;
    /**
     * Prefix added in front of each item's image_url to build the image address.
     */
    private String mImageServer;
    private ArrayList<CartList> mCartList = new ArrayList<>();
    /**
     * Reused for each getLocationList call; put overwrites the three keys.
     */
    private Map<String, String> locationMaps = new HashMap<>();

    /**
     * When the payment success broadcast arrives, opens MainActivity with tab_index 2 and
     * parameter "1". It is registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pay.success.action")){
                Intent intentMain = new Intent(SettlementActivity.this,MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tab_index",2);
                bundle.putString("parameter","1");
                intentMain.putExtras(bundle);
                startActivity(intentMain);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        // Must come before initData and initListener, because both use the @Bind fields that this
        // call fills.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter("com.pay.success.action");
        // Registered here and removed in onDestroy, so the receiver lives only as long as this
        // activity.
        registerReceiver(receiver,intentFilter);
        mGoodsJson = getIntent().getStringExtra("json");
        mItemJson = getIntent().getStringExtra("item_json");
        mImageServer = getIntent().getStringExtra("image_server");
        // Replaces the empty list from the field initializer with the parsed cart items.
        mCartList = new Gson().fromJson(mGoodsJson, new TypeToken<ArrayList<CartList>>(){}.getType());

        toolbar.setTitle("");
        // setSupportActionBar has to come first so that getSupportActionBar returns this toolbar's
        // bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //设置返回键
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml); //设置返回键图标

        String order_title = "";
        for (int i = 0; i < mCartList.size(); i++) {
            // Reuses the cart row layout with a null parent, so the row takes its layout params
            // from goodsList when it is added.
            View goodsView = LayoutInflater.from(this).inflate(R.layout.item_cart_list,null);
            CheckBox cb = (CheckBox) goodsView.findViewById(R.id.cb);
            ImageView image = (ImageView) goodsView.findViewById(R.id.image);
            TextView name = (TextView) goodsView.findViewById(R.id.name);
            TextView attribute = (TextView) goodsView.findViewById(R.id.attribute);
            TextView nowPrice = (TextView) goodsView.findViewById(R.id.now_price);
            TextView count = (TextView) goodsView.findViewById(R.id.count);

            CartList cartList = mCartList.get(i);
            order_title = order_title + " " + cartList.title;
            // The row's selection checkbox is hidden on this screen.
            cb.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(mImageServer + cartList.image_url,image);
            count.setText("x" + cartList.item_num);
            name.setText(cartList.title);
            attribute.setText(cartList.attribute);
            nowPrice.setText("￥" + cartList.price);

            goodsList.addView(goodsView);
        }
        mOrderTitle = order_title;
        // Both requests are queued and run asynchronously, and either can finish first. The
        // address and the total are filled in later by their callbacks.
        getLocationList();
        calculateOrder();
    }

    @Override
    public void initListener() {

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettlementActivity.this.onBackPressed();
            }
        });

        // The listener is attached before weekdayRb is checked, so that first check already sets
        // distributeTime. Ids other than the three buttons leave it unchanged.
        timeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.weekday_rb:
                        distributeTime = "只工作日送货";
                        break;
                    case R.id.all_day_rb:
                        distributeTime = "工作日、双休日和节假日均送货";
                        break;
                    case R.id.weekend_rb:
                        distributeTime = "只双休日、节假日送货(工作日不送货)";
                        break;
                    default:
                        break;
                }
            }
        });
        weekdayRb.setChecked(true);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so submit is blocked both before any
                // address loads and when the list came back empty.
                if (TextUtils.isEmpty(mLocationId)){
                    ToastUtils.showTextToast("请添加收货地址");
                }else{
                    showPayDialog();
                }
            }
        });

        // Both the empty-address placeholder and the filled address block open the same picker,
        // with request code 1004.
        addressNotExitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToGetAddressLayout();
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToGetAddressLayout();
            }
        });

        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettlementActivity.this,InvoiceActivity.class);
                // The result comes back to onActivityResult under request code 1005.
                startActivityForResult(intent,1005);
            }
        });
    }

    private void showPayDialog() {
        // The bottom sheet reports the id given to sheet(): id 0 orders with pay_way "1" and id 1
        // with "2"; any other value does nothing.
        new BottomSheet.Builder(this).grid().title("支付方式")
                .sheet(0, getResources().getDrawable(R.mipmap.icon_weixin_pay),"微信支付")
                .sheet(1, getResources().getDrawable(R.mipmap.icon_zhifubao_pay),"支付宝支付")
                .listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                bookOrder("1");//微信支付
                                break;
                            case 1:
                                bookOrder("2");//支付宝支付
                                break;
                        }
                    }
                }).show();

    }

    /**
     * 跳转到获取收货地址页面
     */
    private void jumpToGetAddressLayout(){
        Intent intent = new Intent(SettlementActivity.this,LocationListActivity.class);
        // The "from" extra tells the list screen which screen opened it.
        intent.putExtra("from","from_settlement_activity");
        startActivityForResult(intent,1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled, and the extras are read from data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    // The chosen address arrives as JSON. Its fields update the labels and
                    // mLocationId, and the block is shown again, since getLocationList may have
                    // hidden it.
                    mAddressJson = data.getStringExtra("address_json");
                    LocationListData listData = new Gson().fromJson(mAddressJson,LocationListData.class);
                    addressName.setText(listData.name);
                    addressPhone.setText(listData.phone);
                    addressDetail.setText(listData.address);
                    mLocationId = listData.id;
                    addressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1005:
                    mInvoice = data.getStringExtra("invoice");
                    // With no invoice, the type label is made INVISIBLE, which keeps its space,
                    // and the detail text is cleared.
                    if (TextUtils.isEmpty(mInvoice)) {
                        invoiceType.setVisibility(View.INVISIBLE);
                        invoiceDetail.setText("");
                    }else{
                        invoiceType.setVisibility(View.VISIBLE);
                        invoiceDetail.setText(mInvoice);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getLocationList() {
        // The POST body has the stored user id, page 0 and ROWS.
        locationMaps.put("user_id", PreferenceUtils.getUserId());
        locationMaps.put("page", String.valueOf(mPage));
        locationMaps.put("rows", String.valueOf(ROWS));

        GsonRequest<LocationListModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.10/Ant/Home/Address/getList", LocationListModel.class,
                new OnHttpRequestCallback<LocationListModel>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSucceed(LocationListModel result) {
                        // The first saved address becomes the default. With an empty list the
                        // block is hidden and mLocationId stays unset, so submit asks for an
                        // address.
                        if (result.data.size() > 0) {
                            LocationListData data = result.data.get(0);
                            addressName.setText(data.name);
                            addressPhone.setText(data.phone);
                            addressDetail.setText(data.address);
                            mLocationId = data.id;
                        }else {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure the address block is hidden as well, and submit stays blocked
                        // until an address is picked.
                        addressLayout.setVisibility(View.GONE);
                    }
                });
        mQueue.add(gsonRequest.sendPost(locationMaps));
    }

    private void calculateOrder() {
        Map<String, String> calculateMaps = new HashMap<>();
        calculateMaps.put("item_json",mItemJson);

        GsonRequest<CalculateOrderPriceModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.10/Ant/Home/Order/calculator", CalculateOrderPriceModel.class,
                new OnHttpRequestCallback<CalculateOrderPriceModel>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSucceed(CalculateOrderPriceModel result) {
                        CalculateOrderPriceData data = result.data;
                        // The prices are parsed as BigDecimal so the sum keeps exact decimal
                        // digits; for example "19.90" plus "5.00" gives "24.90". A value that is
                        // not a decimal string makes the constructor throw NumberFormatException.
                        BigDecimal payPrice = new BigDecimal(data.pay_price);
                        BigDecimal postPrice = new BigDecimal(data.post_price);
                        String price = payPrice.add(postPrice).toString();
                        amountPrice.setText("￥" + price);
                    }

                    @Override
                    public void onFail(String error) {
                        // Closes any progress dialog still showing and shows the server's error
                        // text.
                        ProgressDialogUtils.dismissDialog();
                        ToastUtils.showTextToast(error);
                    }
                });
        mQueue.add(gsonRequest.sendPost(calculateMaps));
    }

    private void bookOrder(final String pay_way) {
        // A new map is built for each submit, so fields left out this time, such as invoice or
        // remark, are not carried over from an earlier call.
        Map<String, String> bookOrderMaps = new HashMap<>();
        bookOrderMaps.put("user_id", PreferenceUtils.getUserId());
        bookOrderMaps.put("item_json", mItemJson);
        bookOrderMaps.put("address_id",mLocationId);
        bookOrderMaps.put("time", distributeTime);
        bookOrderMaps.put("pay_way",pay_way);
        // mInvoice only decides whether invoice is sent. The value sent is the trimmed text of
        // invoiceDetail, which onActivityResult set from mInvoice.
        if (!TextUtils.isEmpty(mInvoice)){
            bookOrderMaps.put("invoice", invoiceDetail.getText().toString().trim());
        }
        // The remark is sent only when it is not blank after trimming.
        if (!TextUtils.isEmpty(remark.getText().toString().trim())){
            bookOrderMaps.put("remark",remark.getText().toString().trim());
        }

        LogUtils.e(TAG,"item-->"+mItemJson);

        GsonRequest<BookOrderModel> gsonRequest = new GsonRequest<>(this,
                "http://203.0.113.10/Ant/Home/Order/buy", BookOrderModel.class,
                new OnHttpRequestCallback<BookOrderModel>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSucceed(BookOrderModel result) {
                        // The order's super_code from the response, together with the joined item
                        // titles and the chosen pay way, starts the payment through PayUtils.
                        PayUtils payUtils = new PayUtils(SettlementActivity.this,result.data.super_code,mOrderTitle,pay_way);
                        payUtils.doPay();
                    }

                    @Override
                    public void onFail(String error) {
                        ProgressDialogUtils.dismissDialog();
                        ToastUtils.showTextToast(error);
                    }
                });
        mQueue.add(gsonRequest.sendPost(bookOrderMaps));
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in initData.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
