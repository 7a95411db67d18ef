/*
 * Request body for removing targets from groups. Unlike adding, it holds a list of
 * group-and-targets pairs, so one request can remove targets from several groups. The getters on
 * the list and on its entries let callers read the pairs back or extend them after setting.
 */
package com.fennevel.deviceonline.model;

import java.util.List;

/**
 * 从组中移除设备Model: {loginToken, groupAndTargets:[{groupId, targetIdList}]}.
 */
public class RemoveTargetFromGroupParam {

    private String loginToken;//用户令牌
    /**
     * Each entry pairs one groupId with the ids of the targets to remove from that group.
     */
    private List<GroupAndTargetsBean> groupAndTargets;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public List<GroupAndTargetsBean> getGroupAndTargets() {
        return groupAndTargets;
    }

    public void setGroupAndTargets(List<GroupAndTargetsBean> groupAndTargets) {
        this.groupAndTargets = groupAndTargets;
    }

    public static class GroupAndTargetsBean {
        private String groupId;//组id
        private List<String> targetIdList;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<String> getTargetIdList() {
            return targetIdList;
        }

        public void setTargetIdList(List<String> targetIdList) {
            this.targetIdList = targetIdList;
        }
    }
}
