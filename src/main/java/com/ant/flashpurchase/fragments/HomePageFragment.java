/*
 * Shows the home screen: a list that mixes one top banner, groups of up to four product categories
 * and further banner rows, under a pull-to-refresh container. Loading is a chain of two POST
 * requests: getBanners rebuilds mixModels from the banner reply and only then calls getCategory,
 * which inserts the category groups, stores the city list, ends the refresh and sets a new
 * adapter. After the first chain that reaches a live view, a location client is started once. Its
 * first fix is reverse-geocoded, and a city name that matches a served city is saved and shown as
 * the subtitle.
 */
package com.ant.flashpurchase.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ant.flashpurchase.R;
import com.ant.flashpurchase.activity.SearchActivity;
import com.ant.flashpurchase.adapters.HomePageAdapter;
import com.ant.flashpurchase.fragments.base.BaseFragmentV4;
import com.ant.flashpurchase.https.GsonRequest;
import com.ant.flashpurchase.https.OnHttpRequestCallback;
import com.ant.flashpurchase.interfaces.CustomActivityMethod;
import com.ant.flashpurchase.models.BannerModel;
import com.ant.flashpurchase.models.CategoryModel;
import com.ant.flashpurchase.models.HomePageMixModel;
import com.ant.flashpurchase.models.metamodel.Banner;
import com.ant.flashpurchase.models.metamodel.City;
import com.ant.flashpurchase.utils.LogUtils;
import com.ant.flashpurchase.utils.PreferenceUtils;
import com.ant.flashpurchase.widget.AutoScrollViewPager;
import com.ant.flashpurchase.widget.CirclePageIndicator;
import com.ant.flashpurchase.widget.PullToRefreshView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 首页Fragment
 */
