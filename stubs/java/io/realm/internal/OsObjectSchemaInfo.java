/* Realm stand-in (io.realm.internal): the schema of one model class; the stand-in keeps it in ColumnInfo. */
package io.realm.internal;

public class OsObjectSchemaInfo {
}
