package com.fennevel.deviceonline.model;

/**
 * 修改组信息Model: {loginToken, group:{id, fav}}; fav is 1 to star the group, 0 to unstar it.
 */
public class UpdateTargetGroupParam {

    private String loginToken;//用户令牌
    private GroupBean group;

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public static class GroupBean {
        private String id;//组id
        private int fav;

        public void setId(String id) {
            this.id = id;
        }

        public void setFav(int fav) {
            this.fav = fav;
        }
    }
}