public class HomePageFragment extends BaseFragmentV4 implements CustomActivityMethod {
    private static final String TAG=HomePageFragment.class.getSimpleName();
    @Bind(R.id.head_city_select)
    ImageView headCitySelect;
    @Bind(R.id.head_icon)
    ImageView headIcon;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.view_pager)
    AutoScrollViewPager viewPager;
    @Bind(R.id.pager_indicator)
    CirclePageIndicator pagerIndicator;
    @Bind(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.pull_to_refresh)
    PullToRefreshView pullToRefresh;
    @Bind(R.id.sub_title)
    TextView subTitle;

    private HomePageAdapter mAdapter;
    /**
     * Backing list for HomePageAdapter in display order: index 0 holds the type 1 top banner, then
     * come the type 2 category groups, then one type 3 entry per bottom banner. It is cleared and
     * refilled on every refresh.
     */
    private List<HomePageMixModel> mixModels =new ArrayList<HomePageMixModel>();

    private static final int SCAN_SPAN=1000*3600;//扫描一小时定位一次
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Makes initBaiDuClient run only once, after the first category load that still finds a live
     * view.
     */
    private boolean isFirstIn=true;
    /**
     * City name from the last successful reverse geocode, compared against the title of each entry
     * in cities.
     */
    private String mCity;//定位所得城市
    /**
     * Cities sent with the category reply, replaced on each successful reply and used to match the
     * located city name.
     */
    private List<City> cities =new ArrayList<City>();
    private LinearLayoutManager mLinearLayoutManager;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // Binding must come before initData and initListener, because both dereference the bound
        // views immediately.
        ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binder. Requests that are still in flight
        // can finish after this, which is why their callbacks test pullToRefresh, recyclerView or
        // subTitle for null.
        ButterKnife.unbind(this);
        // 定位客户端只在分类加载成功后才创建
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
        }
    }

    @Override
    public void initData() {
        // Kept in a field because the scroll listener asks it for the first fully visible
        // position.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                 // Pull-to-refresh is allowed only while the list sits at its top. With items
                 // present, it is enabled exactly when position 0 is fully visible: scrolling
                 // until item 2 is the first whole item disables it. With no items, it stays
                 // enabled.
                 if(mixModels.size()>0){
                     pullToRefresh.setEnabled(mLinearLayoutManager
                             .findFirstCompletelyVisibleItemPosition()==0);
                 }else{
                     pullToRefresh.setEnabled(true);
                 }

            }
        });
        // Shows the previously saved city at once, and the location lookup may later replace it.
        // city.title is read with no null check, so a saved city model must exist here.
        City city = PreferenceUtils.getCityModel();
        subTitle.setText(city.title);
        // Starts the banner-then-category chain, which is the same call that pull-to-refresh
        // makes.
        getBanners();
    }

    @Override
    public void initListener() {
        //选择城市
        headCitySelect.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),SearchActivity.class);
                startActivity(intent);
            }
        });

        pullToRefresh.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBanners();
            }
        });
    }

    /**
     * 获取轮播大图
     */
    private void getBanners(){
        // The banner request sends an empty parameter map.
        Map<String, String> bannerMaps = new HashMap<>();
        GsonRequest<BannerModel> gsonRequest =
                new GsonRequest<>(getActivity(), "http://203.0.113.10/Ant/Home/Banner/getList", BannerModel.class, new OnHttpRequestCallback<BannerModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSucceed(BannerModel result) {
                        //第一条数据显示大图
                        mixModels.clear();
                        // The list is cleared just before, so a refresh rebuilds it rather than
                        // appending. The single top item takes index 0, which getCategory relies
                        // on when it inserts groups from index 1.
                        HomePageMixModel mixModel=new HomePageMixModel();
                        mixModel.type=1;
                        mixModel.top=result.data.top;
                        mixModels.add(mixModel);
                        //接下来为普通图
                        List<Banner> bottomBanners=result.data.bottom;
                        // Each bottom banner becomes its own type 3 row after the top item, so
                        // with 3 bottom banners mixModels is [top, b0, b1, b2] at this point.
                        for(int i=0;i<bottomBanners.size();i++){
                            Banner banner=bottomBanners.get(i);
                            HomePageMixModel mixModelBanner=new HomePageMixModel();
                            mixModelBanner.type=3;
                            mixModelBanner.bottom=banner;
                            mixModels.add(mixModelBanner);
                        }
                        // Categories are requested only after banners succeed. A banner failure
                        // therefore just ends the refresh, and no category request or adapter
                        // update happens.
                        getCategory();
                    }

                    @Override
                    public void onFail(String error) {
                        // The view may have been destroyed before the reply arrived.
                        if(pullToRefresh!=null){
                            pullToRefresh.setRefreshing(false);
                        }
                    }
                });
        mQueue.add(gsonRequest.sendPost(bannerMaps));
    }

    /**
     * 获取产品列表型菜单
     */
    private void getCategory(){
        Map<String, String> categoryMaps = new HashMap<>();
        GsonRequest<CategoryModel> gsonRequest =
                new GsonRequest<>(getActivity(), "http://203.0.113.10/Ant/Home/Category/getList", CategoryModel.class,
                        new OnHttpRequestCallback<CategoryModel>() {
                            @Override
                            public void onStart() {

                            }
                            @Override
                            public void onSucceed(CategoryModel result) {
                                if(pullToRefresh!=null){
                                    pullToRefresh.setRefreshing(false);
                                }
                               //产品分类大于4个的 每四个组成一组
                                int totalSize=result.data.category_list.size();
                                // Splits categories into chunks of four and places chunk k at
                                // index k, so the chunks follow the top banner and precede the
                                // bottom banners. For 10 categories, i=0 gives subList(0,4) at
                                // position 1 and i=4 gives subList(4,8) at position 2. Then i=8
                                // finds 8+4>10 and gives subList(8,10) at position 3. With zero
                                // categories, no group is added.
                                for(int i=0,position=1;i<totalSize;i+=4,position++){
                                    HomePageMixModel mixModel=new HomePageMixModel();
                                    mixModel.type=2;
                                    if(i+4>totalSize){//如果剩下的数量不够4个那么就全部获取,否则获取i+4个
                                        // subList returns a view onto the reply's list, so each
                                        // group shares storage with result.data.category_list.
                                        mixModel.category_list=result.data.category_list.subList(i,totalSize);
                                    }else{
                                        mixModel.category_list = result.data.category_list.subList(i,i+4);
                                    }
                                    mixModels.add(position,mixModel);
                                }
                                // Replaced rather than merged, so the city list always matches the
                                // latest reply.
                                cities.clear();
                                cities.addAll(result.data.city);
                                // 视图已销毁(ButterKnife已解绑)时不再显示，也不开始定位
                                if(recyclerView==null){
                                    return;
                                }
                                // A new adapter is built on every successful chain from the image
                                // server base in this reply and the shared mixModels list.
                                mAdapter = new HomePageAdapter(getActivity(),result.data.img_server,mixModels);
                                recyclerView.setAdapter(mAdapter);
                                // Clearing the flag after starting means pull-to-refresh never
                                // creates a second location client.
                                if(isFirstIn){
                                    initBaiDuClient();
                                    isFirstIn=false;
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                if(pullToRefresh!=null){
                                    pullToRefresh.setRefreshing(false);
                                }
                            }
                        });
        mQueue.add(gsonRequest.sendPost(categoryMaps));
    }

    /**
     * 获取反地址编码
     */
    private void initBaiDuClient(){
        // Created from the activity context. onDestroyView stops it and removes myListener only if
        // this has run.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener( myListener );
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        // Asks for a fix every 1000 ms, but the listener stops the client after the first non-null
        // location, so one fix is handled per start.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 监听坐标转地址位置
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Runs for each fix the client delivers. A null fix is ignored and the client keeps
         * running.
         */
        @Override
        public void onReceiveLocation(final BDLocation location) {
            LogUtils.e(TAG,"onReceiveLocation");
            if (location == null)
                return ;
            // The listener is removed and the client stopped before geocoding, so no further fix
            // reaches this method.
            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();
            // A new GeoCoder is created for each handled fix, and its answer arrives in listener.
            GeoCoder mSearch = GeoCoder.newInstance();
            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                // Returns without change on a null result or any error code. Otherwise the city
                // from the address detail is matched by exact text against each served city title.
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result == null
                            || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    mCity = result.getAddressDetail().city;
                    // Nothing is saved or shown unless the city list has been loaded and the
                    // geocoder returned a non-empty city.
                    if(cities.size()>0&&!TextUtils.isEmpty(mCity)) {
                        boolean isEqual=false;
                        for(int i=0;i<cities.size();i++){
                            City city=cities.get(i);
                            if(TextUtils.equals(mCity,city.title)){
                                isEqual=true;
                                // If several cities share the title, each is saved in turn and the
                                // last one remains in preferences.
                                PreferenceUtils.saveCityModel(new Gson().toJson(city));
                            }
                        }
                        // 视图已销毁时只保存城市
                        if(subTitle==null){
                            return;
                        }
                        // The subtitle is first reset to the saved city and then replaced by the
                        // located name only on a match. When nothing matched, the earlier saved
                        // city is shown again.
                        City city = PreferenceUtils.getCityModel();
                        subTitle.setText(city.title);
                        if(isEqual){
                            subTitle.setText(mCity);
                        }

                    }
                }
            };
            mSearch.setOnGetGeoCodeResultListener(listener);

            // Latitude and longitude come straight from the fix of the client set to bd09ll
            // coordinates and are passed unchanged to the reverse geocode.
            LatLng ptCenter = new LatLng((location.getLatitude()),(location.getLongitude()));
            // 反Geo搜索
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(ptCenter));
        }

    }

}
