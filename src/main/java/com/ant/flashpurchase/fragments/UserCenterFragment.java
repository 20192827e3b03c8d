/*
 * Shows the signed-in user's profile page: counts of favourites and browsing history, avatar and
 * nickname, order shortcuts and settings rows, where a tap opens another screen or dialog. Cached
 * values from PreferenceUtils fill the views at once in initData, then getUserInfo posts the user
 * id to the server and, on success, refreshes the same views and writes the new values back to
 * preferences. The fetch repeats whenever the fragment is shown again and after the profile editor
 * returns OK. The avatar is also loaded into blurImage, whose drawing cache is shrunk and blurred
 * into the background of blurText. customerPhoneNo is set only by a successful fetch and is read
 * by the call-service and return-order taps.
 */
package com.ant.flashpurchase.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.CommentCallbackActivity;
import com.ant.flashpurchase.activity.EditUserInfoActivity;
import com.ant.flashpurchase.activity.FavouriteListActivity;
import com.ant.flashpurchase.activity.LocationListActivity;
import com.ant.flashpurchase.activity.MainActivity;
import com.ant.flashpurchase.activity.MyScreenActivity;
import com.ant.flashpurchase.activity.OrderFinishedListActivity;
import com.ant.flashpurchase.activity.OrderListActivity;
import com.ant.flashpurchase.activity.ScanListActivity;
import com.ant.flashpurchase.application.MainApplication;
import com.ant.flashpurchase.fragments.base.BaseFragmentV4;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.UserInfoModel;
import com.ant.flashpurchase.models.datamodel.UserInfoData;
import com.ant.flashpurchase.utils.DialogUtils;
import com.ant.flashpurchase.utils.FastBlur;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.utils.ProgressDialogUtils;
import com.ant.flashpurchase.utils.ShareUtils;
import com.ant.flashpurchase.utils.StringUtils;
import com.ant.flashpurchase.utils.ToastUtils;
import com.ant.flashpurchase.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

