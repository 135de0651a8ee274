/*
 * Wraps one SQLiteDatabase, obtained through DatabaseHelper, to store and read message templates,
 * contact groups, bulk-send records, credentials and media blobs. getInstance hands out one shared
 * instance, and open must run before any insert, query, update or delete, because sqLiteDatabase
 * is only assigned there. Each table follows the same path: an insert method builds ContentValues
 * from its arguments, a fetch method returns a raw Cursor, and a get method walks that Cursor into
 * model objects and closes it. Groups and templates are stored as JSON text and turned back into
 * objects with Gson, while media bytes go through DbBitmapUtility to become Bitmaps.
 */
package com.tellenex.nutshellwhatsapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellenex.nutshellwhatsapp.model.bluk.BlukModel;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactM;
import com.tellenex.nutshellwhatsapp.model.contacts.ContactsGroup;
import com.tellenex.nutshellwhatsapp.model.credential.CredentialModel;
import com.tellenex.nutshellwhatsapp.model.db_model.TemplateModel;
import com.tellenex.nutshellwhatsapp.model.gallerylocal.MediaModel;
import com.tellenex.nutshellwhatsapp.model.templates.template0.Template;
import com.tellenex.nutshellwhatsapp.utils.DbBitmapUtility;

import java.lang.reflect.Type;
import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.List;

/**
 * No method here checks isOpen before using sqLiteDatabase; callers read that public flag
 * themselves if they need to know whether open has run.
 */
public class DatabaseManager {
    private  static  final String TAG= "DatabaseManager";
    private DatabaseHelper databaseHelper;
    private  SQLiteDatabase sqLiteDatabase;
    /**
     * Set by open and cleared by close, so it records which of those two methods ran last, not the
     * real state of the database handle.
     */
    public  boolean   isOpen=false;
    /**
     * Created lazily by getInstance and then kept, so the Context given on the first call is the
     * one handed to DatabaseHelper; Contexts passed on later calls are ignored.
     */
    private static DatabaseManager instance;
    // GROUP_VALUE's type for both group readers. The TypeToken keeps the generic element type, so
    // Gson builds ContactM objects rather than generic maps.
    private static final Type CONTACT_LIST_TYPE = new TypeToken<ArrayList<ContactM>>() {}.getType();


    /**
     * synchronized makes the null check and the construction one step, so two threads calling at
     * once still get the same instance.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way in; it builds the helper but opens nothing, leaving
     * sqLiteDatabase null until open is called.
     */
    private  DatabaseManager(Context context){
        databaseHelper = new DatabaseHelper(context);
    }

    public void open() throws SQLDataException {

        // The writable handle serves every read and write in this class, queries included.
        sqLiteDatabase = databaseHelper.getWritableDatabase();
        isOpen=true;
    }

    public void close() throws SQLDataException {
        // isOpen is cleared here while sqLiteDatabase still holds the old reference, so open must
        // be called again before any further use.
        databaseHelper.close();
        isOpen=false;
    }




    /**
     * SQLiteDatabase.insert returns the new row id or -1 on failure, so the result is true only
     * when a row was written.
     */
    public boolean insertTemplate(String templateName,String templateValue) {
        Log.d(TAG,"insert: templateName - "+templateName +"  templateValue - " + templateValue);
        ContentValues initialValues = new ContentValues();
        initialValues.put("TEMPLATE_NAME", templateName);
        initialValues.put("TEMPLATE_VALUE", templateValue);
        return sqLiteDatabase.insert("TEMPLATE_TABLE", null, initialValues) > 0;
    }

    /**
     * GROUP_VALUE is JSON of a list of ContactM, read back by getSelectedGroup and getAllGroup.
     */
    public boolean insertGroup(String groupName,String groupValue) {
        Log.d(TAG,"insert: templateName - "+groupName +"  templateValue - " + groupValue);
        ContentValues initialValues = new ContentValues();
        initialValues.put("GROUP_NAME", groupName);
        initialValues.put("GROUP_VALUE", groupValue);
        return sqLiteDatabase.insert("GROUP_TABLE", null, initialValues) > 0;
    }

