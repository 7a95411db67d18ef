/*
 * Stores a list of group entries in the app's files directory with Java serialization and reads it
 * back, using the key as the file name. Both methods catch every exception: a failed save only
 * logs it, and a missing or unreadable file loads as a new empty list rather than throwing. Saving
 * and loading must use the same key to reach the same file.
 */
package com.fennevel.deviceonline.util;

import android.content.Context;

import com.fennevel.deviceonline.bean.TargetsGroupsBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 把目标组列表序列化缓存到应用的 files 目录，供其他界面读取
 *
 */
public class DataCacheUtils {

    /**
     * 保存列表，key 即文件名
     */
    public static void saveListCache(Context context, ArrayList<TargetsGroupsBean.ResultBean.GroupListBean> list, String key) {
        ObjectOutputStream out = null;
        try {
            // Opening the stream truncates any earlier file of the same name, so each save
            // replaces the previous list.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
            out.writeObject(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取列表，没有缓存或读取失败时返回空列表
     */
    @SuppressWarnings("unchecked")
    public static List<TargetsGroupsBean.ResultBean.GroupListBean> loadListCache(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Only the cast to List is checked at run time; the element type is not, because
            // generics are erased.
            return (List<TargetsGroupsBean.ResultBean.GroupListBean>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
