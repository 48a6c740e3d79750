/*
 * Runs SQL scripts bundled under the assets folder db/script, lists the schema recorded in
 * SQLITE_MASTER, and copies the whole database file to or from a backup file. execSqlFile opens
 * the named asset and splits it into statements with getSQLStatements. It then executes each
 * non-blank statement in order on the given database and stops at the first failure. The backup
 * and restore methods pass the byte copy to the SQLiteSchemaBuilder singleton, which closes the
 * open database and holds its backup/restore lock while copying.
 */
package co.oblatia.lifestyle.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SQLUtils
{
	private static final String TAG = "DB";
	/**
	 * Prefixed to every script name, so execSqlFile(ctx, db, "create_19.sql") opens the asset
	 * db/script/create_19.sql.
	 */
	private static final String SQL_DIR = "db/script";
	/**
	 * Only the first character is tested, so any trimmed line starting with '-' is dropped whole,
	 * including "--" comments.
	 */
	private static final char SQL_COMMENT = '-';
	private static final char SQL_END_STATEMENT = ';';

	/**
	 * Returns true only when the asset opened and every statement ran. An SQLException or
	 * IOException is logged and yields false, and the statements after the failing one are not
	 * run.
	 */
	static boolean execSqlFile(Context context, SQLiteDatabase db, String filename)
	{
		Log.d(TAG, "execSqlFile " + filename);
		try 
		{
            filename = SQL_DIR + "/" + filename;
			InputStream is = context.getAssets().open(filename);
            // Splitting on ';' leaves a trailing chunk after the last semicolon, usually a single
            // space, which is why blank entries are filtered out below.
            for (String sqlInstruction : getSQLStatements(is)) {
                // Skip empty lines to prevent exceptions
                if (!TextUtils.isEmpty(sqlInstruction.trim())) {
                    db.execSQL(sqlInstruction);
                }
            }
			is.close();
			return true;
		}
		catch (SQLException e)
		{
			Log.e(TAG, "SqlEx while exec sql file " + e.getMessage());
		} catch (IOException e)
		{
			Log.e(TAG, "IOEx while exec sql file " + e.getMessage());
		}

		return false;
	}

	/**
	 * Split SQL statements contained in an InputStream at every occurrence of SQL_END_STATEMENT.
	 *
	 * Empty lines and lines starting with SQL_COMMENT are skipped; the remaining lines
	 * are trimmed and joined with a space.
	 *
	 * @param is SQL statements
	 * @return A list of SQL statements, or an empty list if reading fails
	 * @throws java.io.IOException if the reader cannot be closed
	 */
	static List<String> getSQLStatements(InputStream is) throws IOException
	{
		// Bytes are decoded with the platform default charset, since no charset is passed to the
		// reader.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		List<String> arr;

		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Check empty line and new-line comment
				if (line.length() != 0 && line.charAt(0) != SQL_COMMENT) {
					// A space stands in for each line break so tokens on adjacent lines stay
					// apart; e.g. "CREATE TABLE t" then "(id INTEGER);" become "CREATE TABLE t (id
					// INTEGER); ".
					sb.append(line).append(' ');
				}
			}

			// Automatically split string
			// Note: removes SQL_END_STATEMENT
			arr = Arrays.asList(sb.toString().split(String.valueOf(SQL_END_STATEMENT)));
		} catch (Exception e) {
			// An exception while reading yields an empty list instead of propagating, so only
			// closing the reader can throw IOException out of this method.
			arr = new ArrayList<>();
		} finally {
			if (reader != null)
				reader.close();
		}

		// The list comes from Arrays.asList, so it is fixed-size and callers cannot add or remove
		// entries.
		return arr;
	}

    /**
     * Splits SQL statements reading the stream char by char, keeping SQL_END_STATEMENT
     * and skipping lines that start with SQL_COMMENT.
     *
     * @param is SQL statements
     * @return A list of SQL statements
     */
    @SuppressWarnings("unused")
    static List<String> getSQLStatementsSafe(InputStream is)
    {
        List<String> sqls = new ArrayList<>();

        try
        {
            int capacity = 256;
            StringBuilder sb = new StringBuilder(capacity);
            int c;
            // lineStart stays true from a line break until a non-ignored character arrives;
            // ignoreLine marks a line that began with '-' and lasts until the next '\n' or '\r'.
            boolean lineStart = true;
            boolean ignoreLine = false;
            BufferedInputStream bis = new BufferedInputStream(is);
            while ((c = bis.read()) != -1)
            {
                switch (c)
                {
                    // Outside an ignored line a ';' ends a statement: it is kept in the text, the
                    // statement is stored and the builder is cleared. Inside an ignored line it is
                    // dropped.
                    case SQL_END_STATEMENT:
                        if (!ignoreLine)
                        {
                            sb.append((char) c);
                            char[] chArray = new char[sb.length()];
                            sb.getChars(0, sb.length(), chArray, 0);
                            String sql = String.valueOf(chArray);
                            sqls.add(sql);
                            Log.v(TAG, "stmt: " + sql);
                            sb.setLength(0);
                            lineStart = false;
                            continue;
                        }
                        break;
                    // A '-' counts as a comment only as the first character of a line. Leading
                    // spaces clear lineStart, so an indented "--" and a "-" such as in "x -1" are
                    // kept as text.
                    case SQL_COMMENT:
                        // --  ....  ;
                        ignoreLine = lineStart || ignoreLine;
                        if (!ignoreLine)
                            sb.append((char) c);

                        break;
                    // Line breaks stay inside statements and end any ignored line.
                    case '\n':
                    case '\r':
                        if (!ignoreLine)
                            sb.append((char) c);
                        else
                            ignoreLine = false;

                        lineStart = true;
                        continue;
                    default:
                        if (!ignoreLine)
                        {
                            lineStart = false;
                            sb.append((char) c);
                        }
                        break;
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // Text after the last ';' is never added. A read error returns the statements collected so
        // far.
        return sqls;
    }

	/**
	 * Returns the CREATE text of every table and view. Any exception is swallowed and yields
	 * whatever was read before it.
	 */
	static List<String> getTableSQL(SQLiteDatabase db)
	{
		Cursor c = null;
		List<String> sql = new ArrayList<>();
		try
		{
			c = db.rawQuery(
					"select sql from SQLITE_MASTER where type='table' OR type='view';",
					null);

			if (c == null)
				return sql;

			while (c.moveToNext())
			{
				String table = c.getString(0);
				sql.add(table);
			}
		} catch (Exception ex)
		{}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return sql;
	}

	/**
	 * Only rows of type 'table' are listed, so views are left out, unlike getTableSQL. Internal
	 * tables such as android_metadata appear if present.
	 */
	static List<String> getTableNames(SQLiteDatabase db)
	{
		Cursor c = null;
		List<String> names = new ArrayList<>();
		try
		{
			c = db.rawQuery(
					"select name from SQLITE_MASTER where type='table';",
					null);

			if (c == null)
				return names;

			while (c.moveToNext())
			{
				String name = c.getString(0);
				names.add(name);
			}
		} catch (Exception ex)
		{}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
		return names;
	}

    /**
     * Recreates dbFile and fills it with a byte copy of the live database. If the copy reports
     * failure the partial file is deleted, and exceptions are only logged.
     */
    public static void backupFullDB(File dbFile)
    {
        Log.d("DB", "backupFullDB");
        dbFile.setReadable(true, false);
        try
        {
            if (dbFile.exists())
                dbFile.delete();

            FileOutputStream dst = new FileOutputStream(dbFile);
            boolean copied = SQLiteSchemaBuilder.getBuilder().copyDBTo(dst);
            dst.close();
            if (!copied)
                dbFile.delete();
        } catch (Exception e)
        {
            Log.e("DB", "backupFullDB", e);
        }

    }

    /**
     * Returns false without touching the database when dbFile is missing. Otherwise the live
     * database file is overwritten with its bytes, and the result only reflects whether the copy
     * threw.
     */
    public static boolean restoreFullDB(File dbFile)
    {
        boolean restored = false;
        Log.d("DB", "restoreFullDB");
        try
        {
            if (!dbFile.exists())
                return restored;

            FileInputStream src = new FileInputStream(dbFile);
            restored = SQLiteSchemaBuilder.getBuilder().copyDBFrom(src);
            src.close();
        } catch (Exception e)
        {
            Log.e("DB", "restoreFullDB", e);
        }

        return restored;
    }


}
