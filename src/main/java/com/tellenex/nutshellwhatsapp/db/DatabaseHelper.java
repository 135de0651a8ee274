/*
 * Defines the local SQLite schema as column-name constants and CREATE statements for five tables:
 * templates, groups, bulk sends, credentials and stored media. SQLiteOpenHelper uses these to
 * create or rebuild the schema. The constants are public so other database code can build queries
 * with the same names. The platform calls onCreate when no database file exists, and onUpgrade
 * when the stored version is lower than DATABASE_VERSION.
 */
package com.tellenex.nutshellwhatsapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper  {

    // version number to upgrade database version
    // each time if you Add, Edit table, you need to change the
    // version number.
    static final int DATABASE_VERSION = 1;
    static final String DATABASE_NAME = "WA_DB";

    public static final String TEMPLATE_TABLE = "TEMPLATE_TABLE";
    public static final String GROUP_TABLE = "GROUP_TABLE";
    public static final String BULK_TABLE = "BULK_TABLE";
    public static final String CREDENTIAL = "CREDENTIAL";
    public static final String MEDIA_TABLE = "MEDIA_TABLE";

    public static final String TEMPLATE_ID = "TEMPLATE_ID"; //integer PK
    public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
    public static final String TEMPLATE_VALUE = "TEMPLATE_VALUE";

    public static final String GROUP_ID = "GROUP_ID"; //integer PK
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String GROUP_VALUE = "GROUP_VALUE";

    public static final String BULK_ID = "BULK_ID"; //integer PK
    public static final String BULK_TEMPLATE = "BULK_TEMPLATE";
    public static final String BULK_GROUP = "BULK_GROUP";
    public static final String BULK_DATE = "BULK_DATE";
    public static final String BULK_TIME = "BULK_TIME";
    public static final String BULK_SUCCESS = "BULK_SUCCESS";
    public static final String BULK_FAILURE = "BULK_FAILURE";
    public static final String BULK_SET_TIME = "BULK_SET_TIME";
    /**
     * The stored column name is BULK_SET_FUTURE, which differs from the constant's name, so
     * queries must go through the constant or that exact string.
     */
    public static final String BULK_FUTURE = "BULK_SET_FUTURE";
    /**
     * Holds a TEMPLATE_TABLE row id, and SQLite enforces the REFERENCES clause only when foreign
     * keys are switched on for the connection.
     */
    public static final String TEMPLATE_ID_REF = "TEMPLATE_ID_REF";

    public static final String GMAIL = "GMAIL";
    public static final String PHONE_NO_ID = "PHONE_NO_ID";
    public static final String TOKEN = "TOKEN";
    public static final String MY_TOKEN = "MY_TOKEN";
    public static final String WEBHOOK_URL = "WEBHOOK_URL";

    public static final String MEDIA_ID = "MEDIA_ID"; //integer PK
    public static final String MEDIA_NAME = "MEDIA_NAME";
    public static final String MEDIA_TYPE = "MEDIA_TYPE";
    public static final String MEDIA_ID_DB = "MEDIA_ID_DB";
    public static final String MEDIA_DATE = "MEDIA_DATE";
    public static final String MEDIA_STORE = "MEDIA_STORE";


    // Database creation sql statement
    private static final String CREATE_DB_QUERY = "CREATE TABLE " + TEMPLATE_TABLE +
            " ( " + TEMPLATE_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TEMPLATE_NAME + " TEXT NOT NULL, "
            + TEMPLATE_VALUE + " TEXT NOT NULL)";

    private static final String CREATE_DB_QUERY2 = "CREATE TABLE " + GROUP_TABLE +
            " ( " + GROUP_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + GROUP_NAME + " TEXT NOT NULL, "
            + GROUP_VALUE + " TEXT NOT NULL)";

    /**
     * Only template, group, date and time are required, and the other columns may be null; every
     * value here is TEXT, so any numbers or dates compare and sort as strings.
     */
    private static final String CREATE_DB_QUERY3 = "CREATE TABLE " + BULK_TABLE +
            " ( " + BULK_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + BULK_TEMPLATE + " TEXT NOT NULL, "
            + BULK_GROUP + " TEXT NOT NULL, "
            + BULK_DATE + " TEXT NOT NULL, "
            + BULK_TIME + " TEXT NOT NULL, "
            + BULK_SUCCESS + " TEXT , "
            + BULK_FAILURE + " TEXT , "
            + BULK_SET_TIME + " TEXT , "
            + BULK_FUTURE + " TEXT , "
            + TEMPLATE_ID_REF + " INTEGER REFERENCES " +
            TEMPLATE_TABLE + " ( " + TEMPLATE_ID +
                ") )";

    /**
     * This table has no primary key, so nothing in the schema limits it to a single row;
     * PHONE_NO_ID and TOKEN are required.
     */
    private static final String CREATE_DB_QUERY4 = "CREATE TABLE " + CREDENTIAL +
            " ( " + GMAIL + " TEXT, "
            + PHONE_NO_ID + " TEXT NOT NULL, "
            + TOKEN + " TEXT NOT NULL, "
            + MY_TOKEN + " TEXT, "
            + WEBHOOK_URL + " TEXT )";

    /**
     * MEDIA_STORE keeps the media bytes inline as a BLOB, and MEDIA_ID_DB is a separate required
     * text column beside the autoincrement MEDIA_ID.
     */
    private static final String CREATE_DB_QUERY5 = "CREATE TABLE " + MEDIA_TABLE +
            " ( " + MEDIA_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + MEDIA_NAME + " TEXT NOT NULL, "
            + MEDIA_TYPE + " TEXT NOT NULL, "
            + MEDIA_ID_DB + " TEXT NOT NULL, "
            + MEDIA_DATE + " TEXT NOT NULL, "
            + MEDIA_STORE + " BLOB NOT NULL)";


    public DatabaseHelper(Context context) {
        // The null factory selects the default cursor factory, and the file is created or opened
        // only on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Method is called during creation of the database
    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper runs this inside a transaction, so a failing statement leaves no
        // partial schema and the version is not recorded.
        database.execSQL(CREATE_DB_QUERY);
        database.execSQL(CREATE_DB_QUERY2);
        database.execSQL(CREATE_DB_QUERY3);
        database.execSQL(CREATE_DB_QUERY4);
        database.execSQL(CREATE_DB_QUERY5);
    }

    // Method is called during an upgrade of the database,
    // e.g. if you increase the database version
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // Every upgrade drops all five tables and recreates them, so stored templates, groups,
        // bulk history, credentials and media are lost whatever oldVersion was.
        database.execSQL("DROP TABLE IF EXISTS " + TEMPLATE_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + GROUP_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + BULK_TABLE);
        database.execSQL("DROP TABLE IF EXISTS " + CREDENTIAL);
        database.execSQL("DROP TABLE IF EXISTS " + MEDIA_TABLE);
        onCreate(database);
    }
}
