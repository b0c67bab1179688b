/*
 * Static liveness settings shared across the process: the actions to run and whether to shuffle
 * them.
 */
package com.project.purse.util.widget;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 活体检测的动作设置：要做的动作，及是否打乱顺序
 */
public class ExampleApplication {

    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();

    public static boolean isLivenessRandom = false;
}
