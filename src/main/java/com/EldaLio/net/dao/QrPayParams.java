package com.EldaLio.net.dao;

/**
 * The pay page returned for an order by Pay/PayNative; same fields as WebPayParams.
 */
public class QrPayParams extends WebPayParams {
}
