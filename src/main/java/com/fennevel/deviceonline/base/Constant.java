/*
 * Gathers the app's shared constants: string keys, integer codes for request results and UI
 * messages, device type numbers, server endpoint strings and two parallel icon tables.
 * getGraySrcFromKey and getGrayAbnormalSrcFromKey turn a device type string into a drawable id
 * from the normal or the abnormal table, falling back to entry 0. Both methods write a static
 * index that each call resets.
 */
package com.fennevel.deviceonline.base;

import android.text.TextUtils;

import com.fennevel.deviceonline.R;

public class Constant {

    /**
     * String keys are compared by content, so each must stay distinct from other keys used in the
     * same place; changing a value means entries written under the old string are no longer
     * matched.
     */
    public static final String  UPDATEGROUPDATA ="updategroupdata";
    public static final String  FAVGROUPID ="fav-group-id";
    public static final String  SingalTrack ="SingalTrack";
    public static final String  ABNORMAL_TARGETLIST ="abnormal_targetlist";
    public static final String  LOST_TARGETLIST ="lost_targetlist";
    public static final String  READ_CACHE ="readCache";        //读取缓存数据


    public static final String  LOGIN_ACCOUNT ="login_account";     //登陆账号
    public static final String  LOGIN_PASSWORLD ="login_passworld"; //登陆密码
    public static final String  LOGIN_TOKEN ="login_token";         //登陆token



    public static final String LOCUSASAVEACACHE = "locusasaveacache";   //缓存是否有选中目标
    public static final String  LOCUSLISTPARAM ="locuslistparam";      //轨迹目标

    //-----------------------------------------------
    public static final String UpdateVersionURL ="http://a.app.qq.com/o/simple.jsp?pkgname=com.fennevel.deviceonline";
    public static final String LOGIN_OUT ="login_out";


    public static final String VERSION_CODE ="version_code";


    /**
     * Every endpoint string further down repeats this base in full instead of concatenating it, so
     * changing this value alone does not move them.
     */
    public static final String mainuURL ="http://api.service.example/epintf/";

    public static final String USER ="user";



    public static final String  GUIDE ="guide";
    /**
     * These values, 100 to 106, do not overlap the request result codes 0 to 53 below.
     */
    public static final int Update_messageList = 100;              //跟新消息列表
    public static final int StateOne_temperature = 101;            //温度状态1
    public static final int StateTwo_temperature = 102;            //温度状态2
    public static final int StateThree_temperature = 103;          //温度状态3
    public static final int StateFour_temperature = 104;           //温度状态4
    public static final int Alert_lamp = 105;                      //显示灯
    public static final int Start_Animotion = 106;                 //开始动画

    public static final String  Default_FOCUS="not_focus";

    /**
     * READ_CONTACTS equals 2, as do SHOU_GE_JI and getCaptchaWhatSuccess, which matters only if
     * these are ever compared in the same place.
     */
    public static final int ACCESS_COARSE_LOCATION_CODE = 1;
    public static final int READ_CONTACTS = 2;

    /**
     * Device type numbers run 0 to 12 with no gaps, 0 being the ordinary target. Types 1 to 12, as
     * strings in targetKey, index the icon tables below.
     */
    public static final int SHOU_GE_JI = 2;       //收割机
    public static final int HUI_ZHUAN_ZUAN_JI = 5;//回转钻机
    public static final int LIANG_SHI_HONG_GAN_JI = 1;//粮食烘干机
    public static final int  DEFAULT_TYPE =  0;      //0:普通目标
    public static final int  QI_CHE_QI_ZHONG_JI =  8;//汽车起重机
    public static final int  XUAN_GENG_JI =  3;//旋耕机
    public static final int  CHA_YANG_JI =  4; //插秧机
    public static final int  TUO_LA_JI =  11;   //托拉机
    public static final int  TUI_TU_JI =  7;   //推土机
    public static final int  XUAN_WA_ZUAN_JI =  9;   //旋挖钻机
    public static final int  WA_JUE_JI =  6;    //挖掘机
    public static final int  ZHUANG_ZAI_JI =  12;    //装载机
    public static final int BENG_CHE = 10;  //泵车

    public static final String LOCATION_HISDETAIL = "location_hisdetail";
    /**
     * Login results 0 and 1 start the success and failure sequence that continues from 2 below.
     */
    public static final int LoginWhatSuccess = 0;
    public static final int LoginWhatFail = 1;

