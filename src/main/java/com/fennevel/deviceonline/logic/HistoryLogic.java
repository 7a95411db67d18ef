/*
 * Loads one terminal's GPS track for a time range over HTTP and draws start and end markers on the
 * map. It then replays the track step by step, driven by a play button and a seek bar.
 * qryTrackByTime clears earlier overlays and calls qryTracks, which fetches asynchronously and
 * retries after each error until ten failures. A non-empty response sets the point count and seek
 * bar range, and drawLine converts the points, places the markers and moves the camera. playLocus
 * starts or stops a MyThread that walks Drawtracks from playPoint, advancing barPosition and the
 * seek bar. Every path that changes playback state first calls stopThread, which interrupts and
 * joins that thread.
 */
package com.fennevel.deviceonline.logic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.activity.LocusListActivity;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.bean.TracksBean;
import com.fennevel.deviceonline.model.jumpLoucsListParam;
import com.fennevel.deviceonline.util.ACache;
import com.fennevel.deviceonline.util.ConstantUtils;
import com.fennevel.deviceonline.util.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers as the seek bar's listener, so a finished drag pauses playback and jumps the moving
 * marker to the dragged index.
 */
public class HistoryLogic implements SeekBar.OnSeekBarChangeListener {
    String TAG = HistoryLogic.this.getClass().getSimpleName();
    //用于记录整段轨迹的点数
    int TrackTotalPointCount;
    /**
     * Step length in the same units as LatLng coordinates; read only by getXMoveDistance.
     */
    private static final double DISTANCE = 0.00002;
    TargetInfoListBean targetInfoListBean;
    OverlayOptions markerOptions;
    ProgressDialog pd;
    /**
     * Created only in the constructor, so the bounds keep the points of every earlier query as
     * well as the current one.
     */
    LatLngBounds.Builder builder;
    OverlayOptions ooPolyline;
    OverlayOptions ooPolyline2;
    ACache mACache;
    int CountThreds = 0;
    int CountDrawLine = 0;
    /**
     * Counts failed requests for the current query; qryTrackByTime resets it, and qryTracks stops
     * retrying when it reaches 10.
     */
    int moreTimeFail = 0;
    BitmapDescriptor bitmap;
    Gson gson = new Gson();
    /**
     * Raw points from the last response with more than one point; moveLooper points Drawtracks at
     * this same list when playback starts from index 0.
     */
    private List<TracksBean.ResultBean.TrkListBean> AllTrackList = new ArrayList<>();
    /**
     * Converted coordinates in the same order as AllTrackList, used for the start and end markers.
     */
    List<LatLng> latlngs = new ArrayList<>();
    String loginToken;
    private LatLng latLng;
    Marker mStarMarker;
    LatLng mStartPoint;
    LatLng mEndPoint;
    private Polyline line;
    Polyline line2;
    /**
     * Set when the user cancels the progress dialog; drawLine then ignores the response and
     * playLocus refuses to play.
     */
    boolean cancleDownload = false;
    ImageView iv_play;
    boolean isFristPlay = true;
    boolean isPlay = false;
    /**
     * Progress value that runnable pushes to the seek bar; resetStatus sets it back to 1.
     */
    int position = 1;
    /**
     * Milliseconds the thread sleeps per step in line mode, and runnable's repost delay.
     */
    int TIME = 1000;
    int progress;
    /**
     * Milliseconds slept per step in point mode; it is static, so setTime on one instance changes
     * it for all.
     */
    private static int TIME_INTERVAL = 80;
    SeekBar seekBar;
    LatLng location;
    private Marker mMoveMarker;
    Handler handler;
    MarkerOptions option;
    Overlay mMarker;
    String startTime;
    String endTiem;
    MyThread myThread;
    Context context;
    BaiduMap baiduMap;
    Runnable runnableA;
    Runnable runnableB;
    Runnable runnableC;
    /**
     * While playing, sets the seek bar to position and reposts itself after TIME ms as long as
     * position does not exceed the point count; setDestory removes it from the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isDestory) {
                return;
            }
            if (isPlay) {//如果当前是播放状态，就接着播放
                seekBar.setProgress(position);
                if (position <= TrackTotalPointCount) {
                    handler.postDelayed(this, TIME);
                }
            }
        }
    };
    /**
     * List the playback thread walks; empty until moveLooper assigns it, which
     * setMoveMarkerPosition checks.
     */
    private List<TracksBean.ResultBean.TrkListBean> Drawtracks = new ArrayList<>();

