package com.oblatia.rp1.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base class for any database access, passes the database builder so that onCreate is called when required.
 *
 */
public class BaseDataAccess {

    protected Context ctx;


    public BaseDataAccess(Context context){
        ctx = context;
    }

    /**
     * Every call goes through the shared helper, so the first call may run onCreate or onUpgrade
     * before the database is returned.
     */
    public SQLiteDatabase getDataBase() {
        return SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
    }
}
