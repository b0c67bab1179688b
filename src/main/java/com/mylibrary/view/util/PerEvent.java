package com.mylibrary.view.util;

/**
 * EventBus 事件：请求权限
 */
public class PerEvent {
}
