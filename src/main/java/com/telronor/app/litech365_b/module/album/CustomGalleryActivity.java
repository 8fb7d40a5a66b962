/*
 * Lets the user pick several device images. onCreate reads every image path from the external
 * MediaStore, newest first, into gallery_list and shows it in a grid through the adapter field.
 * Each tap flips one entry's selection flag and redraws the grid. The OK button returns the
 * selected paths as a String[] under "all_path" with RESULT_OK. gallery_list is the one state
 * shared by the query, the adapter and both listeners; paths come back in list order, not in the
 * order they were tapped.
 */
package com.telronor.app.litech365_b.module.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.telronor.app.litech365_b.R;

import java.util.ArrayList;

/**
 * This app's picker (Action.ACTION_MULTIPLE_PICK): the device's images in a grid; a tap selects or
 * deselects one, the button returns the selected paths as "all_path".
 */
public class CustomGalleryActivity extends Activity {

	/**
	 * Grid position i always maps to gallery_list index i, holding the path in sdcardPath and the
	 * selection flag isSeleted.
	 */
	public ArrayList<CustomGallery> gallery_list = new ArrayList<CustomGallery>();

	public GridView gallery_grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_gallery);

		// 기기의 이미지 목록 (최신순)
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the list empty, so the grid shows nothing. Only the DATA column is
		// requested, so getString(0) reads the file path.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CustomGallery item = new CustomGallery();
				item.sdcardPath = cursor.getString(0);
				gallery_list.add(item);
			}
			cursor.close();
		}

		gallery_grid = findViewById(R.id.gallery_grid);
		// adapter is a field initializer and already exists when onCreate runs.
		gallery_grid.setAdapter(adapter);
		gallery_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomGallery item = gallery_list.get(position);
				// Tapping the same position twice selects it and then deselects it;
				// notifyDataSetChanged rebinds the visible cells so the border follows the flag.
				item.isSeleted = !item.isSeleted;
				adapter.notifyDataSetChanged();
			}
		});

		findViewById(R.id.gallery_ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> all_path = new ArrayList<String>();
				for (CustomGallery item : gallery_list) {
					if (item.isSeleted) {
						all_path.add(item.sdcardPath);
					}
				}
				// With nothing selected the result is still RESULT_OK with an empty array; leaving
				// with Back keeps the default RESULT_CANCELED.
				setResult(RESULT_OK, new Intent().putExtra("all_path", all_path.toArray(new String[0])));
				finish();
			}
		});
	}

	public BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return gallery_list.size();
		}

		@Override
		public Object getItem(int position) {
			return gallery_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids change if the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as-is, which is why every property below is set again on
			// each bind.
			ImageView image = convertView == null ? new ImageView(CustomGalleryActivity.this) : (ImageView) convertView;
			image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 8 decodes at an eighth of the width and height, so a 4000x3000 photo
			// becomes 500x375, 1/64 of the pixels. decodeFile returns null for an unreadable file,
			// which leaves the cell empty.
			options.inSampleSize = 8;
			image.setImageBitmap(BitmapFactory.decodeFile(gallery_list.get(position).sdcardPath, options));
			// 선택된 사진은 파란 테두리
			boolean selected = gallery_list.get(position).isSeleted;
			// For a selected cell, 12 px of padding on a blue background shows as a frame around
			// the picture; an unselected cell gets no padding and a transparent background.
			int border = selected ? 12 : 0;
			image.setPadding(border, border, border, border);
			image.setBackgroundColor(selected ? Color.rgb(0x19, 0x76, 0xd2) : Color.TRANSPARENT);
			return image;
		}
	};
}
