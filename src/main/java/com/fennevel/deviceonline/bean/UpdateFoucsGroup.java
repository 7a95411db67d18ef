/*
 * Plain holder for a group ID, a group index and an update message. The fields are
 * package-private, so classes in this package can also read and write them without the accessors.
 */
package com.fennevel.deviceonline.bean;

//用戶更新當前組的數據
public class UpdateFoucsGroup {
    String updateMessage;
    String groupID;
    int groupIndex;


    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }
}
