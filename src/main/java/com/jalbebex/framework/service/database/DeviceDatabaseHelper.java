/*
 * Maps framework model objects to rows of one writable SQLite database, covering devices, their
 * attributes and commands, timestamped events and user profiles. Write methods copy getters into
 * ContentValues and return the new row id or the number of rows changed. Read methods run a
 * filtered query, copy each cursor row into a new model object, close the cursor, and return
 * either a list or a single value. Lists are empty, never null, when nothing matches. Many reads
 * and deletes also filter on api_key, the user key stored with each device and event. Weight
 * readings belong to a profile through a value prefix of the profile id and a comma: LIKE on that
 * prefix selects one profile's readings, and replace strips it so SQLite can average them per day,
 * week or month.
 */
package com.jalbebex.framework.service.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalbebex.framework.common.BaseContext;
import com.jalbebex.framework.common.database.FrameworkDatabaseHelper;
import com.jalbebex.framework.common.util.HubbleLog;
import com.jalbebex.framework.service.device.model.Attribute;
import com.jalbebex.framework.service.device.model.Command;
import com.jalbebex.framework.service.device.model.Device;
import com.jalbebex.framework.service.device.model.Event;
import com.jalbebex.framework.service.device.model.Profile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Holds no state besides the database handle, so each call is independent and order between calls
 * matters only through the rows they write and read.
 */
public class DeviceDatabaseHelper {
	private static final String TAG = DeviceDatabaseHelper.class
			.getSimpleName();

	/**
	 * Opened writable once in the constructor and never closed here; every query and write in this
	 * class goes through this one handle.
	 */
	private SQLiteDatabase db;

	/**
	 * Opening happens eagerly: getWritableDatabase may create or upgrade the database file, so
	 * constructing this helper does disk work and throws if the database cannot be opened. The
	 * framework helper is only a local here; just the handle it returns is kept.
	 */
	public DeviceDatabaseHelper() {
		HubbleLog.setTag(TAG);
		// Create new instance of framework database helper.
		FrameworkDatabaseHelper daoHelper = new FrameworkDatabaseHelper(
				BaseContext.getBaseContext());

		// open the hubble database,
		db = daoHelper.getWritableDatabase();
	}

	/**
	 * Inserting a device table into database.
	 * 
	 * @param device
	 * @return row id of the record inserted, row id -1 if error happen
	 */
	public long insertDeviceValues(Device device) {
		// define a content values.
		ContentValues values = new ContentValues();

		// add values into content values,
		values.put("device_id", device.getDeviceID());
		// Every column is written, including nulls from the getters, because ContentValues.put
		// accepts null. registration_id is filled later by updateDeviceRegistrationID, and status
		// is never written in this class.
		values.put("name", device.getName());
		values.put("address", device.getMACAddress());
		values.put("manufacturer",
				device.getManufacturer());
		values.put("firmware_version",
				device.getFirmwareVersion());
		values.put("model", device.getDeviceModel());
		// The connectivity type lands in the type column, which getConnectivityType reads back and
		// getAllRegisteredDevices passes to the Device constructor.
		values.put("type", device.getConnectivityType());
		values.put("device_api_key", device.getDeviceApiKey());
		// api_key holds the user key; getAllRegisteredDevices, getRegisteredDevice and
		// deleteDeviceData select device rows by it.
		values.put("api_key", device.getUserApiKey());

		// open and write the device details into db and save it.
		long rowID = db.insert("device_table", null, values);

		HubbleLog.d("Device insert record id: ", rowID);

		// rowID is -1 when the insert failed, because SQLiteDatabase.insert reports errors that
		// way instead of throwing, so callers must check for a negative id.
		return rowID;
	}

