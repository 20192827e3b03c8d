/*
 * Shows one product: it loads the product's details by its id, fills the banner, prices, text and
 * optional web section, and handles favourite toggling, the cart shortcut, sharing and the reviews
 * link. The detail reply is kept in mGoodsDetailModel, and every action that needs product data
 * waits until that field is non-null. The bottom sheet lists the option groups as radio buttons.
 * Each selection change sends the chosen options to the server, which returns a price and an
 * attribute id. Those two values are then used by the add-to-cart request and by the buy-now path
 * to SettlementActivity.
 */
package com.ant.flashpurchase.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.base.BaseActivity;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.CalculatePriceModel;
import com.ant.flashpurchase.models.GoodsDetailModel;
import com.ant.flashpurchase.models.base.BaseModel;
import com.ant.flashpurchase.models.datamodel.GoodsDetailData;
import com.ant.flashpurchase.models.metamodel.CartList;
import com.ant.flashpurchase.models.metamodel.GoodsDetailAttribute;
import com.ant.flashpurchase.utils.DialogUtils;
import com.ant.flashpurchase.utils.Md5Utils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ShareUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.utils.Utils;
import com.ant.flashpurchase.widget.AutoScrollViewPager;
import com.ant.flashpurchase.widget.CartBottomDialog;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.MultiLineRadioGroup;
import com.ant.flashpurchase.widget.PullScrollView;
import com.ant.flashpurchase.widget.RecyclingPagerAdapter;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Lifecycle order matters: onCreate binds views, then initData reads the product id and starts the
 * requests, then initListener attaches handlers. Responses arrive later, on the callbacks.
 */
