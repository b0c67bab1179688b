package com.project.purse.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 交给人脸验证界面的交易数据（如 transAmt、content），用完即清
 */
public class FaceBean {

    private static final Map<String, String> map = new HashMap<>();

    public static Map<String, String> getMap() {
        return map;
    }

    public static void cleaMap() {
        map.clear();
    }
}
