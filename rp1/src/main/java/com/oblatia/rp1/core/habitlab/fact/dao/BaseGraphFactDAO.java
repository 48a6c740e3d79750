package com.oblatia.rp1.core.habitlab.fact.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.habitlab.fact.GraphFact;

/**
 * Base Class for a Facts only containing a list of Graphs.
 */
public abstract class BaseGraphFactDAO {

	protected Context ctx;
	protected GraphFact fact;

	public BaseGraphFactDAO(Context ctx){
		this.ctx = ctx;
	}

	/**
	 * Each call goes through SQLiteSchemaBuilder; subclasses run their queries on the returned
	 * database and close only their cursors.
	 */
	public SQLiteDatabase getDataBase(){
		return SQLiteSchemaBuilder.getBulder(ctx).getWritableDatabase();
	}

	public abstract GraphFact getFact();

}
