/*
 * Stores a user's login profile, auth tokens, downloaded-content records, queued transaction
 * callbacks and AI calorie and accuracy figures in one SQLite database. It also mirrors the
 * current access token into the private preferences file "MyPref". Callers get the shared helper
 * through getInstance, which must run before any token method because only it sets the preferences
 * handle. Each method opens the database through the helper and runs one query or a short group of
 * writes; most then close the database, so the next call reopens it. Token writes end in
 * getDBTokan or setTokenSharedPref, so getTokan can answer from the preference cache without a
 * query, while download rows are filtered by their TYPE value and, for programs, regrouped by
 * program id before they are returned.
 */
package com.quarirex.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.quarirex.android.AIDataModel;
import com.quarirex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends SQLiteOpenHelper, so the framework runs onCreate when the database file does not exist
 * yet and onUpgrade when the stored schema version is lower than the one passed to the
 * constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file under the app's database path; a different name opens a separate,
     * empty database rather than upgrading the existing one.
     */
    public static final String DATABASE_NAME = "SSK1.db";

    //Login Table
    public static final String TABLE_LOGIN = "login_table";
    /**
     * INTEGER PRIMARY KEY of the login table; insertLoginData supplies it explicitly, so it holds
     * the caller's id rather than a value SQLite picks.
     */
    public static final String ID = "ID";
    public static final String FRISTNAME = "FRISTNAME";
    public static final String LASTNAME = "LASTNAME";
    public static final String EMAIL = "EMAIL";
    public static final String MOBILE = "MOBILE";
    public static final String BRANCH_ID = "BRANCH_ID";
    public static final String PASSWORD = "PASSWORD";
    public static final String DOB = "DOB";
    public static final String LOCATION = "LOCATION";
    public static final String GENDER = "GENDER";
    public static final String AVATAR = "AVATAR";
    public static final String SUBSCRIPTIONPLANS = "SUBSCRIPTIONPLANS";

    //Tokan Table
    public static final String TABLE_TOKAN = "tokan_table";
    /**
     * The token table has no key column; every getter below takes the first row the query returns,
     * and updateToken rewrites all rows at once.
     */
    public static final String TOKAN = "TOKAN";
    public static final String STATUS = "STATUS";
    public static final String PROFILE_STATUS = "PROFILE_STATUS";
    /**
     * The constant name differs from the stored column text: the column is REFRESH, the fourth
     * column of the token table, which getRefreshTokan reads by position 3.
     */
    public static final String REFRESH_TOKAN = "REFRESH";

    //Download Table All
    public static final String TABLE_DOWNLOAD_ALL = "download_table_all";
    /**
     * download_table_all is the table that insertDownloadData, getDownloadData, the update
     * methods, deleteDownloadedPrograms and updatePurchaseStatus all use; DID is the item's own id
     * as given by the caller.
     */
    public static final String DOWNLOAD_ID_ALL = "DID";
    /**
     * insertDownloadData always sets this to "no", and only updateExpieryStatus changes it
     * afterwards.
     */
    public static final String DOWNLOAD_EXPIRED_ALL = "EXPIRED";
    public static final String DOWNLOAD_JSON_DATA_ALL = "JSONDATA";
    /**
     * Same column text "STATUS" as the token table's STATUS constant; the two constants name
     * columns in different tables.
     */
    public static final String DOWNLOAD_STATUS_ALL = "STATUS";
    public static final String DOWNLOAD_DDATE_ALL = "DDATE";
    public static final String DOWNLOAD_EDATE_ALL = "EDATE";
    public static final String DOWNLOAD_VPATH_ALL = "VPATH";
    public static final String DOWNLOAD_RPATH_ALL = "RPATH";
    public static final String DOWNLOAD_IMG_PATH_ALL = "IMGPATH";
    public static final String DOWNLOAD_TYPE_ALL = "TYPE";
    public static final String DOWNLOAD_DAY_ALL = "DAY";
    public static final String DOWNLOAD_PRO_ID_ALL = "PROID";
    public static final String DOWNLOAD_PRO_NAME_ALL = "PRONAME";
    public static final String DOWNLOAD_PRO_TYPE_ALL = "PROTYPE";
    public static final String DOWNLOAD_SDP_NAME_ALL = "SDPNAME";
    public static final String DOWNLOAD_VIDEO_ID_ALL = "VIDEOID";
    /**
     * When upgrading from versions 3, 4 or 5, onUpgrade adds this column with default 'Active';
     * updatePurchaseStatus later sets it to 'Active' or 'Inactive'.
     */
    public static final String DOWNLOAD_PURCHASE_STATUS = "PURCHASESTATUS";

    //Download Table
    public static final String TABLE_DOWNLOAD = "download_table";
    public static final String DOWNLOAD_MDP_ID = "MDPID";
    /**
     * Used in the ORDER BY of getDownloadData against download_table_all; that query works because
     * this text matches the PROID column there.
     */
    public static final String DOWNLOAD_PRO_ID = "PROID";
    public static final String DOWNLOAD_PRO_NAME = "PRONAME";
    public static final String DOWNLOAD_VIDEO_ID = "VIDEOID";
    public static final String DOWNLOAD_JSON_DATA = "JSONDATA";
    public static final String DOWNLOAD_STATUS = "STATUS";
    public static final String DOWNLOAD_DDATE = "DDATE";
    public static final String DOWNLOAD_EDATE = "EDATE";
    public static final String DOWNLOAD_VPATH = "VPATH";
    public static final String DOWNLOAD_RPATH = "RPATH";
    public static final String DOWNLOAD_IMG_PATH = "IMGPATH";
    /**
     * Used in WHERE clauses on download_table_all; it works there because the text "TYPE" is the
     * same as DOWNLOAD_TYPE_ALL.
     */
    public static final String DOWNLOAD_TYPE = "TYPE";

    //Yoga Table
    public static final String TABLE_DOWNLOAD_YOGA = "download_table_yoga";
    public static final String DOWNLOAD_YOGA_ID = "YOGAID";
    public static final String DOWNLOAD_YOGA_STATUS = "YOGASTATUS";
    public static final String DOWNLOAD_EXERCISE_STATUS = "EXERCISESTATUS";
    public static final String DOWNLOAD_YOGA_TYPE = "TYPE";
    public static final String DOWNLOAD_YOGA_VIDEO_ID = "VIDEOID";
    public static final String DOWNLOAD_YOGA_VPATH = "VPATH";
    public static final String DOWNLOAD_YOGA_RPATH = "RPATH";
    public static final String DOWNLOAD_YOGA_JSON_DATA = "JSONDATA";

    //Exercise Table
    public static final String TABLE_DOWNLOAD_EXERCISE = "download_table_exercise";
    public static final String DOWNLOAD_EXERCISE_ID = "EXERCISEID";
    public static final String DOWNLOAD_EXERCISE_TYPE = "TYPE";
    public static final String DOWNLOAD_EXERCISE_VIDEO_ID = "VIDEOID";
    public static final String DOWNLOAD_EXERCISE_VPATH = "VPATH";
    public static final String DOWNLOAD_EXERCISE_RPATH = "RPATH";
    public static final String DOWNLOAD_EXERCISE_JSON_DATA = "JSONDATA";

    //Transaction Table
    public static final String TABLE_TRANSACTION_CALLBACK = "TRANSACTION_CALLBACK";
    /**
     * Auto-assigned row id; getTransactionData returns it under the key "id", and
     * deleteTransaction takes that number to remove one record.
     */
    public static final String TRANSACTION_AUTO_ID = "ID";
    public static final String TRANSACTION_ID = "TRAN_ID";
    public static final String TRANSACTION_VENDOR = "TRAN_VENDOR";
    public static final String TRANSACTION_VENDOR_TYPE = "TRAN_VENDOR_TYPE";
    public static final String TRANSACTION_URL = "TRAN_URL";
    public static final String TRANSACTION_DATA = "TRAN_DATA";
    public static final String TRANSACTION_TYPE = "TRAN_TYPE";
    public static final String PROGRAM_ID = "PRO_ID";


    public static final String TABLE_AI_DATA = "AIDATATABLE";
    /**
     * Shared by onCreate and onUpgrade, so a change to this schema reaches fresh installs and also
     * every upgrade, since onUpgrade rebuilds this table. The column order fixes the positions
     * getAiData reads: ID is 0, CALORIES_BURNT 1, CALORIES_TOTAL 2, INSTANCE_SCORE 3, ACCURACY 4,
     * LIVE_TIME 5.
     */
    private static final String CREATE_TABLE_AI_DATA = "CREATE TABLE " + TABLE_AI_DATA + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, CALORIES_BURNT TEXT," +
            "CALORIES_TOTAL TEXT,INSTANCE_SCORE TEXT,ACCURACY TEXT,LIVE_TIME TEXT)";
    public static final String CALORIE_BURNT = "CALORIES_BURNT";
    public static final String INSTANCE_SCORE = "INSTANCE_SCORE";
    public static final String CALORIE_TOTAL = "CALORIES_TOTAL";
    public static final String ACCURACY = "ACCURACY";
    public static final String LIVE_TIME = "LIVE_TIME";
    public static final String AI_ID = "AI_ID";

    //Subscription table

    public static final String AISUBSCRIPTIONPLANS = "AISUBSCRIPTIONPLANS";
    public static final String FREEACCESS = "FREEACCESS";




    /**
     * Process-wide helper created on the first getInstance call with the application context, so
     * it does not keep a reference to the caller's own context.
     */
    private static DatabaseHelper mInstance = null;
    /**
     * Handle to "MyPref", set only inside getInstance; setTokenSharedPref, getTokan and every
     * method that calls getDBTokan need it, so a helper built only through the public constructor
     * depends on getInstance having run once.
     */
    private static SharedPreferences sharedPref = null;

    /**
     * Builds the helper and the preference handle only when each is still null; later calls return
     * the same instance whatever context they pass.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        if (mInstance == null) {

            mInstance = new DatabaseHelper(ctx.getApplicationContext());

        }

        //Getting the shared preference so we can have access to it through out class.
        if (sharedPref == null) {

            sharedPref = ctx.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        }

        return mInstance;

    }

    public DatabaseHelper(Context context) {
        // Schema version 8; raising it makes the framework call onUpgrade, whose switch handles
        // stored versions 3 to 7.
        super(context, DATABASE_NAME, null, 8);
    }

    /**
     * commit writes synchronously and returns only after the value is stored, so a getTokan call
     * made right after sees the new token.
     */
    public void setTokenSharedPref(String token) {
        LogUtils.LOGD("DatabaseHelperT", "setTokenSharedPref called");
        sharedPref.edit().putString("token", token).commit();

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // onCreate builds all eight tables at the version-8 layout in one pass; onUpgrade runs
        // instead of this for existing files, so a new column added here also needs an ALTER step
        // there.
        sqLiteDatabase.execSQL("create table " + TABLE_LOGIN + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,FRISTNAME TEXT,LASTNAME TEXT,EMAIL TEXT,MOBILE TEXT,BRANCH_ID TEXT,PASSWORD TEXT,DOB TEXT,LOCATION TEXT,GENDER TEXT,AVATAR TEXT,SUBSCRIPTIONPLANS TEXT)");
        // Column order TOKAN, STATUS, PROFILE_STATUS, REFRESH is relied on by getUserStatus (1),
        // getProfileStatus (2) and getRefreshTokan (3), which read by position.
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_TOKAN + "(TOKAN TEXT,STATUS TEXT,PROFILE_STATUS TEXT, REFRESH TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_DOWNLOAD + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,MDPID TEXT,PROID TEXT,PRONAME TEXT,VIDEOID TEXT,JSONDATA TEXT,STATUS TEXT,DDATE TEXT,EDATE TEXT,VPATH TEXT,RPATH TEXT,IMGPATH TEXT,TYPE TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_DOWNLOAD_YOGA + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,YOGAID TEXT,YOGASTATUS TEXT,TYPE TEXT,VIDEOID TEXT,VPATH TEXT,RPATH TEXT,JSONDATA TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_DOWNLOAD_EXERCISE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,EXERCISEID TEXT,EXERCISESTATUS TEXT,TYPE TEXT,VIDEOID TEXT,VPATH TEXT,RPATH TEXT,JSONDATA TEXT)");
        // PURCHASESTATUS is created here with no default, so fresh rows get NULL when no value is
        // given, while upgraded databases get the column with default 'Active'.
        sqLiteDatabase.execSQL("create table " + TABLE_DOWNLOAD_ALL + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,DID TEXT,PROID TEXT,PRONAME TEXT,VIDEOID TEXT,JSONDATA TEXT,STATUS TEXT,EXPIRED TEXT,DDATE TEXT,EDATE TEXT,VPATH TEXT,RPATH TEXT,IMGPATH TEXT,TYPE TEXT, DAY TEXT, PROTYPE TEXT, SDPNAME TEXT, PURCHASESTATUS TEXT)");
        sqLiteDatabase.execSQL("create table " + TABLE_TRANSACTION_CALLBACK + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,TRAN_ID TEXT,TRAN_VENDOR TEXT,TRAN_VENDOR_TYPE TEXT,TRAN_URL TEXT,TRAN_DATA TEXT,TRAN_TYPE TEXT,PRO_ID TEXT)");
        sqLiteDatabase.execSQL(CREATE_TABLE_AI_DATA);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Runs for every version change before the switch, so stored AI rows are always discarded
        // on upgrade, whatever the old version was.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AI_DATA);
        db.execSQL(CREATE_TABLE_AI_DATA);

        // Each case applies every change needed to step from that version to 8 in one block
        // instead of falling through case by case; case 3 has no body and so shares case 4. From
        // 5, PURCHASESTATUS, MOBILE and BRANCH_ID are added; from 6, only MOBILE and BRANCH_ID.
        switch (oldVersion) {
            case 3:
            case 4: {
                // Only versions 3 and 4 create the transaction table here; for versions 5 to 7 the
                // code expects the table to exist already.
                db.execSQL("create table " + TABLE_TRANSACTION_CALLBACK + " (ID INTEGER PRIMARY KEY AUTOINCREMENT,TRAN_ID TEXT,TRAN_VENDOR TEXT,TRAN_VENDOR_TYPE TEXT,TRAN_URL TEXT,TRAN_DATA TEXT,TRAN_TYPE TEXT,PRO_ID TEXT)");
                db.execSQL("ALTER TABLE " + TABLE_DOWNLOAD_ALL
                        + " ADD COLUMN " +  DOWNLOAD_PURCHASE_STATUS +" TEXT DEFAULT 'Active'");
                // ALTER TABLE ADD COLUMN raises an SQLException when the column is already
                // present, so each case must list only columns that are missing at that version.
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  MOBILE +" TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  BRANCH_ID +" TEXT DEFAULT ''");
                break;
            }
            case 5: {
                db.execSQL("ALTER TABLE " + TABLE_DOWNLOAD_ALL
                        + " ADD COLUMN " +  DOWNLOAD_PURCHASE_STATUS +" TEXT DEFAULT 'Active'");
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  MOBILE +" TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  BRANCH_ID +" TEXT DEFAULT ''");
                break;
            }
            case 6: {
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  MOBILE +" TEXT DEFAULT ''");
                db.execSQL("ALTER TABLE " + TABLE_LOGIN
                        + " ADD COLUMN " +  BRANCH_ID +" TEXT DEFAULT ''");
                break;
            }
            // From version 7 no schema change runs inside the switch; control goes on to the
            // BRANCH_ID check below.
            case 7:
                break;
            default:
                // Only versions 3 to 7 go on to the column check
                return;
        }

        // For versions 3 to 6 the column was just added, so the check finds it and does nothing;
        // for version 7 it adds BRANCH_ID only when the login table lacks it.
        if(!existsColumnInTable(db,TABLE_LOGIN,BRANCH_ID)){
            db.execSQL("ALTER TABLE " + TABLE_LOGIN
                    + " ADD COLUMN " +  BRANCH_ID +" TEXT DEFAULT ''");
        }

    }
    /**
     * Leaves TRAN_ID null and does not close the database; returns false only when insert reports
     * -1.
     */
    public boolean insertTransactionData(String vendor, String vendorType, String url, String data, String type, String proId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TRANSACTION_VENDOR, vendor);
        contentValues.put(TRANSACTION_VENDOR_TYPE, vendorType);
        contentValues.put(TRANSACTION_URL, url);
        contentValues.put(TRANSACTION_DATA, data);
        contentValues.put(TRANSACTION_TYPE, type);
        contentValues.put(PROGRAM_ID, proId);

        // insert returns the new row id, or -1 when SQLite rejects the row.
        long result = db.insert(TABLE_TRANSACTION_CALLBACK,null,contentValues);

        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns one map per stored record, using short keys instead of column names; an empty table
     * yields an empty list. Each map's "id" value is the text form of the number deleteTransaction
     * expects.
     */
    public ArrayList<HashMap<String, String>> getTransactionData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_TRANSACTION_CALLBACK, null);
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
        while (res.moveToNext()) {
            HashMap<String, String> userMap = new HashMap<>();
            userMap.put("id", res.getString(res.getColumnIndex(TRANSACTION_AUTO_ID)));
            userMap.put("vendor", res.getString(res.getColumnIndex(TRANSACTION_VENDOR)));
            userMap.put("vendorType", res.getString(res.getColumnIndex(TRANSACTION_VENDOR_TYPE)));
            userMap.put("url", res.getString(res.getColumnIndex(TRANSACTION_URL)));
            userMap.put("data", res.getString(res.getColumnIndex(TRANSACTION_DATA)));
            userMap.put("type", res.getString(res.getColumnIndex(TRANSACTION_TYPE)));
            userMap.put("proId", res.getString(res.getColumnIndex(PROGRAM_ID)));
            dataList.add(userMap);
        }
        res.close();
        // Closing here closes the helper's shared connection; the next getReadableDatabase or
        // getWritableDatabase call opens it again.
        db.close();
        return dataList;
    }

    public void deleteAllTransactions() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every queued record in one statement; the auto id counter keeps rising, so later
        // ids do not restart at 1.
        db.execSQL("delete from " + TABLE_TRANSACTION_CALLBACK);
        db.close();
    }

    /**
     * Deletes only the row whose auto id equals id; an id with no matching row deletes nothing and
     * reports nothing.
     */
    public void deleteTransaction(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_TRANSACTION_CALLBACK, TRANSACTION_AUTO_ID + " =" + id,null);
        db.close();
    }

    public void insertAiData(String caloriesBurnt, String calorieTotal, String instanceScore, String accuracy, String liveTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(CALORIE_BURNT, caloriesBurnt);
        contentValues.put(CALORIE_TOTAL, calorieTotal);
        contentValues.put(INSTANCE_SCORE, instanceScore);
        contentValues.put(ACCURACY, accuracy);
        contentValues.put(LIVE_TIME, liveTime);
        // The "airesult" log shows the new row id, or -1 when the insert failed; the method itself
        // returns nothing.
        long aistatus=db.insert(TABLE_AI_DATA, null, contentValues);
        Log.e("airesult",""+aistatus);
        db.close();
    }



    /**
     * Reads by position: columns 1 to 5 give burnt calories, total calories, instance score,
     * accuracy and live time, in the same order insertAiData takes them, and ID at 0 is skipped.
     * The moveToFirst guard makes an empty table return an empty list; the database is left open.
     */
    public ArrayList<AIDataModel> getAiData() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<AIDataModel> aidata = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TABLE_AI_DATA, null);
        if (cursor.moveToFirst()) {
            do {
                AIDataModel model = new AIDataModel(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),cursor.getString(5));
                aidata.add(model);
            } while (cursor.moveToNext());
        }
        Log.e("size=", String.valueOf(aidata.size()));
        cursor.close();
        return aidata;
    }


    /**
     * Also done by logoutUser and by every onUpgrade, which drops and recreates this table.
     */
    public void deleteAiData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_AI_DATA);
        db.close();
    }

    /**
     * ID is bound explicitly, and since it is the INTEGER PRIMARY KEY a second insert with the
     * same id fails, so calling with "42" twice returns true and then false. A non-numeric id also
     * fails, because that column only accepts integers. The database is not closed here.
     */
    public boolean insertLoginData(String id, String frist_name, String last_name,
                                   String emailId, String password, String dob,
                                   String location, String gender, String avatar,
                                   String subscription, String mobile,String branchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(FRISTNAME, frist_name);
        contentValues.put(LASTNAME, last_name);
        contentValues.put(EMAIL, emailId);
        contentValues.put(MOBILE, mobile);
        contentValues.put(BRANCH_ID, branchId);
        contentValues.put(PASSWORD, password);
        contentValues.put(DOB, dob);
        contentValues.put(LOCATION, location);
        contentValues.put(GENDER, gender);
        contentValues.put(AVATAR, avatar);
        contentValues.put(SUBSCRIPTIONPLANS, subscription);
        long result = db.insert(TABLE_LOGIN,null,contentValues);

        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns the open cursor and leaves the database open; the caller must close the cursor.
     */
    public Cursor getLoginData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from " + TABLE_LOGIN, null);
        return res;
    }

    /**
     * Selects ten columns but not MOBILE or BRANCH_ID, so those never appear in these maps;
     * getUserData, getMobileNumber and getBranchId read them instead.
     */
    public ArrayList<HashMap<String, String>> getLoginDataList() {
        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT "+ID+", "+FRISTNAME+", "+LASTNAME+", "+EMAIL+", "+PASSWORD+", "+DOB+", "+LOCATION+", "+GENDER+", "+AVATAR+", "+SUBSCRIPTIONPLANS+" FROM " + TABLE_LOGIN;
        Cursor c = db.rawQuery(selectQuery, null);
        while (c.moveToNext()) {
            HashMap<String, String> userMap = new HashMap<>();
            userMap.put("id", c.getString(c.getColumnIndex(ID)));
            userMap.put("fName", c.getString(c.getColumnIndex(FRISTNAME)));
            userMap.put("lName", c.getString(c.getColumnIndex(LASTNAME)));
            userMap.put("email", c.getString(c.getColumnIndex(EMAIL)));
            userMap.put("pass", c.getString(c.getColumnIndex(PASSWORD)));
            userMap.put("dob", c.getString(c.getColumnIndex(DOB)));
            userMap.put("location", c.getString(c.getColumnIndex(LOCATION)));
            userMap.put("gender", c.getString(c.getColumnIndex(GENDER)));
            userMap.put("avatar", c.getString(c.getColumnIndex(AVATAR)));
            userMap.put("subPlans", c.getString(c.getColumnIndex(SUBSCRIPTIONPLANS)));
            dataList.add(userMap);
        }
        c.close();
        db.close();
        return dataList;
    }

    /**
     * Matches on ID, so only that user's row changes, and BRANCH_ID keeps its current value;
     * returns true even when no row has that id.
     */
    public boolean updateData(String id, String frist_name, String last_name,
                              String emailId, String password, String dob,
                              String location, String gender, String avatar,
                              String subscription, String mobile){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(ID, id);
        contentValues.put(FRISTNAME, frist_name);
        contentValues.put(LASTNAME, last_name);
        contentValues.put(EMAIL, emailId);
        contentValues.put(MOBILE, mobile);
        contentValues.put(PASSWORD, password);
        contentValues.put(DOB, dob);
        contentValues.put(LOCATION, location);
        contentValues.put(GENDER, gender);
        contentValues.put(AVATAR, avatar);
        contentValues.put(SUBSCRIPTIONPLANS, subscription);

        db.update(TABLE_LOGIN, contentValues, "ID = ?",new String[] { id });
        db.close();
        return true;
    }

    /**
     * Empties all eight tables, then calls getDBTokan, which finds no token row and stores "" in
     * the preference cache, so getTokan returns "" from then on.
     */
    public void logoutUser(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_LOGIN);
        db.execSQL("delete from " + TABLE_TOKAN);
        db.execSQL("delete from " + TABLE_DOWNLOAD);
        db.execSQL("delete from " + TABLE_DOWNLOAD_YOGA);
        db.execSQL("delete from " + TABLE_DOWNLOAD_EXERCISE);
        db.execSQL("delete from " + TABLE_DOWNLOAD_ALL);
        db.execSQL("delete from " + TABLE_TRANSACTION_CALLBACK);
        db.execSQL("delete from " + TABLE_AI_DATA);
        db.close();
        getDBTokan();

    }

    /**
     * Clears only the four download tables; login, token, transaction and AI rows remain.
     */
    public void clearDownloadDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DOWNLOAD);
        db.execSQL("delete from " + TABLE_DOWNLOAD_YOGA);
        db.execSQL("delete from " + TABLE_DOWNLOAD_EXERCISE);
        db.execSQL("delete from " + TABLE_DOWNLOAD_ALL);
        db.close();
    }

    /**
     * Reads column 0 (ID) from the first row. The loop reads the same current row on each pass, so
     * extra rows do not change the result, and an empty table returns "". The getters below that
     * end in a single-column read follow the same first-row pattern.
     */
    public String getLoginId(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.enableWriteAheadLogging();
        String id = "";
        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    id = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return id;
    }

    /**
     * Adds a new row without clearing existing ones. On success, getDBTokan caches whichever token
     * row the query returns first, so when a row already exists the cached token may not be the
     * one just inserted.
     */
    public boolean insertTokan(String tokan, String status,String profileStatus,String refreshToken){
        SQLiteDatabase db = this.getWritableDatabase();
        db.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TOKAN, tokan);
        contentValues.put(STATUS, status);
        contentValues.put(PROFILE_STATUS, profileStatus);
        contentValues.put(REFRESH_TOKAN, refreshToken);

        long result = db.insert(TABLE_TOKAN,null,contentValues);
        db.close();
        if(result == -1)
            return false;
        else
            getDBTokan();
        return true;
    }

    /**
     * No where clause, so every token row gets the new token and status. update returns the number
     * of rows changed, so an empty table gives 0 and the method still returns true.
     */
    public boolean updateToken(String tokan, String status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TOKAN, tokan);
        contentValues.put(STATUS, status);
         long l = db.update(TABLE_TOKAN, contentValues, null,null);
         db.close();
        getDBTokan();
         return !(l == -1);
    }
    /**
     * Returns the first token row's TOKAN, or "" when the table is empty, and writes that same
     * value into the preferences, including "". This is how insertTokan, updateToken and
     * logoutUser keep getTokan in step with the table.
     */
    public String getDBTokan(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Enabling write-ahead logging on the helper affects later opens, while the call on db
        // switches the connection that is already open.
        this.setWriteAheadLoggingEnabled(true);
        db.enableWriteAheadLogging();
        String tokan = "";
        Cursor mCursor = db.rawQuery("SELECT TOKAN FROM " + TABLE_TOKAN, null);
        if (mCursor != null && db.isOpen()) {
            if (mCursor.getCount() >= 1) {
                mCursor.moveToFirst();
                try {
                    for (int i = 0; i < mCursor.getCount(); i++) {
                        tokan = mCursor.getString(0);
                    }
                    mCursor.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mCursor.close();
        db.close();
        setTokenSharedPref(tokan);
        return tokan;
    }

    /**
     * Reads only the preference cache, never the database; returns "" when no token has been
     * cached, and needs getInstance to have set sharedPref first.
     */
    public String getTokan(){

        LogUtils.LOGD("DatabaseHelperT", "getTokan called");

    return sharedPref.getString("token", "");

    }

    /**
     * Position 3 of SELECT * is REFRESH under the create order TOKAN, STATUS, PROFILE_STATUS,
     * REFRESH; a column placed before it would shift this read to the wrong value.
     */
    public String getRefreshTokan(){
        SQLiteDatabase db = this.getReadableDatabase();
        this.setWriteAheadLoggingEnabled(true);
        db.enableWriteAheadLogging();
        String tokan = "";
        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_TOKAN, null);
        if (mCursor != null && mCursor.getCount() >= 1 && db.isOpen()) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    tokan = mCursor.getString(3);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return tokan;
    }

    /**
     * Position 1 of the token row is STATUS; the first row is returned, or "" when the table is
     * empty.
     */
    public String getUserStatus(){
        SQLiteDatabase db = this.getWritableDatabase();
        this.setWriteAheadLoggingEnabled(true);
        db.enableWriteAheadLogging();
        String status = "";
        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_TOKAN, null);
        if (mCursor != null && mCursor.getCount() >= 1 && db.isOpen()) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    status = mCursor.getString(1);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return status;
    }

    /**
     * First row's EMAIL, or "" when no user is stored.
     */
    public String getUserEmail(){
        SQLiteDatabase db = this.getWritableDatabase();
        String email = "";
        Cursor mCursor = db.rawQuery("SELECT EMAIL FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    email = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return email;
    }

    /**
     * The local variable named email holds the ID value here; the result is the first row's ID, or
     * "".
     */
    public String getUserId(){
        SQLiteDatabase db = this.getWritableDatabase();
        String email = "";
        Cursor mCursor = db.rawQuery("SELECT ID FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    email = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return email;
    }

    /**
     * MOBILE is present after onCreate and after upgrades from versions 3 to 6; an empty table
     * returns "".
     */
    public String getMobileNumber(){
        SQLiteDatabase db = this.getWritableDatabase();
        String mobileNo = "";
        Cursor mCursor = db.rawQuery("SELECT MOBILE FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    mobileNo = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return mobileNo;
    }

    /**
     * Like getMobileNumber, but reads BRANCH_ID, which onUpgrade also adds when upgrading from
     * version 7.
     */
    public String getBranchId(){
        SQLiteDatabase db = this.getWritableDatabase();
        String branchId = "";
        Cursor mCursor = db.rawQuery("SELECT BRANCH_ID FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    branchId = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return branchId;
    }

    /**
     * The loop writes into the same map on every row, so with several login rows the last row's
     * values remain. An empty table returns a map with no keys, so get returns null for each of
     * them.
     */
    public HashMap<String, String> getUserData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select ID, EMAIL, MOBILE from " + TABLE_LOGIN, null);
        HashMap<String, String> userMap = new HashMap<>();
        while (res.moveToNext()) {

            userMap.put("id", res.getString(res.getColumnIndex(ID)));
            userMap.put("email", res.getString(res.getColumnIndex(EMAIL)));
            userMap.put("mobile", res.getString(res.getColumnIndex(MOBILE)));
        }
        res.close();
        db.close();
        return userMap;
    }

    /**
     * Passing null as the where clause updates EMAIL in every login row; returns true without
     * checking how many rows changed.
     */
    public boolean updateEmailAddress(String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(EMAIL, email);
        db.update(TABLE_LOGIN, contentValues, null, null);
        db.close();
        return true;
    }

    /**
     * Same all-rows update as updateEmailAddress, applied to MOBILE.
     */
    public boolean updateMobileNumber(String mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MOBILE, mobile);
        db.update(TABLE_LOGIN, contentValues, null, null);
        db.close();
        return true;
    }

    /**
     * Same all-rows update, applied to BRANCH_ID; this and insertLoginData are the only methods
     * here that write that column.
     */
    public boolean updateBranchId(String branchId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(BRANCH_ID, branchId);
        db.update(TABLE_LOGIN, contentValues, null, null);
        db.close();
        return true;
    }


    /**
     * First row's FRISTNAME only; LASTNAME is not included.
     */
    public String getUserName(){
        SQLiteDatabase db = this.getWritableDatabase();
        String name = "";
        Cursor mCursor = db.rawQuery("SELECT FRISTNAME FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    name = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return name;
    }

    /**
     * First row's SUBSCRIPTIONPLANS text as stored, or "" when no user row exists.
     */
    public String getSubscriptionStatus(){
        SQLiteDatabase db = this.getWritableDatabase();
        String plan = "";
        Cursor mCursor = db.rawQuery("SELECT SUBSCRIPTIONPLANS FROM " + TABLE_LOGIN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    plan = mCursor.getString(0);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return plan;
    }



    /**
     * Updates only the row with this id, writing ID back to the same value;
     * updateSubscriptionStatus below changes every row instead.
     */
    public boolean updateSubscriptionStatusOld(String id, String plan){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(ID, id);
        contentValues.put(SUBSCRIPTIONPLANS, plan);

        db.update(TABLE_LOGIN, contentValues, "ID = ?",new String[] { id });
        db.close();
        return true;
    }

    /**
     * null where clause, so every login row gets the plan; returns true without inspecting the
     * update count.
     */
    public boolean updateSubscriptionStatus(String plan){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(SUBSCRIPTIONPLANS, plan);
        db.update(TABLE_LOGIN, contentValues, null,null);
        db.close();
        return true;
    }

    /**
     * Writes the flag to every login row through a null where clause and returns true without
     * inspecting the result.
     */
    public boolean updateFreeAccessStatus(boolean freeAccess){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(FREEACCESS, freeAccess);
        db.update(TABLE_LOGIN, contentValues, null,null);
        db.close();
        return true;
    }
    /**
     * Same ID-matched update as updateData, changing only AVATAR; returns true even when no row
     * matches.
     */
    public boolean updateProfilePic(String id, String avatar){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(ID, id);
        contentValues.put(AVATAR, avatar);

        db.update(TABLE_LOGIN, contentValues, "ID = ?",new String[] { id });
        db.close();
        return true;
    }

    /**
     * Position 2 of the token row is PROFILE_STATUS; each read is logged under "PROFILE_STATUS :-
     * ".
     */
    public String getProfileStatus(){
        SQLiteDatabase db = this.getWritableDatabase();
        String ps = "";
        Cursor mCursor = db.rawQuery("SELECT * FROM " + TABLE_TOKAN, null);
        if (mCursor.getCount() >= 1) {
            mCursor.moveToFirst();
            try {
                for (int i = 0; i < mCursor.getCount(); i++) {
                    ps = mCursor.getString(2);
                    Log.e("PROFILE_STATUS :- ",""+ps);
                }
                mCursor.moveToNext();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mCursor.close();
        db.close();
        return ps;
    }

    /**
     * The where clause matches rows whose current TOKAN equals the new tokan, so it refreshes
     * status, profile status and refresh token of a row that already holds this token. A token
     * value not yet stored matches nothing and leaves the table as it was, yet the preference
     * cache is still set to tokan.
     */
    public boolean updateTokan(String tokan, String status, String profileStatus, String refreshToken){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TOKAN, tokan);
        contentValues.put(STATUS, status);
        contentValues.put(PROFILE_STATUS, profileStatus);
        contentValues.put(REFRESH_TOKAN, refreshToken);

        db.update(TABLE_TOKAN, contentValues, "TOKAN = ?",new String[] { tokan });
        db.close();
        setTokenSharedPref(tokan);
        return true;
    }

    /**
     * Replaces oldTokan with newTokan in matching rows: with a stored "a", the call ("a", "b",
     * "r") leaves TOKAN "b" and REFRESH "r". The cache is set to newTokan whether or not any row
     * matched.
     */
    public boolean updateRefreshAndAccessTokan(String oldTokan, String newTokan, String refreshToken){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(TOKAN, newTokan);
        contentValues.put(REFRESH_TOKAN, refreshToken);
        db.update(TABLE_TOKAN, contentValues, "TOKAN = ?",new String[] { oldTokan });
        db.close();
        setTokenSharedPref(newTokan);
        return true;
    }

    /**
     * Always stores EXPIRED as "no" and every other value as given. The table has no unique
     * constraint apart from ID, so inserting the same DID and TYPE twice creates two rows.
     */
    public boolean insertDownloadData(String id, String proId, String proName, String videoId, String jsonData, String status,
                                      String ddate, String edate, String vpath, String rpath, String imgpath,String type, String day,
                                      String proType, String sdpName, String purchase_status) {
        LogUtils.LOGD("Downloader", "insert programId :" + proId + " id :" + id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_ID_ALL, id);
        contentValues.put(DOWNLOAD_PRO_ID_ALL, proId);
        contentValues.put(DOWNLOAD_PRO_NAME_ALL, proName);
        contentValues.put(DOWNLOAD_VIDEO_ID_ALL, videoId);
        contentValues.put(DOWNLOAD_JSON_DATA_ALL, jsonData);
        contentValues.put(DOWNLOAD_STATUS_ALL, status);
        contentValues.put(DOWNLOAD_EXPIRED_ALL, "no");
        contentValues.put(DOWNLOAD_DDATE_ALL, ddate);
        contentValues.put(DOWNLOAD_EDATE_ALL, edate);
        contentValues.put(DOWNLOAD_VPATH_ALL, vpath);
        contentValues.put(DOWNLOAD_RPATH_ALL, rpath);
        contentValues.put(DOWNLOAD_IMG_PATH_ALL, imgpath);
        contentValues.put(DOWNLOAD_TYPE_ALL, type);
        contentValues.put(DOWNLOAD_DAY_ALL, day);
        contentValues.put(DOWNLOAD_PRO_TYPE_ALL, proType);
        contentValues.put(DOWNLOAD_SDP_NAME_ALL, sdpName);
        contentValues.put(DOWNLOAD_PURCHASE_STATUS, purchase_status);
        long result = db.insert(TABLE_DOWNLOAD_ALL, null, contentValues);
        db.close();
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Two query shapes feed one row-to-map loop; for "programs" the result is then regrouped by
     * sortPrograms. The database is left open when the method returns.
     */
    public ArrayList<HashMap<String, String>> getDownloadData(String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> getList = new ArrayList<>();
        Cursor cursor;

        // "ALL" in any letter case returns every row, in no specified order, with no TYPE filter.
        if (type.equalsIgnoreCase("ALL"))
        {
            cursor = db.rawQuery("SELECT " + DOWNLOAD_ID_ALL + ", " + DOWNLOAD_PRO_ID_ALL + ", " + DOWNLOAD_PRO_NAME_ALL + ", " + DOWNLOAD_VIDEO_ID_ALL + ", " + DOWNLOAD_JSON_DATA_ALL + ", " + DOWNLOAD_STATUS_ALL + ", " + DOWNLOAD_DDATE_ALL + ", " + DOWNLOAD_EDATE_ALL + ", " + DOWNLOAD_VPATH_ALL + ", " + DOWNLOAD_RPATH_ALL + ", " + DOWNLOAD_IMG_PATH_ALL + ", " + DOWNLOAD_TYPE_ALL + ", " + DOWNLOAD_DAY_ALL + ", " + DOWNLOAD_PRO_TYPE_ALL + ", " + DOWNLOAD_SDP_NAME_ALL + ", " + DOWNLOAD_EXPIRED_ALL + ", " + DOWNLOAD_PURCHASE_STATUS + " FROM " + TABLE_DOWNLOAD_ALL, null);
        }
        else
        {
            // Other types filter on TYPE exactly as passed, since SQLite's = compares text
            // case-sensitively, and sort by PROID as text, so "10" comes before "9".
            cursor = db.rawQuery("SELECT " + DOWNLOAD_ID_ALL + ", " + DOWNLOAD_PRO_ID_ALL + ", " + DOWNLOAD_PRO_NAME_ALL + ", " + DOWNLOAD_VIDEO_ID_ALL + ", " + DOWNLOAD_JSON_DATA_ALL + ", " + DOWNLOAD_STATUS_ALL + ", " + DOWNLOAD_DDATE_ALL + ", " + DOWNLOAD_EDATE_ALL + ", " + DOWNLOAD_VPATH_ALL + ", " + DOWNLOAD_RPATH_ALL + ", " + DOWNLOAD_IMG_PATH_ALL + ", " + DOWNLOAD_TYPE_ALL + ", " + DOWNLOAD_DAY_ALL + ", " + DOWNLOAD_PRO_TYPE_ALL + ", " + DOWNLOAD_SDP_NAME_ALL + ", " + DOWNLOAD_EXPIRED_ALL + ", " + DOWNLOAD_PURCHASE_STATUS + " FROM " + TABLE_DOWNLOAD_ALL + " WHERE " + DOWNLOAD_TYPE + " = ?" + " ORDER BY " + DOWNLOAD_PRO_ID + " ASC", new String[]{type});
        }

        while (cursor.moveToNext()) {
            HashMap<String, String> downMap = new HashMap<>();
            // The map key for the item id depends on type: mdpId plus program id and name for
            // programs, exeId for exercise, yogaId for yoga, and allId plus id for "ALL" or any
            // other type.
            if (type.equalsIgnoreCase("programs")) {
                downMap.put("mdpId", cursor.getString(cursor.getColumnIndex(DOWNLOAD_ID_ALL)));
                downMap.put("id", cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRO_ID_ALL)));
                downMap.put("proName", cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRO_NAME_ALL)));
            } else if (type.equalsIgnoreCase("exercise")) {
                downMap.put("exeId", cursor.getString(cursor.getColumnIndex(DOWNLOAD_ID_ALL)));
            } else if (type.equalsIgnoreCase("yoga")) {
                downMap.put("yogaId", cursor.getString(cursor.getColumnIndex(DOWNLOAD_ID_ALL)));
            }
            else {
                downMap.put("allId", cursor.getString(cursor.getColumnIndex(DOWNLOAD_ID_ALL)));
                downMap.put("id", cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRO_ID_ALL)));
            }
            downMap.put("videoId", cursor.getString(cursor.getColumnIndex(DOWNLOAD_VIDEO_ID_ALL)));
            downMap.put("jData", cursor.getString(cursor.getColumnIndex(DOWNLOAD_JSON_DATA_ALL)));
            downMap.put("status", cursor.getString(cursor.getColumnIndex(DOWNLOAD_STATUS_ALL)));
            downMap.put("dDate", cursor.getString(cursor.getColumnIndex(DOWNLOAD_DDATE_ALL)));
            downMap.put("eDate", cursor.getString(cursor.getColumnIndex(DOWNLOAD_EDATE_ALL)));
            downMap.put("vPath", cursor.getString(cursor.getColumnIndex(DOWNLOAD_VPATH_ALL)));
            downMap.put("rPath", cursor.getString(cursor.getColumnIndex(DOWNLOAD_RPATH_ALL)));
            downMap.put("imgPath", cursor.getString(cursor.getColumnIndex(DOWNLOAD_IMG_PATH_ALL)));
            downMap.put("type", cursor.getString(cursor.getColumnIndex(DOWNLOAD_TYPE_ALL)));
            downMap.put("day", cursor.getString(cursor.getColumnIndex(DOWNLOAD_DAY_ALL)));
            downMap.put("proType", cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRO_TYPE_ALL)));
            downMap.put("sdpName", cursor.getString(cursor.getColumnIndex(DOWNLOAD_SDP_NAME_ALL)));
            downMap.put("expired", cursor.getString(cursor.getColumnIndex(DOWNLOAD_EXPIRED_ALL)));
            downMap.put("purchaseStatus", cursor.getString(cursor.getColumnIndex(DOWNLOAD_PURCHASE_STATUS)));
            // Default position; only the programs path replaces it, with a count from 1 inside
            // each program.
            downMap.put("position", "0");
            getList.add(downMap);
        }
        cursor.close();
        if (type.equalsIgnoreCase("programs")) {
            // This query uses the literal 'programs', so when type is passed as "Programs" the
            // first query matches rows stored as "Programs", but only entries whose id is also a
            // PROID of a 'programs' row survive the regrouping.
            Cursor cursor2 = db.rawQuery("select distinct PROID from download_table_all where TYPE = 'programs'", null);
            getList = sortPrograms(getList, cursor2);
            cursor2.close();
        }
        return getList;
    }

    /**
     * For each distinct PROID, appends the matching entries in their current order and numbers
     * their position from 1. Example: entries with ids A, B, A give A (1), A (2), B (1). Entries
     * whose id matches no PROID are dropped, and the maps are changed in place, not copied.
     */
    private ArrayList<HashMap<String, String>> sortPrograms(ArrayList<HashMap<String, String>> getList, Cursor cursor) {
        ArrayList<HashMap<String, String>> sortedList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String proId = cursor.getString(cursor.getColumnIndex(DOWNLOAD_PRO_ID));
            int count = 1;
            for (int i = 0; i < getList.size(); i++) {
                // A NULL PROID from the distinct query matches nothing, so entries belonging to it
                // are left out of the result.
                if (proId != null && proId.equalsIgnoreCase(getList.get(i).get("id"))) {
                    getList.get(i).put("position", "" + count);
                    sortedList.add(getList.get(i));
                    count++;
                }
            }
        }
        cursor.close();
        return sortedList;
    }

    /**
     * For programs a row is identified by DID, PROID and TYPE together; for other types DID and
     * TYPE suffice. type selects the branch case-insensitively but is bound into the SQL as
     * passed.
     */
    public void updateExpieryStatus(String proId, String id, String expStatus, String type) {
        LogUtils.LOGD("Downloader", "updateExpieryStatus programId :" + proId + " id :" + id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_EXPIRED_ALL, expStatus);
        if (type.equalsIgnoreCase("programs")) {
            db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_PRO_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, proId, type});
        } else {
            db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, type});
        }
        db.close();
    }

    /**
     * Logs the number of rows changed, the only sign of whether the id pair matched a row, since
     * the method returns nothing.
     */
    public void updateProgramStatus(String proId, String id, String status, String type) {
        LogUtils.LOGD("Downloader", "updateProgramStatus programId :" + proId + " id :" + id + " status :" + status);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_STATUS_ALL, status);
        if (type.equalsIgnoreCase("programs")) {
            int c = db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_PRO_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, proId, type});
            LogUtils.LOGD("Downloader", "updateProgramStatus count :" + c);
        } else {
            int c = db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, type});
            LogUtils.LOGD("Downloader", "updateProgramStatus else count :" + c);
        }

        db.close();
    }

    /**
     * The programs branch binds the literal "programs" rather than type, so "Programs" still
     * matches rows stored as "programs"; the other branch binds type as passed.
     */
    public void updateExpiryDate(String proId, String id, String edate, String type) {
        LogUtils.LOGD("Downloader", "updateExpiryDate programId :" + proId + " id :" + id);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_EDATE_ALL, edate);
        if (type.equalsIgnoreCase("programs")) {
            db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_PRO_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, proId, "programs"});
        } else {
            db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_TYPE + " = ? ", new String[]{id, type});
        }
        db.close();
    }

    /**
     * Deletes from download_table, not download_table_all, matching VIDEOID; the ContentValues
     * built here are not passed to delete.
     */
    public void deleteProgram(String videoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_VIDEO_ID, videoId);
        db.delete(TABLE_DOWNLOAD, DOWNLOAD_VIDEO_ID + " = ?", new String[]{videoId});
        db.close();
    }

    /**
     * For programs, the videoId argument is compared with PROID, so callers pass the program id
     * there; for other types it is not used and DID plus TYPE pick the row.
     */
    public void deleteDownloadedPrograms(String videoId, String id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (type.equalsIgnoreCase("programs")) {
            db.delete(TABLE_DOWNLOAD_ALL, DOWNLOAD_TYPE_ALL + " = ? AND " + DOWNLOAD_ID_ALL + " = ? AND " + DOWNLOAD_PRO_ID_ALL + " = ?", new String[]{type, id, videoId});
        } else {
            db.delete(TABLE_DOWNLOAD_ALL, DOWNLOAD_TYPE_ALL + " = ? AND " + DOWNLOAD_ID_ALL + " = ?", new String[]{type, id});
        }
        db.close();
    }

    /**
     * Builds one placeholder per array element: ["12","15"] becomes "(?,?)" with arguments
     * {"12","15"}. A JSON number 12 binds as "12" through getAsString, and a non-primitive binds
     * its JSON text. With true, listed programs become Active and the others are left alone; with
     * false, unlisted programs become Inactive and listed ones are left alone. A null or empty
     * array marks every programs row Inactive, whatever isStatus is.
     */
    public void updatePurchaseStatus(boolean isStatus, JsonArray sdpArr) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        String[] str = new String[1];

        if(sdpArr != null && sdpArr.size() > 0) {
            StringBuilder ids = new StringBuilder("(");
            Object[] idArgs = new Object[sdpArr.size()];
            for (int i = 0; i < sdpArr.size(); i++) {
                ids.append(i == 0 ? "?" : ",?");
                idArgs[i] = sdpArr.get(i).isJsonPrimitive() ? sdpArr.get(i).getAsString() : sdpArr.get(i).toString();
            }
            ids.append(")");
            if(isStatus) {
                db.execSQL("UPDATE " + TABLE_DOWNLOAD_ALL + " SET " + DOWNLOAD_PURCHASE_STATUS + " = 'Active' WHERE " + DOWNLOAD_TYPE_ALL + " = 'programs'" + " AND " + DOWNLOAD_PRO_ID_ALL + " IN " + ids, idArgs);
            }
            else {
                db.execSQL("UPDATE " + TABLE_DOWNLOAD_ALL + " SET " + DOWNLOAD_PURCHASE_STATUS + " = 'Inactive' WHERE " + DOWNLOAD_TYPE_ALL + " = 'programs'" + " AND " + DOWNLOAD_PRO_ID_ALL + " NOT IN " + ids, idArgs);
            }

        }
        else {
            contentValues.put(DOWNLOAD_PURCHASE_STATUS, "Inactive");
            db.update(TABLE_DOWNLOAD_ALL, contentValues, DOWNLOAD_TYPE_ALL + " = 'programs'", null);
        }

        db.close();
    }

    /**
     * onUpgrade uses this to add BRANCH_ID only when it is absent. A missing table or any other
     * query error also returns false, so onUpgrade would then attempt the ALTER.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column names are needed
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex gets the index of columnName
            int index = mCursor.getColumnIndex(columnToCheck);

            return (index != -1);  // -1 means no columns like columnToCheck exist

        } catch (Exception Exp) {

            // The message is logged and false is returned, so a failed check is treated like an
            // absent column.
            Log.e("existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + Exp.getMessage());
            return false;

        } finally {
            if (mCursor != null) mCursor.close();
        }
    }


}