    //登录   LoginWhatSuccess 返回数据
    public static final String  normalLogin ="normalLogin";
    public static final String  push_rcv ="push_rcv";
    /**
     * Update_focusGroup and Update_groupData are digit strings used as string keys, not numbers,
     * and they differ only in their last character.
     */
    public static final String Update_focusGroup = "12345";      //跟新
    /**
     * 999 lies outside both integer code ranges above.
     */
    public static final int Refresh_GroupInfo = 999;      //跟新组里信息
    public static final String DEFAULT_Map = "default_map";
    public static final String map_first = "map_first";

    //设备List
    public static final String Update_groupData = "1234";      //跟新reciver组信息
    public static final String Update_addGroup = "updateAddGroup";      //增加组后一并更新组里人
    public static final String Update_deleteGroup = "updateDeleteGroup";      //删除组后一并更新组里人
    public static final String Update_group_and_jump_mainFragment = "updateGroupAndJumpMainFragment";

    public static final String SingalTarget = "SingalTarget";   //单个目标
    public static final String AllTargets_group = "所有设备";
    public static final int FocusGroupArg = -20;   //收藏组  群组默认arg
    public static final String Alarm_group ="报警设备";
    public static final String shared_target ="shared_target";  //分享目标
    public static final String shared_url ="shared_url";        //分享轨迹地址
    public static final String   notificationClick= "notificationClick";                //点击通知到消息列表


    /**
     * Numeric aliases 0 to 14 whose values equal their names; they add nothing beyond the number
     * itself.
     */
    public static final int zero = 0;
    public static final int one = 1;
    public static final int two = 2;
    public static final int three = 3;
    public static final int four = 4;
    public static final int five = 5;
    public static final int six = 6;
    public static final int seven = 7;
    public static final int eight = 8;
    public static final int nine = 9;
    public static final int ten = 10;
    public static final int eleven = 11;
    public static final int twelve = 12;
    public static final int thirteen = 13;
    public static final int fourteen = 14;

    /**
     * Request outcome codes come in success and failure pairs, the success code even and the
     * failure code one higher. The exceptions are 26/27 and 44/45, which are the query and save
     * codes for the two settings. The sequence ends at 53, so new codes have to start above that
     * to stay unique.
     */
    public static final int getCaptchaWhatSuccess = 2;          //desc:获取图片验证码成功
    public static final int getCaptchaWhatFail = 3;             //desc:获取图片验证码失败
    public static final int qryTargetGroupsWhatSuccess = 4;     //desc:获取群组列表成功
    public static final int qryTargetGroupsWhatFail = 5;        //desc:获取群组列表失败
    public static final int qryTargetsWhatSuccess = 6;          //desc:查询目标信息  成功
    public static final int qryTargetsWhatFail = 7;             //desc:查询目标信息  失败
    public static final int qryLatestTracksWhatSuccess = 8;     //desc:获取多个目标最新轨迹成功
    public static final int qryLatestTracksWhatFail = 9;        //desc:获取多个目标最新轨迹失败
    public static final int qryProfileWhatSuccess = 10;         //desc:获取用户信息成功
    public static final int qryProfileWhatFail = 11;            //desc:获取用户信息失败
    public static final int saveProfileWhatSuccess = 12;        //desc:修改保存用户信息成功
    public static final int saveProfileWhatFail = 13;           //desc:修改保存用户信息失败
    //获取目标轨迹里程
    public static final int qryTracksCountWhatSuccess = 14;     //desc:获取轨迹里程成功
    public static final int qryTracksCountWhatFail = 15;        //desc:获取轨迹里程失败
    public static final int qryTracksWhatSuccess = 16;          //desc:获取轨迹坐标点成功
    public static final int qryTracksWhatFail = 17;             //desc:获取轨迹坐标点失败
    public static final int      existUserWhatSuccess         =    18;             //desc:检查用户是否有效成功
    public static final int      existUserWhatFail            =    19;             //desc:检查用户是否有效失败
    public static final int      reqAuthWhatSuccess           =    20;             //desc:请求授权成功
    public static final int      reqAuthWhatFail              =    21;             //desc:请求授权失败
    public static final int      addGroupWhatSuccess          =    22;             //desc:创建组成功
    public static final int      addGroupWhatFail             =    23;             //desc:创建组失败
    public static final int      deleteGroupWhatSuccess       =    24;             //desc:删除组成功
    public static final int      deleteGroupWhatFail          =    25;             //desc:删除组失败
    public static final int      qry_SysWorkAlert             =    26;             //desc:  获取保存是否自动工作希望
    public static final int      qry_SysMapFirst              =    27;             //desc:  第一次选择地图
    public static final int      submitFeedbackhatSuccess     =    28;             //desc:   提交反馈意见   成功
    public static final int      submitFeedbackhatFail        =    29;             //desc:   提交反馈意见   失败
    public static final int      qryShareTrackUrlwhatSuccess  =    30;             //desc:   获取轨迹分享地址    成功
    public static final int      qryShareTrackUrlwhatFail     =    31;             //desc:   获取轨迹分享地址    失败
    public static final int     sendMessageWhatSuccess        =    32;             //desc:   发送订阅信息   成功
    public static final int     sendMessageWhatFail           =    33;             //desc:   发送订阅信息	   失败
    public static final int     updateTargetGroupSuccess      =    34;             //desc:   修改组信息接口           更新会员信息和终端分组间的关系	成功
    public static final int     updateTargetGroupFail         =    35;             //desc:   修改组信息接口	更新会员信息和终端分组间的关系	   失败
    public static final int     addTargetToGroupSuccess       =    36;             //desc:  增加某个目标到某个组
    public static final int     addTargetToGroupFail          =    37;             //desc:  增加某个目标到某个组
    public static final int     removeTargetFromGroupSuccess  =    38;             //desc:  从某个组中删除某个终端
    public static final int     removeTargetFromGroupFail     =    39;             //desc:  从某个组中删除某个终端
    public static final int     qryLatestAlarmsExWhatSuccess  =    40;             //desc:  查询终端最新的报警信息
    public static final int     qryLatestAlarmsExWhatFail     =    41;             //desc:  查询终端最新的报警信息
    public static final int     qryAppVersionWhatSuccess      =    42;             //desc:  查询应用版本
    public static final int     qryAppVersionWhatFail         =    43;             //desc:  查询应用版本
    public static final int     save_SysWorkAlert             =    44;             //desc: 保存 是否自动打开窗口
    public static final int     save_SysMapFirst              =    45;             //desc: 保存 第一次选择地图
    public static final int     sendTerminalCmdSuccess        =    46;             //desc: 终端调试成功
    public static final int     sendTerminalCmdFaile          =    47;             //desc: 终端调试失败

