/*
 * Queries the media store for all external videos, newest added first, and builds one VideoBean
 * per row with the file path and a mini thumbnail. The list comes back empty when the query
 * returns no cursor.
 */
package com.soltalin.trust.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.soltalin.trust.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机里的视频(MediaStore)
 */
public class LocalVideoUtil {

	/** 所有视频, 新的在前, 每个带缩略图 */
	public static List<VideoBean> getVideoBeansThumbnail(Context context, ContentResolver resolver) {
		List<VideoBean> list = new ArrayList<VideoBean>();
		String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
		Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				VideoBean bean = new VideoBean();
				// Columns are read by position, following the projection order: 0 is _ID, which is
				// used for the thumbnail, and 1 is DATA.
				bean.setPath(cursor.getString(1));
				bean.setThumbnail(MediaStore.Video.Thumbnails.getThumbnail(resolver, cursor.getLong(0),
						MediaStore.Video.Thumbnails.MINI_KIND, null));
				list.add(bean);
			}
		} finally {
			// Closing in finally releases the cursor even if a thumbnail lookup throws.
			cursor.close();
		}
		return list;
	}
}
