/*
 * Shows a paged list of track points for one target over a time range passed in the intent, and
 * fills in street addresses for the visible rows by reverse geocoding. onCreate reads the
 * parameters, works out the page count and requests page 1. Each successful page is appended to
 * AllTrack and posted to the UI handler, which refreshes the adapter, advances nowIndex, tells the
 * list whether more remains and starts address lookup. Lookup runs one row at a time: geoIndex
 * marks the row in progress, and each geocoder reply fills that row and moves on. Tapping a row
 * opens the detail screen.
 */
package com.fennevel.deviceonline.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.LocusListAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.Constant;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.LatestTracksBean;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.model.jumpLoucsListParam;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.OkHttpClientManager;
import com.fennevel.deviceonline.view.LoadListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹列表
 */

public class LocusListActivity extends BaseActivity implements LoadListView.LoadDataListener, View.OnClickListener, AdapterView.OnItemClickListener {
    String TAG = "LocusListActivity";
    jumpLoucsListParam jumpLoucsListParam;
    String logintoken;
    LocusListAdapter mLocusListAdapter;
    LoadListView loadListView;
    /**
     * Every loaded track point, in page order; the adapter and the detail screen share this list.
     */
    private List<LatestTracksBean.ResultBean.TrkListBean> AllTrack = new ArrayList<>();
    private List<LatestTracksBean.ResultBean.TrkListBean> TemTrack = new ArrayList<>();
    public TargetInfoListBean targetInfoListBean;
    ProgressDialog pd;
    /**
     * Next page to request. It starts at 1 and only rises after a successful page, so a failed
     * page is asked for again.
     */
    int nowIndex = 1;
    /**
     * Page count at 20 points per page, set in onCreate.
     */
    int totlalIndex = 1;
    String targetId;
    int totalSize;
    /**
     * Index in AllTrack where the newest page begins; the list scrolls there after each load.
     */
    int nowItem;
    /**
     * Scan cursor for address lookup, first set from the list's first visible row. getLocusIndex
     * moves it forward past rows that already have an address.
     */
    int position_firstVisible = 0;
    int position_endVisible = 0;
    int geoIndex = -1;  //正在反查地址的轨迹序号，-1为没有
    /**
     * Consecutive failed requests; qryTracks stops retrying when this reaches 10.
     */
    int moreTimeFail = 0;
    GeoCoder mSearch;
    ImageView iv_black;

    /**
     * onCreate方法之执行一次
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_locuslist);
        super.onCreate(savedInstanceState);
        // The intent must carry "locuslistparam"; without it the field reads below throw
        // NullPointerException.
        jumpLoucsListParam = (jumpLoucsListParam) getIntent().getSerializableExtra("locuslistparam");
        logintoken = ((MyApplication) getApplication()).getLogintoken();
        Log.v(TAG, jumpLoucsListParam.endTiem);
        Log.v(TAG, jumpLoucsListParam.startTime);
        Log.v(TAG, "" + jumpLoucsListParam.trackTotalPointCount);
        targetInfoListBean = jumpLoucsListParam.targetInfoListBean;
        targetId = targetInfoListBean.getTargetId();
        totalSize = jumpLoucsListParam.trackTotalPointCount;

        // Page count examples: 45 points gives 45/20+1 = 3 pages, 40 gives 2, and 20 or fewer
        // (including 0) gives 1. Every branch requests page 1 and shows a cancellable progress
        // dialog.
        if (totalSize <= 20) {
            qryTracks(targetId, jumpLoucsListParam.startTime, jumpLoucsListParam.endTiem, 1);
            pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.getTracks_ing), true, true);
            totlalIndex = 1;
        } else if (totalSize % 20 == 0) {
            totlalIndex = totalSize / 20;
            qryTracks(targetId, jumpLoucsListParam.startTime, jumpLoucsListParam.endTiem, 1);
            pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.getTracks_ing), true, true);
        } else if (totalSize % 20 != 0) {
            totlalIndex = totalSize / 20 + 1;
            qryTracks(targetId, jumpLoucsListParam.startTime, jumpLoucsListParam.endTiem, 1);
            pd = ProgressDialog.show(this, getString(R.string.tips), getString(R.string.getTracks_ing), true, true);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initUI() {
        super.initUI();
        iv_black = (ImageView) findViewById(R.id.Ig_left);
        loadListView = (LoadListView) findViewById(R.id.lv_load);
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        loadListView.setLoadDataListener(this);
        mLocusListAdapter = new LocusListAdapter(this, AllTrack, targetInfoListBean);
        loadListView.setAdapter(mLocusListAdapter);
        iv_black.setOnClickListener(this);
        loadListView.setOnItemClickListener(this);
        // One GeoCoder serves the whole screen; its replies arrive in listener.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
    }

    /**
     * 分页查询轨迹，失败时重试，连续失败10次后提示并不再查询
     */
    private void qryTracks(final String targetId, final String startTime, final String endTime, final int pageIndex) {
        // After ten consecutive failures a toast is shown and no request is sent. Only a
        // successful response resets the counter.
        if (moreTimeFail == 10) {
            Toast.makeText(this, getString(R.string.MoreTimesFail), Toast.LENGTH_SHORT).show();
            return;
        }
        // pageSize=20 must match the divisor used in onCreate to count pages.
        String url = "http://api.example/epintf/qryTracks?loginToken=" + logintoken + "&targetId=" + targetId + "&startTime=" + startTime + "&endTime=" + endTime + "&pageSize=20&pageIndex=" + pageIndex;
        OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<LatestTracksBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Each error retries the same page at once; the counter check above ends the chain
                // after ten tries.
                moreTimeFail++;
                qryTracks(targetId, startTime, endTime, pageIndex);
                pd.dismiss(); //关闭dialog
            }

