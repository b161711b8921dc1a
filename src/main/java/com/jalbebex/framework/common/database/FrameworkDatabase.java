/*
 * Holds the SQLite schema as string constants: the names of six tables and their columns, plus one
 * CREATE TABLE statement for each table, built by joining those constants. The helper in the same
 * package runs these statements when it creates the database and again after dropping the tables
 * on upgrade. Code that reads or writes rows should use the same constants, because the CREATE
 * strings take their column names from them. A change to any value here changes the schema, so it
 * only reaches an installed database when that helper rebuilds its tables.
 */
package com.jalbebex.framework.common.database;

public class FrameworkDatabase {
	
	public static final String DEVICE_TABLE = "device_table";
	
	public static final String DEVICE_ATTRIBUTE_TABLE ="device_attribute_table";
	
	public static final String DEVICE_COMMAND_TABLE ="device_command_table";
	
	public static final String DEVICE_EVENT_TABLE = "event_table";
	
	public static final String _ID = "_id";
	
	public static final String DEVICE_ID = "device_id";
	
	public static final String DEVICE_NAME = "name";
	
	/**
	 * The attribute, command and event id constants have the same value as _ID. Each of those
	 * tables is therefore keyed by its own autoincrementing "_id" column.
	 */
	public static final String DEVICE_ATTRIBUTE_ID = "_id";
	
	public static final String DEVICE_ATTRIBUTE_NAME = "item";
	
	public static final String DEVICE_COMMAND_ID = "_id";
	
	public static final String DEVICE_COMMAND_NAME = "name";
	
	public static final String DEVICE_COMMAND_VALUE = "value";
	
	public static final String DEVICE_EVENT_ID = "_id";
	
	public static final String DEVICE_EVENT_NAME = "name";	
	
	public static final String DEVICE_EVENT_VALUE = "value";	
	
	public static final String DEVICE_EVENT_TIMESTAMP = "time_stamp";
	
	public static final String DEVICE_REGISTRATION_ID = "registration_id";
	
	/**
	 * The connectivity value is stored in a column named "type", which is also the name that
	 * PROFILE_SMARTSCALE_TYPE gives its column in the smartscale table.
	 */
	public static final String DEVICE_CONNECTIVITY = "type";
	
	public static final String DEVICE_MANUFACTURER = "manufacturer";
	
	public static final String DEVICE_MODEL = "model";
	
	public static final String DEVICE_FIRMWARE_VERSION = "firmware_version";
	
	public static final String DEVICE_API_KEY = "device_api_key";
	
	public static final String DEVICE_ADDRESS = "address";
	
	public static final String PROFILE_TABLE = "profileTable";
	
	public static final String DEVICE_STATUS = "status";
	
	/**
	 * Unlike the other tables, profile rows are keyed by a text id that the caller supplies. It is
	 * declared unique but not autoincrement, so inserting an id that already exists breaks the
	 * unique constraint.
	 */
	public static final String PROFILE_ID = "id";
	
	public static final String PROFILE_FIRST_NAME = "first_name";
	
	public static final String PROFILE_LAST_NAME = "last_name";
	
	public static final String PROFILE_EMAIL = "email";
	
	public static final String PROFILE_PHONENUMBER = "phone_number";
	
	public static final String PROFILE_DOB = "dob";
	
	public static final String PROFILE_CITY = "city";
	
	public static final String PROFILE_COUNTRY = "country";
	
	public static final String PROFILE_IMAGE = "image";
	
	public static final String PROFILE_DEVICECOUNT = "device_count";
	
	public static final String PROFILE_SMARTSCALE_TABLE ="smartscale_table";
	
	/**
	 * This column name appears in the device, event and profile tables. That lets rows in each
	 * table carry the same key value, and it is kept apart from DEVICE_API_KEY, which only the
	 * device table has.
	 */
	public static final String PROFILE_API_KEY ="api_key";
	
	public static final String PROFILE_SMARTSCALE_ID = "_id";
	
	public static final String PROFILE_SMARTSCALE_NAME = "name";
	
	public static final String PROFILE_SMARTSCALE_GENDER = "geder";
	
	public static final String PROFILE_SMARTSCALE_DOB = "dob";	
	
	public static final String PROFILE_SMARTSCALE_PIC = "pic";	
	
	public static final String PROFILE_SMARTSCALE_TYPE = "type";	
	
	public static final String PROFILE_SMARTSCALE_WEIGHT ="weight";	
	
	public static final String PROFILE_SMARTSCALE_HEIGHT = "height";	
	
	public static final String PROFILE_SMARTSCALE_ALIASNAME = "alias_name";
	
	public static final String PROFILE_SMARTSCALE_TIMESTAMP = "time_stamp";
	
