/*
 * Turns a picked image Uri into a file-system path by reading the MediaStore data column. On API
 * 19 and above it unpacks document Uris from the media and downloads providers, queries other
 * content Uris directly, and uses the path of file Uris. Below 19 it queries the Uri directly. Any
 * failure gives null, which callers have to handle.
 */
package com.renveto.view;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class ChatInputUtil {

	/**
	 * Returns the data column of the first row, or null when the cursor is empty, the column is
	 * missing or the query throws; the cursor is closed in every case.
	 */
	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = MediaStore.Images.Media.DATA;
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} catch (Exception e) {
			// the path stays null when the query fails
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static String getRealPathFromUri(final Context context, final Uri uri) {
		if (Build.VERSION.SDK_INT >= 19) {
			return getRealPathFromUriAboveApi19(context, uri);
		} else {
			return getRealPathFromUriBelowAPI19(context, uri);
		}
	}

	@SuppressLint("NewApi")
	private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
		String filePath = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// 如果是document类型的 uri, 则通过document id来进行处理
			String documentId = DocumentsContract.getDocumentId(uri);
			// Media document ids have a type, a colon and a number, so "image:42" gives the Images
			// _ID "42"; downloads ids are used whole as a numeric row id.
			if (isMediaDocument(uri)) {
				// 使用':'分割
				String id = documentId.split(":")[1];
				// 根据图片的ID进行提取
				String selection = MediaStore.Images.Media._ID + "=?";
				// The selection binds the extracted id to _ID on the external images table.
				String[] selectionArgs = { id };
				filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
			} else if (isDownloadsDocument(uri)) {
				try {
					// For example, an id of 15 is appended as the last path segment of the public
					// downloads Uri; a non-numeric id throws and is caught below.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
					filePath = getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					// a non-numeric id leaves the path null
				}
			}

		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// Content Uris that are not documents are queried directly.
			filePath = getDataColumn(context, uri, null, null);
		} else if ("file".equals(uri.getScheme())) {
			// A file Uri already holds the path.
			filePath = uri.getPath();
		}
		// Null for documents from any other provider and for schemes other than content and file.
		return filePath;
	}

	private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
		return getDataColumn(context, uri, null, null);
	}

	private static boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	private static boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}
}