	/**
	 * Update a device table into database.
	 * 
	 * @param device
	 * @return number of rows updated, -1 if not able to update
	 */
	public long updateDeviceValues(Device device) {
		// define a content values.
		ContentValues values = new ContentValues();

		// -1 is returned only when the device id is null; otherwise the result is the count from
		// update, which is 0 when no row has that id.
		long rowID = -1;

		// Only non-null fields are copied, so a partly filled Device changes just those columns;
		// device_api_key and api_key are never changed by this method.
		if (device.getDeviceID() != null) {
			String deviceId = device.getDeviceID();
			// add values into content values,
			if (device.getName() != null) {
				values.put("name", device.getName());
			}
			if (device.getMACAddress() != null) {
				values.put("address",
						device.getMACAddress());
			}
			if (device.getManufacturer() != null) {
				values.put("manufacturer",
						device.getManufacturer());
			}
			if (device.getFirmwareVersion() != null) {
				values.put("firmware_version",
						device.getFirmwareVersion());
			}
			if (device.getDeviceModel() != null) {
				values.put("model", device.getDeviceModel());
			}
			if (device.getConnectivityType() != null) {
				values.put("type",
						device.getConnectivityType());
			}
			// open and write the device details into db and save it.
			String whereClause = "device_id =? ";
			// If every optional getter returned null, the ContentValues is empty, and
			// SQLiteDatabase.update rejects empty values with an IllegalArgumentException.
			String[] whereArgs = new String[] { deviceId };
			rowID = db.update("device_table", values, whereClause,
					whereArgs);
		}

		return rowID;
	}

	/**
	 * Stores the attribute name in the item column, the same column getAttributes reads back into
	 * setName; returns the new row id or -1 on failure.
	 */
	public long insertAttributeValues(Attribute attribute) {
		// define a content values.
		ContentValues values = new ContentValues();

		// add values into content values,
		values.put("device_id", attribute.getDeviceID());

		values.put("item", attribute.getName());

		long attributeRowId = db.insert("device_attribute_table",
				null, values);

		HubbleLog.d("Device attribute record id: ", attributeRowId);

		return attributeRowId;
	}

	/**
	 * Name and value go in as given; getCommands reads them back by device id together with the
	 * generated _id.
	 */
	public long insertCommandValues(Command command) {
		// define a content values.
		ContentValues values = new ContentValues();

		// add values into content values,
		values.put("device_id", command.getDeviceID());
		values.put("name", command.getName());
		values.put("value", command.getValue());

		long commandRowId = db.insert("device_command_table",
				null, values);

		HubbleLog.d("Device command record id: ", commandRowId);

		return commandRowId;
	}

	/**
	 * time_stamp is expected in milliseconds: the average queries divide it by 1000 before
	 * treating it as Unix seconds, and generateRandomScaleData passes Calendar millisecond values.
	 * api_key is written as given, so an event with no key stores null there, and reads that
	 * compare api_key with = do not return it.
	 */
	public long insertEventData(Event event) {
		// define a content values.
		final ContentValues values = new ContentValues();

		// add values into content values,
		values.put("device_id", event.getDeviceID());
		values.put("name", event.getName());
		values.put("value", event.getValue());
		values.put("time_stamp", event.getTimeStamp());
		values.put("api_key", event.getApiKey());

		final long rowId = db.insert("event_table", null, values);

		HubbleLog.d("Device event record id: ", rowId);

		return rowId;
	}

	/**
	 * Writes one row into profileTable, taking id from the profile itself rather than leaving it
	 * to be generated; nothing in this class reads profileTable back.
	 */
	public long insertProfileData(Profile profile) {
		// define a content values.
		final ContentValues values = new ContentValues();

		// add values into content values,
		values.put("id", profile.getProfileId());
		values.put("first_name", profile.getFname());
		values.put("last_name", profile.getLname());
		values.put("email", profile.getEmail());
		values.put("phone_number", profile.getPhonenumber());
		values.put("dob", profile.getDob());
		values.put("city", profile.getCity());
		values.put("country", profile.getCountry());
		values.put("device_count",
				profile.getDeviceCount());
		values.put("api_key", profile.getApiKey());

		final long rowId = db.insert("profileTable", null,
				values);

		HubbleLog.d("Profile table record id: ", rowId);

		return rowId;
	}