    public HistoryLogic(String loginToken, Handler handler, TargetInfoListBean targetInfoListBean, BaiduMap baiduMap, Context context, ImageView iv_play, SeekBar seekBar) {
        builder = new com.baidu.mapapi.model.LatLngBounds.Builder();
        this.loginToken = loginToken;
        this.targetInfoListBean = targetInfoListBean;
        this.handler = handler;
        this.baiduMap = baiduMap;
        this.context = context;
        this.iv_play = iv_play;
        this.seekBar = seekBar;
        seekBar.setOnSeekBarChangeListener(this);
        mACache = ACache.get(context);
    }

    private List<TracksBean.ResultBean.TrkListBean> Temptracks1 = new ArrayList<>();
    int LoginNext = 0;
    int intLatLon = 0;

    /**
     * The dialog is indeterminate and cancelable; canceling marks the download abandoned and wipes
     * the map, so a late response draws nothing.
     */
    public void qryTrackByTime(String startTime, String endTime) {
        cancleDownload = false;
        moreTimeFail = 0;
        pd = android.app.ProgressDialog.show(context, context.getString(R.string.tips), context.getString(R.string.getTracks_ing), true, true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancleDownload = true;
                resetStatus();
                baiduMap.clear();
                if (mEndMarker != null) {
                    mEndMarker.remove();
                }
                if (mStarMarker != null) {
                    mStarMarker.remove();
                }
            }
        });
        // Resets playback before fetching, so the old thread, red line and moving marker do not
        // outlive the previous track.
        resetStatus();
        baiduMap.clear();
        if (mEndMarker != null) {
            mEndMarker.remove();
        }
        if (mStarMarker != null) {
            mStarMarker.remove();
        }
        // Kept for jumpToLocusList, which passes both times on.
        this.startTime = startTime;
        this.endTiem = endTime;
        qryTracks(startTime, endTiem);

    }

    Marker mEndMarker;

    public void qryTracks(String startTime, String stopTime) {

        // Exact equality works because qryTrackByTime sets the counter to 0 and each error adds
        // one, so the eleventh call gives up.
        if (moreTimeFail == 10) {
            pd.dismiss();
            Toast.makeText(context, context.getString(R.string.MoreTimesFail), Toast.LENGTH_SHORT).show();
            return;
        }

        String termId = targetInfoListBean.getTrkListBean().getTermId();
        // Only page 1 with a page size of 10000 is requested; no further pages are fetched.
        int pageSize = 10000;
        int pageIndex = 1;
        String trackUrl = "http://tracks.example/epintf/qryTracks?loginToken=" + loginToken + "&termId=" + termId + "&startTime=" + startTime + "&endTime=" + stopTime + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&onlyGps=" + true;
        // the login token is masked before logging
        Log.v("TAG", trackUrl.replace("loginToken=" + loginToken, "loginToken=***"));

        OkHttpClientManager.getAsyn(trackUrl, new OkHttpClientManager.ResultCallback<TracksBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.v(TAG, "onError>>>>>>>>>>>>>>" + request.toString().replace("loginToken=" + loginToken, "loginToken=***"));
                Log.v(TAG, "onError>>>>>>>>>>>>>>" + e.toString());
                // Retries immediately with the same times and no delay; each failure recurses
                // once.
                moreTimeFail++;
                qryTracks(startTime, stopTime);

            }

            @Override
            public void onResponse(TracksBean response) {
                if (response.getErrCode() == 0) {//请求成功
                    if (!response.getResult().getTrkList().isEmpty()) {
                        // The seek bar maximum is size − 1 so its progress is a direct index into
                        // the track; for example, 5 points give a range of 0 to 4.
                        TrackTotalPointCount = response.getResult().getTrkList().size();
                        seekBar.setMax(TrackTotalPointCount - 1);
                        drawLine(response);
                    } else {
                        // A count of 0 makes playLocus and jumpToLocusList show the no-tracks
                        // message.
                        TrackTotalPointCount = 0;
                        Toast.makeText(context, context.getString(R.string.NoTracks), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.getData_withFalse), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }

                Log.v(TAG, "onResponse>>>>>>>>>>>>>>" + response.toString());

            }

        });
    }

    /**
     * Synchronized so overlapping responses cannot clear and refill AllTrackList and latlngs at
     * the same time.
     */
    private synchronized void drawLine(TracksBean response) {
        AllTrackList.clear();
        latlngs.clear();
        try {
            if (cancleDownload) {
                return;
            } else {
                // With exactly one point, markers and the line options are skipped, but the camera
                // still moves to the builder's bounds and the dialog closes.
                if (response.getResult().getTrkList().size() > 1) {//有足够的轨迹点来画线

                    AllTrackList.addAll(response.getResult().getTrkList());

                    for (TracksBean.ResultBean.TrkListBean Detail : AllTrackList) {
                        LatLng mAllLat = new LatLng(Detail.getLat(), Detail.getLon());
                        latlngs.add(ConstantUtils.getConverter(mAllLat));
                    }

                    mStartPoint = null;
                    if (mStarMarker != null) {
                        mStarMarker.remove();
                    }

                    // anchor(0.5, 0.5) centres the icon on the point instead of placing its bottom
                    // edge there.
                    mStartPoint = latlngs.get(0);
                    MarkerOptions options = new MarkerOptions();
                    BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
                    options.icon(bitmapDescriptorFactory.fromResource(R.mipmap.locus_start));
                    options.position(mStartPoint).anchor(0.5f, 0.5f);
                    mStarMarker = (Marker) baiduMap.addOverlay(options);

                    mEndPoint = latlngs.get(latlngs.size() - 1);
                    if (latlngs != null && latlngs.size() > 0) {
                        mEndPoint = latlngs.get(latlngs.size() - 1);
                    }
                    if (mEndMarker != null) {
                        mEndMarker.remove();
                    }
                    MarkerOptions endoptions = new MarkerOptions();
                    BitmapDescriptorFactory endbitmapDescriptorFactory = new BitmapDescriptorFactory();
                    endoptions.icon(endbitmapDescriptorFactory.fromResource(R.mipmap.locus_end));
                    endoptions.position(mEndPoint).anchor(0.5f, 0.5f);
                    mEndMarker = (Marker) baiduMap.addOverlay(endoptions);

                    // Only the first and last points go into the bounds, so the view frames those
                    // two ends rather than every point between them.
                    builder.include(ConstantUtils.getConverter(new LatLng(AllTrackList.get(0).getLat(), AllTrackList.get(0).getLon())));
                    builder.include(ConstantUtils.getConverter(new LatLng(AllTrackList.get(AllTrackList.size() - 1).getLat(), AllTrackList.get(AllTrackList.size() - 1).getLon())));


                    if (latlngs.size() > 1 && line == null && ooPolyline == null) {
                        ooPolyline = new PolylineOptions().width(8).points(latlngs).color(0xFF00FF9C);
                    }
                    line = null;
                }

                // Moves the camera to the accumulated bounds before closing the dialog.
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
                pd.dismiss();

            }

        } catch (Exception e) {

        }
    }

    //判断用户有没有放弃请求
    public void playLocus() {
        // A canceled download only asks the user to fetch again, and with no points only the
        // no-tracks message appears; otherwise the call toggles play and pause.
        if (cancleDownload) {//放弃了请求
            Toast.makeText(context, context.getString(R.string.DownLoadTracksAgain), Toast.LENGTH_SHORT).show();
        } else {
            if (TrackTotalPointCount == 0) {
                Toast.makeText(context, context.getString(R.string.NoTracks), Toast.LENGTH_SHORT).show();
            } else {
                if (isFristPlay) {
                    isFristPlay = false;
                }
                // Play shows the pause icon and starts a fresh thread from playPoint. Pause stops
                // the thread, and once barPosition has reached the point count it resets so the
                // next play starts from the beginning.
                isPlay = !isPlay;
                if (isPlay) {
                    iv_play.setImageResource(R.mipmap.pause);
                    moveLooper();
                } else {
                    iv_play.setImageResource(R.mipmap.bofang);
                    stopThread();
                    if (barPosition >= TrackTotalPointCount) {
                        resetStatus();
                    }
                }
            }
        }


    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pauses and stops the thread before moving the marker, so the thread cannot move it in
        // the meantime; the next play resumes from the dragged index.
        iv_play.setImageResource(R.mipmap.bofang);
        isPlay = false;
        stopThread();
        setMoveMarkerPosition(progress);
    }

    //设置播放速度
    public void setTime(int TIME) {
        // TIME always takes the new value, while TIME_INTERVAL changes only for 800, 400 or 50;
        // for example, setTime(400) gives 400 ms steps in line mode and 40 ms in point mode.
        this.TIME = TIME;
        if (TIME == 800)
            TIME_INTERVAL = 80;
        if (TIME == 400)
            TIME_INTERVAL = 40;
        if (TIME == 50)
            TIME_INTERVAL = 20;
    }

    //重置画线，播放按钮状态
    public void resetStatus() {
        // Stops the thread first so it is not adding overlays while the map is cleared.
        stopThread();
        baiduMap.clear();
        // clear removed every overlay, so the start and end markers are added back from the saved
        // points.
        if (mStartPoint != null) {
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
            options.icon(bitmapDescriptorFactory.fromResource(R.mipmap.locus_start));
            options.position(mStartPoint).anchor(0.5f, 0.5f);
            mStarMarker = (Marker) baiduMap.addOverlay(options);
        }
        if (mEndPoint != null) {
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptorFactory bitmapDescriptorFactory = new BitmapDescriptorFactory();
            options.icon(bitmapDescriptorFactory.fromResource(R.mipmap.locus_end));
            options.position(mEndPoint).anchor(0.5f, 0.5f);
            mStarMarker = (Marker) baiduMap.addOverlay(options);
        }


        // Zeroing both counters makes the next thread begin at the first point with an empty seek
        // bar.
        latlng2.clear();
        playPoint = 0;
        barPosition = 0;
        if (mMoveMarker != null) {
            mMoveMarker.remove();
        }
        if (line2 != null) {
            line2.remove();
            line2 = null;
        }
        // Dropping the options makes the thread build a new red line from its next start point.
        if (ooPolyline2 != null ) {
            ooPolyline2 = null;
        }
        iv_play.setImageResource(R.mipmap.bofang);
        isPlay = false;
        position = 1;
        intLatLon = 0;
        seekBar.setProgress(0);
        if (mMoveMarker != null) {
            mMoveMarker.remove();
            mMoveMarker = null;
        }


    }

    /**
     * Read by runnable, so a repost that is already queued does nothing after teardown.
     */
    boolean isDestory = false;

    /**
     * Clears the map, removes every posted runnable and nulls it, then stops and drops the
     * playback thread.
     */
    public void setDestory(boolean destory) {
        isDestory = destory;
        if (markerOptions != null) {
            markerOptions = null;
        }
        if (baiduMap != null) {
            baiduMap.clear();
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }

        if (runnableA != null) {
            handler.removeCallbacks(runnableA);
            runnableA = null;
        }
        if (runnableB != null) {
            handler.removeCallbacks(runnableB);
            runnableB = null;
        }
        if (runnableC != null) {
            handler.removeCallbacks(runnableC);
            runnableC = null;
        }
        stopThread();
        myThread = null;

    }

    int drawPage = 1;
    /**
     * playPoint is the Drawtracks index the next thread starts from; barPosition is the number of
     * steps shown, which also drives the seek bar.
     */
    int playPoint = 0;
    int barPosition = 0;

    //画点
    public void moveLooper() {
        // Drawtracks becomes the same list object as AllTrackList, not a copy, and only when
        // starting from index 0.
        if (playPoint == 0) {
            Drawtracks = AllTrackList;
        }
        seekBar.setEnabled(true);
        // Stops any running thread first, so at most one thread draws at a time.
        stopThread();
        myThread = new MyThread();
        myThread.start();

    }

    //停止画点子线程，等它退出后再改动轨迹点和覆盖物
    private void stopThread() {
        if (myThread != null) {
            // The interrupt breaks the thread's sleep and makes run return; join then waits until
            // it has exited.
            myThread.interrupt();
            try {
                myThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //启动子线程画点
    public class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each loop step takes point i as start and i + 1 as end, and stops producing new
            // segments once playing stops or barPosition passes the point count.
            LatLng startPoint = null;
            try {
                LatLng endPoint = null;
                for (int i = 0; i <= Drawtracks.size() - 1; i++) {
                    // Resumes a paused replay; for example, after pausing with playPoint 3, the
                    // loop jumps straight to i = 3.
                    if (i == 0 && playPoint != 0) {
                        i = playPoint;
                    }
                    if (isPlay && barPosition <= TrackTotalPointCount) {
                        // At the last index there is no next point, so start reuses the previous
                        // end and the marker stays on the final point.
                        if (i == Drawtracks.size() - 1) {
                            startPoint = endPoint;
                        } else {
                            startPoint = ConstantUtils.getConverter(new LatLng(Drawtracks.get(i).getLat(), Drawtracks.get(i).getLon()));
                            endPoint = ConstantUtils.getConverter(new LatLng(Drawtracks.get(i + 1).getLat(), Drawtracks.get(i + 1).getLon()));
                        }
                        // When every step has been shown, both ends are the last point.
                        if (barPosition == TrackTotalPointCount) {
                            startPoint = ConstantUtils.getConverter(new LatLng(Drawtracks.get(Drawtracks.size() - 1).getLat(), Drawtracks.get(Drawtracks.size() - 1).getLon()));
                            endPoint = ConstantUtils.getConverter(new LatLng(Drawtracks.get(Drawtracks.size() - 1).getLat(), Drawtracks.get(Drawtracks.size() - 1).getLon()));
                        }
                        // The first step builds the red line from startPoint added twice, because
                        // a polyline needs at least two points; later steps only reset its points.
                        if (line2==null) {
                            if (ooPolyline2==null) {
                                latlng2.add(startPoint);
                                latlng2.add(startPoint);
                                ooPolyline2 = new PolylineOptions().points(latlng2).width(10).color(0xFFFF0000);
                            }
                            line2 = (Polyline) baiduMap.addOverlay(ooPolyline2);
                        } else {
                            line2.setPoints(latlng2);

                        }
                    }

                    // Line mode moves the marker to start and then end and appends both to
                    // latlng2, so each step adds two points; after three steps latlng2 holds 2 + 6
                    // = 8 entries.
                    if (lineLocus) {

                        if (mMoveMarker == null) {
                            markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.track_online)).position(startPoint);
                            mMoveMarker = (Marker) (baiduMap.addOverlay(markerOptions));
                        }
                        mMoveMarker.setPosition(startPoint);
                        latlng2.add(startPoint);
                        line2.setPoints(latlng2);
                        mMoveMarker.setPosition(endPoint);
                        latlng2.add(endPoint);
                        line2.setPoints(latlng2);

                        // Progress advances only while playing; playPoint = i + 1 records where a
                        // later run resumes.
                        if (isPlay) {
                            seekBar.setProgress(barPosition);
                            barPosition = barPosition + 1;
                            playPoint = i + 1;
                            Log.v(TAG, "------barPosition-------------" + barPosition);
                        }
                        // An interrupt during the sleep ends the thread; this is how stopThread
                        // stops it.
                        try {
                            Thread.sleep(TIME);
                        } catch (InterruptedException e) {
                            return;
                        }
                    } else {
                        // Point mode adds a new red point marker at each start point, and these
                        // stay on the map until the next clear.
                        Marker pointmarker = null;
                        if (pointmarker == null) {
                            markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.locus_redpoint)).position(startPoint);
                            pointmarker = (Marker) (baiduMap.addOverlay(markerOptions));
                        }

                        try {
                            Thread.sleep(TIME_INTERVAL);
                        } catch (InterruptedException e) {
                            return;
                        }
                        // Checked after the sleep, before the seek bar is used.
                        if (seekBar == null) {
                            return;
                        }
                        if (isPlay) {
                            seekBar.setProgress(barPosition);
                            barPosition = barPosition + 1;
                            playPoint = i + 1;
                        }
                        pointmarker.setPosition(startPoint);

                    }


                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Defaults to line mode.
     */
    boolean lineLocus = true;

    //true为画线，false为画点
    public void setLineOrPoint(boolean line) {
        // Resets so that after switching modes the replay restarts from the first point on a
        // cleared map.
        lineLocus = line;
        resetStatus();


    }

    /**
     * Heading in degrees from the slope; equal longitudes give 0 when moving to a higher latitude,
     * otherwise 180. For example, from (0,0) to (1,1): slope 1 and deltAngle 0, so atan gives 45
     * and the result is 45 − 90 = −45.
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * Returns b in latitude = slope × longitude + b, using the given point.
     */
    private double getInterception(double slope, LatLng point) {
        double interception = point.latitude - slope * point.longitude;
        return interception;
    }

    /**
     * Double.MAX_VALUE is returned as a marker for a vertical segment, which getAngle and
     * getXMoveDistance check for.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
    }

    /**
     * Returns |DISTANCE·k/√(1+k²)|; for slope 1 this is 0.00002/√2 ≈ 0.0000141, and a vertical
     * segment gives DISTANCE itself.
     */
    private double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * Points of the red played line, shared by the thread and resetStatus; callers stop the thread
     * before clearing it.
     */
    List<LatLng> latlng2 = new ArrayList<LatLng>();

    /**
     * Position is a seek bar index from 0 to count − 1. The dialog used here is the one created by
     * qryTrackByTime. Setting barPosition and playPoint makes the next play resume from this
     * index.
     */
    public void setMoveMarkerPosition(int Position) {
        if (Drawtracks.isEmpty()) {
            return;
        }
        pd.show();

        location = ConstantUtils.getConverter(new LatLng(Drawtracks.get(Position).getLat(), Drawtracks.get(Position).getLon()));

        if (mMoveMarker == null) {
            markerOptions = new MarkerOptions().flat(true).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.track_online)).position(location);
            mMoveMarker = (Marker) (baiduMap.addOverlay(markerOptions));
        }
        mMoveMarker.setPosition(location);

        barPosition = Position;
        playPoint = Position;
        pd.dismiss();
    }



    /**
     * Passes the target, both times and the point count in a serializable parameter under
     * "locuslistparam". If playback is running, playLocus toggles it to paused after the new
     * screen is started.
     */
    public void jumpToLocusList() {
        if (TrackTotalPointCount == 0) {
            Toast.makeText(context, context.getString(R.string.NoTracks), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, LocusListActivity.class);
            Bundle bundle = new Bundle();
            jumpLoucsListParam mjumpLoucsListParam = new jumpLoucsListParam();
            mjumpLoucsListParam.setTargetInfoListBean(targetInfoListBean);
            mjumpLoucsListParam.setStartTime(startTime);
            mjumpLoucsListParam.setEndTiem(endTiem);
            mjumpLoucsListParam.setTrackTotalPointCount(TrackTotalPointCount);
            bundle.putSerializable("locuslistparam", mjumpLoucsListParam);
            intent.putExtras(bundle);
            context.startActivity(intent);
            if (isPlay) {
                playLocus();
            }
        }
    }

}
