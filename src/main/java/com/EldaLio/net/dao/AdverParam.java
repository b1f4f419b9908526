package com.EldaLio.net.dao;

/**
 * 初始化返回的广告参数列表的元素（客户端不读取其中的值）
 */
public class AdverParam {
}
