/*
 * Stores stations in one SQLite table keyed by the pair of type and id, and every lookup, insert
 * and delete filters on both. Rows are written and read through the COLUMNS array. Its order
 * matches the values array in addRadio and the arguments of the ItemSong constructor used when
 * reading back.
 */
package lantevik.online.radio.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import lantevik.online.radio.item.ItemSong;

/**
 * Saved stations, each under a type ("song" for the favourites).
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE_RADIO = "radio";
    /**
     * The order matters: getRadio's cursor indexes and addRadio's values follow it one to one, and
     * the radio_id column holds ItemSong.getArtist().
     */
    private static final String[] COLUMNS = {"id", "cat_id", "title", "radio_id", "url", "total_views", "image", "image_thumb", "cid", "category_name", "category_image"};

    public DBHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would run no migration.
        super(context, "radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key allows one row per id within each type.
        db.execSQL("CREATE TABLE " + TABLE_RADIO + " (type TEXT NOT NULL, id TEXT NOT NULL, cat_id TEXT, title TEXT, radio_id TEXT, url TEXT, total_views TEXT, image TEXT, image_thumb TEXT, cid TEXT, category_name TEXT, category_image TEXT, PRIMARY KEY (type, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ItemSong> getRadio(String type) {
        ArrayList<ItemSong> arrayList = new ArrayList<>();
        // Sorting by rowid returns stations in insertion order, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE_RADIO, COLUMNS, "type = ?", new String[]{type}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                arrayList.add(new ItemSong(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10)));
            }
        }
        return arrayList;
    }

    public boolean isRadio(String id, String type) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_RADIO, new String[]{"id"}, "type = ? AND id = ?", new String[]{type, id}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void addRadio(ItemSong itemSong, String type) {
        String[] values = {itemSong.getId(), itemSong.getCat_id(), itemSong.getTitle(), itemSong.getArtist(), itemSong.getUrl(), itemSong.getTotal_views(), itemSong.getImage(), itemSong.getImage_thumb(), itemSong.getCid(), itemSong.getCategory_name(), itemSong.getCategory_image()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", type);
        for (int i = 0; i < COLUMNS.length; i++) {
            contentValues.put(COLUMNS[i], values[i]);
        }
        // CONFLICT_REPLACE deletes any row with the same type and id and inserts a new row with a
        // new rowid, so re-adding a station moves it to the end of getRadio's order.
        getWritableDatabase().insertWithOnConflict(TABLE_RADIO, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeRadio(String id, String type) {
        getWritableDatabase().delete(TABLE_RADIO, "type = ? AND id = ?", new String[]{type, id});
    }
}
