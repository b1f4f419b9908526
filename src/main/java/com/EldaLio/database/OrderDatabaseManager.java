/*
 * Stores order records in the orderReport SQLite table through one shared instance that holds a
 * single writable database opened at construction. getInstance picks a context, falling back to
 * the application context and then the current activity, and builds the instance from its
 * application context on the first call only. Every data method catches its own exceptions and
 * only prints them, so callers see a skipped insert, a partial or empty list, or a delete that
 * does nothing rather than an error.
 */
package com.EldaLio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.core.SdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */
public class OrderDatabaseManager {

    public static final String TAG = "DBManager";

    private final OrderDbHelper mDbHelper;
    /**
     * Opened once in the constructor and reused by all data methods.
     */
    private final SQLiteDatabase mDatabase;


    private static  OrderDatabaseManager sInstance;

    /**
     * 获取单例
     *
     * @param context
     * @return
     */
    public static  OrderDatabaseManager getInstance(Context context) {
        try {
            Context htContext;

            if (context != null) {
                // 默认使用调用时传入的context
                htContext = context;
            } else {
                // 若未传context，则适用全局ApplicationContext
                if (LApplication.getAppContext() != null) {
                    htContext = LApplication.getAppContext();
                } else {
                    // 全局ApplicationContext为空时，使用SdkManager中保存的context
                    htContext = SdkManager.getInstance().currentActivity;
                }
            }
            // Once the instance exists, a context passed on later calls is ignored.
            if (sInstance == null) {
                synchronized (OrderDatabaseManager.class) {
                    if (sInstance == null) {
                        sInstance = new OrderDatabaseManager(htContext.getApplicationContext());
                    }
                }
            }
            return sInstance;
        } catch (Exception e){
            e.printStackTrace();
        }
        // Reached when any step throws, for example when no context can be found on the first
        // call, so callers must handle null.
        return null;
    }

    public OrderDatabaseManager(Context context) {
        mDbHelper = new OrderDbHelper(context);
        mDatabase= mDbHelper.getWritableDatabase();
    }


    /**
     * 保存订单信息
     * @param orderInfo
     */
    public void saveOrder(OrderInfo orderInfo) {
        try {
            mDatabase.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                // The columns hold user id, order id, session id and date in that order;
                // queryAllOrders reads them back with the same mapping.
                values.put(OrderDbHelper.COLUMN_ID, orderInfo.getUserId());
                values.put(OrderDbHelper.COLUMN_ORDER_ID, orderInfo.getOrderId());
                values.put(OrderDbHelper.COLUMN_EXTRA_ONE, orderInfo.getSessionId());
                values.put(OrderDbHelper.COLUMN_EXTRA_TWO, orderInfo.getDate());

                // If insert throws, setTransactionSuccessful is skipped and endTransaction below
                // rolls the transaction back.
                mDatabase.insert("orderReport", "", values);
                mDatabase.setTransactionSuccessful();

                Log.i(TAG, "insert orderInfo success !!!");
            } finally {
                mDatabase.endTransaction();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 查询全部订单信息
     * @return
     */
    public List<OrderInfo> queryAllOrders() {
        List<OrderInfo> vList = null;
        Cursor vCursor = null;
        try {

            // Created before the query, so the caller gets an empty list when the table has no
            // rows and the rows read so far when a later step throws.
            vList = new ArrayList<>();
            String sql = "select * from " + "orderReport";
            vCursor = mDatabase.rawQuery(sql, null);
            while (vCursor.moveToNext()) {
                OrderInfo info = new OrderInfo();
                info.setUserId(vCursor.getString(vCursor.getColumnIndex(OrderDbHelper.COLUMN_ID)));
                info.setOrderId(vCursor.getString(vCursor.getColumnIndex(OrderDbHelper.COLUMN_ORDER_ID)));
                info.setSessionId(vCursor.getString(vCursor.getColumnIndex(OrderDbHelper.COLUMN_EXTRA_ONE)));
                info.setDate(vCursor.getString(vCursor.getColumnIndex(OrderDbHelper.COLUMN_EXTRA_TWO)));

                vList.add(info);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (vCursor != null) {
                vCursor.close();
            }
            // Returning from finally also discards any throwable that escaped the try or catch
            // blocks.
            return vList;
        }
    }

    /**
     * 删除某一条订单信息
     * @param orderId
     */
    public void deleteOrderById(String orderId) {
        try {
            // A null or empty order id deletes nothing; the id is bound as a parameter, and every
            // row with that order id is removed.
            if (!TextUtils.isEmpty(orderId)) {
                mDatabase.execSQL("delete from orderReport where " + OrderDbHelper.COLUMN_ORDER_ID + "= ? ", new String[]{orderId});
                Log.i(TAG, "deleteOrderInfoByOrderId orderId=" + orderId + " ,success !!!");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除全部订单信息
     */
    public void deleteAllOrders() {
        Cursor vCursor = null;
        try {
            // 逐条读取当前保存的订单并删除
            String sql = "select * from " + "orderReport";
            vCursor = mDatabase.rawQuery(sql, null);
            // Each row goes through deleteOrderById, so rows with an empty order id stay, and rows
            // sharing an id are all removed on the first match.
            while (vCursor.moveToNext()) {
                deleteOrderById(vCursor.getString(vCursor.getColumnIndex(OrderDbHelper.COLUMN_ORDER_ID)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (vCursor != null) {
                vCursor.close();
            }
        }
    }


}
