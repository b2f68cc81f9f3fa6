/*
 * Describes one app listed in the app mall and maps it to the xUtils table installbean1, with
 * appId as the primary key. Instances can be stored through the xUtils database layer or passed
 * around by Java serialization. Their order is not fixed: compareTo reads the static
 * AppMallFragment.type on each call, so the same list sorts by id, install count or update time
 * depending on that value at the moment of the sort.
 */
package com.solmerex.www.electriccloudapp.entity.apk;

import com.solmerex.www.electriccloudapp.fragment.appfragment.AppMallFragment;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * app商城页实体
 */
@Table(name = "installbean1")
public class AppMallBean implements Serializable,Comparable<AppMallBean>{

    @Column(name = "appType")
    private String appType;
    /**
     * isId makes this the key column, so two beans with the same appId map to the same stored row.
     */
    @Column(name ="appId", isId = true)
    private String appId;//主键 id
    @Column(name ="appName")
    private String appName;
    @Column(name ="appIcon")
    private String appIcon;
    @Column(name = "appIntrol")
    private String appIntrol;
    @Column(name = "appSize")
    private String appSize;
    @Column(name = "appVersion")
    private String appVersion;
    @Column(name = "appUrl")
    private String appUrl;
    @Column(name = "androidName")
    private String androidName;
    @Column(name = "updateTime")
    private String updateTime;
    @Column(name = "instalNum")
    private String instalNum;

    public AppMallBean() {
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * appType is not among the parameters and stays null until setAppType is called.
     */
    public AppMallBean(String appId, String appName, String appIcon, String appIntrol, String appSize, String appVersion, String appUrl, String androidName, String updateTime, String instalNum) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appIntrol = appIntrol;
        this.appSize = appSize;
        this.appVersion = appVersion;
        this.appUrl = appUrl;
        this.androidName = androidName;
        this.updateTime = updateTime;
        this.instalNum = instalNum;
    }

    public String getAndroidName() {
        return androidName;
    }

    public void setAndroidName(String androidName) {
        this.androidName = androidName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppIntrol() {
        return appIntrol;
    }

    public void setAppIntrol(String appIntrol) {
        this.appIntrol = appIntrol;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getInstalNum() {
        return instalNum;
    }

    public void setInstalNum(String instalNum) {
        this.instalNum = instalNum;
    }

    /**
     * Every branch compares o against this, which gives a descending order. For example, under
     * type 1 with this.instalNum "5" and o.instalNum "12", the result is 12-5=7, so this sorts
     * after o and larger counts come first. Integer.valueOf throws NumberFormatException for a
     * null or non-numeric count. Type 2 compares updateTime as text, so it matches time order only
     * when the strings share one fixed-width format. Any other type returns 0 and treats all items
     * as equal.
     */
    @Override
    public int compareTo(AppMallBean o) {
        int flag = 0;
        switch (AppMallFragment.type){
            case 0:
               // Type 0 compares the appId strings character by character, so in this descending
               // order "9" sorts before "10".
               return o.appId.compareTo(this.appId);
            case 1:
                flag = Integer.valueOf(o.instalNum)-Integer.valueOf(this.instalNum);
                break;
            case 2:
                flag = o.updateTime.compareTo(this.updateTime);
                break;
        }
        return flag;
    }
}