    /**
     * Unlike the other inserts this returns the raw row id, or -1 on failure, cast to int. Callers
     * can pass that id to saveSuccessResponseToBulk or getBlukData. BULK_SUCCESS, BULK_FAILURE,
     * BULK_SET_TIME and BULK_SET_FUTURE are not set here.
     */
    public int insertBulk(String templateName,String templateGroup,String templateDate,String templateTime,int temID) {
        Log.d(TAG,"insert: templateName - "+templateName +"  templateDate - " + templateDate + " templateTime " + templateTime + " templateRef " + temID);
        ContentValues initialValues = new ContentValues();
        initialValues.put("BULK_TEMPLATE", templateName);
        initialValues.put("BULK_GROUP", templateGroup);
        initialValues.put("BULK_DATE", templateDate);
        initialValues.put("BULK_TIME", templateTime);
        initialValues.put("TEMPLATE_ID_REF", temID);
        return (int) sqLiteDatabase.insert("BULK_TABLE", null, initialValues);
    }

    /**
     * Adds a new row on every call. getCredentialInfo reads only one row back, so a second call
     * does not change what is read unless its PHONE_NO_ID sorts lowest; updateCredential is the
     * way to change stored values.
     */
    public boolean insertCredential(String gmail,String phoneno_id,String token,String mytoken,String webhook) {
        Log.d(TAG,"insertCredential: phonenoid - " + phoneno_id);
        ContentValues initialValues = new ContentValues();
        initialValues.put("GMAIL", gmail);
        initialValues.put("PHONE_NO_ID", phoneno_id);
        initialValues.put("TOKEN", token);
        initialValues.put("MY_TOKEN", mytoken);
        initialValues.put("WEBHOOK_URL", webhook);
        return sqLiteDatabase.insert("CREDENTIAL", null, initialValues) > 0;
    }

