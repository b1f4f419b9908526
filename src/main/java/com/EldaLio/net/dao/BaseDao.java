package com.EldaLio.net.dao;

/**
 * 由 Gson 从解密后的返回数据生成的对象的共同父类
 */
public class BaseDao {
}
