package com.EldaLio.common;

/**
 * 退出弹窗结果回调，由游戏实现并传入 Lgame.exit
 */
public interface ExitListener {

    /**
     * 点击退出，参数为 "exit"
     */
    void ExitSuccess(String msg);

    /**
     * 点击取消，参数为 "fail"
     */
    void fail(String msg);
}
