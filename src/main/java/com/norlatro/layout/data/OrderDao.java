/*
 * Keeps a local SQLite list of orders awaiting verification, one payInfo row per insert, holding
 * the amount, the orderId and a count that starts at 0. insertOrder and deleteOrder open the
 * writable database, change it and close it. queryOrders reads every row into OrderDBInfo objects,
 * and updateOrder rewrites chosen fields of the rows matching an orderId. Each public method
 * reopens the database through the helper first, so they can be called in any order after
 * construction.
 */
package com.norlatro.layout.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.norlatro.layout.bean.OrderDBInfo;

import java.util.ArrayList;

/**
 * 使用sqlite数据库储存待校验的订单
 */
public class OrderDao  {

    private OrderDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    /**
     * 构造函数
     */
    public OrderDao(Context context) {
        // Opening the database here makes OrderDatabaseHelper create the payInfo table the first
        // time the file is used.
        dbHelper = new OrderDatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * 本地存储订单号
     */
    public long insertOrder(String orderId, double money) {
        // This holds the value returned by insert: the new row id, or -1 when the insert fails.
        long result = 0;
        Log.i("TAG", "插入:");
        // The database is reopened here because an earlier insert or delete may have closed the
        // connection.
        database = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("amount", money);
        values.put("orderId", orderId);
        values.put("count", 0);

        // 插入到支付信息表
        result = database.insert(OrderDatabaseHelper.PAY_INFO_TABLE, null, values);

        Log.i("TAG", "插入结果resulut:" + result);
        database.close();
        values = null;

        return result;
    }

    /**
     * 查询所有订单信息
     */
    public ArrayList<OrderDBInfo> queryOrders() {
        OrderDBInfo info = null;

        ArrayList<OrderDBInfo> infos = new ArrayList<OrderDBInfo>();
        try {
            database = dbHelper.getReadableDatabase();

            // 查询到支付信息
            Cursor cursor = database.query(OrderDatabaseHelper.PAY_INFO_TABLE, null, null, null, null, null, null);
            // An empty table skips the loop and returns an empty list. A failing query is logged,
            // and the method returns whatever rows were collected before the failure.
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    info = new OrderDBInfo();
                    info.setAmount(cursor.getDouble(cursor.getColumnIndex("amount")));
                    info.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    info.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                    infos.add(info);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("TAG", "err:" + e.getMessage());
        }
        return infos;
    }

    /**
     * 更新订单支付信息
     */
    public void updateOrder(OrderDBInfo info) {
        try {
            database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();

            // A zero amount, an empty orderId and a zero count are all treated as unset and left
            // out. Because of this, count cannot be set back to 0 through this method.
            if (info.getAmount() != 0) {
                values.put("amount", info.getAmount());
            }
            if (!TextUtils.isEmpty(info.getOrderId())) {
                values.put("orderId", info.getOrderId());
            }
            if (info.getCount() != 0) {
                values.put("count", info.getCount());
                Log.i("TAG", "更新count:" + info.getCount());
            }

            // The update matches by orderId, so every row with that id changes. When no field was
            // set, update throws on the empty ContentValues, and the catch below logs it.
            database.update(OrderDatabaseHelper.PAY_INFO_TABLE, values, "orderId=?", new String[] { info.getOrderId() });
            values.clear();
            values = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "update err:" + e.getMessage());
        }
    }

    /**
     * 删除订单信息
     */
    public void deleteOrder(String orderId) {
        try {
            // A null or empty id returns before the database is opened.
            if (TextUtils.isEmpty(orderId)) {
                return;
            }

            Log.i("TAG", "删除:" + orderId);
            database = dbHelper.getWritableDatabase();
            database.delete(OrderDatabaseHelper.PAY_INFO_TABLE, "orderId=?", new String[] { orderId });
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "err:" + e.getMessage());
        }
    }
}
