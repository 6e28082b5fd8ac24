/*
 * Keeps the owned products in a one-table SQLite database: ResponseHandler writes each verified
 * order through updatePurchasedItem, and readers get every row back as a cursor.
 */
package com.android.porting.common.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The products owned, kept in SQLite: one row per product id with its quantity.
 */
public class PurchaseDatabase {
	private static final String TABLE = "purchased";
	/**
	 * The product id is the primary key, named _id as Android's cursor adapters expect.
	 */
	private static final String PRODUCT_ID = "_id";
	private static final String QUANTITY = "quantity";
	private final SQLiteOpenHelper mHelper;

	public PurchaseDatabase(Context context) {
		mHelper = new SQLiteOpenHelper(context, "purchase.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (" + PRODUCT_ID + " TEXT PRIMARY KEY, " + QUANTITY + " INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** Sets the quantity of a product; 0 removes it. */
	public void updatePurchasedItem(String productId, int quantity) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		if (quantity == 0) {
			db.delete(TABLE, PRODUCT_ID + "=?", new String[] { productId });
		} else {
			ContentValues values = new ContentValues();
			values.put(PRODUCT_ID, productId);
			values.put(QUANTITY, quantity);
			// replace inserts or overwrites the row with this id, so repeated purchases keep one
			// row: two PURCHASED orders for one id leave quantity 1.
			db.replace(TABLE, null, values);
		}
	}

	/** Rows of (product id, quantity). */
	public Cursor queryAllPurchasedItems() {
		// The caller owns the returned cursor and must close it.
		return mHelper.getReadableDatabase().query(TABLE, new String[] { PRODUCT_ID, QUANTITY }, null, null, null, null, null);
	}

	public void close() {
		mHelper.close();
	}
}
