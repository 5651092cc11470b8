/*
 * Binds each favorite Data item to a row with a thumbnail, the uploader name, the length, a
 * favorite toggle and a share button. Rows are recycled through a ViewHolder kept in the view tag.
 * The click listeners are set again on every bind so they act on the item now at that position.
 * The toggle goes through AndroidApplication's static methods, which save the change, and it also
 * edits this adapter's own list.
 */
package com.lannevia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallaza.lannevia.R;
import com.lannevia.JSON.Data;
import com.lannevia.utils.BasImageLoader;

import java.util.ArrayList;

public class FavoritesListAdapter extends BaseAdapter {

	Activity targetActivity;
	BasImageLoader imgLoader;
	LayoutInflater inflater = null;
	ArrayList<Data> favorites;

	public FavoritesListAdapter(Activity a, ArrayList<Data> videoResults) {
		targetActivity = a;
		favorites = videoResults;
		imgLoader = new BasImageLoader(a);

		inflater = (LayoutInflater) a
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public Data getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they shift when an earlier item is removed.
		return position;
	}

	public static class ViewHolder {
		public TextView uploader, videolength;
		public ImageView image;
		public ImageView favorite;
		public ImageView share; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// This new holder is used only for a freshly inflated row; a recycled row replaces it with
		// the holder stored in its tag.
		ViewHolder holder = new ViewHolder();

		final Data videoData = favorites.get(position);
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item_favorites, null);
			holder.image = (ImageView) vi.findViewById(R.id.list_favorites_image);
			holder.favorite = (ImageView) vi.findViewById(R.id.list_favorites_addfavorite);
			holder.uploader = (TextView) vi.findViewById(R.id.list_favorites_uploader);
			holder.videolength = (TextView) vi.findViewById(R.id.list_favorites_videolength);
			holder.share = (ImageView) vi.findViewById(R.id.list_favorites_share);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		imgLoader.displayImage(videoData.getPicture(), targetActivity, null,holder.image, 320, holder.image.getWidth(), true);

		Drawable favoritedraw = targetActivity.getResources().getDrawable(R.drawable.ic_action_important2);
		
		// Every row starts with the filled icon because each item shown is a favorite.
		holder.favorite.setImageDrawable(favoritedraw);
		
		holder.favorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView imageView = (ImageView)v;
				// Removing saves the change through AndroidApplication, drops the item from the
				// adapter's list and refreshes so the row disappears. Otherwise the item is added
				// back, saved and shown with the filled icon again.
				if(AndroidApplication.CheckIfFavoriteslist(videoData)) {
					AndroidApplication.RemoveFromFavoriteslist(videoData);
					favorites.remove(videoData);
					Drawable notfavoritedraw = targetActivity.getResources().getDrawable(R.drawable.ic_action_important);
					imageView.setImageDrawable(notfavoritedraw);
					notifyDataSetChanged();
				} else {
				AndroidApplication.AddToFavoriteslist(videoData);
				Drawable favoritedraw = targetActivity.getResources().getDrawable(R.drawable.ic_action_important2);
				imageView.setImageDrawable(favoritedraw);
				}
			}
		});

		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// The shared text is built from the uploader name and the item's link.
				share.putExtra(Intent.EXTRA_TEXT, "Check out this dubsmash by \"" + videoData.getFrom().getName() + "\"\n" + videoData.getLink() +  " \nShared from the best of dubsmash app on the playstore!");
				targetActivity.startActivity(share);
				
			}
		});
		
		holder.uploader.setText("By " + videoData.getFrom().getName());
		
		// A non-null properties array needs at least one entry, whose text is shown as the length;
		// a null array shows the --:-- placeholder.
		if(videoData.getProporties() != null)
			holder.videolength.setText("Length: " + videoData.getProporties()[0].getText());
		else
			holder.videolength.setText("Length: --:--");

		return vi;
	}
}