            @Override
            public void onResponse(LatestTracksBean response) {
                moreTimeFail = 0;
                // nowItem becomes the size before appending, which is the first new row. After two
                // full pages it is 40.
                if (AllTrack.size() == 0) {
                    nowItem = 0;
                } else if (AllTrack.size() > 0) {
                    nowItem = AllTrack.size();
                }
                // Only a reply with errCode 0 and at least one point is appended and posted. An
                // empty successful page posts nothing.
                if (response.getErrCode() == 0 && response.getResult().getTrkList() != null && response.getResult().getTrkList().size() > 0) {
                    TemTrack.clear();
                    // The old page list is cleared before being replaced. Rows already copied into
                    // AllTrack by addAll stay there.
                    TemTrack = response.getResult().getTrkList();
                    AllTrack.addAll(TemTrack);
                    mUiHandler.obtainMessage(Constant.qryTracksWhatSuccess).sendToTarget(); //轨迹数据已更新
                } else if (response.getErrCode() != 0) {
                    if (pd != null) {
                        pd.dismiss(); //关闭dialog
                    }
                    Toast.makeText(LocusListActivity.this, "网络不佳，请重新加载...", Toast.LENGTH_LONG).show();
                }
                Log.v(TAG, "onResponse>>>>>>>>>>>>>>" + response.toString());
                Log.v(TAG, "pageIndex-----------------------------------" + pageIndex);
            }
        });
    }

    /**
     * 父类对应handler回掉该方法
     *
     * @param msg
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case Constant.qryTracksWhatSuccess:
                // Moves to the next page number only after a page has arrived, so onLoad asks for
                // the one that follows.
                nowIndex++;
                mLocusListAdapter.notifyDataSetChanged();
                loadListView.setSelection(nowItem);
                if (pd != null) {
                    pd.dismiss(); //关闭dialog
                }
                // The list's footer is told whether more points exist on the server than have been
                // loaded.
                if (jumpLoucsListParam.trackTotalPointCount > AllTrack.size()) {
                    loadListView.onComplete(true);
                } else {
                    loadListView.onComplete(false);
                }
                // New rows may be visible, so address lookup resumes.
                getLocusIndex();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ig_left:
                finish();
                break;
        }
    }


    @Override
    public void onLoad() {
        // Loads only while points remain and the next page number is within the page count.
        if (jumpLoucsListParam.trackTotalPointCount > AllTrack.size() && nowIndex <= totlalIndex) {
            qryTracks(targetId, jumpLoucsListParam.startTime, jumpLoucsListParam.endTiem, nowIndex);
        }

    }

    @Override
    public void onLoadFinsh() {
        // The end-of-list toast appears only when the loaded count equals the reported total
        // exactly.
        if (jumpLoucsListParam.trackTotalPointCount == AllTrack.size()) {
            Toast.makeText(this, "已经到底了。。。", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void compileplace(int firstLocal, int endLocal) {
        position_firstVisible = firstLocal;
        position_endVisible = endLocal;
        getLocusIndex();
    }

    /**
     * Starts at most one reverse geocode at a time; while geoIndex is not -1 it returns at once.
     * Rows that already have an address are skipped by recursion. For example, with rows 3 to 8
     * visible and rows 3 and 4 already resolved, the cursor moves to 5 and row 5 is looked up. The
     * scan stops at the end of the list or past the last visible row.
     */
    private void getLocusIndex() {
        if (AllTrack != null && geoIndex == -1) {
            if (position_firstVisible >= AllTrack.size()) {
                return;
            } else if (position_firstVisible > loadListView.getLastVisiblePosition()) {
                return;
            } else {
                if (!TextUtils.isEmpty(AllTrack.get(position_firstVisible).getAdress())) {
                    position_firstVisible++;
                    getLocusIndex();
                } else {
                    geoIndex = position_firstVisible;
                    // The stored latitude and longitude go through ConstantUtils.getConverter
                    // before they are used in the reverse geocode query.
                    LatLng mLatLng = ConstantUtils.getConverter(new LatLng(AllTrack.get(position_firstVisible).getLat(), AllTrack.get(position_firstVisible).getLon()));
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mLatLng));
                }
            }
        }
    }

    /**
     * Set in onDestroy so that a late geocoder reply releases the GeoCoder instead of updating the
     * list.
     */
    boolean isDestory = false;  //判断onDestory销毁前后，是否执行刷新

    @Override
    protected void onDestroy() {
        isDestory = true;
        super.onDestroy();
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {

        }

        /**
         * 反地理编码结果回调
         * @param result
         */
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            try {
                if (isDestory) {
                    mSearch.destroy();
                } else {
                    // A failed lookup still moves on. The row keeps no address, geoIndex is
                    // cleared and the next row is tried.
                    if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        AllTrack.get(geoIndex).setAdress(result.getAddress());
                        mLocusListAdapter.notifyDataSetChanged();
                    }
                    // The cursor moves forward only if it still points at the row just resolved.
                    // If compileplace moved it during the request, the new visible window is kept.
                    if (position_firstVisible == geoIndex) {
                        position_firstVisible++;
                    }
                    geoIndex = -1;
                    getLocusIndex();
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MyApplication) getApplication()).setListDateil(AllTrack, targetInfoListBean);
        Intent intent = new Intent(this, AHistoryDetailActivity.class);
        intent.putExtra("SingalTrack", position);
        startActivity(intent);
    }
}