    /**
     * The message list codes continue the same even and odd pairing.
     */
    public static final int         qryMessagesSuccess        =    48;
    public static final int         qryMessagesFail          =    49;
    public static final int         delMessagesSuccess       =    50;
    public static final int         delMessagesFail          =    51;
    public static final int         updateMsgAttrsSuccess     =   52;  //修改消息
    public static final int         updateMsgAttrsFail         =  53;


    //设备类型====================================================================
    public static String[] targetKey = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};

    /**
     * Indexed directly by device type number, so entry i is the icon for type i. It has 13
     * entries, 0 to 12, and index 0 serves the ordinary type and every fallback. Type 6 gives
     * ic_wa_jue_ji and type 12 gives ic_zhuang_zai_ji. The array must keep one more entry than the
     * largest key in targetKey, or that key's lookup runs past the end.
     */
    public static int[] targetSrcId = {R.mipmap.drop_water_normal,R.mipmap.ic_hongganji, R.mipmap.drop_water_normal, R.mipmap.drop_water_normal, R.mipmap.drop_water_normal,
            R.mipmap.drop_water_normal, R.mipmap.ic_wa_jue_ji,R.mipmap.ic_tui_tu_ji, R.mipmap.drop_water_normal, R.mipmap.drop_water_normal, R.mipmap.drop_water_normal, R.mipmap.ic_tuo_la_ji,R.mipmap.ic_zhuang_zai_ji};

    /**
     * Same layout as targetSrcId, position for position, holding the abnormal variant; both arrays
     * must be edited together so a type keeps a matching pair of icons.
     */
    public static int[] targetAbnormalSrcId = {R.mipmap.drop_water_exception,R.mipmap.ic_hongganji_abnormal, R.mipmap.drop_water_exception, R.mipmap.drop_water_exception, R.mipmap.drop_water_exception,
            R.mipmap.drop_water_exception, R.mipmap.ic_wa_jue_ji_abnormal,R.mipmap.ic_tui_tu_ji_abnormal, R.mipmap.drop_water_exception, R.mipmap.drop_water_exception, R.mipmap.drop_water_exception, R.mipmap.ic_tuo_la_ji_abnormal,R.mipmap.ic_zhuang_zai_ji_abnormal};

    /**
     * Scratch state shared by both lookup methods and reset at the start of each, so it carries
     * nothing from one call to the next.
     */
    private static int index = 0;

    /**
     * Matches typeValue exactly against targetKey, so "6" returns targetSrcId[6], while " 6", "06"
     * or "13" find no match and return targetSrcId[0]. An empty or null string also returns entry
     * 0. The parsed key, not the loop position, is the index: "1" matches at loop position 0 and
     * returns entry 1.
     */
    public static int getGraySrcFromKey(String typeValue) {
        index = 0;
        if (!TextUtils.isEmpty(typeValue)) {
            for (int i = 0; i < targetKey.length; i++) {
                if (targetKey[i].equals(typeValue)) {
                    index = Integer.parseInt(targetKey[i]);
                    return targetSrcId[index];
                }
            }
            return targetSrcId[index];
        } else {
            return targetSrcId[0];
        }
    }

    /**
     * Same lookup against the abnormal table; "7" returns ic_tui_tu_ji_abnormal, and any unmatched
     * or empty value returns drop_water_exception.
     */
    public static int getGrayAbnormalSrcFromKey(String typeValue) {
        index = 0;
        if (!TextUtils.isEmpty(typeValue)) {
            for (int i = 0; i < targetKey.length; i++) {
                if (targetKey[i].equals(typeValue)) {
                    index = Integer.parseInt(targetKey[i]);
                    return targetAbnormalSrcId[index];
                }
            }
            return targetAbnormalSrcId[index];
        } else {
            return targetAbnormalSrcId[0];
        }
    }


    /**
     * Endpoint strings; those ending in loginToken= are completed by appending the token, while
     * those without a query string take their parameters some other way.
     */
    public static final String  qryTargetGroups ="http://api.service.example/epintf/qryTargetGroups?loginToken=";             //获取群组列表
    public static final String  qryTargets ="http://api.service.example/epintf/qryTargets";                             //查询目标信息
    public static final String  qryLatestTracks ="http://api.service.example/epintf/qryLatestTracks?loginToken=";       //获取多个目标最新轨迹
    public static final String  qryProfile ="http://api.service.example/epintf/qryProfile?loginToken=";                 //获取用户信息
    public static final String  saveProfile ="http://api.service.example/epintf/saveProfile";                           //修改保存用户信息
    //获取目标轨迹里程
    public static final String qryTracks = "http://api.service.example/epintf/qryTracks?loginToken=";

    public static final String loginURL = "http://api.service.example/epintf/login";                                             // 获取用户登录信息
    /**
     * The captcha image size is fixed in the query string at 70 wide by 35 high.
     */
    public static final String getCaptchaURL = "http://api.service.example/epintf/getCaptcha?height=35&width=70";        //获取图片验证码

    /**
     * The caller appends the user name to the end of this string.
     */
    public static final String existUser = "http://api.service.example/epintf/existUser?appId=APP_ID_PLACEHOLDER&userName=";              // 直接判断手机是否存在列表里 获取用户是否注册
    public static final String reqAuth ="http://api.service.example/epintf/reqAuth";                     //注册用户  请求验证权限

    public static final String create_group = "http://api.service.example/epintf/createTargetGroup";     //创建组

    public static final String delete_group = "http://api.service.example/epintf/deleteTargetGroup";     //删除组


    public static final String submitFeedback = "http://api.service.example/epintf/submitFeedback";      //提交意见反馈



    public static final String sendMessage = "http://api.service.example/epintf/sendMessage"; //发送订阅信息
    public static final String update_targetGroup = "http://api.service.example/epintf/updateTargetGroup";       //修改组信息,更新会员信息和终端分组间的关系
    public static final String addTargetToGroup = "http://api.service.example/epintf/addTargetsToGroup";          //增加某个目标到某个组
    public static final String removeTargetFromGroup ="http://api.service.example/epintf/removeTargetsFromGroup"; //从某个组中删除某个终端
    public static final String qryLatestAlarmsEx ="http://api.service.example/epintf/qryLatestAlarmsEx?loginToken=";           //查询终端最新的报警信息

    public static final String sendTerminalCmd ="http://api.service.example/epintf/sendTerminalCmd";     //终端调试

    /**
     * qryMessages takes the token appended like the queries above; delMessages and updateMsgAttrs
     * carry no query string.
     */
    public static final String qryMessages ="http://api.service.example/epintf/qryMessages?loginToken=";     //获取订阅消息列表
    public static final String delMessages ="http://api.service.example/epintf/delMessages";     //删除某种类型的消息
    public static final String updateMsgAttrs ="http://api.service.example/epintf/updateMsgAttrs";     // 更新消息的属性，例如备注，已读状态等

}
