/*
 * Declares a content provider whose every method is an empty stub and which serves only as the
 * holder of a data URI. MinaService's sync adapter notifies observers of that URI. query, getType
 * and insert return null, and delete and update report zero rows.
 */
package com.renveto.ui.im.mina;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 *
 * @deprecated
 *             描述：同步数据的provider
 *
 */
@Deprecated
public class DataProvider extends ContentProvider {

    public static final Uri dataUri = Uri.parse("content://com.elsanex.app.android.mina.provider/data");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
