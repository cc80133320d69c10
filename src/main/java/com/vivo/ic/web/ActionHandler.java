package com.vivo.ic.web;

/**
 * 页面关闭时按 action 名执行的动作，注册在 LinkHandler 中
 */
public interface ActionHandler {
    void handle(String paramsJson, String callback);
}
