package co.oblatia.kit.db.entities;

/**
 * Listed among AppDB's entities; no table of the schema (AppDB_Impl) and no caller uses its
 * members, so it has none.
 */
public class App {
}
