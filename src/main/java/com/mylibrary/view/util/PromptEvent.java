package com.mylibrary.view.util;

/**
 * EventBus 事件：红点与提示状态已刷新
 */
public class PromptEvent {
}
