/*
 * Opens order.db at version 1 and creates the orderReport table on first use. onUpgrade is empty,
 * so a higher DB_VERSION would leave the existing table untouched.
 */
package com.EldaLio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 订单数据库，表 orderReport 的每一行是一笔待查询的订单（OrderInfo）
 */
class OrderDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "order.db";
    private static final int DB_VERSION = 1;

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_EXTRA_ONE = "extraOne";
    public static final String COLUMN_EXTRA_TWO = "extraTwo";

    OrderDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a key or unique, so the same orderId can be stored twice. Per OrderInfo, id
        // holds the userId.
        db.execSQL("create table orderReport (" + COLUMN_ID + " text, " + COLUMN_ORDER_ID + " text, "
                + COLUMN_EXTRA_ONE + " text, " + COLUMN_EXTRA_TWO + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
