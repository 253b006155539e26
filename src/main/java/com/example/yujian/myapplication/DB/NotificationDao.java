/*
 * Keeps messages in a private SQLite table created on first use, and answers whether any unread
 * row exists for a uid and which publish times one page holds.
 */
package com.example.yujian.myapplication.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.example.yujian.myapplication.bean.NotificationInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地消息：uid 为空的是未登录时收到的消息，isread 0 为未读
 */
public class NotificationDao {

    private SQLiteDatabase mDb;

    public NotificationDao(Context context) {
        mDb = context.openOrCreateDatabase("notification.db", Context.MODE_PRIVATE, null);
        mDb.execSQL("CREATE TABLE IF NOT EXISTS notification (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NOT NULL DEFAULT '', puttime INTEGER, isread INTEGER NOT NULL DEFAULT 0)");
    }

    public boolean isHavingNoReadWithoutLogin() {
        // The empty string matches the column default given to rows inserted without a uid.
        return isHavingNoRead("");
    }

    public boolean isHavingNoRead(String uid) {
        return DatabaseUtils.longForQuery(mDb, "SELECT COUNT(*) FROM notification WHERE uid = ? AND isread = 0", new String[]{uid}) > 0;
    }

    /**
     * 按时间倒序分页，没有消息时返回 null
     */
    public List<NotificationInfoBean> selectAll(int pageno, int pagesize) {
        // The limit string is "offset,count" with pageno starting at 1, so pageno 2 and pagesize
        // 10 give "10,10" and skip ten rows; no uid filter is applied.
        Cursor c = mDb.query("notification", new String[]{"puttime"}, null, null, null, null, "puttime DESC", (pageno - 1) * pagesize + "," + pagesize);
        List<NotificationInfoBean> list = new ArrayList<>();
        while (c.moveToNext()) {
            NotificationInfoBean bean = new NotificationInfoBean();
            bean.setPuttime(c.getLong(0));
            list.add(bean);
        }
        c.close();
        return list.isEmpty() ? null : list;
    }
}
