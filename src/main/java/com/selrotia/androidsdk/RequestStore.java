/*
 * Wraps the table of RequestStoreSQLiteHelper: saveRequest appends a row, getRequests reads them
 * all by ascending id, and deleteRequest removes one by id. All three are synchronized on the
 * store, so they do not interleave on one instance.
 */
package com.selrotia.androidsdk;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistent queue of requests waiting to be sent: events are saved here and stay until
 * {@link HttpRequestFlusher} has posted them.
 */
class RequestStore {

    /**
     * A snapshot of one row; its id is what deleteRequest needs once the post has succeeded.
     */
    static class StoredRequest {
        final long id;
        final String url;
        final String body;

        StoredRequest(long id, String url, String body) {
            this.id = id;
            this.url = url;
            this.body = body;
        }
    }

    @NonNull private final RequestStoreSQLiteHelper helper;

    RequestStore(@NonNull RequestStoreSQLiteHelper helper) {
        this.helper = helper;
    }

    synchronized void saveRequest(@NonNull String url, @NonNull String jsonBody) {
        ContentValues values = new ContentValues();
        values.put(RequestStoreSQLiteHelper.COLUMN_URL, url);
        values.put(RequestStoreSQLiteHelper.COLUMN_BODY, jsonBody);
        // No id is set here. SQLite assigns the next AUTOINCREMENT value, so a later save gets a
        // larger id and is read later.
        helper.getWritableDatabase().insert(RequestStoreSQLiteHelper.TABLE_REQUESTS, null, values);
    }

    /** Every pending request, oldest first. */
    @NonNull
    synchronized List<StoredRequest> getRequests() {
        List<StoredRequest> requests = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws. The indexes 0, 1 and
        // 2 below follow the projection order: id, url, body.
        try (Cursor cursor = helper.getReadableDatabase().query(RequestStoreSQLiteHelper.TABLE_REQUESTS,
                new String[]{RequestStoreSQLiteHelper.COLUMN_ID, RequestStoreSQLiteHelper.COLUMN_URL,
                        RequestStoreSQLiteHelper.COLUMN_BODY},
                null, null, null, null, RequestStoreSQLiteHelper.COLUMN_ID)) {
            while (cursor.moveToNext()) {
                requests.add(new StoredRequest(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return requests;
    }

    synchronized void deleteRequest(long id) {
        // Deleting an id that is already gone removes nothing and raises no error.
        helper.getWritableDatabase().delete(RequestStoreSQLiteHelper.TABLE_REQUESTS,
                RequestStoreSQLiteHelper.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }
}
