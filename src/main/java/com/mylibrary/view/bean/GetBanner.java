/*
 * Immutable holder for one home banner: an image address, a click-through address and a display
 * name, all set once in the constructor and read back through getters.
 */
package com.mylibrary.view.bean;

/**
 * 首页 banner：图片、点击地址、名称
 */
public class GetBanner {

    private final String imgUrl;
    private final String actionUrl;
    private final String name;

    public GetBanner(String imgUrl, String actionUrl, String name) {
        this.imgUrl = imgUrl;
        this.actionUrl = actionUrl;
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " " + imgUrl + " " + actionUrl;
    }
}
