/*
 * Defines the database file and the payInfo table used by OrderDao, and creates the table the
 * first time the database is opened.
 */
package com.norlatro.layout.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 订单持久化相关数据库
 */
public class OrderDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing databases instead of
     * onCreate.
     */
    private static final int version = 1;
    /**
     * 数据库名称
     */
    public static final String name = "YLGAMEOrder.db";
    /**
     * 支付信息表名
     */
    public static final String PAY_INFO_TABLE = "payInfo";

    /**
     * 构造函数
     */
    public OrderDatabaseHelper(Context context) {
        super(context, name, null, version);
    }

    /**
     * orderId has no unique constraint, so inserting the same id twice gives two rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建支付订单信息表
        db.execSQL("create table payInfo(_id integer primary key autoincrement,amount double,orderId text,count int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
