/*
 * Stand-in for the Umeng push SDK's registration callback: PushAgent.register calls onSuccess with
 * this install's device token (onFailure is never called by the stand-in).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
