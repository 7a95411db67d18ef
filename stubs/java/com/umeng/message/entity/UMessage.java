/*
 * Stand-in for the Umeng push SDK's UMessage: one pushed message. Here it holds the title, text,
 * after_open action ("go_app", "go_url", "go_activity" or "go_custom") and custom payload, read
 * from a flat JSON object with those keys (missing keys become "").
 */
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String after_open;
    public String custom;

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        after_open = json.optString("after_open");
        custom = json.optString("custom");
    }
}
