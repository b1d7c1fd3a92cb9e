/* Realm stand-in (io.realm.internal): the schema of a store; the stand-in keeps it in ColumnInfo. */
package io.realm.internal;

public class OsSchemaInfo {
}
