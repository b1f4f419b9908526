package com.EldaLio.net.dao;

/**
 * The pay page returned for an order by Pay/WeixinPayNative; same fields as WebPayParams.
 */
public class AppPayParams extends WebPayParams {
}
