/*
 * Shows a map view with one marker at a fixed coordinate and animates the camera to that point at
 * zoom 18 once the view is created. The host Activity is kept from attach until detach, and the
 * map view is destroyed along with the fragment's view.
 */
package com.fennevel.deviceonline.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseFragment;

public class LocationMapFragment extends BaseFragment {
    MapView mapView;
    BaiduMap baiduMap;
    LinearLayout mainView;
    Activity activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = (LinearLayout) inflater.inflate(R.layout.fragmentlocationmap, container, false);
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) mainView.findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        MarkerOptions markerOptions = new MarkerOptions();
        // The marker uses the mark_select drawable as its icon.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.mark_select));
        LatLng latLng = new LatLng(39.984408, 116.435027);
        // Anchor (0.5, 0.6) puts the icon's horizontal centre, a little below its vertical middle,
        // on the coordinate. zIndex 100 draws it above overlays that have lower values.
        markerOptions.position(latLng).anchor((float) 0.5, (float) 0.6).zIndex(100);
        baiduMap.addOverlay(markerOptions);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.0f);
        // Animates to the marker instead of jumping there, using the target and zoom level built
        // above.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before super.onDestroyView so the map releases its resources
        // while its view still exists.
        mapView.onDestroy();
        super.onDestroyView();
    }


}
