/*
 * Shows two lists of tracked targets passed in by the launching intent, one per tab, and fills in
 * a street address for each visible row by reverse geocoding its track coordinates one row at a
 * time. getLocusIndex walks the chosen list from a per-list cursor, skips rows that already have
 * an address, and sends one request for the first row without one. The listener stores the answer,
 * moves the cursor and calls getLocusIndex again, so the chain runs until the cursor passes the
 * last visible row. A delayed first start, tab clicks and a scroll coming to rest all re-enter the
 * same chain. Tapping a row opens DetailActivity with that row, the location held by MyApplication
 * and the login token.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.adapter.AbnormalListAdapter;
import com.fennevel.deviceonline.adapter.LostListAdapter;
import com.fennevel.deviceonline.base.BaseActivity;
import com.fennevel.deviceonline.base.MyApplication;
import com.fennevel.deviceonline.bean.TargetInfoListBean;

import java.util.ArrayList;
import java.util.List;

public class AbnormalEquiActivity extends BaseActivity {
    @BindView(R.id.tv_abnormal)
    TextView tvAbnormal;
    @BindView(R.id.tv_lose)
    TextView tvLose;
    @BindView(R.id.lv_abnormal)
    ListView lvAbnormal;
    @BindView(R.id.lv_lost)
    ListView lvLost;
    @BindView(R.id.Ig_left)
    ImageView IgBlack;
    /**
     * Tells the geocode listener which list to go on looking up; it follows the selected tab.
     */
    Boolean abnormal = true;
    /**
     * The row whose address is being looked up, null when no request is open. The answer is stored
     * on it, whichever tab or row is current by then.
     */
    TargetInfoListBean geoTarget;


    AbnormalListAdapter abnormalListAdapter;
    LostListAdapter lostListAdapter;
    TargetInfoListBean targetInfoListbean;
    String loginToken;
    /**
     * Per-list cursors: the next row getLocusIndex examines. They move forward past rows that have
     * an address and after a stored answer, and jump to the first visible row when scrolling
     * stops.
     */
    int positionLocation_abnormal = 0;
    int positionLocation_lost = 0;

    /**
     * Replaced in onCreate by the intent's extras, which are null if an extra is absent;
     * getLocusIndex and the listener check for null.
     */
    List<TargetInfoListBean> abnormalList = new ArrayList<TargetInfoListBean>();
    List<TargetInfoListBean> lostList = new ArrayList<TargetInfoListBean>();

    GeoCoder mSearch; // 逆地理编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_abnormalequi);
        ButterKnife.bind(this);
        // The launching intent must carry extras, or getExtras() returns null and this line
        // throws; the token is passed on unchanged to each DetailActivity.
        loginToken = getIntent().getExtras().getString(getString(R.string.login_token));
        abnormalList = (List<TargetInfoListBean>) getIntent().getSerializableExtra("abnormal_targetlist");
        lostList = (List<TargetInfoListBean>) getIntent().getSerializableExtra("lost_targetlist");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        abnormalListAdapter = new AbnormalListAdapter(this, abnormalList);
        lostListAdapter = new LostListAdapter(this, lostList);
        lvAbnormal.setAdapter(abnormalListAdapter);
        lvLost.setAdapter(lostListAdapter);
    }

    /**
     * Switching tabs sets abnormal so the listener goes on with the newly shown list, then resumes
     * that list from its stored cursor; if a request is still open, getLocusIndex returns at once
     * and the chain moves to this list when the answer arrives.
     */
    @OnClick({R.id.tv_abnormal, R.id.tv_lose, R.id.Ig_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_abnormal:
                abnormal = true;
                tvAbnormal.setBackgroundResource(R.drawable.et_write_information_shape);
                tvAbnormal.setTextColor(getResources().getColor(R.color.white));
                tvLose.setBackgroundResource(R.color.white);
                tvLose.setTextColor(getResources().getColor(R.color.green));
                lvAbnormal.setVisibility(View.VISIBLE);
                lvLost.setVisibility(View.INVISIBLE);
                getLocusIndex("abnormal_targetlist");
                break;
            case R.id.tv_lose:
                abnormal = false;
                tvLose.setBackgroundResource(R.drawable.et_write_information_shape);
                tvLose.setTextColor(getResources().getColor(R.color.white));
                tvAbnormal.setBackgroundResource(R.color.white);
                tvAbnormal.setTextColor(getResources().getColor(R.color.green));
                lvLost.setVisibility(View.VISIBLE);
                lvAbnormal.setVisibility(View.INVISIBLE);
                getLocusIndex("lost_targetlist");
                break;
            case R.id.Ig_left:
                finish();
                break;
        }
    }

    //监听地址接口
    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        //逆地理编码
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        // Run immediately, getLastVisiblePosition would return -1 before the list has laid out its
        // rows, and no lookup would start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocusIndex("abnormal_targetlist");
            }
        }, 300);

        lvAbnormal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AbnormalEquiActivity.this, DetailActivity.class);
                // The current location is written onto the list's own bean, so it stays on that
                // row after the detail screen returns.
                targetInfoListbean = abnormalList.get(position);
                targetInfoListbean.setCurrentLat(((MyApplication) getApplication()).getcurrentLocation().latitude);
                targetInfoListbean.setCurrentLog(((MyApplication) getApplication()).getcurrentLocation().longitude);
                intent.putExtra("SingalTarget", targetInfoListbean);
                intent.putExtra(getString(R.string.login_token), loginToken);
                startActivity(intent);
            }
        });
        lvAbnormal.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, lookup restarts from the first visible row, so only rows
                // on screen are geocoded.
                if (scrollState == SCROLL_STATE_IDLE) {

                    // Rows skipped by a jump are not looked up until they are in view again: with
                    // rows 0 to 4 done and a fling that comes to rest on rows 20 to 27, the cursor
                    // becomes 20 and rows 5 to 19 wait.
                    positionLocation_abnormal = lvAbnormal.getFirstVisiblePosition();
                    getLocusIndex("abnormal_targetlist");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        lvLost.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AbnormalEquiActivity.this, DetailActivity.class);
                targetInfoListbean = lostList.get(position);
                targetInfoListbean.setCurrentLat(((MyApplication) getApplication()).getcurrentLocation().latitude);
                targetInfoListbean.setCurrentLog(((MyApplication) getApplication()).getcurrentLocation().longitude);
                intent.putExtra("SingalTarget", targetInfoListbean);
                intent.putExtra(getString(R.string.login_token), loginToken);
                startActivity(intent);
            }
        });
        lvLost.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {

                    positionLocation_lost = lvLost.getFirstVisiblePosition();
                    getLocusIndex("lost_targetlist");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        // Only reverse geocoding is requested, so forward results are ignored.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        // Each result stores the address on the row it was asked for, advances the index past that
        // row and asks getLocusIndex for the next row of the selected tab. getLocusIndex sends
        // nothing while a request is open, so only one request is open at a time.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            try {
                // After onDestroy, the next answer releases the GeoCoder instead of being applied.
                if (isDestory) {
                    mSearch.destroy(); //销毁检索实例
                } else {
                    TargetInfoListBean target = geoTarget;
                    // geoTarget is cleared before the error check, so a failed answer still lets
                    // getLocusIndex send again; the chain then stops until a tab click or scroll,
                    // and the row, still without an address, is tried again then.
                    geoTarget = null;
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    target.getTrkListBean().setAdress(result.getAddress());
                    // Both adapters are refreshed because the answered row can belong to either
                    // list, whichever tab is selected now.
                    abnormalListAdapter.notifyDataSetChanged();
                    lostListAdapter.notifyDataSetChanged();
                    if (abnormal) {
                        if (null != abnormalList && abnormalList.size() >= positionLocation_abnormal && abnormalList.size() >= 1) {
                            // The cursor moves only if the answered row is still at the cursor.
                            // With the cursor at 3, an open request for row 3 and a scroll that
                            // comes to rest at row 10, the cursor becomes 10; the answer for row 3
                            // then leaves it at 10 and row 10 is requested next.
                            if (abnormalList.get(positionLocation_abnormal) == target) {
                                positionLocation_abnormal = positionLocation_abnormal + 1;
                            }
                            getLocusIndex("abnormal_targetlist");
                        }
                    } else {
                        if (null != lostList && lostList.size() >= positionLocation_lost) {
                            if (lostList.get(positionLocation_lost) == target) {
                                positionLocation_lost = positionLocation_lost + 1;
                            }
                            getLocusIndex("lost_targetlist");
                        }

                    }


                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Sends at most one request: an open request (non-null geoTarget) stops it at once, and only a
     * cursor inside the list and not past the last visible row is used. Rows with an address move
     * the cursor and recurse, one call per skipped row. With the cursor at 2, rows 2 and 3 already
     * named and row 6 last visible, the cursor ends at 4 and row 4 is sent. Any name other than
     * the two list keys sends nothing.
     */
    private void getLocusIndex(String lostOrAbnor) {
        if (geoTarget != null) {
            return;
        }
        if (lostOrAbnor.equals("lost_targetlist")) {
            if (null != lostList && positionLocation_lost < lostList.size() && positionLocation_lost <= lvLost.getLastVisiblePosition()) {
                if (!TextUtils.isEmpty(lostList.get(positionLocation_lost).getTrkListBean().getAdress())) {
                    positionLocation_lost++;
                    getLocusIndex(lostOrAbnor);
                } else {
                    // geoTarget is set before the request goes out, so a call made while waiting
                    // sends nothing more.
                    geoTarget = lostList.get(positionLocation_lost);
                    LatLng mLatLng = new LatLng(lostList.get(positionLocation_lost).getTrkListBean().getLat(), lostList.get(positionLocation_lost).getTrkListBean().getLon());
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mLatLng));
                }
            }
        }
        if (lostOrAbnor.equals("abnormal_targetlist")) {
            if (null != abnormalList && positionLocation_abnormal < abnormalList.size() && positionLocation_abnormal <= lvAbnormal.getLastVisiblePosition()) {
                if (!TextUtils.isEmpty(abnormalList.get(positionLocation_abnormal).getTrkListBean().getAdress())) {
                    positionLocation_abnormal++;
                    getLocusIndex(lostOrAbnor);
                } else {
                    geoTarget = abnormalList.get(positionLocation_abnormal);
                    LatLng mLatLng = new LatLng(abnormalList.get(positionLocation_abnormal).getTrkListBean().getLat(), abnormalList.get(positionLocation_abnormal).getTrkListBean().getLon());
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(mLatLng));
                }
            }
        }
    }

    /**
     * Set in onDestroy and read by the geocode listener.
     */
    boolean isDestory = false;

    @Override
    protected void onDestroy() {
        isDestory = true;
        super.onDestroy();
    }
}
