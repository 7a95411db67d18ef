/*
 * Offers driving navigation from a given point to a target's last track point in one of three map
 * apps. nav builds a PopChooseMap and registers a listener whose three callbacks each build a
 * route link from latLng and the target's TrkListBean coordinates. It then shows the popup
 * anchored to the view. Each callback does nothing when latLng is null. The Baidu and Amap
 * callbacks first try the installed app and, if that throws, open a web route page instead.
 */
package com.fennevel.deviceonline.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.fennevel.deviceonline.bean.TargetInfoListBean;
import com.fennevel.deviceonline.model.Gps;
import com.fennevel.deviceonline.view.PopChooseMap;

/**
 * 百度地图相关的工具类
 *
 */
public class BDMapUtils {

    /**
     * 打开地图APP 选择导航地图
     */
    public void nav(final Activity context, View view, final LatLng latLng, final TargetInfoListBean targetInfoListBean) {
        // The listener is registered before showPic, so it is in place when the user picks a map.
        PopChooseMap popChoosePic = new PopChooseMap();
        popChoosePic.setOnPicClickListener(new PopChooseMap.OnPicClickListener() {
            @Override
            public void baiduMap() {//百度地图
                try {
                    Intent intent;
                    if(latLng != null){
                        // Intent.getIntent parses this intent: URI string, which names the Baidu
                        // app package. A URISyntaxException from parsing, or an
                        // ActivityNotFoundException from startActivity when that app is absent,
                        // lands in the catch below. Coordinates go in as bd09ll, unconverted.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "origin=latlng:"+latLng.latitude+","+latLng.longitude+"|name:"+"&" +
                                "destination=latlng:"+targetInfoListBean.getTrkListBean().getLat()+","+targetInfoListBean.getTrkListBean().getLon()+"|name:"+"&" +
                                "mode=driving&" +
                                "coord_type=bd09ll&" +
                                "region=" +
                                "&src=yourCompanyName|yourAppName" +
                                "#Intent;" +
                                "scheme=bdapp;" +
                                "package=com.baidu.BaiduMap;end");
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Fallback that sends the same origin and destination as an http link to
                    // Baidu's web direction page, opened with ACTION_VIEW.
                    e.printStackTrace();
                    // 未安装百度地图时改用网页版导航
                    String navuri;
                    if(latLng != null){
                            navuri = "http://api.map.baidu.com/direction?" +
                                    "origin=latlng:"+latLng.latitude+","+latLng.longitude+"|name:"+"起始位置"+
                                    "&destination=latlng:"+targetInfoListBean.getTrkListBean().getLat()+","+targetInfoListBean.getTrkListBean().getLon()+"|name:"+"目标位置"+
                                    "&mode=driving" +
                                    "&region=%7$s" +
                                    "&output=html&src=" + "%8$s";
                        Uri uri = Uri.parse(navuri);
                        System.out.println(uri);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                    }
                }
            }

            @Override
            public void tencent() {//腾讯地图
                // Tencent goes straight to an http route-plan link, so there is no app attempt and
                // no fallback.
                if (latLng == null) {
                    return;
                }
                // Both ends pass through RxLocationUtils.BD09ToGCJ02 before use, unlike the Baidu
                // path, which sends the raw values. The target's address string is placed in the
                // to parameter.
                Gps springboardGps = RxLocationUtils.BD09ToGCJ02(latLng.latitude, latLng.longitude);
                Gps destinationGps = RxLocationUtils.BD09ToGCJ02(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
                String url = "http://apis.map.qq.com/uri/v1/routeplan?type=drive" +
                        "&from=" +
                        "&fromcoord=" + springboardGps.getWgLat() + "," + springboardGps.getWgLon() +
                        "&to=" + targetInfoListBean.getTrkListBean().getAdress() +
                        "&tocoord=" + destinationGps.getWgLat() + "," + destinationGps.getWgLon() +
                        "&policy=0&referer=myapp";
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }

            @Override
            public void goddard() {//高德地图
                // Declared outside the try so the catch can reuse the converted points for the web
                // link.
                Gps springboardGps = null;
                Gps destinationGps = null;
                try{
                    if(latLng != null){
                        springboardGps = RxLocationUtils.BD09ToGCJ02(latLng.latitude, latLng.longitude);
                        destinationGps = RxLocationUtils.BD09ToGCJ02(targetInfoListBean.getTrkListBean().getLat(), targetInfoListBean.getTrkListBean().getLon());
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=softname&" +
                                "slat="+ springboardGps.getWgLat() +"&slon="+springboardGps.getWgLon()+"&sname=abc&dlat=" +
                                destinationGps.getWgLat()+"&dlon="+destinationGps.getWgLon()+"&dname=def&dev=0&m=0&t=2"));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // setPackage pins the intent to the Amap app package. startActivity then
                        // throws when that app is not installed, and control drops into the catch.
                        intent.setPackage("com.autonavi.minimap");
                        context.startActivity(intent);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                    if(latLng != null){
                        // Web fallback, with from and to given as lat,lon pairs tagged (from) and
                        // (to).
                        Uri uri = Uri.parse("http://m.amap.com/?from=" + springboardGps.getWgLat()
                                + "," + springboardGps.getWgLon() + "(from)&to="+destinationGps.getWgLat()
                                +","+destinationGps.getWgLon()+"(to)");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                }
            }
        });
        // Nothing navigates until the user picks one of the three entries in the shown popup.
        popChoosePic.showPic(context, view);

    }
}
