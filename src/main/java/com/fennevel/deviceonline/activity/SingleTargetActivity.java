/*
 * Shows one tracked target on a Baidu map with its latest position, time, power state and street
 * address. onCreate reads the target bean and login token from the intent and requests the latest
 * track. handleUiMessage parses the reply, converts the first track point to map coordinates,
 * fills the detail panel and drops markers. getLocationAddress then asks a GeoCoder for the
 * address asynchronously. The converted track is attached to targetInfoListBean, which a click on
 * the detail panel forwards to DetailActivity.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.SwListBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.PreferenceUtils;
import com.fennevel.deviceonline.util.RequestUtils;
import com.fennevel.deviceonline.util.TimeProcess;
import com.google.gson.Gson;

import java.util.List;

public class SingleTargetActivity extends BaseActivity {
    /**
     * Target passed in under "SingalTarget". After a successful track reply it also carries the
     * converted track, and once geocoding answers, the address.
     */
    TargetInfoListBean targetInfoListBean;
    LinearLayout handDetailLayout;
    String loginToken;
    MapView mapview_singal;
    TextView tv_car_name, tv_time_detail, tv_address_detail, tv_state_onoff;
    /**
     * Drawable id shared by the header icon and the map marker. It is the target's own image, or a
     * gray type-based one when getImgv is -1.
     */
    int imgv;
    ImageView iv_car;
    String LatestTracksUrl;
    /**
     * First track point from the reply, with its lat/lon overwritten by the converted values.
     */
    LatestTracksBean.ResultBean.TrkListBean trkListBean;
    BaiduMap baiduMap;
    MarkerOptions options;
    /**
     * Created on first use and reused for later lookups; released in onDestroy.
     */
    GeoCoder geoCoder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_singletarget);
        mapview_singal = (MapView) findViewById(R.id.mapview_singal);
        baiduMap = mapview_singal.getMap();
        // getExtras must be non-null here, since both extras are read without checks.
        targetInfoListBean = (TargetInfoListBean) getIntent().getExtras().getSerializable("SingalTarget");
        loginToken = getIntent().getExtras().getString(getString(R.string.login_token));
        // targetIds holds this one target, and termIds is left empty.
        LatestTracksUrl = "http://tracking.example/epintf/qryLatestTracks?loginToken=" + loginToken + "&targetIds=" + targetInfoListBean.getTargetId() + "&termIds=";
        // The reply arrives later on mUiHandler and is handled in handleUiMessage, where only
        // qryLatestTracksWhatSuccess is acted on.
        RequestUtils.getInstance().getJsonRequest(mUiHandler, this, LatestTracksUrl, null, Constant.qryLatestTracksWhatSuccess, Constant.qryLatestTracksWhatFail, 0, Constant.qryLatestTracksWhatFail);
        findViewById(R.id.Ig_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // super.onCreate runs after the layout is set, the map is fetched and the request is sent.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        handDetailLayout = (LinearLayout) findViewById(R.id.handDetail);

        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_time_detail = (TextView) findViewById(R.id.tv_time_detail);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        tv_state_onoff = (TextView) findViewById(R.id.tv_state_onoff);
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();

        // handDetailLayout is assigned in initUI, so initUI must run before this listener is
        // attached.
        handDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SingleTargetActivity.this, DetailActivity.class);
                intent.putExtra("SingalTarget", targetInfoListBean);
                // The token here comes from the application object, not from the loginToken extra
                // read in onCreate.
                intent.putExtra(getString(R.string.login_token), ((MyApplication) getApplication()).getLogintoken());
                startActivity(intent);

            }
        });
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        LatestTracksBean latestTracksBean;
        Gson gson;
        switch (msg.what) {
            case Constant.qryLatestTracksWhatSuccess: {
                gson = new Gson();
                // msg.obj is taken as the raw JSON text of the reply.
                latestTracksBean = gson.fromJson(msg.obj.toString(), LatestTracksBean.class);
                switch (latestTracksBean.getErrCode()) {
                    case 0:
                        // With errCode 0, a missing result, a missing list or an empty list all
                        // fall to the "empty" toast.
                        if (latestTracksBean.getResult() != null &&
                                latestTracksBean.getResult().getTrkList() != null && latestTracksBean.getResult().getTrkList().size() > 0) {
                            trkListBean = latestTracksBean.getResult().getTrkList().get(0);
                            // The terminal reports GPS coordinates; the map and the address take Baidu ones, as on the map tab.
                            LatLng latLng = ConstantUtils.getConverter(new LatLng(trkListBean.getLat(), trkListBean.getLon()));
                            // The converted values are written back so that the markers, the
                            // camera and the reverse geocode below all use the converted point.
                            trkListBean.setLat(latLng.latitude);
                            trkListBean.setLon(latLng.longitude);
                            targetInfoListBean.setTrkListBean(trkListBean);
                            // Starts the async address lookup; tv_address_detail fills in only
                            // when it answers.
                            getLocationAddress(targetInfoListBean);
                            tv_car_name.setText(targetInfoListBean.getTargetId());
                            tv_time_detail.setText(TimeProcess.toTime(targetInfoListBean.getTrkListBean().getTermTime()) + "");
                            // bit 0 of switch 1 carries the power state
                            List<SwListBean> swList = targetInfoListBean.getTrkListBean().getSwList();
                            // If several entries have id 1, the last one wins. With none, the text
                            // keeps its layout value.
                            for (int i = 0; i < swList.size(); i++) {
                                if (swList.get(i).getId() == 1) {
                                    // For example, bits 5 (binary 101) sets the power-on label,
                                    // and bits 4 (100) sets the power-off label.
                                    if ((swList.get(i).getBits() & 1L) != 0) {
                                        tv_state_onoff.setText("开机");
                                    } else {
                                        tv_state_onoff.setText("关机");
                                    }
                                }
                            }
                            if (targetInfoListBean.getImgv() != -1) {
                                imgv = targetInfoListBean.getImgv();
                            } else {
                                imgv = Constant.getGraySrcFromKey(targetInfoListBean.getType());
                            }
                            iv_car.setImageResource(imgv);

                            options = new MarkerOptions();
                            options.icon(BitmapDescriptorFactory.fromResource(imgv));
                            options.position(new LatLng(trkListBean.getLat(), trkListBean.getLon())).anchor(0.5f, 0.6f)
                                    .zIndex(100);
                            // Two markers share the same point and zIndex: the target icon is
                            // added first, then the mark_select overlay.
                            baiduMap.addOverlay(options);

                            MarkerOptions options1 = new MarkerOptions();
                            options1.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_select));
                            options1.position(new LatLng(trkListBean.getLat(), trkListBean.getLon())).anchor(0.5f, 0.6f)
                                    .zIndex(100);
                            baiduMap.addOverlay(options1);

                            // Centres on the point first, then zooms out one step from the current
                            // zoom.
                            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(trkListBean.getLat(), trkListBean.getLon())));
                            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                            // The detail panel is made visible only here, once a track is loaded.
                            handDetailLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(this, "最新详情为空...", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        // Non-zero errCodes go to showRequestError, which acts only on -26.
                        showRequestError(latestTracksBean.getErrCode());
                        break;
                }
                break;
            }
        }
    }

    /**
     * Reuses one GeoCoder and replaces its listener on each call. The lookup uses the track
     * lat/lon that were already converted, and a successful answer is written both to the track
     * bean and to the address view.
     */
    private void getLocationAddress(final TargetInfoListBean targetInfoListBean) {
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
        }
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null or failed result leaves the address view and the bean unchanged.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    targetInfoListBean.getTrkListBean().setAdress(result.getAddress());
                    tv_address_detail.setText(result.getAddress());
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        };

        geoCoder.setOnGetGeoCodeResultListener(listener);
        LatLng mLatLng = new LatLng(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears overlays, tears down the map view and drops the map reference. The GeoCoder is
        // released only if an address lookup created it.
        baiduMap.setMyLocationEnabled(false);
        baiduMap.clear();
        mapview_singal.onDestroy();
        baiduMap = null;
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    /**
     * Only -26 is handled: it shows the expired-token toast, calls finishActivity on the
     * application, blanks the saved "login_passworld" preference and opens LoginActivity. Any
     * other code is ignored.
     */
    public void showRequestError(int ErrorCode) {
        if (ErrorCode == -26) {
            Toast.makeText(this, "令牌过期(或无效的登录令牌)", Toast.LENGTH_LONG).show();
            MyApplication m = (MyApplication) this.getApplication();
            m.finishActivity();
            Intent intent = new Intent(this, LoginActivity.class);
            PreferenceUtils.putString(this, "login_passworld", "");
            startActivity(intent);
        }
    }
}
