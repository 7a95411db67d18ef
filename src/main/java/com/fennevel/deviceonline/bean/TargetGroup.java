package com.fennevel.deviceonline.bean;

/**
 * Element type of SelectEquipmentActivity's targetsGroupList; nothing reads or writes its members.
 */
public class TargetGroup {
}
