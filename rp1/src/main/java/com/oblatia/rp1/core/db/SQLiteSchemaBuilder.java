package com.oblatia.rp1.core.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.oblatia.rp1.core.util.AppPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BUILDER
 * Creates the <code>SQLiteOpenHelper</code> for the database.
 *
 * When extending the database schema with new tables or classes the version must be increased.
 *
 */
public class SQLiteSchemaBuilder extends SQLiteOpenHelper {

    public static final String TAG = "DB";

    /* UPDATE FOR NEW VERSIONS */
    /** DB version **/
    private static final int DB_VERSION = 10;
    /** DB name **/
    private static final String DB_NAME = "offtime.db";
    /** Location of SQL scripts in assets package **/
    private static final String SQL_DIR = "db/script";
    /** Character  starting SQL comments **/

    private static final char SQL_COMMENT = '-';

    /** The application context. */
    private Context ctx;
    /** Self-reference for Singleton - one SQLiteOpenHelper per application **/
    private static SQLiteSchemaBuilder single = null;

    /*
     * Singleton
     */
    public static synchronized SQLiteSchemaBuilder getBulder(Context ctx){
        // Synchronized so that all threads share one helper and one connection. The context from
        // the first call is kept, and later ones are ignored.
        if (single == null)
            single = new SQLiteSchemaBuilder(ctx);
        return single;
    }


    /**
     * Singleton
     * @param context application context
     */
    private SQLiteSchemaBuilder(Context context) { super(context, DB_NAME, null, DB_VERSION);
        Log.d(TAG, "SQLiteSchemaBuilder");
        ctx = context;

    }


    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        Log.d(TAG, "onOpen");

        if (!db.isReadOnly()) {

            // necessary to support DDL constraints like ON DELETE
            String sqlStmt = "PRAGMA foreign_keys=ON;";
            db.execSQL(sqlStmt);

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i(TAG, "onCreate OFFTIME database");
        // A fresh install must end with the same schema as a full upgrade chain. When DB_VERSION
        // is raised, add the new script here as well as in onUpgrade.
        execSqlFile("create.sql", db);
        execSqlFile("createIndexes.sql", db);
        execSqlFile("update_6.sql", db);
        execSqlFile("insert_comm_apps.sql", db);

        execSqlFile("update_9.sql", db);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.i(TAG, "onUpgrade OFFTIME database oldversion = "+oldVersion+", newVersion = "+newVersion);

        // The checks are not exclusive. Each block runs for every older version, in ascending
        // order, so a version 1 database runs every step up to update_9.
        if (oldVersion < 2)
            execSqlFile("update_1.sql", db);
        if (oldVersion < 3) {
            execSqlFile("update_2.sql", db);
            execSqlFile("insert_comm_apps.sql", db);
        }
        if (oldVersion < 4)
        {
            execSqlFile("update_3.sql", db);
        }
        if (oldVersion < 5)
        {
            execSqlFile("update_4.sql", db);
        }
        if (oldVersion < 6)
        {
            // update_5 runs before create.sql. The prefs record that the database was reset and
            // when this happened.
            AppPrefs appPrefs = new AppPrefs(ctx);
            appPrefs.setDatabaseReseted(true);
            execSqlFile("update_5.sql", db);
            execSqlFile("create.sql", db);
            appPrefs.setDbResetTime(System.currentTimeMillis());
        }

        if (oldVersion < 7)
        {
            // These two match the steps that onCreate runs after create.sql, so they also follow
            // the reset in the block above.
            execSqlFile("createIndexes.sql", db);
            execSqlFile("update_6.sql", db);

        }
        if (oldVersion < 8)
        {
            execSqlFile("update_7.sql", db);
        }

        if (oldVersion < 9)
        {
            execSqlFile("update_8.sql", db);
        }

        if (oldVersion < 10)
        {
            execSqlFile("update_9.sql", db);
        }

    }


    /**
     * Executes the SQL statements in the given sql file, comment lines are discarded
     * @param sqlFile name of the .sql file in the sql assets folder
     * @param db SQLiteDatabase
     */
    protected void execSqlFile(String sqlFile, SQLiteDatabase db)
    {
        Log.d(TAG, "execSqlFile "+sqlFile);

        // A failing statement or a missing asset is logged and thrown on, so SQLiteOpenHelper
        // rolls the create or upgrade back, keeps the old version and tries again at the next open.
        try {

            // read sql statements
            List<String> sqlInstructions = getSQLStatements(SQL_DIR + "/" + sqlFile);

            // exec each sql statement
            for(String sqlInstruction : sqlInstructions)
            {
                Log.d(TAG, "Executing statement: " + sqlInstruction);
                db.execSQL(sqlInstruction);
            }

        }
        catch (SQLException sqle) {
            Log.e(TAG, "SqlEx while exec sql file " + sqle.getMessage());
            throw sqle;
        }
        catch(IOException ioe) {
            Log.e(TAG, "IOEx while exec sql file " + ioe.getMessage());
            throw new SQLException("IOEx while exec sql file " + sqlFile, ioe);
        }
    }

    /**
     * Reads the lines one by one and discards empty lines
     * @param sqlFile name of the .sql file in the sql assets folder
     * @return an <code>List<String></code> with the non-empty lines
     * @exception IOException exception thrown when errors occur reading the sql statements
     */
    private List<String> parseSqlFile(String sqlFile) throws IOException {

        BufferedReader sqlReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(sqlFile)));

        try {
            List<String> sqlInstructions = new ArrayList<String>();
            String line;

            while((line = sqlReader.readLine()) != null)
            {
                if (!line.trim().isEmpty())
                    sqlInstructions.add(line);
            }

            return sqlInstructions;
        } finally {
            if (sqlReader != null)
                sqlReader.close();
        }
    }

    /**
     * similar to parseSqlFile, now with multiline statements support
     * @param sqlFile name of the .sql file in the sql assets folder
     * @return sql statements in form of a List
     */
    private List<String> getSQLStatements(String sqlFile) throws IOException {

        BufferedReader sqlReader = new BufferedReader(new InputStreamReader(ctx.getAssets().open(sqlFile)));

        try {
            StringBuilder sb = new StringBuilder();
            String line;

            while((line = sqlReader.readLine()) != null)
            {
                line = line.trim();
                // Only lines whose first non-blank character is '-' are dropped. A comment after
                // code on the same line stays in the statement.
                if (line.length() <= 0 || line.charAt(0) != SQL_COMMENT) {
                    sb.append(line);
                    sb.append(' ');
                }
            }

            // Lines are joined with spaces and split on every ';'. A ';' inside a string literal
            // or a trigger body therefore splits that statement.
            String[] statements = sb.toString().split(";");

            return Arrays.asList(statements);

        } finally {
            if (sqlReader != null)
                sqlReader.close();
        }
    }



}
