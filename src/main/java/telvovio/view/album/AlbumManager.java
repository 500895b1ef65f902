/*
 * Reads the device's external image store into albums. One query maps each image id to its
 * thumbnail file path. A second query walks every image row and groups the rows by bucket id into
 * ImageFolder objects, each with a name, a count and an image list. All state lives in one shared
 * instance, so init must run first to set the ContentResolver and empty both maps. getBuckets then
 * loads or reloads and returns the folders. Loading adds to whatever buckets already holds, so a
 * refresh without init counts every image again.
 */
package telvovio.view.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 单例模式 */
public class AlbumManager {
	private AlbumManager() {
	}

	private static AlbumManager instance = null;

	public static AlbumManager getInstance() {
		if (instance == null) {
			instance = new AlbumManager();
		}
		return instance;
	}

	Context context; // 注意内存泄漏
	ContentResolver resolver;
	HashMap<String, String> thumbnailPaths = new HashMap<String, String>(); // 图片缩略图的文件路径
																			// image_id
																			// -->
																			// thumbnail
																			// path
	HashMap<String, ImageFolder> buckets = new HashMap<String, ImageFolder>(); // 存放相册/照片组,
																				// bucket_id
																				// ->
																				// ImageFolder
	boolean loaded = false;

	/**
	 * Fills thumbnailPaths from the thumbnail table, keyed by the image id as a decimal string so
	 * the keys match the string ids read in loadBuckets. If one image has several thumbnail rows,
	 * the last row read wins. An empty table adds nothing.
	 */
	private void loadThumbnails() {
		String[] projection = new String[] { Images.Thumbnails._ID,
				Images.Thumbnails.IMAGE_ID, Images.Thumbnails.DATA, };
		Cursor thumbnailsC = resolver.query(
				Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null,
				null);
		if (thumbnailsC.moveToFirst()) {
			int id = thumbnailsC.getColumnIndex(Images.Thumbnails._ID);
			int idd = thumbnailsC.getColumnIndex(Images.Thumbnails.IMAGE_ID);
			int data = thumbnailsC.getColumnIndex(Images.Thumbnails.DATA);
			do {
				int thumbnailId = thumbnailsC.getInt(id);
				int imageId = thumbnailsC.getInt(idd);
				String thumbnail = thumbnailsC.getString(data);

				thumbnailPaths.put(imageId + "", thumbnail);
			} while (thumbnailsC.moveToNext());
		}
		thumbnailsC.close();
	}

	/**
	 * Loads when refresh is true or when nothing has been loaded yet, and otherwise reuses the
	 * cached map. Each call builds a new list in HashMap order, so the folder order is not fixed.
	 * The ImageFolder objects in the list are the same ones held in the cache.
	 */
	public List<ImageFolder> getBuckets(boolean refresh) {
		if (refresh || (!refresh && !loaded)) {
			loadBuckets();
		}
		List<ImageFolder> tmpBuckets = new ArrayList<ImageFolder>();
		for (Map.Entry<String, ImageFolder> entry : buckets.entrySet()) {
			tmpBuckets.add(entry.getValue());
		}
		return tmpBuckets;
	}

	void loadBuckets() {

		// Thumbnails are read first because each Image below looks up its thumbnail path by id. An
		// image with no thumbnail row gets a null path.
		loadThumbnails();
		String[] projection = new String[] { ImageColumns._ID,
				ImageColumns.BUCKET_ID, ImageColumns.PICASA_ID,
				ImageColumns.DATA, // 实际文件的路径
				ImageColumns.DISPLAY_NAME, // 文件名称
				ImageColumns.TITLE, ImageColumns.SIZE,
				ImageColumns.BUCKET_DISPLAY_NAME };
		Cursor cursor = resolver.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, null);
		if (cursor.moveToFirst()) {
			int photoIDIndex = cursor.getColumnIndexOrThrow(ImageColumns._ID);
			int photoPathIndex = cursor.getColumnIndexOrThrow(ImageColumns.DATA);
			int photoNameIndex = cursor
					.getColumnIndexOrThrow(ImageColumns.DISPLAY_NAME); // 文件名称
			int photoTitleIndex = cursor.getColumnIndexOrThrow(ImageColumns.TITLE);
			int photoSizeIndex = cursor.getColumnIndexOrThrow(ImageColumns.SIZE);
			int bucketDisplayNameIndex = cursor
					.getColumnIndexOrThrow(ImageColumns.BUCKET_DISPLAY_NAME);
			int bucketIdIndex = cursor.getColumnIndexOrThrow(ImageColumns.BUCKET_ID);
			int picasaIdIndex = cursor.getColumnIndexOrThrow(ImageColumns.PICASA_ID);

			do {
				String _id = cursor.getString(photoIDIndex);
				String name = cursor.getString(photoNameIndex);
				String path = cursor.getString(photoPathIndex);
				String title = cursor.getString(photoTitleIndex);
				String size = cursor.getString(photoSizeIndex);
				String bucketName = cursor.getString(bucketDisplayNameIndex);
				String bucketId = cursor.getString(bucketIdIndex);
				String picasaId = cursor.getString(picasaIdIndex);

				// The first row seen for a bucket creates its folder and takes the bucket's
				// display name; later rows of that bucket only add to it.
				ImageFolder folder = buckets.get(bucketId);
				if (folder == null) {
					folder = new ImageFolder();
					buckets.put(bucketId, folder);
					folder.images = new ArrayList<Image>();
					folder.name = bucketName;
				}
				folder.count++;
				Image photo = new Image();
				photo.imageId = _id;
				photo.imagePath = path;
				photo.thumbnailPath = thumbnailPaths.get(_id);
				// For query rows A, B, C in one bucket, the list ends up as C, B, A.
				folder.images.add(0, photo); // 按查询结果倒序插入
			} while (cursor.moveToNext());
		}
		cursor.close();

		Iterator<Map.Entry<String, ImageFolder>> itr = buckets.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ImageFolder> entry = itr.next();
			ImageFolder folder = entry.getValue();
			for (int i = 0; i < folder.images.size(); i++) {
				Image image = folder.images.get(i);
			}
		}
		loaded = true;
	}

	public void init(Context context) { // 重复调用时只清空数据，不重新获取ContentResolver
		if (this.context == null) {
			this.context = context;
			resolver = context.getContentResolver();
		}
		buckets.clear();
		thumbnailPaths.clear();
	}
}