public class UserCenterFragment extends BaseFragmentV4 
        implements CustomActivityMethod, View.OnClickListener {
    private static final String TAG = UserCenterFragment.class.getSimpleName();

    /**
     * Every bound field is left package-visible because UserCenterFragment$$ViewBinder assigns it
     * directly; each is non-null only between ButterKnife.bind in onCreateView and unbind in
     * onDestroyView.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    
    @Bind(R.id.head_icon)
    CircleImageView headIcon;
    @Bind(R.id.user_info_layout)
    LinearLayout userInfoLayout;
    @Bind(R.id.favourite_layout)
    LinearLayout favouriteLayout;
    @Bind(R.id.scan_layout)
    LinearLayout scanLayout;
    @Bind(R.id.all_order_layout)
    LinearLayout allOrderLayout;
    @Bind(R.id.location_layout)
    RelativeLayout locationLayout;
    @Bind(R.id.show_layout)
    RelativeLayout showLayout;
    @Bind(R.id.share_layout)
    RelativeLayout shareLayout;
    @Bind(R.id.comment_layout)
    RelativeLayout commentLayout;
    @Bind(R.id.online_layout)
    RelativeLayout onlineLayout;
    @Bind(R.id.clear_layout)
    RelativeLayout clearLayout;
    
    @Bind(R.id.home_title)
    TextView homeTitle;
    @Bind(R.id.submit)
    TextView submit;
    @Bind(R.id.favourite_count)
    TextView favouriteCount;
    @Bind(R.id.scan_count)
    TextView scanCount;
    @Bind(R.id.nick)
    TextView nick;
    @Bind(R.id.my_order)
    TextView myOrder;
    @Bind(R.id.location_image)
    ImageView locationImage;
    @Bind(R.id.location_text)
    TextView locationText;
    @Bind(R.id.show_image)
    ImageView showImage;
    @Bind(R.id.show_text)
    TextView showText;
    @Bind(R.id.share_image)
    ImageView shareImage;
    @Bind(R.id.share_text)
    TextView shareText;
    @Bind(R.id.share_arrow)
    TextView shareArrow;
    @Bind(R.id.share_point_flag)
    ImageView sharePointFlag;
    @Bind(R.id.online_image)
    ImageView onlineImage;
    @Bind(R.id.online_text)
    TextView onlineText;
    @Bind(R.id.comment_image)
    ImageView commentImage;
    @Bind(R.id.comment_text)
    TextView commentText;
    @Bind(R.id.clear_image)
    ImageView clearImage;
    @Bind(R.id.clear_text)
    TextView clearText;
    
    @Bind(R.id.waiting_to_pay)
    TextView waitingToPay;
    @Bind(R.id.waiting_to_deliver)
    TextView waitingToDeliver;
    @Bind(R.id.waiting_to_receipt)
    TextView waitingToReceipt;
    @Bind(R.id.waiting_to_show)
    TextView waitingToShow;
    @Bind(R.id.waiting_to_return)
    TextView waitingToReturn;
    
    @Bind(R.id.blur_text)
    TextView blurText;
    @Bind(R.id.blur_image)
    ImageView blurImage;

    /**
     * Request parameters for getUserInfo, kept across calls; each call overwrites user_id with the
     * currently stored id before posting.
     */
    private Map<String, String> infoMaps = new HashMap<>();
    
    /**
     * Service phone from the last successful fetch; null until then, so the online row does
     * nothing and the return-order screen receives null.
     */
    private String customerPhoneNo;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come first, since initData and initListener dereference the bound fields
        // straight away.
        ButterKnife.bind(this, view);
        initData();
        initListener();
        
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound fields; the image and network callbacks below check nick or blurText for
        // null to notice this.
        ButterKnife.unbind(this);
    }

    @Override
    public void initData() {
        // Shows the cached counts before the network answer arrives, so the page is filled while
        // getUserInfo runs.
        favouriteCount.setText(PreferenceUtils.getFavouriteNum());
        scanCount.setText(PreferenceUtils.getHistoryNum());
        
        String headUrl = PreferenceUtils.getHeadUrl();
        if(!TextUtils.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, headIcon);
            // The avatar is loaded a second time into blurImage only to get a bitmap for the
            // blurred backdrop; failure and cancel do nothing, leaving blurText's background as it
            // was.
            ImageLoader.getInstance().displayImage(headUrl, blurImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (blurText == null) { // the view is gone
                        return;
                    }
                    // The drawing cache is what blurImage currently renders, not loadedImage
                    // itself, so blur works on the image as laid out in that view.
                    blurImage.buildDrawingCache();
                    Bitmap bmp = blurImage.getDrawingCache();
                    blur(bmp, blurText);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } 
        
        String nickName = PreferenceUtils.getNickName();
        if(!TextUtils.isEmpty(nickName)) {
            nick.setText(nickName);
        } else {
            // Without a stored nickname, a display name is derived from the stored phone number by
            // StringUtils.
            nick.setText(StringUtils.getNameFromPhoneNO(PreferenceUtils.getPhone()));
        }
        
        // Starts the refresh right after the cached values are shown; its result replaces them.
        getUserInfo();
    }

    @Override
    public void initListener() {
        // All 17 views share onClick, which switches on the clicked view's id.
        headIcon.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        showLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        onlineLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        allOrderLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        
        waitingToPay.setOnClickListener(this);
        waitingToDeliver.setOnClickListener(this);
        waitingToReceipt.setOnClickListener(this);
        waitingToShow.setOnClickListener(this);
        waitingToReturn.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit: {
                // Logout runs only on the dialog's positive button: it clears cached preferences
                // and starts MainActivity with tab_index 0.
                MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Clearing comes before the new MainActivity starts, so code reading
                        // PreferenceUtils afterwards sees the cleared state.
                        PreferenceUtils.clearCache();
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("tab_index", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                };
                DialogUtils.defaultMaterialDialog(getActivity(), "提示",
                        "确认退出登录", callback);
            }
            break;
            case R.id.user_info_layout: {
                Intent intent = new Intent(getActivity(), 
                        EditUserInfoActivity.class);
                intent.putExtra("icon_url", PreferenceUtils.getHeadUrl());
                intent.putExtra("nick_name", PreferenceUtils.getNickName());
                intent.putExtra("phone", PreferenceUtils.getPhone());
                // Request code 1002 makes onActivityResult fetch the whole profile again when the
                // editor returns RESULT_OK.
                startActivityForResult(intent, 1002);
            }
            break;
            case R.id.favourite_layout: {
                Intent intent = new Intent(getActivity(), FavouriteListActivity.class);
                // For 1009 here and 1010 below, onActivityResult only rereads the count from
                // PreferenceUtils, so the shown value is whatever that screen stored.
                startActivityForResult(intent, 1009);
            }
            break;
            case R.id.scan_layout: {
                Intent intent = new Intent(getActivity(), ScanListActivity.class);
                startActivityForResult(intent, 1010);
            }
            break;
            // The order taps differ in the position extra: 0 here, 1 to 4 for the four waiting
            // rows in order, and waiting_to_return sends 5 to OrderFinishedListActivity together
            // with the service phone.
            case R.id.all_order_layout: {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
            break;
            case R.id.waiting_to_pay: {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
            }
            break;
            case R.id.waiting_to_deliver: {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
            }
            break;
            case R.id.waiting_to_receipt: {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
            }
            break;
            case R.id.waiting_to_show: {
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
            }
            break;
            case R.id.waiting_to_return: {
                Intent intent = new Intent(getActivity(), OrderFinishedListActivity.class);
                intent.putExtra("position", 5);
                // customerPhoneNo is still null here if no fetch has succeeded yet.
                intent.putExtra("custom_service", customerPhoneNo);
                startActivity(intent);
            }
            break;
            case R.id.location_layout: {
                Intent intent = new Intent(getActivity(), LocationListActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.show_layout: {
                Intent intent = new Intent(getActivity(), MyScreenActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.share_layout: {
                ShareUtils.showShareDialog(getActivity());
            }
            break;
            case R.id.online_layout: {
                // Without a fetched service number the tap does nothing.
                if(!TextUtils.isEmpty(customerPhoneNo)) {
                    DialogUtils.callUser(getActivity(), customerPhoneNo);
                }
            }
            break;
            case R.id.comment_layout: {
                Intent intent = new Intent(getActivity(), CommentCallbackActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.clear_layout: {
                MaterialDialog.ButtonCallback clearCallback = new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The disk cache is cleared before the progress dialog appears; the dialog
                        // then stays for a fixed 1000 ms until clearHandler dismisses it and shows
                        // the success toast.
                        ImageLoader.getInstance().clearDiskCache();
                        ProgressDialogUtils.showEmptyDialog(getActivity());
                        clearHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                };
                DialogUtils.defaultMaterialDialog(getActivity(), "提示",
                        "确认要清楚缓存吗？", clearCallback);
            }
        }
    }
    
    /**
     * Created with no Looper argument, so it handles messages on the thread that creates the
     * fragment, which the dialog and toast calls need to be the main thread; it ignores the
     * message's what value.
     */
    Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressDialogUtils.dismissDialog();
            ToastUtils.showTextToast("成功清除缓存");
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e(TAG, "Hidden-->" + hidden);
        // Fires on show and hide transactions; only becoming visible again (hidden false) triggers
        // a refetch.
        if(!hidden) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // The request queue is taken from the application the first time it is needed.
        if(mQueue == null)    mQueue = MainApplication.getInstance().getRequestQueue();
        infoMaps.put("user_id", PreferenceUtils.getUserId());
        // A new request is built on every call; GsonRequest parses the response into UserInfoModel
        // and reports through this callback, whose onStart and onFail are empty, so a failed fetch
        // leaves the cached values on screen.
        GsonRequest<UserInfoModel> gsonRequest = new GsonRequest<>(getActivity(), 
                "http://203.0.113.10/Ant/Home/User/getData", UserInfoModel.class, new OnHttpRequestCallback<UserInfoModel>() {
            @Override
            public void onStart() {
                
            }

            @Override
            public void onSucceed(UserInfoModel result) {
                UserInfoData model = result.data;
                if (nick == null) { // the view is gone; its next onCreateView asks again
                    return;
                }
                favouriteCount.setText(model.favorites_num);
                scanCount.setText(model.history_num);
                // Kept only in memory; unlike the counts, the service number is not stored, so
                // after the fragment is recreated it is null until the next fetch succeeds.
                customerPhoneNo = model.service_tel;
                
                /*存储数据*/
                PreferenceUtils.saveHistoryNum(model.history_num);
                // Saving the counts keeps initData's first paint and the 1009/1010 result paths in
                // step with the server.
                PreferenceUtils.saveFavouriteNum(model.favorites_num);
                PreferenceUtils.saveGold(model.gold);
                
                if(!TextUtils.isEmpty(model.head_url)) {
                    // The full URL is img_server followed by head_url, so a prefix S/ and a path
                    // a.jpg give S/a.jpg; that joined string is what initData reads back next
                    // time.
                    ImageLoader.getInstance().displayImage(model.img_server + model.head_url, headIcon);
                    PreferenceUtils.saveHeadUrl(model.img_server + model.head_url);
                    
                    ImageLoader.getInstance().displayImage(model.img_server + model.head_url, blurImage, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (blurText == null) { // the view is gone
                                return;
                            }
                            // Same blur as in initData, now for the freshly fetched avatar.
                            blurImage.buildDrawingCache();
                            Bitmap bmp = blurImage.getDrawingCache();
                            blur(bmp, blurText);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } 
                // Only a non-empty nickname is saved; the phone-derived fallback is shown but not
                // stored, so initData derives it again next time.
                if(!TextUtils.isEmpty(model.nick_name)) {
                    nick.setText(model.nick_name);
                    PreferenceUtils.saveNickName(model.nick_name);
                } else {
                    nick.setText(StringUtils.getNameFromPhoneNO(model.phone));
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
        // The request built from infoMaps goes on the queue; the response arrives later through
        // the callback above.
        mQueue.add(gsonRequest.sendPost(infoMaps));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult-->" + requestCode);
        // Only RESULT_OK results are handled; 1002 refetches everything, while 1009 and 1010 just
        // redisplay counts from PreferenceUtils.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    getUserInfo();
                    break;
                case 1009:
                    favouriteCount.setText(PreferenceUtils.getFavouriteNum());
                    break;
                case 1010:
                    scanCount.setText(PreferenceUtils.getHistoryNum());
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Shrinks the part of bkg under view by scaleFactor, blurs the small bitmap and sets it as
     * view's background, which stretches it back to full size. Does nothing while view has not
     * been measured, so a call before layout has no effect.
     */
    private void blur(Bitmap bkg, View view) {
        float scaleFactor = 16;
        float radius = 10;
        if(view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
            // Overlay size is the view size divided by 16 and truncated: a 720 by 300 view gives a
            // 45 by 18 bitmap, so the blur works on few pixels.
            Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                    (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(overlay);
            // Translating by left and top divided by 16, then scaling by 1/16, maps bkg point p to
            // (p minus left) over 16; with top 160, bkg row 160 lands on overlay row 0.
            canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            Paint paint = new Paint();
            // Bitmap filtering smooths the 16x downscale instead of sampling single pixels.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(bkg, 0, 0, paint);

            // The radius of 10 applies to the shrunken bitmap, so on the full-size view it spans
            // about 160 pixels.
            overlay = FastBlur.doBlur(overlay, (int) radius, true);
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
        }
    }
}