	/**
	 * Each returned Attribute gets only its row _id and name, not the device id; the query does
	 * not filter by api key.
	 */
	public List<Attribute> getAttributes(String deviceId) {
		HubbleLog.d("Get Attribute device id: ", deviceId);

		String[] projection = new String[] { "_id",
				"item" };

		String selection = "device_id =? ";
		String[] selectionArgs = { deviceId };

		Cursor cursor = db.query("device_attribute_table",
				projection, selection, selectionArgs, null, null, null);

		List<Attribute> attributeList = new ArrayList<Attribute>();

		// moveToFirst is false for an empty result, so the do-while body runs only when at least
		// one row exists, and the list stays empty otherwise.
		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Attributes cursor size: " + cursor.getCount());
			do {
				Attribute attribute = new Attribute();
				attribute.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				attribute
						.setName(cursor.getString(cursor
								.getColumnIndex("item")));
				attributeList.add(attribute);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Attributes cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return attributeList;
	}

	/**
	 * Follows the same pattern as getAttributes: one Command per row with _id, name and value, and
	 * an empty list when the device has no commands.
	 */
	public List<Command> getCommands(String deviceId) {
		HubbleLog.d("Get command device id: ", deviceId);

		String[] projection = new String[] { "_id",
				"name",
				"value" };

		String selection = "device_id =? ";
		String[] selectionArgs = { deviceId };

		Cursor cursor = db.query("device_command_table",
				projection, selection, selectionArgs, null, null, null);

		List<Command> commandList = new ArrayList<Command>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Command cursor size: " + cursor.getCount());
			do {
				Command command = new Command();
				command.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				command.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				command.setValue(cursor.getString(cursor
						.getColumnIndex("value")));

				commandList.add(command);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Command cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return commandList;
	}

	/**
	 * Returns the type of the first matching row, or null when the device id is not stored; there
	 * is no api key filter, so a row for that id under any user key counts.
	 */
	public String getConnectivityType(String deviceId) {
		HubbleLog.d("getConnectivityType device id: ", deviceId);

		String[] projection = new String[] { "type" };

		String selection = "device_id =? ";
		String[] selectionArgs = { deviceId };

		Cursor cursor = db.query("device_table", projection,
				selection, selectionArgs, null, null, null);

		String deviceType = null;

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Command cursor size: " + cursor.getCount());

			deviceType = cursor.getString(cursor
					.getColumnIndex("type"));

		} else {
			HubbleLog.d("Command cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return deviceType;
	}

	/**
	 * Only registration_id changes, on every row with this device id whatever its api key; the
	 * returned count is 0 when no row matches.
	 */
	public int updateDeviceRegistrationID(String deviceId, String registrationId) {
		HubbleLog.d(
				"updateDeviceRegistrationID device id: %S, RegistrationID: %S",
				deviceId, registrationId);

		ContentValues contentValues = new ContentValues();
		contentValues.put("registration_id", registrationId);
		String whereClause = "device_id =? ";
		String[] whereArgs = { deviceId };
		int numRows = db.update("device_table", contentValues,
				whereClause, whereArgs);

		HubbleLog.d("number of rows updated: ", numRows);

		return numRows;
	}

	/**
	 * The null projection reads every column, and one Device is built per row of this user key;
	 * the type column goes to the constructor before the other setters run.
	 */
	public List<Device> getAllRegisteredDevices(String profileApiKey) {
		HubbleLog.d("getAllRegisteredDevices method");
		String selection = "api_key =? ";
		String[] selectionArgs = { profileApiKey };

		Cursor cursor = db.query("device_table",
				null /* return all columns */, selection, selectionArgs, null,
				null, null);

		List<Device> deviceList = new ArrayList<Device>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Device list cursor size: " + cursor.getCount());
			do {

				Device device = new Device(
						cursor.getString(cursor
								.getColumnIndex("type")));
				device.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				device.setDeviceID(cursor.getString(cursor
						.getColumnIndex("device_id")));
				device.setDeviceModel(cursor.getString(cursor
						.getColumnIndex("model")));
				// The registration_id column feeds setRegistrationAt, and status is read here even
				// though this class never writes it.
				device.setRegistrationAt(cursor
						.getString(cursor
								.getColumnIndex("registration_id")));
				device.setManufacturer(cursor.getString(cursor
						.getColumnIndex("manufacturer")));
				device.setDeviceStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				device.setFirmwareVersion(cursor.getString(cursor
						.getColumnIndex("firmware_version")));
				device.setUserApiKey(cursor.getString(cursor
						.getColumnIndex("api_key")));
				device.setDeviceApiKey(cursor.getString(cursor
						.getColumnIndex("device_api_key")));

				deviceList.add(device);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Device list cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return deviceList;
	}

	/**
	 * Both device id and key must match, and null is returned when nothing does. If several rows
	 * match, the loop replaces device each time, so the last row wins. Unlike
	 * getAllRegisteredDevices, this method leaves both api key fields of the Device unset.
	 */
	public Device getRegisteredDevice(String deviceId, String profileApikey) {
		HubbleLog.d("getAllRegisteredDevices method");
		String selection = "device_id =?  AND api_key =? ";
		String[] selectionArgs = { deviceId, profileApikey };

		Cursor cursor = db.query("device_table",
				null /* return all columns */, selection, selectionArgs, null,
				null, null);

		Device device = null;

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Device list cursor size: " + cursor.getCount());
			do {

				device = new Device(
						cursor.getString(cursor
								.getColumnIndex("type")));
				device.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				device.setDeviceID(cursor.getString(cursor
						.getColumnIndex("device_id")));
				device.setDeviceModel(cursor.getString(cursor
						.getColumnIndex("model")));
				device.setRegistrationAt(cursor
						.getString(cursor
								.getColumnIndex("registration_id")));
				device.setManufacturer(cursor.getString(cursor
						.getColumnIndex("manufacturer")));
				device.setDeviceStatus(cursor.getString(cursor
						.getColumnIndex("status")));
				device.setFirmwareVersion(cursor.getString(cursor
						.getColumnIndex("firmware_version")));
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Device list cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return device;
	}

	/**
	 * The projection holds only device_id, which keeps this lighter than getAllRegisteredDevices;
	 * getAllDeviceAllEventsData iterates its result.
	 */
	public List<String> getAllRegisteredDeviceIDs(String profileApiKey) {
		HubbleLog.d("getAllRegisteredDeviceIDs method");
		String[] projection = new String[] { "device_id" };
		String selection = "api_key =? ";
		String[] selectionArgs = { profileApiKey };

		Cursor cursor = db.query("device_table", projection,
				selection, selectionArgs, null, null, null);

		List<String> deviceIDList = new ArrayList<String>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Device list cursor size: " + cursor.getCount());
			do {

				String deviceid = cursor.getString(cursor
						.getColumnIndex("device_id"));

				deviceIDList.add(deviceid);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Device list cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return deviceIDList;
	}

	/**
	 * Returns this device's events for the key, oldest first by time_stamp, and each Event carries
	 * every stored column including its key.
	 */
	public List<Event> getEventData(String deviceId, String API_KEY) {
		HubbleLog.d("getEventData method: deviceID" + deviceId);

		String[] projection = new String[] { "_id",
				"device_id", "name",
				"value",
				"time_stamp",
				"api_key" };

		String selection = "device_id =?  AND api_key =? ";
		String[] selectionArgs = { deviceId, API_KEY };
		String sortOrder = "time_stamp ASC ";

		Cursor cursor = db.query("event_table", projection,
				selection, selectionArgs, null, null, sortOrder);

		List<Event> eventList = new ArrayList<Event>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				Event event = new Event();
				event.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setDeviceID(cursor.getString(cursor
						.getColumnIndex("device_id")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				event.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				event.setTimeStamp(cursor.getLong(cursor
						.getColumnIndex("time_stamp")));
				event.setApiKey(cursor.getString(cursor
						.getColumnIndex("api_key")));

				eventList.add(event);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Command cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventList;
	}

	/**
	 * Get latest events data on basis of deviceID and eventName
	 * 
	 * @param deviceId
	 *            ,eventName
	 * @return Event Object
	 */

	public Event getLatestEventsData(String deviceId, String eventName,
			String profileApiKey) {
		// With DESC order and limit 1, the cursor holds at most the newest matching row, so the
		// loop runs once. The Event is created before the query, so a miss returns a non-null
		// Event with no fields set, and callers must tell a miss apart by those fields.
		HubbleLog.d("getLatestEventsData method: deviceID" + deviceId);

		String[] projection = new String[] { "_id",
				"name",
				"value",
				"time_stamp" };

		String selection = "device_id =? AND name =?  AND api_key =? ";
		String[] selectionArgs = { deviceId, eventName, profileApiKey };

		String sortOrder = "time_stamp DESC ";
		String limit = "1";

		Cursor cursor = db.query("event_table", projection,
				selection, selectionArgs, null, null, sortOrder, limit);

		Event event = new Event();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				event.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				event.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				event.setTimeStamp(cursor.getLong(cursor
						.getColumnIndex("time_stamp")));

			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return event;
	}

	/**
	 * get all Event data for all local devices
	 * 
	 * @return EventList
	 */

	public List<List<Event>> getAllDeviceAllEventsData(String profileApiKey) {
		// Runs the id query, then one event query per id, so the outer list follows the order of
		// getAllRegisteredDeviceIDs and holds an empty inner list for a device without events. The
		// same profileApiKey selects both the devices and their events.
		List<String> listDeviceIds = getAllRegisteredDeviceIDs(profileApiKey);
		List<List<Event>> arrListOfEvent = new ArrayList<List<Event>>();
		List<Event> arrListOEventObj;
		for (String deviceId : listDeviceIds) {
			arrListOEventObj = getEventData(deviceId, profileApiKey);
			arrListOfEvent.add(arrListOEventObj);
		}
		return arrListOfEvent;
	}

	/**
	 * Works like getLatestEventsData with an added value prefix filter, and likewise returns an
	 * empty Event, not null, when the profile has no reading.
	 */
	public Event getLatestProfileEventsData(String deviceId, String eventName,
			String profileId, String profileApiKey) {
		HubbleLog.d("getLatestEventsData method: deviceID" + deviceId);

		String[] projection = new String[] { "_id",
				"name",
				"value",
				"time_stamp" };

		String selection = "device_id =? AND name =? AND value LIKE ? AND api_key =? ";
		// profileId plus ",%" selects values that start with the profile id and a comma, so the
		// value holds the "<profileId>,<weight>" form.
		String[] selectionArgs = { deviceId, eventName, profileId + ",%",
				profileApiKey };

		String sortOrder = "time_stamp DESC ";
		String limit = "1";

		Cursor cursor = db.query("event_table", projection,
				selection, selectionArgs, null, null, sortOrder, limit);

		Event event = new Event();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				event.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				event.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				event.setTimeStamp(cursor.getLong(cursor
						.getColumnIndex("time_stamp")));

			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return event;
	}

	/**
	 * Returns up to the 10 newest readings for the profile, newest first, each as its own Event;
	 * fewer matches give a shorter list, and none give an empty one.
	 */
	public List<Event> getLatestProfileEventReadings(String deviceId,
			String eventName, String profileId, String profileApiKey) {
		HubbleLog.d("getLatestEventsReadings method: deviceID" + deviceId);

		String[] projection = new String[] { "_id",
				"name",
				"value",
				"time_stamp" };

		// Pattern example: profileId 1 gives the pattern 1,% which matches 1,4 but not 11,4,
		// because the comma must follow the id directly.
		String selection = "device_id =? AND name =? AND value LIKE ? AND api_key =? ";
		String[] selectionArgs = { deviceId, eventName, profileId + ",%",
				profileApiKey };

		String sortOrder = "time_stamp DESC ";
		String limit = "10";

		Cursor cursor = db.query("event_table", projection,
				selection, selectionArgs, null, null, sortOrder, limit);
		List<Event> eventList = new ArrayList<Event>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				final Event event = new Event();
				event.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				event.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				event.setTimeStamp(cursor.getLong(cursor
						.getColumnIndex("time_stamp")));
				eventList.add(event);

			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventList;
	}

	/**
	 * A null deviceId widens the delete to every device row of the api key; otherwise only that
	 * device's row under that key goes. Only device_table is touched, so the device's attributes,
	 * commands and events remain until they are deleted separately.
	 */
	public int deleteDeviceData(String deviceId, String apiKey) {
		// get the row count of deleted table rows.
		int rowCount;

		if (deviceId == null) {

			// apply where clause and arguments.
			String whereClause = "api_key =? ";
			String[] whereArgs = new String[] { apiKey };

			// delete all the rows of this api key.
			rowCount = db.delete("device_table", whereClause,
					whereArgs);
		} else {
			// apply where clause and arguments.
			String whereClause = "device_id =?  AND api_key =? ";
			String[] whereArgs = new String[] { deviceId, apiKey };

			// delete the rows of this device and api key.
			rowCount = db.delete("device_table", whereClause,
					whereArgs);
		}

		return rowCount;

	}

	/**
	 * The null case ignores profileApiKey and empties event_table for every device and key,
	 * because the where clause and arguments built above are used only in the other branch.
	 */
	public int deleteDeviceEvents(String deviceId, String profileApiKey) {
		// get the row count of deleted table rows.
		int rowCount = 0;

		// apply where clause and arguments.
		String whereClause = "device_id =?  AND api_key =? ";
		String[] whereArgs = new String[] { deviceId, profileApiKey };

		if (deviceId == null) {
			// delete all the rows from the table.
			rowCount = db.delete("event_table", null, null);
		} else {
			// delete the rows of this device and api key.
			rowCount = db.delete("event_table", whereClause,
					whereArgs);
		}

		return rowCount;

	}

	/**
	 * Removes only events of one device and key whose value begins with the profile id and a
	 * comma, leaving other profiles' readings on the same device.
	 */
	public int deleteProfileEventsData(String deviceId, String profileApiKey,
			String profileId) {
		// get the row count of deleted table rows.
		int rowCount = 0;

		// apply where clause and arguments.
		String whereClause = "device_id =?  AND api_key =?  AND value LIKE ? ";
		String[] whereArgs = new String[] { deviceId, profileApiKey,
				profileId + ",%" };

		// delete the matching rows of this profile.
		rowCount = db.delete("event_table", whereClause, whereArgs);

		return rowCount;

	}

	/**
	 * An empty id goes to the three-argument overload. Any other id, null included, goes to the
	 * per-profile scale query, because equals on the empty string is false for null.
	 */
	public List<Event> getEventsDailyAvg(String deviceId, String eventName,
			String id, String API_KEY) {
		List<Event> eventsAvgList;
		if ("".equals(id)) {
			eventsAvgList = getEventsDailyAvg(deviceId, eventName, API_KEY);
		} else {
			eventsAvgList = getScaleEventsDailyAvg(deviceId, eventName, id,
					API_KEY);
		}
		return eventsAvgList;
	}

	private List<Event> getEventsDailyAvg(String deviceId, String eventName,
			String API_KEY) {
		List<Event> eventsAvgList = new ArrayList<Event>();
		return eventsAvgList;
	}

	/**
	 * Builds one Event per calendar day that has readings: value holds that day's average weight
	 * as text, and name holds the day as day-month-year. Timestamps are divided by 1000 to seconds
	 * and formatted in UTC because of the unixepoch modifier.
	 */
	private List<Event> getScaleEventsDailyAvg(String deviceId,
			String eventName, String id, String API_KEY) {
		List<Event> eventsAvgList = new ArrayList<Event>();

		// Values are stored as "<profileId>,<weight>"; strip the prefix before averaging.
		String sql1 = "select strftime('%d-%m-%Y', time_stamp / 1000, 'unixepoch') "
				+ "as weightDate, replace(value, ? , \"\") as weightValue"
				+ " from event_table where device_id= ?"
				+ " and name= ?"
				+ " and value like ?"
				+ " and api_key= ?"
				+ " order by time_stamp ";
		// Arguments bind to the placeholders in text order, and all of them sit in the inner
		// query: the prefix to strip, then device id, name, LIKE pattern and key. Worked example
		// with id 1: the value 1,4 becomes 4 after replace, and readings of 4 and 5 on one day
		// average to 4.5.
		String[] sqlArgs = { id + ",", String.valueOf(deviceId),
				String.valueOf(eventName), id + ",%", String.valueOf(API_KEY) };

		// avg treats the stripped text as a number, and the outer query yields one row per
		// distinct weightDate string; no ORDER BY is applied to those groups.
		String sql2 = "select avg(weightValue) as AvgWeight, weightDate  from ( "
				+ sql1 + " ) group by weightDate";

		Cursor cursor = db.rawQuery(sql2, sqlArgs);

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				Event event = new Event();
				event.setValue(cursor.getString(cursor
						.getColumnIndex("AvgWeight")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("weightDate")));
				eventsAvgList.add(event);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventsAvgList;
	}

	/**
	 * Runs the same query as the daily average but groups by %W-%Y: the week of the year with
	 * Monday as first day, 00 to 53, then a dash and the four-digit year. Days before a year's
	 * first Monday fall into week 00.
	 */
	public List<Event> getScaleEventsWeeklyAvg(String deviceId,
			String eventName, String id, String API_KEY) {
		List<Event> eventsAvgList = new ArrayList<Event>();

		// Values are stored as "<profileId>,<weight>"; strip the prefix before averaging.
		String sql1 = "select strftime('%W-%Y', time_stamp / 1000, 'unixepoch') "
				+ "as weightDate, replace(value, ? , \"\") as weightValue"
				+ " from event_table where device_id= ?"
				+ " and name= ?"
				+ " and value like ?"
				+ " and api_key= ?"
				+ " order by time_stamp ";
		String[] sqlArgs = { id + ",", String.valueOf(deviceId),
				String.valueOf(eventName), id + ",%", String.valueOf(API_KEY) };

		String sql2 = "select avg(weightValue) as AvgWeight, weightDate  from ( "
				+ sql1 + " ) group by weightDate";

		Cursor cursor = db.rawQuery(sql2, sqlArgs);

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				Event event = new Event();
				event.setValue(cursor.getString(cursor
						.getColumnIndex("AvgWeight")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("weightDate")));
				eventsAvgList.add(event);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventsAvgList;
	}

	/**
	 * Groups by %m-%Y, the two-digit month and the year, so all readings of one UTC calendar month
	 * average into one Event.
	 */
	public List<Event> getScaleEventsMonthlyAvg(String deviceId,
			String eventName, String id, String API_KEY) {
		List<Event> eventsAvgList = new ArrayList<Event>();

		// Values are stored as "<profileId>,<weight>"; strip the prefix before averaging.
		String sql1 = "select strftime('%m-%Y', time_stamp / 1000, 'unixepoch') "
				+ "as weightDate, replace(value, ? , \"\") as weightValue"
				+ " from event_table where device_id= ?"
				+ " and name= ?"
				+ " and value like ?"
				+ " and api_key =?"
				+ " order by time_stamp ";
		// String.valueOf keeps every argument a string; for a null deviceId, eventName or key it
		// binds the four-letter text null rather than passing a null element to rawQuery.
		String[] sqlArgs = { id + ",", String.valueOf(deviceId),
				String.valueOf(eventName), id + ",%", String.valueOf(API_KEY) };

		String sql2 = "select avg(weightValue) as AvgWeight, weightDate  from ( "
				+ sql1 + " ) group by weightDate";
		Cursor cursor = db.rawQuery(sql2, sqlArgs);

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				Event event = new Event();
				event.setValue(cursor.getString(cursor
						.getColumnIndex("AvgWeight")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("weightDate")));
				eventsAvgList.add(event);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventsAvgList;
	}

	/**
	 * Inserts sample weight events (baby profile "1", parent profile "2") for
	 * the past days when the device has fewer than 20 weight events.
	 */
	public boolean generateRandomScaleData(String deviceId) {
		// The result is false only when an exception escapes the insert loops; with 20 or more
		// weight rows nothing is inserted and true is returned. insertEventData reports failed
		// inserts as -1 rather than throwing, and those ids are not checked here, so a failed row
		// leaves the result true.
		boolean isSuccess = true;
		boolean isDataAvailable = false;
		final int BABY_VALUE_MIN = 1;
		final int BABY_VALUE_MAX = 6;
		final int PARENT_VALUE_MIN = 40;
		final int PARENT_VALUE_MAX = 100;
		final int RANDOM_DATA_COUNT = 10;
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int babyWeightValue;
		int parentWeightValue;
		int count = 0;
		// The count covers every weight event of the device, whatever its profile prefix or api
		// key.
		String sql1 = "select count(name) as weightCount from event_table where "
				+ "name= \"weight\"" + " and device_id = ?";

		Cursor cursor = db.rawQuery(sql1,
				new String[] { String.valueOf(deviceId) });

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				count = cursor.getInt(cursor.getColumnIndex("weightCount"));
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Event cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}
		long timeStamp;
		// Below 20, twenty more rows are added even if some already exist, so a device with 5
		// weight events ends up with 25.
		if (count >= 20) {
			isDataAvailable = true;
		} else {
			try {

				final Random babyRandom = new Random();
				for (int index = 1; index <= RANDOM_DATA_COUNT; index++) {
					// nextInt(6) yields 0 to 5, so after adding the minimum the baby value is 1 to
					// 6 inclusive.
					babyWeightValue = BABY_VALUE_MIN
							+ babyRandom.nextInt(BABY_VALUE_MAX
									- BABY_VALUE_MIN + 1);
					// Stepping back before reading the time puts the first reading one day before
					// now and the tenth ten days before, all at the current time of day.
					cal.add(Calendar.DATE, -1);
					timeStamp = cal.getTimeInMillis();
					final Event event = new Event();
					event.setName("weight");
					event.setDeviceID(deviceId);
					event.setTimeStamp(timeStamp);
					// The 1, prefix ties the reading to profile 1, the form that the LIKE filters
					// and the replace in the averaging queries expect.
					event.setValue("1," + babyWeightValue);
					insertEventData(event);
				}

				// Resetting the calendar makes the parent readings fall on the same ten past days
				// as the baby readings instead of continuing further back.
				cal.setTimeInMillis(System.currentTimeMillis());
				final Random parentRandom = new Random();
				for (int index = 1; index <= RANDOM_DATA_COUNT; index++) {
					// nextInt(61) gives 0 to 60, so the parent value is 40 to 100 inclusive.
					parentWeightValue = PARENT_VALUE_MIN
							+ parentRandom.nextInt(PARENT_VALUE_MAX
									- PARENT_VALUE_MIN + 1);
					cal.add(Calendar.DATE, -1);
					timeStamp = cal.getTimeInMillis();
					final Event event = new Event();
					event.setName("weight");
					event.setTimeStamp(timeStamp);
					event.setDeviceID(deviceId);
					event.setValue("2," + parentWeightValue);
					insertEventData(event);
				}

			} catch (Exception e) {
				isSuccess = false;
				e.printStackTrace();
			}
		}

		return (isDataAvailable || isSuccess);
	}

	/**
	 * start is inclusive and end exclusive, both bound as strings and compared with time_stamp,
	 * which the rest of the class stores in milliseconds. No api key filter applies, and the
	 * returned events carry neither the device id nor the key.
	 */
	public List<Event> getEventDataWithDate(String deviceId, String start,
			String end) {
		HubbleLog.d("getEventData method: deviceID" + deviceId);

		String[] projection = new String[] { "_id",
				"name",
				"value",
				"time_stamp" };

		String selection = "device_id =? AND time_stamp >= ? AND time_stamp < ?";
		String[] selectionArgs = { deviceId, start, end };
		String sortOrder = "time_stamp ASC ";

		Cursor cursor = db.query("event_table", projection,
				selection, selectionArgs, null, null, sortOrder);

		List<Event> eventList = new ArrayList<Event>();

		if (cursor != null && cursor.moveToFirst()) {
			HubbleLog.d("Event cursor size: " + cursor.getCount());
			do {
				Event event = new Event();
				event.setId(cursor.getInt(cursor
						.getColumnIndex("_id")));
				event.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				event.setValue(cursor.getString(cursor
						.getColumnIndex("value")));
				event.setTimeStamp(cursor.getLong(cursor
						.getColumnIndex("time_stamp")));

				eventList.add(event);
			} while (cursor.moveToNext());
		} else {
			HubbleLog.d("Command cursor is null or length is zero");
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			HubbleLog.d("Closing the cursor");
		}

		return eventList;
	}
}
