/*
 * Serializable, cloneable record for an app package entry. clone copies every field and gives each
 * String field its own fresh instance, while iconBitmap stays the same object in the original and
 * the copy.
 */
package com.quadarex.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ApkInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = -7943803951433837123L;

    public String logo;

    public String mPackage;
    public Bitmap iconBitmap;

    public String name;

    public String url;

    public String versionName;

    public String versionCode;

    public String typeName;

	public boolean recommendFlag;

    /**
     * 重写clone()
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Starts null so that if super.clone throws, the trace is printed and null is returned
        // instead of the exception propagating; callers must allow for a null copy.
        ApkInfo apkInfo = null;
        try {
            // 直接调用clone（）完成基本类型的拷贝
            apkInfo = (ApkInfo) super.clone();
            // 将其中的引用变量也进行拷贝
            apkInfo.logo = copyString(logo);
            apkInfo.mPackage = copyString(mPackage);
            apkInfo.name = copyString(name);
            apkInfo.url = copyString(url);
            apkInfo.versionName = copyString(versionName);
            apkInfo.versionCode = copyString(versionCode);
            apkInfo.typeName = copyString(typeName);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return apkInfo;
    }

    /**
     * 字符串的拷贝
     *
     */
    private String copyString(String obj) {
        // Null stays null; any other value becomes a new String with the same characters, so clone
        // never shares String instances.
        return obj == null ? null : new String(obj);
    }
}