public class GoodsDetailActivity extends BaseActivity implements CustomActivityMethod {
    private static final String TAG = GoodsDetailActivity.class.getSimpleName();
    /**
     * The two constants fix the banner's 720:405 aspect ratio. Only their ratio is used, scaled to
     * the screen width in initData.
     */
    private static final int DEFAULT_HEADER_WIDTH = 720;
    private static final int DEFAULT_HEADER_HEIGHT = 405;
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.sub_title)
    ImageView subTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.add_cart_btn)
    TextView addCartBtn;
    @Bind(R.id.banner)
    AutoScrollViewPager banner;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    @Bind(R.id.banner_layout)
    FrameLayout bannerLayout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.now_price)
    TextView nowPrice;
    @Bind(R.id.common_price)
    TextView commonPrice;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.comment)
    TextView comment;
    @Bind(R.id.contract)
    TextView contract;
    @Bind(R.id.scrollView1)
    NestedScrollView scrollView1;
    @Bind(R.id.scrollView2)
    NestedScrollView scrollView2;
    @Bind(R.id.web_view)
    WebView webView;
    @Bind(R.id.more_layout)
    FrameLayout moreLayout;
    @Bind(R.id.pull_scroll_view)
    PullScrollView pullScrollView;
    @Bind(R.id.favourite_image)
    ImageView favouriteImage;
    @Bind(R.id.buy_cart)
    ImageView buyCart;
    /**
     * buy_count_text, select_attribute and select_price belong to the bottom sheet. They are only
     * assigned in showBottomDialog, so any code that reads them must run after the sheet has been
     * built.
     */
    private TextView buy_count_text;
    /**
     * isFavourite only turns true when a logged-in user's detail reply or a successful add says
     * so. The favourite click handler reads it to choose between delete and add.
     */
    private boolean isFavourite = false;
    /**
     * Null until the detail request succeeds. The favourite, comment and add-to-cart handlers
     * check it before using product data.
     */
    private GoodsDetailModel mGoodsDetailModel;
    private String mGoodsId;
    private String mImgServer;
    private String mCoverUrl;
    private String mPrice;
    private String mPostPrice;
    /**
     * Set by the price reply. It is sent as attribute_id in both the cart request and the buy-now
     * payload, and stays null for products without options.
     */
    private String mAttributeId;
    /**
     * Holds the quoted option titles built in refreshSelectAttributeText. Buy-now passes it to
     * settlement as the cart line's attribute text, and it is empty when nothing has been chosen.
     */
    private String mAttribute = "";
    private CartBottomDialog mDialog;
    private TextView select_attribute;
    private TextView select_price;
    /**
     * Maps group id to a map of attribute id to radio button. A button click uses it to uncheck
     * the other buttons of the same group. The fields hold entries across sheet openings, and a
     * rebuild overwrites entries under the same keys.
     */
    private Map<String, Map<String, RadioButton>> checkBoxMaps = new LinkedHashMap<>();
    private Map<String, GoodsDetailAttribute> detailAttributeMap = new LinkedHashMap<>();
    /**
     * Indexes every option by its attribute id. It is filled while the sheet is built and read
     * nowhere else.
     */
    private Map<String, GoodsDetailAttribute.Attribute> detailAttributeIdMap = new LinkedHashMap<>();
    /**
     * TreeMap keyed by the group id as an int, so the selection is always walked in ascending
     * group order. For groups 7 and 3, group 3's choice comes first, which keeps the price
     * request's JSON stable no matter which order the options were clicked in.
     */
    private Map<Integer, GoodsDetailAttribute.Attribute> selectAttributeIdMap = new TreeMap<>();
    /**
     * Kept as a field and reused, so the id and, when logged in, user_id put by the last call stay
     * in it.
     */
    private Map<String, String> detailMaps = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // Must come before initData, which reads toolbar and banner.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    public void initData() {
        // The title is cleared before setSupportActionBar so the toolbar shows no text of its own.
        // The back arrow set next is handled by the navigation listener in initListener.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_white_arrow_xml);
        // The product id comes from the launching Intent's "id" extra. It must be set before
        // getGoodsDetail and addScanList, which both send it.
        mGoodsId = getIntent().getStringExtra("id");
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        int width = Utils.getScreenWidth(this);
        params.width = width;
        // Height follows width at 405/720. On a 1080-pixel-wide screen, 1080 * 405 / 720 = 607.5,
        // which integer division truncates to 607. Multiplying before dividing keeps that
        // precision.
        params.height = width * DEFAULT_HEADER_HEIGHT / DEFAULT_HEADER_WIDTH;
        banner.setLayoutParams(params);
        getGoodsDetail();
        // A history entry is only recorded for logged-in users, because the request needs their
        // user id.
        if (PreferenceUtils.isLogin()){
            addScanList();
        }
    }

    @Override
    public void initListener() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        addCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomDialog();
            }
        });
        favouriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to the login screen instead. Logged-in taps are
                // ignored until the detail reply has arrived, since the current state comes from
                // it.
                if (!PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (mGoodsDetailModel != null) {
                        if (isFavourite) {
                            deleteFavourite();
                        } else {
                            addFavourite();
                        }
                    }
                }
            }
        });
        buyCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceUtils.isLogin()) {
                    Intent intent = new Intent(GoodsDetailActivity.this, CartListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review screen gets the id from the detail reply rather than mGoodsId, so it
                // cannot open before that reply exists.
                if (mGoodsDetailModel != null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, GoodsShareActivity.class);
                    intent.putExtra("id", mGoodsDetailModel.data.id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Records the product in the user's browsing history. Success and failure are both ignored, so
     * the page behaves the same either way.
     */
    private void addScanList() {
        Map<String, String> addScanMaps = new HashMap<>();
        addScanMaps.put("user_id", PreferenceUtils.getUserId());
        addScanMaps.put("item_id", mGoodsId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(this, "http://203.0.113.10/Ant/Home/History/add",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(BaseModel result) {

            }

            @Override
            public void onFail(String error) {
            }
        });
        // Nothing runs until the shared queue from the base activity sends the request. The
        // callbacks are then delivered asynchronously.
        mQueue.add(gsonRequest.sendPost(addScanMaps));
    }

    /**
     * Builds a fresh bottom sheet on each tap and does nothing before the detail reply is present.
     * It inflates the sheet, wires the quantity, add-to-cart and buy-now controls, adds one radio
     * group per option group with the first option pre-selected, and then triggers a price
     * calculation for that default selection.
     */
    private void showBottomDialog() {
        if (mGoodsDetailModel != null) {
            mDialog = new CartBottomDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View bottomView = inflater.inflate(R.layout.cart_bottom_view, null);
            LinearLayout attribute_group = (LinearLayout) bottomView.findViewById(R.id.attribute_group);
            TextView add_to_cart_btn = (TextView) bottomView.findViewById(R.id.add_to_cart_btn);
            TextView now_buy_btn = (TextView) bottomView.findViewById(R.id.now_buy_btn);
            TextView minusText = (TextView) bottomView.findViewById(R.id.buy_minus);
            TextView post_price = (TextView) bottomView.findViewById(R.id.post_price);
            ImageView image = (ImageView) bottomView.findViewById(R.id.image);
            select_price = (TextView) bottomView.findViewById(R.id.select_price);
            select_attribute = (TextView) bottomView.findViewById(R.id.select_attribute);
            buy_count_text = (TextView) bottomView.findViewById(R.id.buy_count);
            TextView plusText = (TextView) bottomView.findViewById(R.id.buy_plus);
            // Starts from the listed current price so buy-now has a value even before any price
            // reply comes back.
            mPrice = mGoodsDetailModel.data.now_price;
            select_price.setText("￥" + mGoodsDetailModel.data.now_price);
            add_to_cart_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PreferenceUtils.isLogin()) {
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        addToCart();
                    }
                }
            });
            // post_price must be a numeric string. intValue drops the fraction, so "12.50" gives
            // 12 and shows the amount as sent. A value that truncates to zero takes the first
            // label, and a negative one takes the second.
            int postPriceFlag = new BigDecimal(mGoodsDetailModel.data.post_price).intValue();
            if (postPriceFlag == 0) {
                post_price.setText("运费: 包邮");
            } else if (postPriceFlag < 0) {
                post_price.setText("运费: 商家自行配送");
            } else {
                post_price.setText("运费: " + mGoodsDetailModel.data.post_price + "元");
            }
            now_buy_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!PreferenceUtils.isLogin()) {
                        Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // Settlement gets two JSON extras: item_json with id, quantity and
                        // attribute id, where "0" stands for no option, and json with the display
                        // fields of a single cart line.
                        List<Map<String, String>> allMaps = new ArrayList<>();
                        Map<String, String> map = new HashMap<>();
                        map.put("id", mGoodsId);
                        map.put("num", buy_count_text.getText().toString());
                        map.put("attribute_id", TextUtils.isEmpty(mAttributeId) ? "0" : mAttributeId);
                        allMaps.add(map);
                        String itemJson = new Gson().toJson(allMaps);
                        Intent intent = new Intent(GoodsDetailActivity.this, SettlementActivity.class);
                        intent.putExtra("item_json", itemJson);
                        List<CartList> cartLists = new ArrayList<>();
                        CartList cartList = new CartList();
                        cartList.item_num = buy_count_text.getText().toString();
                        cartList.price = mPrice;
                        cartList.image_url = mGoodsDetailModel.data.image_url;
                        cartList.title = mGoodsDetailModel.data.title;
                        cartList.attribute = mAttribute;
                        cartLists.add(cartList);
                        // The total is the unit price times the displayed count, done in
                        // BigDecimal so decimals stay exact. "19.90" times "3" gives 59.70, which
                        // is passed as the string "59.70".
                        BigDecimal b1 = new BigDecimal(mPrice);
                        BigDecimal b2 = new BigDecimal(buy_count_text.getText().toString());
                        String price = "" + b1.multiply(b2);
                        intent.putExtra("image_server", mImgServer);
                        intent.putExtra("json", new Gson().toJson(cartLists));
                        intent.putExtra("price", price);
                        // String.valueOf turns a null mPostPrice into "null" instead of throwing.
                        intent.putExtra("post_price", String.valueOf(mPostPrice));
                        startActivity(intent);
                    }
                }
            });
            minusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count text must parse as a long. The count stops at 1, so a tap at 1
                    // leaves it unchanged.
                    Long buycount = Long.parseLong(buy_count_text.getText().toString());
                    if (buycount > 1) {
                        buy_count_text.setText(String.valueOf(buycount - 1));
                    }
                }
            });
            plusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No upper bound is applied here.
                    Long buycount = Long.parseLong(buy_count_text.getText().toString());
                    buy_count_text.setText(String.valueOf(buycount + 1));
                }
            });
            // mCoverUrl is built from the server prefix plus image_url in the detail callback,
            // which has already run because mGoodsDetailModel is non-null.
            ImageLoader.getInstance().displayImage(mCoverUrl, image);
            // Goods whose reply has no group list have no options: an empty list for the loop
            // below, refreshSelectAttributeText and addToCart
            if (mGoodsDetailModel.data.group == null) {
                mGoodsDetailModel.data.group = new ArrayList<>();
            }
            // The option summary line is hidden when the product has no groups, since
            // refreshSelectAttributeText never fills it in that case.
            List<GoodsDetailAttribute> detailAttributes = mGoodsDetailModel.data.group;
            if (detailAttributes == null || detailAttributes.size() == 0) {
                select_attribute.setVisibility(View.GONE);
            } else {
                select_attribute.setVisibility(View.VISIBLE);
            }
            // One vertical block per group: a title TextView with 16 px top and 8 px bottom
            // margin, followed by a MultiLineRadioGroup of that group's options.
            for (int i = 0; i < detailAttributes.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final GoodsDetailAttribute detailAttribute = detailAttributes.get(i);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(R.color.text_dark));
                textView.setText(detailAttribute.title);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 16;
                layoutParams.bottomMargin = 8;
                textView.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                List<GoodsDetailAttribute.Attribute> attribute = detailAttribute.attribute;
                final MultiLineRadioGroup group = new MultiLineRadioGroup(this);
                final Map<String, RadioButton> maps = new HashMap<>();
                // detailAttribute.attribute must be non-null here, or size() throws.
                for (int j = 0; j < attribute.size(); j++) {
                    final GoodsDetailAttribute.Attribute attr = attribute.get(j);
                    // The button's tag carries its group id and its view id is the attribute id.
                    // Both attr.id and the group id must be numeric strings, or Integer.parseInt
                    // throws while the sheet is built.
                    final RadioButton checkBox = (RadioButton) inflater.inflate(R.layout.attribute_check_box, null);
                    checkBox.setTag(detailAttribute.id);
                    checkBox.setId(Integer.parseInt(attr.id));
                    detailAttributeIdMap.put(attr.id, attr);
                    ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams
                            (ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    lp.rightMargin = 8;
                    lp.bottomMargin = 8;
                    checkBox.setText(attr.title);
                    group.addView(checkBox, lp);
                    // The first option of each group is checked and recorded as selected.
                    // Reopening the sheet therefore resets every group to its first option,
                    // overwriting any earlier pick for that group.
                    if (j == 0) {
                        selectAttributeIdMap.put(Integer.parseInt(detailAttribute.id), attr);
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks up the clicked button's group by its tag and unchecks every
                            // other button there, comparing by view id. This keeps a single choice
                            // per group even though the buttons sit in a multi-line container.
                            Map<String, RadioButton> maps = checkBoxMaps.get(checkBox.getTag());
                            for (RadioButton v : maps.values()) {
                                if (view.getId() != v.getId()) {
                                    v.setChecked(false);
                                }
                            }
                            // Replaces the group's entry in the selection map, then recalculates
                            // the summary text and the price.
                            selectAttributeIdMap.put(Integer.parseInt(detailAttribute.id), attr);
                            refreshSelectAttributeText();
                        }
                    });
                    maps.put(attr.id, checkBox);
                }
                // Registered after the inner loop so each click handler, which only runs later,
                // finds its group's complete button map.
                checkBoxMaps.put(detailAttribute.id, maps);
                detailAttributeMap.put(detailAttribute.id, detailAttribute);
                linearLayout.addView(group);
                attribute_group.addView(linearLayout);
            }
            // Runs once after all groups are built, so the first price request covers the default
            // selection of every group.
            refreshSelectAttributeText();
            // The content view is set before show, and the dialog closes when the user taps
            // outside it.
            mDialog.setContentView(bottomView);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Turns the current selection into the summary text and a price request. It walks groups in
     * ascending id, collects one {"group_id","attribute_id"} pair per group, and appends each
     * chosen title in quotes. With choices Red in group 3 and XL in group 7, the text becomes the
     * label followed by ' "Red" "XL"'.
     */
    private void refreshSelectAttributeText() {
        // group must be non-null here. showBottomDialog, the only caller, replaces a null group
        // with an empty list first.
        if (mGoodsDetailModel.data.group.size() != 0) {
            String attributeString = "";
            List<Map<String, String>> calculateJsonsList = new ArrayList<>();
            for (Integer boxKey : selectAttributeIdMap.keySet()) {
                GoodsDetailAttribute.Attribute attribute = selectAttributeIdMap.get(boxKey);
                List<Map<String, String>> calculateJsonsListFlag = new ArrayList<>();
                Map<String, String> calculateMapFlag = new LinkedHashMap<>();
                calculateMapFlag.put("group_id", String.valueOf(boxKey));
                calculateMapFlag.put("attribute_id", attribute.id);
                calculateJsonsListFlag.add(calculateMapFlag);
                calculateJsonsList.add(calculateMapFlag);
                attributeString += " \"" + attribute.title + "\"";
            }
            mAttribute = attributeString;
            // A placeholder is shown until calculatePrice's reply replaces it. During that time
            // mPrice keeps its previous value.
            select_price.setText("价格计算中");
            select_attribute.setText(TextUtils.isEmpty(attributeString) ? "" : "已选:" + attributeString);
            // The LinkedHashMap per pair keeps group_id before attribute_id in the serialized
            // JSON. That order becomes part of the hashed string sent in calculatePrice.
            calculatePrice(new Gson().toJson(calculateJsonsList));
        }
    }

    /**
     * Requests the product by id, adding user_id when logged in so the reply can carry the
     * favourite state. On success it fills the screen and stores the values that the sheet,
     * sharing and the gallery reuse later.
     */
    private void getGoodsDetail() {
        detailMaps.put("id", mGoodsId);
        if (PreferenceUtils.isLogin()) {
            detailMaps.put("user_id", PreferenceUtils.getUserId());
        }
        GsonRequest<GoodsDetailModel> gsonRequest = new GsonRequest<GoodsDetailModel>(this, "http://203.0.113.10/Ant/Home/Item/getDetail",
                GoodsDetailModel.class, new OnHttpRequestCallback<GoodsDetailModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(GoodsDetailModel result) {
                // Stored first, because the click handlers gated on this field become usable as
                // soon as it is set.
                mGoodsDetailModel = result;
                final GoodsDetailData goodsData = result.data;
                // The favourite icon is only updated for logged-in users. Otherwise it stays as in
                // the layout and isFavourite stays false.
                if (PreferenceUtils.isLogin()) {
                    isFavourite = goodsData.isFavourite();
                    if (isFavourite) {
                        favouriteImage.setImageDrawable(getResources().getDrawable(R.mipmap.favourite_select_icon));
                    } else {
                        favouriteImage.setImageDrawable(getResources().getDrawable(R.mipmap.favourite_unselect_icon));
                    }
                }

                // The banner, and its indicator with an 8 px radius, are only set up when the
                // reply lists images. Each entry contributes its media_url, and the adapter
                // prefixes those with img_server.
                if (goodsData.image_list != null && goodsData.image_list.size() > 0) {
                    List<String> imagelists = new ArrayList<>();
                    for (int i = 0; i < goodsData.image_list.size(); i++) {
                        imagelists.add(goodsData.image_list.get(i).media_url);
                    }

                    banner.setAdapter(new BannerAdapter(imagelists, goodsData.img_server));
                    indicator.setViewPager(banner);
                    indicator.setRadius(8);
                }
                mImgServer = goodsData.img_server;
                // Both prices must be numeric strings. When they differ, for example price "99.00"
                // and now_price "79.00", the old price "￥99.00" is shown struck through. When they
                // are equal, commonPrice keeps its layout text.
                if (Float.parseFloat(goodsData.now_price) != Float.parseFloat(goodsData.price)) {
                    commonPrice.setText("￥" + goodsData.price);
                    commonPrice.setPaintFlags(commonPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                }
                nowPrice.setText("￥" + goodsData.now_price);
                mPostPrice = goodsData.post_price;
                title.setText(goodsData.title);
                content.setText(goodsData.detail);
                comment.setText("晒单评价(" + goodsData.comment_count + ")");
                // The same full cover URL is used for the sheet's thumbnail and for the share
                // bitmap.
                mCoverUrl = goodsData.img_server + goodsData.image_url;
                // The contact view only gets a click handler when a service number is present.
                if (!TextUtils.isEmpty(goodsData.service_tel)) {
                    contract.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.callUser(GoodsDetailActivity.this, goodsData.service_tel);
                        }
                    });
                }
                subTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // loadImageSync fetches the bitmap on the calling thread, here the click's
                        // thread, before the share dialog opens.
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(mCoverUrl);
                        ShareUtils.showShareDialog(GoodsDetailActivity.this, goodsData.title, goodsData.share_text, goodsData.share_url, bitmap);
                    }
                });
                // With an html_url, the second scroll area and the more layout are shown and the
                // page is loaded into the WebView. Without one, the pull view is told to drop its
                // bottom part.
                if (!TextUtils.isEmpty(goodsData.html_url)) {
                    moreLayout.setVisibility(View.VISIBLE);
                    scrollView2.setVisibility(View.VISIBLE);
                    setDefaultWebSettings(webView);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(goodsData.html_url);
                } else {
                    pullScrollView.setBottomViewDismiss();
                }
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        // The POST body is the detailMaps field, so it carries whatever entries it holds at this
        // moment.
        mQueue.add(gsonRequest.sendPost(detailMaps));
    }


    /**
     * Applies shared WebView settings: UTF-8 text, wide viewport, narrow-column layout, JavaScript
     * and DOM storage on, zoom controls off, and overlay scrollbars. It is static and only touches
     * the WebView passed in.
     */
    public static void setDefaultWebSettings(WebView webview) {
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Both overrides return the default results, so alerts and confirms behave as with a plain
        // WebChromeClient.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });
    }

    /**
     * Pages the banner images. Each list entry is a relative path that is joined to the image
     * server prefix when displayed. Tapping an image opens the gallery at that position.
     */
    public class BannerAdapter extends RecyclingPagerAdapter {
        private List<String> mBannerList;
        private String mImgServer;

        public BannerAdapter(List<String> list, String img) {
            this.mBannerList = list;
            this.mImgServer = img;
        }

        @Override
        public int getCount() {
            return mBannerList.size();
        }

        /**
         * Recycled views are reused, and only a null view is inflated. Because every page binds
         * its image and listener again, reuse shows no stale picture.
         */
        @Override
        public View getView(final int position, View view, ViewGroup container) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_home_viewpage, container, false);
            }
            // Guards the list access. With an empty list getCount returns 0, so the pager asks for
            // no pages anyway.
            if (mBannerList.size() != 0) {
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                String bannerUrl = mBannerList.get(position);
                ImageLoader.getInstance().displayImage(mImgServer + bannerUrl, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the paths into an ArrayList, the type the Intent extra is given
                        // in jumpToGallery, with position captured from this getView call.
                        ArrayList<String> imageList = new ArrayList<String>();
                        for (int i = 0; i < mBannerList.size(); i++) {
                            imageList.add(mBannerList.get(i));
                        }
                        jumpToGallery(position, imageList);
                    }
                });
            }
            return view;
        }

        /**
         * Equal to getCount, so every image counts as a real page.
         */
        @Override
        public int getRealCount() {
            return mBannerList.size();
        }
    }

    /**
     * Adds the product to the logged-in user's favourites.
     */
    private void addFavourite() {
        Map<String, String> addFavouriteMaps = new HashMap<>();
        addFavouriteMaps.put("user_id", PreferenceUtils.getUserId());
        addFavouriteMaps.put("item_id", mGoodsId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(this, "http://203.0.113.10/Ant/Home/Favorites/add",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(BaseModel result) {
                ToastUtils.showTextToast(result.msg);
                favouriteImage.setImageDrawable(getResources().getDrawable(R.mipmap.favourite_select_icon));
                // Local state only changes after the server confirms. A failure shows the error
                // and leaves the icon and flag as they were.
                isFavourite = true;
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(addFavouriteMaps));
    }

    /**
     * Mirrors addFavourite against the delete endpoint. Icon and flag revert only on success.
     */
    private void deleteFavourite() {
        Map<String, String> deleteFavouriteMaps = new HashMap<>();
        deleteFavouriteMaps.put("user_id", PreferenceUtils.getUserId());
        deleteFavouriteMaps.put("item_id", mGoodsId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(this, "http://203.0.113.10/Ant/Home/Favorites/del",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(BaseModel result) {
                ToastUtils.showTextToast(result.msg);
                favouriteImage.setImageDrawable(getResources().getDrawable(R.mipmap.favourite_unselect_icon));
                isFavourite = false;
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(deleteFavouriteMaps));
    }

    /**
     * Asks the server for the price of the current option combination. On success it updates
     * mAttributeId and mPrice, which buy-now and addToCart read afterwards.
     */
    private void calculatePrice(String item_json) {
        Map<String, String> calculatePriceMaps = new HashMap<>();
        // The server gets only the MD5 of the pair JSON, not the JSON itself. Any change in key
        // order, group order or spacing therefore changes what is sent.
        calculatePriceMaps.put("attribute", Md5Utils.getUsualMD5(item_json));
        GsonRequest<CalculatePriceModel> gsonRequest = new GsonRequest<CalculatePriceModel>(this, "http://203.0.113.10/Ant/Home/Item/getPrice",
                CalculatePriceModel.class, new OnHttpRequestCallback<CalculatePriceModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(CalculatePriceModel result) {
                // result.data must be present in a successful reply, or this line throws.
                mAttributeId = result.data.attribute_id;
                mPrice = result.data.price;
                select_price.setText("￥" + mPrice);
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(calculatePriceMaps));
    }

    /**
     * Posts the chosen quantity and product to the cart, then closes the sheet on success. Only
     * reachable from the sheet, so buy_count_text and a non-null group list already exist.
     */
    private void addToCart() {
        Map<String, String> addToCartMap = new HashMap<>();
        addToCartMap.put("user_id", PreferenceUtils.getUserId());
        addToCartMap.put("item_id", mGoodsDetailModel.data.id);
        addToCartMap.put("item_num", buy_count_text.getText().toString());
        // attribute_id is sent only for products with option groups and once a price reply has set
        // it. Otherwise the request goes without that key.
        if (mGoodsDetailModel.data.group.size() > 0 && !TextUtils.isEmpty(mAttributeId))
            addToCartMap.put("attribute_id", mAttributeId);
        GsonRequest<BaseModel> gsonRequest = new GsonRequest<BaseModel>(this, "http://203.0.113.10/Ant/Home/Itemcart/add",
                BaseModel.class, new OnHttpRequestCallback<BaseModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(BaseModel result) {
                ToastUtils.showTextToast(result.msg);
                // Only success closes the sheet. A failure leaves it open with its current
                // choices.
                mDialog.dismiss();
            }

            @Override
            public void onFail(String error) {
                ToastUtils.showTextToast(error);
            }
        });
        mQueue.add(gsonRequest.sendPost(addToCartMap));
    }

    /**
     * The gallery receives the relative paths and the server prefix separately, plus the index of
     * the tapped image.
     */
    private void jumpToGallery(int position, ArrayList<String> images) {
        Intent intent = new Intent(GoodsDetailActivity.this, GalleryActivity.class);
        intent.putExtra("image_list", images);
        intent.putExtra("image_server", mImgServer);
        intent.putExtra("product_position", position);
        startActivity(intent);
    }
}