	/**
	 * device_id is unique here, so a second insert with the same id fails unless a conflict
	 * strategy is given. registration_id defaults to NULL and status defaults to Offline when a
	 * row omits them. Unlike the other CREATE strings, this one has package-private access.
	 */
	static final String CREATE_DEVICE_TABLE = "CREATE TABLE " + DEVICE_TABLE
            + " ( "+ _ID + " integer primary key autoincrement"
            + ", "+ DEVICE_ID     + " text unique "
            + ", "+ DEVICE_NAME
            + " text "         + ", "
            + DEVICE_REGISTRATION_ID+ " text DEFAULT NULL"
            + ", " + DEVICE_ADDRESS +" text " +", "
            + DEVICE_STATUS +" text DEFAULT Offline "+", "
            + DEVICE_CONNECTIVITY +" text " +", "
            + DEVICE_MANUFACTURER +" text " +", "
            + DEVICE_MODEL +" text " +", "
            + DEVICE_FIRMWARE_VERSION +" text " +", "
            + DEVICE_API_KEY + " text " +", "
            + PROFILE_API_KEY +" text"+" );";

	/**
	 * The command, attribute and event tables each hold a device_id text column with no unique
	 * constraint and no foreign key. A device can own many rows, and those rows are linked to it
	 * only by equal device_id text.
	 */
	public static final String CREATE_COMMAND_TABLE= "CREATE TABLE " + DEVICE_COMMAND_TABLE
            + " ( "+ DEVICE_COMMAND_ID 	+ " integer primary key AUTOINCREMENT"+" , "
            + DEVICE_ID 	+ " text "         + ", "
            + DEVICE_COMMAND_NAME  + " text "+", "
            + DEVICE_COMMAND_VALUE + " text"+" );";

	public static final String CREATE_ATTRIBUTE_TABLE= "CREATE TABLE " + DEVICE_ATTRIBUTE_TABLE
            + " ( "+ DEVICE_ATTRIBUTE_ID 	+ " integer primary key AUTOINCREMENT, "
            + DEVICE_ID 	+ " text "        	 + ", "
            + DEVICE_ATTRIBUTE_NAME  + " text"+" );";


	/**
	 * The timestamp is declared "long". Under SQLite's affinity rules that type name gets NUMERIC
	 * affinity, so numeric time values stored here compare as numbers.
	 */
	public static final String CREATE_EVENT_TABLE= "CREATE TABLE " + DEVICE_EVENT_TABLE
            + " ( "+ DEVICE_EVENT_ID 	+ " integer primary key AUTOINCREMENT"+" , "
            + DEVICE_ID 	+ " text "          + ", "
            + PROFILE_API_KEY +" text"+" , "
            + DEVICE_EVENT_NAME  + " text "
            + ", "
            + DEVICE_EVENT_VALUE  + " text "+", "
            + DEVICE_EVENT_TIMESTAMP +" long"+" );";

    /**
     * No integer primary key is declared, so rows use SQLite's implicit rowid while lookups go
     * through the unique text id.
     */
    public static final String CREATE_PROFILE_TABLE= "create table " + PROFILE_TABLE +" ( "+ PROFILE_ID + " text unique"
                                                        + " , " + PROFILE_FIRST_NAME + " text"
                                                        + ", " + PROFILE_LAST_NAME + " text"
                                                        + " , " + PROFILE_EMAIL + " text"
                                                        + " , " + PROFILE_PHONENUMBER + " text"
                                                        + ", " + PROFILE_DOB + " text"
                                                        + ",  " + PROFILE_CITY + " text"
                                                        + " , " + PROFILE_COUNTRY + " text"
                                                        + ", " + PROFILE_IMAGE + " text"
                                                        + " , " + PROFILE_DEVICECOUNT +" integer"
                                                        + " , " + PROFILE_API_KEY +" text"+" );";
    /**
     * Every smartscale column except _id is declared text, including weight, height and the
     * timestamp. Comparisons on them therefore follow text ordering unless a query casts them.
     */
    public static final String CREATE_SMARTSCALE_TABLE = "CREATE TABLE " + PROFILE_SMARTSCALE_TABLE
            + " ( "+ PROFILE_SMARTSCALE_ID + " integer primary key AUTOINCREMENT"
            + " , " + PROFILE_SMARTSCALE_NAME + " text"
            + ", " + PROFILE_SMARTSCALE_GENDER + " text"
            + " , " + PROFILE_SMARTSCALE_DOB + " text"
            + " , " + PROFILE_SMARTSCALE_PIC + " text"
            + " , " + PROFILE_SMARTSCALE_TYPE + " text"
            + " ,  " + PROFILE_SMARTSCALE_WEIGHT + " text"
            + " , " + PROFILE_SMARTSCALE_HEIGHT + " text"
            + " , " + PROFILE_SMARTSCALE_ALIASNAME + " text"
            + " , " + PROFILE_SMARTSCALE_TIMESTAMP +" text"+" );";
}
