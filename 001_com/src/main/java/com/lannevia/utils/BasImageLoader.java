/*
 * Loads images from URLs into ImageViews using a memory map keyed by URL and files in cacheDir
 * named by the URL's hashCode. displayImage tags the view with its URL, then either sets a cached
 * bitmap at once or pushes a PhotoToLoad onto a shared stack. A single low-priority PhotosLoader
 * thread, started on the first enqueue, waits on that stack, pops the newest job, and gets the
 * bitmap from file or network. It stores the bitmap in memory and posts a BitmapDisplayer to the
 * UI thread only if the view's tag still equals the job's URL. The stack is the shared state;
 * pushes and pops synchronize on it, and notifyAll wakes the loader.
 */
package com.lannevia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dallaza.lannevia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class BasImageLoader {
    
    // the simplest in-memory cache implementation
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
     
    /**
     * Files here are named by the decimal hashCode of a URL, so two URLs with equal hash codes
     * share one file.
     */
    private File cacheDir;

	/**
	 * Only the bar from the latest displayImage call is kept, and BitmapDisplayer hides that one
	 * whichever view it draws.
	 */
	private ProgressBar pb;

	private Context ctx;
    
    public BasImageLoader(Context ctx){
        //Make background thread low priority, to avoid affecting UI performance
        this.ctx = ctx;
        // Priority must be set while the thread is still NEW; it is started later, on the first
        // queuePhoto.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY-1);
        
        //Find the dir to save cached images
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        	cacheDir = new File(Environment.getExternalStorageDirectory(), ctx.getString(R.string.cachepath));
        }
        else{
            cacheDir = ctx.getCacheDir();
        }
        
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
    }
     
    public void displayImage(String url, Activity activity, ProgressBar pb, ImageView imageView, int height, int width, boolean removefromcache)
    {
    	imageView.setTag(url);
    	this.pb = pb;
    	
        // A cached null from a failed load is served here too, which clears the view; passing
        // removefromcache true skips the map and queues a reload.
        if(cache.containsKey(url) && url.length()>1 && !removefromcache){// get image from local cache if available
            imageView.setImageBitmap(cache.get(url));
            imageView.setAlpha(255);
        }else if ( url!=null ){// else queing image to download from network
            queuePhoto(url, activity, imageView, height, width);
        }
    }
    
    public void removeFileFromCache(String URL){
    	
    	// Only the file is deleted; the memory entry stays, so displayImage must also get
    	// removefromcache true for the image to be fetched again.
    	File f = new File(cacheDir, String.valueOf(URL.hashCode()));
    	f.delete();
    	
    }
     
    /**
     * Jobs already queued for this view are removed before the push, so each view keeps only its
     * latest request.
     */
    private void queuePhoto(String url, Activity activity, ImageView imageView, int height, int width)
    {
        //This ImageView might have been used for other images, so we clear the queue of old tasks before starting.
        photosQueue.Clean(imageView);
        PhotoToLoad p = new PhotoToLoad(url, imageView, height, width);
        
        // Push and notifyAll happen under the lock the loader waits on, so the wakeup cannot fall
        // between its empty check and its wait.
        synchronized(photosQueue.photosToLoad){
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }
         
        //start thread if it's not started yet
        if(photoLoaderThread.getState() == Thread.State.NEW){
            // A thread can be started only once, so after stopThread ends the loader, later jobs
            // stay on the stack.
            photoLoaderThread.start();
        }
    }
     
    /**
     * Checks the file cache first; on a miss it downloads the URL into that file and decodes the
     * file, and any exception yields null.
     */
    private Bitmap getBitmap(String url, int height, int width)
    {
        //from file cache
        try {
        	
        	String filename = String.valueOf(url.hashCode());
           	File f=new File(cacheDir, filename);

            // A missing file makes decodeFile return null, which is what sends control on to the
            // download.
            Bitmap b = decodeFile(f, height, width);
            if(b!=null){
            	return b;
            }
            
            //from web
            InputStream is=new URL(url).openStream();
            // The whole download is written to the cache file before decoding, so the next call
            // for this URL finds it on disk.
            OutputStream os = new FileOutputStream(f);
            try {
                Utils.CopyStream(is, os);
            } finally {
                os.close();
                is.close();
            }
            
            return decodeFile(f, height, width);
        } catch (Exception ex){
           ex.printStackTrace();
           return null;
        }
    }
    
	private Bitmap decodeFile(File f, int height, int width){
		
		Bitmap bmp = null;
		
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
	        o.inJustDecodeBounds = true;
	        FileInputStream stream = new FileInputStream(f);
	        BitmapFactory.decodeStream(stream, null, o);
	        stream.close();
	       
	        //Find the correct scale value. It should be the power of 2.
	        final int REQUIRED_HEIGHT=height;
	        final int REQUIRED_WIDTH = width;
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inScaled = true;
	        opts.inDither = true;
	        
	        //if the set height is bigger than the original
	        if (REQUIRED_HEIGHT > height_tmp){
	        	
	        	
	    		 // When the requested height exceeds the image's height, the file is decoded at
	    		 // full size and no downsampling is applied.
	    		 bmp = BitmapFactory.decodeFile(f.getPath(), opts);
	    		 
	    		 // Every pass through this branch empties the whole memory cache.
	    		 cache.clear();
	    		 
	    		 // draw a scaled copy; the copy is recycled and the decoded bitmap is returned
	    		 Bitmap alteredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
	    		 // Each ratio divides a value by itself, so it is 1 for any nonzero size: width
	    		 // 300 gives 300 / 300f = 1.
	    		 float ratioX = width / (float)REQUIRED_WIDTH;
	    		 float ratioY = height / (float)REQUIRED_HEIGHT;
	    		 float middleX = width / 2.0f;
	    		 float middleY = height / 2.0f;
	    		 
	    		 Matrix scaleMatrix = new Matrix();
	    		 scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
	
	
	    		 Canvas canvas = new Canvas(alteredBitmap);
	    		 canvas.setMatrix(scaleMatrix);
	    		 canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
	    		 
	    		 alteredBitmap.recycle();
	    		 
	       } else if (REQUIRED_HEIGHT <= height_tmp){
		      // Halves while both halves stay at or above the target. For example, 1600x1200 with
		      // a 300x200 target gives scale 2 at 800x600, then scale 4 at 400x300, then breaks
		      // because 200 < 300. If both targets are 0 the break is never reached, so callers
		      // must pass positive sizes.
		      while(true){
		         if(width_tmp/2<REQUIRED_WIDTH || height_tmp/2<REQUIRED_HEIGHT)
		             break;
		         width_tmp/=2;
		         height_tmp/=2;
		       	 scale*=2;
		         opts.inSampleSize=scale;
		       }
	            
	        //decode with inSampleSize
	       
	       bmp = BitmapFactory.decodeFile(f.getPath(), opts); 
	      }
	       
	      // A failed decode is turned into an exception, so every failure leaves through the same
	      // catch and returns null.
	      if(bmp==null){
	    	  throw new NullPointerException();
	      }
	       
	    } catch (Exception e) {
	      e.printStackTrace();
	      bmp = null;
	    }

	    return bmp;
	}
    
    //Task for the queue
    private class PhotoToLoad
    {
        public String url;
        public ImageView imageView;
        public int height;
        public int width;
        
        public PhotoToLoad(String u, ImageView i, int height, int width){
            url=u; 
            imageView=i;
            this.height = height;
            this.width = width;
        }
    }
     
    PhotosQueue photosQueue=new PhotosQueue();
     
    public void stopThread()
    {
        // If the loader is waiting, wait throws and the outer catch ends run; otherwise the
        // interrupted() check after the current job stops it.
        photoLoaderThread.interrupt();
    }
     
    //stores list of images to download
    class PhotosQueue
    {
        /**
         * A Stack is last in, first out, so the most recently requested image loads first.
         */
        private Stack<PhotoToLoad> photosToLoad=new Stack<PhotoToLoad>();
         
        //removes all instances of this ImageView
        public void Clean(ImageView view)
        {
            try {
				// j advances only when nothing is removed, so adjacent matches are not skipped.
				// The loop runs without the stack lock, so a concurrent pop can shift indexes; any
				// index exception lands in the catch.
				for(int j=0 ;j < photosToLoad.size();){

				        if(photosToLoad.get(j).imageView==view)
				            photosToLoad.remove(j);
				        else
				            ++j;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
     
    class PhotosLoader extends Thread {
        public void run() {
            try {
                while(true){
                    //thread waits until there are images in the 
                    //queue to be retrieved
                    synchronized(photosQueue.photosToLoad){
                        // Waits only when the stack is empty; the notifyAll in queuePhoto wakes
                        // it.
                        if(photosQueue.photosToLoad.size()==0){
                            photosQueue.photosToLoad.wait();
                        }
                    }
                    if(photosQueue.photosToLoad.size()!=0){
                        PhotoToLoad photoToLoad;
                        synchronized(photosQueue.photosToLoad){
                            photoToLoad=photosQueue.photosToLoad.pop();
                        }
                        
                        // Any exception escaping this loop reaches the empty catch below, which
                        // ends the thread without a trace.
                        Bitmap bmp = getBitmap(photoToLoad.url, photoToLoad.height, photoToLoad.width);
                        cache.put(photoToLoad.url, bmp);
                        Object tag = photoToLoad.imageView.getTag();
                        // The tag holds the URL from the view's latest displayImage call, so a
                        // view reused for another URL ignores this stale result.
                        if(tag != null && ((String)tag).equals(photoToLoad.url)){
                            BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad.imageView);
                            // The view's context must be an Activity, because view changes are
                            // posted to its UI thread.
                            Activity a = (Activity) photoToLoad.imageView.getContext();
                            a.runOnUiThread(bd);
                        }
                    }
                    // interrupted() also clears the flag, so the check is consumed once.
                    if(Thread.interrupted())
                        break;
                    }
            } catch (Exception e) {}
        }
    }
     
    PhotosLoader photoLoaderThread = new PhotosLoader();
     
    class BitmapDisplayer implements Runnable
    {
        Bitmap bitmap;
        ImageView imageView;
        
        
        public BitmapDisplayer(Bitmap b, ImageView i){
            bitmap = b;
            imageView = i;
        }
        
        /**
         * Both branches fade the view in and hide the progress bar; a null bitmap shows the
         * action_photo drawable instead.
         */
        public void run(){
            if(bitmap != null){
                imageView.setImageBitmap(bitmap);
                Animation fadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fadein);
                imageView.startAnimation(fadeIn);
                
                if (pb != null){
                	pb.setVisibility(View.INVISIBLE);
                }
            }
            else{
                imageView.setImageDrawable(ctx.getResources().getDrawable(R.drawable.action_photo));
                Animation fadeIn = AnimationUtils.loadAnimation(ctx, R.anim.fadein);
                imageView.startAnimation(fadeIn);
                
                if (pb != null){
                	pb.setVisibility(View.INVISIBLE);
                }
            }
        }
        
        public void clearCache() {
            cache.clear();
        
            // listFiles returns null when cacheDir does not exist, so the directory created in the
            // constructor must still be there.
            File[] files=cacheDir.listFiles();
            for(File f:files)
                f.delete();
        }
    }

}
