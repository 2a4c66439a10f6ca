/*
 * Binds each cursor row to Android's built-in two-line list item. A flag fixed at construction
 * picks the columns: when set, the first line shows "name" and the second is blanked; when unset,
 * "title" and "artist" fill the two lines.
 */
package com.c25k.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Rows of the track picker: a playlist's name, or a track's title above its artist.
 */
public class MusicAdapter extends CursorAdapter {

	private final boolean mIsPlaylist;

	public MusicAdapter(Context context, Cursor cursor, boolean isPlaylist) {
		// Flags 0 registers no content observer, so the list changes only when a new cursor is
		// swapped in.
		super(context, cursor, 0);
		mIsPlaylist = isPlaylist;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView first = (TextView) view.findViewById(android.R.id.text1);
		TextView second = (TextView) view.findViewById(android.R.id.text2);
		if (mIsPlaylist) {
			// getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the
			// column.
			first.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			second.setText("");
		} else {
			first.setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
			second.setText(cursor.getString(cursor.getColumnIndexOrThrow("artist")));
		}
	}
}