    /**
     * mediaByte goes into the MEDIA_STORE blob, which getMediaInfo, getAllMedia and getBitmap
     * decode back through DbBitmapUtility.getImage. MEDIA_ID is not supplied here; fetchMediaInfo
     * looks rows up by it, while fetchImage and deleteMedia use the MEDIA_ID_DB string.
     */
    public boolean insertMediaInfo(String mediaId,String mediaDate,byte[] mediaByte,String mediaType,String name) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("MEDIA_TYPE", mediaType);
        initialValues.put("MEDIA_ID_DB", mediaId);
        initialValues.put("MEDIA_DATE", mediaDate);
        initialValues.put("MEDIA_STORE", mediaByte);
        initialValues.put("MEDIA_NAME", name);
        return sqLiteDatabase.insert("MEDIA_TABLE", null, initialValues) > 0;
    }


    /**
     * Returns an empty MediaModel, never null, when no row has this MEDIA_ID, so a miss shows only
     * as unset fields. The MEDIA_ID filter leaves the matching rows in the cursor and moveToLast
     * reads the last of them.
     */
    public MediaModel getMediaInfo(int id) {
        Cursor cursor = fetchMediaInfo(id);
        MediaModel mediaModel = new MediaModel();
        if (cursor != null) {
            if (cursor != null && cursor.moveToLast()) {
                // Boxing getInt into Integer never gives null, so the check below always passes; a
                // NULL MEDIA_ID is read as 0.
                Integer mediaId = cursor.getInt(cursor.getColumnIndex("MEDIA_ID"));
                String mediaName = cursor.getString(cursor.getColumnIndex("MEDIA_NAME"));
                String mediaType = cursor.getString(cursor.getColumnIndex("MEDIA_TYPE"));
                String mediaIdDb = cursor.getString(cursor.getColumnIndex("MEDIA_ID_DB"));
                String mediaDate = cursor.getString(cursor.getColumnIndex("MEDIA_DATE"));
                byte[] mediaImg = cursor.getBlob(cursor.getColumnIndex("MEDIA_STORE"));

                if (mediaId != null) {
                    mediaModel.setMediaId(mediaId);
                }
                if (mediaName != null) {
                    mediaModel.setName(mediaName);
                }
                if (mediaType != null) {
                    mediaModel.setType(mediaType);
                }
                if (mediaIdDb != null) {
                    mediaModel.setMediaIdDb(mediaIdDb);
                }
                if (mediaDate != null) {
                    mediaModel.setMediaDate(mediaDate);
                }
                if (mediaImg != null) {
                    // Only a non-null blob is decoded; without one the model's bitmap stays unset.
                    mediaModel.setBitmap(DbBitmapUtility.getImage(mediaImg));
                }

            }
            cursor.close();
        }

        return mediaModel;
    }

    /**
     * Builds one MediaModel per row, newest MEDIA_ID first as fetchAllMedia orders them, with
     * every blob decoded.
     */
    public List<MediaModel> getAllMedia(){
        List<MediaModel> mediaList = new ArrayList<>();

        Cursor cursor = fetchAllMedia();
        if (cursor != null) {
            String[] mValues = null;
            mValues = new String[cursor.getCount()];

            // Set the pointer to the first record in the query
            cursor.moveToFirst();

            int i = 0;
            // Loop until the end of the query results
            while (!cursor.isAfterLast())
            {
                mValues[i] = cursor.getString(0);

                // Increment the array index
                i++;


                int mediaId = cursor.getInt(cursor.getColumnIndex("MEDIA_ID"));
                String mediaName = cursor.getString(cursor.getColumnIndex("MEDIA_NAME"));
                String mediaType = cursor.getString(cursor.getColumnIndex("MEDIA_TYPE"));
                String mediaIdDb = cursor.getString(cursor.getColumnIndex("MEDIA_ID_DB"));
                String mediaDate = cursor.getString(cursor.getColumnIndex("MEDIA_DATE"));
                byte[] mediaImg = cursor.getBlob(cursor.getColumnIndex("MEDIA_STORE"));

                Log.d(TAG, "#######################################################");

                // The constructor takes every column at once, so a NULL text column reaches the
                // model as null instead of being skipped as in getMediaInfo.
                MediaModel mediaModel = new MediaModel(mediaId,mediaName,mediaType,mediaIdDb,mediaDate,DbBitmapUtility.getImage(mediaImg));

                mediaList.add(mediaModel);

                // Move the pointer to the next record
                // Make sure everything in the while loop is set already or
                // the pointer will move past the end of the result set
                cursor.moveToNext();
            }
            cursor.close();
        }

        return mediaList;
    }


    /**
     * Looks the row up by the MEDIA_ID_DB string, not the integer MEDIA_ID, and returns null when
     * no row matches or its blob is NULL. With duplicate MEDIA_ID_DB values the last row of the
     * unordered result is used.
     */
    public Bitmap getBitmap(String media_id) {

        Cursor cursor = fetchImage(media_id);
        if (cursor != null) {

            if (cursor != null && cursor.moveToLast()) {
                byte[] mediaStore = cursor.getBlob(cursor.getColumnIndex("MEDIA_STORE"));
                if (mediaStore != null){
                    Bitmap bitmap = DbBitmapUtility.getImage(mediaStore);
                    // Closed here because the early return skips the close further down.
                    cursor.close();
                    return bitmap;
                }

            }
            cursor.close();
        }
        return null;
    }



    /**
     * Returns an empty CredentialModel when the table has no rows. The cursor is sorted
     * PHONE_NO_ID DESC and moveToLast takes its final row, so the row with the lowest PHONE_NO_ID
     * is read; with rows 200 and 100 stored, the 100 row wins.
     */
    public CredentialModel getCredentialInfo() {
        Cursor cursor = fetchCredential();
        CredentialModel credentialModel = new CredentialModel();
        if (cursor != null) {
            if (cursor != null && cursor.moveToLast()) {
                String gmail = cursor.getString(cursor.getColumnIndex("GMAIL"));
                String phoneId = cursor.getString(cursor.getColumnIndex("PHONE_NO_ID"));
                String token = cursor.getString(cursor.getColumnIndex("TOKEN"));
                String mytoken = cursor.getString(cursor.getColumnIndex("MY_TOKEN"));
                String webhookurl = cursor.getString(cursor.getColumnIndex("WEBHOOK_URL"));

                if (gmail != null) {
                    credentialModel.setGmail(gmail);
                }
                if (phoneId != null) {
                    credentialModel.setPhoneid(phoneId);
                }
                if (token != null) {
                    credentialModel.setToken(token);
                }
                if (mytoken != null) {
                    credentialModel.setMytoken(mytoken);
                }
                if (webhookurl != null) {
                    credentialModel.setWebhookurl(webhookurl);
                }
            }
            cursor.close();
        }
        return credentialModel;
    }


    /**
     * Returns an open Cursor that the caller owns and must close, as getCredentialInfo does; the
     * same holds for every fetch method below.
     */
    public Cursor fetchCredential() {
        String[] COLS = {
                "GMAIL",
                "PHONE_NO_ID",
                "TOKEN",
                "MY_TOKEN",
                "WEBHOOK_URL"

        };
        String ORDER_BY =  "PHONE_NO_ID DESC";
        return sqLiteDatabase.query("CREDENTIAL", COLS, null, null, null, null, ORDER_BY);
    }


    public Cursor fetchAllMedia() {
        String[] COLS = {
                "MEDIA_ID",
                "MEDIA_NAME",
                "MEDIA_TYPE",
                "MEDIA_ID_DB",
                "MEDIA_DATE",
                "MEDIA_STORE"
        };
        String ORDER_BY =  "MEDIA_ID DESC";
        return sqLiteDatabase.query("MEDIA_TABLE", COLS, null, null, null, null, ORDER_BY);
    }

    public Cursor fetchMediaInfo(int rowId) {
        String COLS[] = {
                "MEDIA_ID",
                "MEDIA_NAME",
                "MEDIA_TYPE",
                "MEDIA_ID_DB",
                "MEDIA_DATE",
                "MEDIA_STORE"
        };
        // rowId is an int, so the clause holds only digits, such as MEDIA_ID=12.
        String WHERE = "MEDIA_ID=" + rowId;


        Cursor mCursor = sqLiteDatabase.query("MEDIA_TABLE", COLS, WHERE,
                null, null, null, null);
        return mCursor;
    }

    public Cursor fetchImage(String media_id) {
        String COLS[] = {
                "MEDIA_ID_DB",
                "MEDIA_DATE",
                "MEDIA_STORE"
        };
        // The ? placeholder is filled from the selection arguments, so media_id is bound as a
        // value, not spliced into the SQL text.
        String WHERE = "MEDIA_ID_DB=?";

        Cursor mCursor = sqLiteDatabase.query("MEDIA_TABLE", COLS, WHERE,
                new String[]{media_id}, null, null, null);
        return mCursor;
    }

    public boolean updateCredential(String gmail,String phoneno_id,String token,String mytoken,String webhook)
    {
        Log.d(TAG,"insertCredential: phonenoid - " + phoneno_id);
        ContentValues contentValues = new ContentValues();
        contentValues.put("GMAIL", gmail);
        contentValues.put("PHONE_NO_ID", phoneno_id);
        contentValues.put("TOKEN", token);
        contentValues.put("MY_TOKEN", mytoken);
        contentValues.put("WEBHOOK_URL", webhook);

        // A null WHERE makes update touch every CREDENTIAL row, so all stored rows get the same
        // values. On an empty table zero rows change, the result is false and nothing is inserted.
        String WHERE = null;

        return sqLiteDatabase.update("CREDENTIAL", contentValues, WHERE, null) > 0;

    }

    /**
     * Replaces only the JSON in GROUP_VALUE and keeps GROUP_NAME; returns false when no row has
     * this GROUP_ID.
     */
    public boolean updateGroup(int id, String groupValue)
    {

        ContentValues contentValues = new ContentValues();
        contentValues.put("GROUP_VALUE", groupValue);
        String WHERE = "GROUP_ID=" + id;
        return sqLiteDatabase.update("GROUP_TABLE", contentValues, WHERE, null) > 0;

    }

    /**
     * Fills BULK_SUCCESS on the row whose id insertBulk returned or getBulkId found. The text is
     * stored as given and read back unparsed by getBlukData and getTotalBulk.
     */
    public boolean saveSuccessResponseToBulk(int id, String success)
    {

        ContentValues contentValues = new ContentValues();
        contentValues.put("BULK_SUCCESS", success);
        String WHERE = "BULK_ID=" + id;
        return sqLiteDatabase.update("BULK_TABLE", contentValues, WHERE, null) > 0;

    }



    /**
     * Newest TEMPLATE_ID first; getAllTemplate keeps that order.
     */
    public Cursor fetchAll() {

        String[] COLS = {
                "TEMPLATE_ID",
                "TEMPLATE_NAME",
                "TEMPLATE_VALUE",
        };
        String ORDER_BY =  "TEMPLATE_ID DESC";
        return sqLiteDatabase.query("TEMPLATE_TABLE", COLS, null, null, null, null, ORDER_BY);
    }

    /**
     * BULK_ID is not among the columns, so the models getTotalBulk builds from this cursor carry
     * no row id.
     */
    public Cursor fetchAllBluk() {
        String[] COLS = {
                "BULK_TEMPLATE",
                "BULK_GROUP",
                "BULK_DATE",
                "BULK_TIME",
                "BULK_SUCCESS",
                "BULK_FAILURE",
                "BULK_SET_TIME",
                "BULK_SET_FUTURE",
                "TEMPLATE_ID_REF",
        };
        String ORDER_BY =  "BULK_ID DESC";
        return sqLiteDatabase.query("BULK_TABLE", COLS, null, null, null, null, ORDER_BY);
    }

    public Cursor fetchAllGroup() {
        String[] COLS = {
                "GROUP_ID",
                "GROUP_NAME",
                "GROUP_VALUE"
        };

        String ORDER_BY =  "GROUP_ID DESC";
        return sqLiteDatabase.query("GROUP_TABLE", COLS, null, null, null, null, ORDER_BY);
    }

    /**
     * Used by getSelectedGroup; returns the rows matching the GROUP_ID, or none.
     */
    public Cursor fetchOneGroup(int rowId) {

        String[] COLS = {
                "GROUP_ID",
                "GROUP_NAME",
                "GROUP_VALUE"
        };
        String WHERE = "GROUP_ID=" + rowId;
        Cursor mCursor = sqLiteDatabase.query("GROUP_TABLE", COLS, WHERE,
                null, null, null, null);
        return mCursor;
    }

    /**
     * Used by getSelectedTemplate, which reads only TEMPLATE_VALUE from the three columns fetched.
     */
    public Cursor fetchOne(int rowId) {

        String[] COLS = {
                "TEMPLATE_ID",
                "TEMPLATE_NAME",
                "TEMPLATE_VALUE",
        };
        String WHERE = "TEMPLATE_ID=" + rowId;
        Cursor mCursor = sqLiteDatabase.query("TEMPLATE_TABLE", COLS, WHERE,
                null, null, null, null);
        return mCursor;
    }



    /**
     * Returns null when no row has this GROUP_ID. GROUP_VALUE is read as the JSON array of ContactM
     * that insertGroup stores, as getAllGroup reads it.
     */
    public ContactsGroup getSelectedGroup(int rowId) {
        Gson gson = new Gson();
        String serializedObject = null;
        String groupName = null;
        Cursor cursor = fetchOneGroup(rowId);
        if (cursor != null) {
            // GROUP_ID selects the matching rows and moveToLast reads the last of them; with no
            // row both values stay null.
            if (cursor != null && cursor.moveToLast()) {
                serializedObject = cursor.getString(cursor.getColumnIndex("GROUP_VALUE"));
                groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));
            }
            cursor.close();
        }
        // Gson returns null for a null string, which is what a missing row leaves here, and the
        // ternary turns that into a null group rather than one with no contacts.
        List<ContactM> contacts = gson.fromJson(serializedObject, CONTACT_LIST_TYPE);
        ContactsGroup group = contacts == null ? null : new ContactsGroup(rowId, groupName, contacts);
        return group;
    }

    /**
     * Null when no TEMPLATE_ID matches, and a Gson exception when TEMPLATE_VALUE is not valid
     * Template JSON.
     */
    public Template getSelectedTemplate(int rowId) {
        Gson gson = new Gson();
        String serializedObject = null;
        Cursor cursor = fetchOne(rowId);
        if (cursor != null) {
            if (cursor != null && cursor.moveToLast()) {
                serializedObject = cursor.getString(cursor.getColumnIndex("TEMPLATE_VALUE"));
            }
            cursor.close();
        }
        // serializedObject is still null when no row matched, and Gson maps null input to a null
        // Template.
        Template template = gson.fromJson(serializedObject, Template.class);
        return template;
    }



    //--------------------------delete------------------


    public void deleteGroup(long rowId) {

        sqLiteDatabase.delete("GROUP_TABLE", "GROUP_ID=" + rowId, null);

    }

    public void delete(long rowId) {

        sqLiteDatabase.delete("TEMPLATE_TABLE", "TEMPLATE_ID=" + rowId, null);

    }

    /**
     * Same delete as delete(long), but returns true when at least one row went away.
     */
    public boolean deleteTemplate(int id) {
        return sqLiteDatabase.delete("TEMPLATE_TABLE", "TEMPLATE_ID=" + (long) id, null) > 0;
    }

    public boolean deleteContactGroup(int id) {
        return sqLiteDatabase.delete("GROUP_TABLE", "GROUP_ID=" + (long) id, null) > 0;
    }



    /**
     * Matches on MEDIA_ID_DB, so every row sharing that string is removed; true when at least one
     * was.
     */
    public boolean deleteMedia(String id) {
        return sqLiteDatabase.delete("MEDIA_TABLE", "MEDIA_ID_DB=?", new String[]{id}) > 0;
    }


    /**
     * Like getSelectedGroup, this reads GROUP_VALUE as a JSON array of ContactM. Groups come
     * newest GROUP_ID first. A null GROUP_VALUE gives a group whose contact list is null.
     */
    public List<ContactsGroup> getAllGroup(){
        Gson gson = new Gson();
        List<ContactM> contactM = new ArrayList<>();
        List<ContactsGroup> contactsGroupList = new ArrayList<>();
        Cursor cursor = fetchAllGroup();
        if (cursor != null) {
            String[] mValues = null;
            mValues = new String[cursor.getCount()];

            // Set the pointer to the first record in the query
            cursor.moveToFirst();

            int i = 0;
            // Loop until the end of the query results
            while (!cursor.isAfterLast())
            {
                mValues[i] = cursor.getString(0);

                // Increment the array index
                i++;


                int groupId = cursor.getInt(cursor.getColumnIndex("GROUP_ID"));
                String groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));
                String serializedObject = cursor.getString(cursor.getColumnIndex("GROUP_VALUE"));

                Log.d(TAG, "#######################################################");

                Log.d(TAG, "getAllHistoryListData: gid - "+groupId);
                Log.d(TAG, "getAllHistoryListData: gname - "+groupName);
                Log.d(TAG, "getAllHistoryListData: gvalue - "+serializedObject);

                Log.d(TAG, "#######################################################");
                // A malformed GROUP_VALUE makes Gson throw here, so one bad row fails the whole
                // call instead of being skipped.
                contactM = gson.fromJson(serializedObject, CONTACT_LIST_TYPE);
                ContactsGroup contactsGroup = new ContactsGroup(groupId,groupName, contactM);
                contactsGroupList.add(contactsGroup);

                // Move the pointer to the next record
                // Make sure everything in the while loop is set already or
                // the pointer will move past the end of the result set
                cursor.moveToNext();
            }
            cursor.close();
        }
        return contactsGroupList;
    }

    /**
     * Unlike getSelectedTemplate, TEMPLATE_VALUE is kept as raw text in each TemplateModel and not
     * parsed here. An empty table gives an empty list.
     */
    public List<TemplateModel> getAllTemplate(){
        List<TemplateModel> templateModels = new ArrayList<>();

        Cursor cursor = fetchAll();
        if (cursor != null) {
            String[] mValues = null;
            mValues = new String[cursor.getCount()];

            // Set the pointer to the first record in the query
            cursor.moveToFirst();

            int i = 0;
            // Loop until the end of the query results
            while (!cursor.isAfterLast())
            {
                mValues[i] = cursor.getString(0);

                // Increment the array index
                i++;


                int tid = cursor.getInt(cursor.getColumnIndex("TEMPLATE_ID"));
                String tname = cursor.getString(cursor.getColumnIndex("TEMPLATE_NAME"));
                String tvalue = cursor.getString(cursor.getColumnIndex("TEMPLATE_VALUE"));

                Log.d(TAG, "#######################################################");

                Log.d(TAG, "getAllHistoryListData: tid - "+tid);
                Log.d(TAG, "getAllHistoryListData: tname - "+tname);
                Log.d(TAG, "getAllHistoryListData: tvalue - "+tvalue);

                Log.d(TAG, "#######################################################");
                TemplateModel templateModel = new TemplateModel(tid,tname,tvalue);
                templateModels.add(templateModel);

                // Move the pointer to the next record
                // Make sure everything in the while loop is set already or
                // the pointer will move past the end of the result set
                cursor.moveToNext();
            }
            cursor.close();
        }
        return templateModels;
    }



    /**
     * Sorting BULK_ID descending with LIMIT 1 returns the highest id in the table. There is no
     * branch for an empty table, so at least one bulk row must exist before this is called.
     */
    public int getBulkLastId()
    {

        String[] COLUMNS = {
                "BULK_ID"
        };


        String LIMIT = "1";
        String ORDER_BY = "BULK_ID DESC";

        Cursor c = sqLiteDatabase.query("BULK_TABLE", COLUMNS,
                null, null, null, null, ORDER_BY, LIMIT);
        // With LIMIT 1 the cursor holds at most one row, so moveToLast and moveToFirst would land
        // on the same row.
        c.moveToLast();
        int lastId = c.getInt(0);
        c.close();

        return lastId;
    }


    /**
     * Matches on the exact BULK_TIME string given to insertBulk and returns the first match's id,
     * or 0 when nothing matches. Several rows with the same time give the first of the unordered
     * result.
     */
    public int getBulkId(String time)
    {
        Cursor cursor;

        int id = 0;

        String[] COLS = {
                "BULK_ID",
        };

        String WHERE = "BULK_TIME=?";


        cursor = sqLiteDatabase.query("BULK_TABLE", COLS, WHERE, new String[]{time}, null, null, null);
        if (cursor != null ) {
            if  (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex("BULK_ID"));

            }
            cursor.close();
        }

        return id;
    }

    /**
     * fetchOneBluk leaves BULK_ID out, so the model has no row id, and an empty BlukModel comes
     * back when no row matches. Only non-null columns are copied, so an unset column such as
     * BULK_SUCCESS leaves that model field at its own default.
     */
    public BlukModel getBlukData(int rowId) {

        Cursor cursor = fetchOneBluk(rowId);
        BlukModel blukModel = new BlukModel();
        if (cursor != null) {
            if (cursor != null && cursor.moveToLast()) {
                String bulkTemplate = cursor.getString(cursor.getColumnIndex("BULK_TEMPLATE"));
                String bulkContactGroup = cursor.getString(cursor.getColumnIndex("BULK_GROUP"));
                String bulkDate = cursor.getString(cursor.getColumnIndex("BULK_DATE"));
                String bulkTime = cursor.getString(cursor.getColumnIndex("BULK_TIME"));
                String bulkSuccess = cursor.getString(cursor.getColumnIndex("BULK_SUCCESS"));
                String bulkFailed = cursor.getString(cursor.getColumnIndex("BULK_FAILURE"));
                String setTime = cursor.getString(cursor.getColumnIndex("BULK_SET_TIME"));
                String setFuture = cursor.getString(cursor.getColumnIndex("BULK_SET_FUTURE"));
                // TEMPLATE_ID_REF was inserted as an int but is read with getString, which
                // converts it; 5 comes back as the text 5.
                String temId = cursor.getString(cursor.getColumnIndex("TEMPLATE_ID_REF"));

                if (bulkTemplate != null) {
                    blukModel.setTemValue(bulkTemplate);
                }
                if (bulkContactGroup != null) {
                    blukModel.setSelectedContactList(bulkContactGroup);
                }
                if (bulkDate != null) {
                    blukModel.setDate(bulkDate);
                }
                if (bulkTime != null) {
                    blukModel.setTime(bulkTime);
                }
                if (bulkSuccess != null) {
                    blukModel.setSuccess(bulkSuccess);
                }
                if (bulkFailed != null) {
                    blukModel.setFailure(bulkFailed);
                }
                if (setTime != null) {
                    blukModel.setSetTime(setTime);
                }
                if (setFuture != null) {
                    blukModel.setFuture(setFuture);
                }
                if (temId != null) {
                    blukModel.setTemId(temId);
                }

            }
            cursor.close();
        }

        return blukModel;
    }

    /**
     * Private because only getBlukData reads it; same columns as fetchAllBluk, filtered to one
     * BULK_ID.
     */
    private Cursor fetchOneBluk(int rowId) {

        String[] COLS = {
                "BULK_TEMPLATE",
                "BULK_GROUP",
                "BULK_DATE",
                "BULK_TIME",
                "BULK_SUCCESS",
                "BULK_FAILURE",
                "BULK_SET_TIME",
                "BULK_SET_FUTURE",
                "TEMPLATE_ID_REF",
        };
        String WHERE = "BULK_ID=" + rowId;
        Cursor mCursor = sqLiteDatabase.query("BULK_TABLE", COLS, WHERE,
                null, null, null, null);
        return mCursor;
    }

    /**
     * Builds one BlukModel per row, newest BULK_ID first, with the same null-skipping copy as
     * getBlukData. An empty table gives an empty list.
     */
    public List<BlukModel> getTotalBulk(){
        List<BlukModel> blukModels = new ArrayList<>();

        Cursor cursor = fetchAllBluk();
        if (cursor != null) {
            String[] mValues = null;
            mValues = new String[cursor.getCount()];

            // Set the pointer to the first record in the query
            cursor.moveToFirst();

            int i = 0;
            // Loop until the end of the query results
            while (!cursor.isAfterLast())
            {
                mValues[i] = cursor.getString(0);

                // Increment the array index
                i++;


                String bulkTemplate = cursor.getString(cursor.getColumnIndex("BULK_TEMPLATE"));
                String bulkContactGroup = cursor.getString(cursor.getColumnIndex("BULK_GROUP"));
                String bulkDate = cursor.getString(cursor.getColumnIndex("BULK_DATE"));
                String bulkTime = cursor.getString(cursor.getColumnIndex("BULK_TIME"));
                String bulkSuccess = cursor.getString(cursor.getColumnIndex("BULK_SUCCESS"));
                String bulkFailed = cursor.getString(cursor.getColumnIndex("BULK_FAILURE"));
                String setTime = cursor.getString(cursor.getColumnIndex("BULK_SET_TIME"));
                String setFuture = cursor.getString(cursor.getColumnIndex("BULK_SET_FUTURE"));
                String temId = cursor.getString(cursor.getColumnIndex("TEMPLATE_ID_REF"));

                // A fresh model for each row, so no field carries over from the previous row when
                // a column is NULL.
                BlukModel blukModel = new BlukModel();
                if (bulkTemplate != null) {
                    blukModel.setTemValue(bulkTemplate);
                }
                if (bulkContactGroup != null) {
                    blukModel.setSelectedContactList(bulkContactGroup);
                }
                if (bulkDate != null) {
                    blukModel.setDate(bulkDate);
                }
                if (bulkTime != null) {
                    blukModel.setTime(bulkTime);
                }
                if (bulkSuccess != null) {
                    blukModel.setSuccess(bulkSuccess);
                }
                if (bulkFailed != null) {
                    blukModel.setFailure(bulkFailed);
                }
                if (setTime != null) {
                    blukModel.setSetTime(setTime);
                }
                if (setFuture != null) {
                    blukModel.setFuture(setFuture);
                }
                if (temId != null) {
                    blukModel.setTemId(temId);
                }

                Log.d(TAG, "#######################################################");

                blukModels.add(blukModel);

                // Move the pointer to the next record
                // Make sure everything in the while loop is set already or
                // the pointer will move past the end of the result set
                cursor.moveToNext();
            }
            cursor.close();
        }
        return blukModels;
    }



}
