/*
 * Parsed qryTargetGroups reply holding the user's target groups. Each group carries the server's
 * id, name, favourite flag and member id list. It also carries fields set only by app code: the
 * member targets as objects and three selection flags.
 */
package com.fennevel.deviceonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of qryTargetGroups: {errCode, result:{groupList:[{id, name, fav, targetIdList}]}}.
 * The nested classes are static so groups can be created on their own.
 */
public class TargetsGroupsBean extends RespBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Serializable, like GroupListBean and TargetInfoListBean, so a whole group list, including
     * its resolved targets, can be serialised.
     */
    public static class ResultBean implements Serializable {
        private List<GroupListBean> groupList;

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public static class GroupListBean implements Serializable {
            private String id;
            private String name;
            private boolean fav;//是否关注组
            /**
             * Member target ids as the server sends them; there is no setter, so only parsing
             * fills this list.
             */
            private List<String> targetIdList;
            /**
             * Filled on the app side from qryTargets, not sent by qryTargetGroups.
             */
            private List<TargetInfoListBean> targetInfoList;

            private boolean checked;//整组选中
            private boolean hasDevice;//组内有选中的设备
            private boolean move;//选为移动目标组

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isFav() {
                return fav;
            }

            public void setFav(boolean fav) {
                this.fav = fav;
            }

            public List<String> getTargetIdList() {
                return targetIdList;
            }

            public List<TargetInfoListBean> getTargetInfoList() {
                return targetInfoList;
            }

            /**
             * Stores the given list without copying it, so the caller's later changes to that list
             * show up here.
             */
            public void setTargetInfoList(List<TargetInfoListBean> targetInfoList) {
                this.targetInfoList = targetInfoList;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * checked and move are independent flags; setting one does not change the others.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setHasDevice(boolean hasDevice) {
                this.hasDevice = hasDevice;
            }

            public boolean isMove() {
                return move;
            }

            public void setMove(boolean move) {
                this.move = move;
            }
        }
    }
}
