/*
 * Shows a list of news items as rows with two text lines and an image that is loaded in the
 * background. The constructor sets up the shared image loader and one set of display options used
 * by every row. For each row, getView either inflates a new view or reuses a recycled one. It
 * keeps the row's child views in a ViewHolderItem stored as the row's tag, fills in the text, and
 * starts an image load whose listeners switch between the progress bar and the image. setItems
 * only swaps the list reference, so the list view redraws only after notifyDataSetChanged is
 * called.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.telnerix.dto.News;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter{

	/**
	 * Must be an Activity, because getView casts it to Activity to get the layout inflater.
	 */
	private Context _context;
    private ArrayList<News> items;
    private LayoutInflater _inflater;
    private int _position;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    
    public NewsListAdapter(Context _context ,ArrayList<News> items) {
        super();
        try {
			this._context = _context;
			this.items = items;
			
			// The loader is a process-wide singleton, and each new adapter initialises it again
			// with a default configuration built from this context.
			imageLoader = ImageLoader.getInstance();	
			imageLoader.init(ImageLoaderConfiguration.createDefault(this._context));
			// White is shown while loading, for an empty URI and on failure. Images are cached in
			// memory and on disk, and EXIF orientation is honoured. RGB_565 uses 2 bytes per pixel
			// instead of the 4 of ARGB_8888 and drops alpha.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.color.white) // resource or drawable
					.showImageForEmptyUri(R.color.white) // resource or drawable
					.showImageOnFail(R.color.white) // resource or drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		} 
		catch (Exception e) {
			// Any failure is printed and the adapter is still created, possibly with the loader or
			// options unset.
			e.printStackTrace();
		}
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids stay stable only while the list order does not
        // change.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try 
        {
        	final News newsItem=items.get(position);
    		// A new row is inflated with its holder; a recycled convertView brings its holder back.
    		// Either way the row is bound to this position below.
    		final ViewHolderItem viewHolder;
    		if (convertView == null) 
    		{ 		
    	        convertView = ((Activity)_context).getLayoutInflater().inflate(R.layout.newslist_row, parent, false);
    	        viewHolder = new ViewHolderItem();
    	        viewHolder.txtHeading = (TextView) convertView
    					.findViewById(R.id.txtHeading);
    	        viewHolder.txtDetail = (TextView) convertView
    					.findViewById(R.id.txtDetail);
    	        viewHolder.newsImg =(ImageView) convertView.findViewById(R.id.newsImg);
    	        viewHolder.pbimgloader = (ProgressBar) convertView.findViewById(R.id.pbNewsImg);
    	        convertView.setTag(viewHolder);
    	    }
    		else 
    		{
    	        // The holder was attached in the branch above when this view was first inflated,
    	        // so recycled rows skip the findViewById lookups.
    	        viewHolder = (ViewHolderItem) convertView.getTag();
    		}
    	        viewHolder.txtHeading.setText(newsItem.getTop_photo_title());
    	        viewHolder.txtDetail.setText(newsItem.getTop_news_title());
    	        // The image view carries the News item as its own tag, separate from the row's tag
    	        // that holds the holder.
    	        viewHolder.newsImg.setTag(newsItem);
    	       
    	        // The listeners close over this row's holder. The spinner replaces the image when
    	        // loading starts, and the image comes back on completion, failure or cancellation,
    	        // so the row never stays stuck on the spinner.
    	        imageLoader.getInstance().displayImage(newsItem.getImage(), viewHolder.newsImg, options, 
           			 new ImageLoadingListener() {
      						@Override
      						public void onLoadingStarted(String imageUri, View view) {
      							viewHolder.pbimgloader.setVisibility(View.VISIBLE);
      							viewHolder.newsImg.setVisibility(View.GONE);
      						}
      						@Override
      						public void onLoadingFailed(String imageUri, View view,
      								FailReason failReason) {
      							viewHolder.pbimgloader.setVisibility(View.GONE);
      							viewHolder.newsImg.setVisibility(View.VISIBLE);
      						}
      						@Override
      						public void onLoadingComplete(String imageUri, View view,
      								Bitmap loadedImage) {
      							viewHolder.pbimgloader.setVisibility(View.GONE);
      							viewHolder.newsImg.setVisibility(View.VISIBLE);
      						}
      						@Override
      						public void onLoadingCancelled(String imageUri, View view) {
      							viewHolder.pbimgloader.setVisibility(View.GONE);
      							viewHolder.newsImg.setVisibility(View.VISIBLE);
      						}
      					},
      					new ImageLoadingProgressListener() {
      						@Override
      						public void onProgressUpdate(String imageUri, View view,
      								int current, int total) {
      							// The raw byte count is passed as progress without being scaled by
      							// total.
      							viewHolder.pbimgloader.setProgress(current);
      							Log.d("Zong Tv", " current "+current + " total " + total);
      						}
      					}
    	        
    	 		); 
		} 
		catch (Exception e) 
		{
			// A failure while binding is printed, and the row is returned in whatever state it had
			// reached.
			e.printStackTrace();
		}
       
        return convertView;
    }

    /**
     * Holds the four child views that are looked up once for each inflated row.
     */
    static class ViewHolderItem {
    	TextView txtHeading,txtDetail;
    	ImageView newsImg;
    	ProgressBar pbimgloader;
    }
	public ArrayList<News> getItems() {
		return items;
	}
	public void setItems(ArrayList<News> items) {
		this.items = items;
	}
}
