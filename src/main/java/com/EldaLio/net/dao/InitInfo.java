package com.EldaLio.net.dao;

/**
 * SdkMain.init 的初始化信息（SdkMain 不读取其中的值）
 */
public class InitInfo {
}
