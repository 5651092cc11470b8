/*
 * List adapter that shows one row per Data item, reading straight from the ArrayList it was given.
 * getView reuses recycled rows through a ViewHolder kept in the row's tag. It loads the thumbnail
 * with BasImageLoader and draws the favorite star from AndroidApplication's shared favorites list.
 * Each row's share and favorite buttons get fresh listeners bound to that row's item. They share
 * and toggle in the same way as the video screen.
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

public class VideoListAdapter extends BaseAdapter {


	public Activity targetActivity;
	ArrayList<Data> videoResults;
	LayoutInflater inflater = null;
	BasImageLoader imgLoader;
	
	
	/**
	 * The activity supplies the inflater and resources and is the context used to start share
	 * intents.
	 */
	public VideoListAdapter(Activity fragmentActivity,ArrayList<Data> videoResults) {
		this.targetActivity = fragmentActivity;
		this.videoResults = videoResults;
		imgLoader = new BasImageLoader(fragmentActivity);
		inflater = (LayoutInflater)fragmentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return videoResults.size();
	}

	@Override
	public Data getItem(int position) {
		return videoResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		View vi=convertView;
		// This new holder is only used for fresh rows; a recycled row replaces it with the holder
		// stored in its tag.
		ViewHolder holder = new ViewHolder();
		final Data videoData = videoResults.get(position);
		
		if(convertView == null){
			// Inflating with a null parent drops the root's layout_ attributes from the XML.
			vi = inflater.inflate(R.layout.list_item_dubsmash, null);
			holder.image = (ImageView)vi.findViewById(R.id.dubsmash_image);
			holder.favorite = (ImageView)vi.findViewById(R.id.dubsmash_addfavorite);
			holder.uploader = (TextView)vi.findViewById(R.id.dubsmash_uploader);
			holder.videolength = (TextView)vi.findViewById(R.id.dubsmash_videolength);
			holder.share = (ImageView)vi.findViewById(R.id.dubsmash_share);
			vi.setTag(holder);
			
		}else{
			holder = (ViewHolder) vi.getTag();
			
		}
		// For a freshly inflated row that has not been laid out yet, getWidth() returns 0.
		imgLoader.displayImage(videoData.getPicture(), targetActivity, null, holder.image,320,holder.image.getWidth(), true);
		
		@SuppressWarnings("deprecation")
		Drawable notFavorite = targetActivity.getResources().getDrawable(R.drawable.ic_action_important);
		// Resets to the not-favorite star first, because a recycled row may still show the
		// previous item's star.
		holder.favorite.setImageDrawable(notFavorite);
		
		if(AndroidApplication.CheckIfFavoriteslist(videoData)){
			@SuppressWarnings("deprecation")
			Drawable isFavorite = targetActivity.getResources().getDrawable(R.drawable.ic_action_important2);
			holder.favorite.setImageDrawable(isFavorite);
	    }
		
		//Share button, share video
		holder.share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND); 
				share.setType("text/plain");  
				share.putExtra(Intent.EXTRA_TEXT, "Check out this dubsmash by \"" +  videoData.getFrom().getName() +"\"\n" +  videoData.getLink() + " \nShared from the best of dubsmash app on the playstore!");  
				targetActivity.startActivity(share);
				
			}
		});
		
		holder.favorite.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ImageView imageView = (ImageView) v;
			// Toggles against the shared list and updates only the clicked icon. Other rows
			// refresh their stars when they are next bound.
			if(AndroidApplication.CheckIfFavoriteslist(videoData)){
				AndroidApplication.RemoveFromFavoriteslist(videoData);
				//Change bitmap
				Drawable notFavorite = targetActivity.getResources().getDrawable(R.drawable.ic_action_important);
				imageView.setImageDrawable(notFavorite);
				
			}else{
				AndroidApplication.AddToFavoriteslist(videoData);
				Drawable isFavorite = targetActivity.getResources().getDrawable(R.drawable.ic_action_important2);
				imageView.setImageDrawable(isFavorite);
			}
		}
	});
		holder.uploader.setText("By "+videoData.getFrom().getName());
		
		// Only the first entry of the properties array is shown as the length. A null array shows
		// the placeholder instead.
		if(videoData.getProporties() != null){
		holder.videolength.setText("Length: " +videoData.getProporties()[0].getText());
		}else{
			holder.videolength.setText("Length: --:--");
		}
		
		return vi;
	}
	
	/**
	 * Static, so a holder keeps no reference to the adapter; it just caches the row's child views
	 * to skip repeated lookups.
	 */
	public static class ViewHolder{
		public ImageView image,favorite,share;
		public TextView uploader,videolength;
		
	}

}
