package com.torretia.giltterphotoeditor.util;

/**
 * One entry of the other-apps list: its name, a logo that Glide can load and its store link.
 */
public class AppInfo {
    private final String app_name;
    private final String app_logo;
    private final String app_link;

    public AppInfo(String app_name, String app_logo, String app_link) {
        this.app_name = app_name;
        this.app_logo = app_logo;
        this.app_link = app_link;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_link() {
        return app_link;
    }
}
