/*
 * Fragment that captures the screen through MediaProjection into an ImageReader and writes a frame
 * as a JPEG file. onCreate sizes the reader from the real display metrics and the static
 * SetHeight. onActivityCreated asks the user for capture consent, and onActivityResult builds the
 * projection and a mirrored virtual display feeding the reader, then uses reflection to hand
 * window focus back to the activity's UnityPlayer. startScreenCapture reuses the projection,
 * rebuilds it from a stored consent result, or asks again, and then SavePic writes the newest
 * frame to SetPath. SetHeight is read in onCreate, so it must hold the wanted height before the
 * fragment is created.
 */
package com.syvibex.uwascreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;

public class ScreenCaptureFragment extends Fragment {
   private static final String TAG = "[Base]ScreenCapFragment";
   private static final int REQUEST_MEDIA_PROJECTION = 1;
   private static final String STATE_RESULT_CODE = "result_code";
   private static final String STATE_RESULT_DATA = "result_data";
   /**
    * Gates most logging, but the "no such field" and "after reflect" messages are logged whatever
    * its value.
    */
   private static boolean debug=false;
   private SimpleDateFormat dateFormat = null;
   private ImageReader mImageReader = null;   
   private MediaProjectionManager mMediaProjectionManager;
   public MediaProjection mMediaProjection;
   private VirtualDisplay mVirtualDisplay;
   private int mScreenDensity = 0;
   private int mResultCode;
   private Intent mResultData;
   private WindowManager mWindowManager = null;
   private DisplayMetrics metrics = null;
   private String nameImage = null;
   private String pathImage = null;
   private String strDate = null;
   private int windowHeight = 0;
   private int windowWidth = 0;
   /**
    * Target capture height in pixels; createVirtualEnvironment derives the width from it so the
    * aspect ratio matches the display.
    */
   public static int SetHeight;
   public static String SetPath;
   /**
    * JPEG quality for compress; SavePic replaces values outside 0 to 100 with 70 and keeps that in
    * this static field.
    */
   public static int SetQuality;
   long TimeEnterShot;
  
   /**
    * Takes the newest frame from the reader, turns the padded RGBA rows into a Bitmap cropped to
    * the image size, and writes it as a JPEG at SetPath, overwriting any existing file.
    */
   private void SavePic() {
	   if(debug)	
		   Log.i(TAG, "save pic");    
	   long timeenter = System.currentTimeMillis();
	   nameImage = SetPath;
	           if(SetQuality<0||SetQuality>100)
	        	   SetQuality=70;
	           Image image = mImageReader.acquireLatestImage();//get image from image reader
	           // acquireLatestImage returns null when no frame is available, and then no file is
	           // written and the caller is not told.
	           if(image==null) return;
	           int width = image.getWidth();
	           int height = image.getHeight();
	           final Image.Plane[] planes = image.getPlanes();
	           final ByteBuffer buffer = planes[0].getBuffer();//to get buffer from image
	           int pixelStride = planes[0].getPixelStride();//to get stride
	           int rowStride = planes[0].getRowStride();//to get stride
	           // Rows can be wider than the visible pixels. For example, width 720, pixelStride 4
	           // and rowStride 2944 give a padding of 2944 - 2880 = 64 bytes, so the bitmap below
	           // is 720 + 16 = 736 pixels wide and is then cropped back to 720.
	           int rowPadding = rowStride - pixelStride * width;
	           // The padding pixels are part of the width so that copyPixelsFromBuffer reads whole
	           // rows in order and the rows stay aligned.
	           Bitmap bitmap = Bitmap.createBitmap(width + rowPadding/pixelStride, height, Bitmap.Config.ARGB_8888);//make a bitmap
	           bitmap.copyPixelsFromBuffer(buffer);//copy buffer to make bitmap pixels(eg:RGB)
	           bitmap = Bitmap.createBitmap(bitmap, 0, 0,width,height);//bitmap cut off stride     
	           // Closing the image returns its buffer to the reader, which holds at most two
	           // images, so further frames can be acquired.
	           image.close();//don't forget to close the image
	           
	           long timegetpic = System.currentTimeMillis();
	           if(debug)
	        	   Log.i(TAG, "getpic : "+((timegetpic)-(timeenter)) );
	           if(debug)	
	        	   Log.i(TAG, "image data captured");	        
	        	   if(debug)
	        	   Log.i(TAG, nameImage);	 
	        	long timeenter2 = System.currentTimeMillis();  
	            try {	                
	                File file = new File(nameImage);
	                // createNewFile throws IOException if the parent directory does not exist, and
	                // the catch below handles that.
	                if (!file.exists()) {
	                	file.createNewFile();
	                	if(debug)
	                   	 	Log.i(TAG, "image file created");
	                }

	                FileOutputStream out = new FileOutputStream(file);
	                try {
	    			bitmap.compress(Bitmap.CompressFormat.JPEG, SetQuality, out);
	                   out.flush();
	                } finally {
	                   out.close();
	                }
	                   if(debug)
		        	   	 Log.i(TAG, "screen image saved");
	                   long timewritefile = System.currentTimeMillis();
	                   if(debug)
	        	   	 Log.i(TAG, "savepic : "+((timewritefile)-(timeenter2)) );
	            } catch (IOException e) {
	            	// Write failures are only printed and never reported to the caller.
	            	e.printStackTrace();
	            }    
    }
    
    /**
     * Sets the capture size from the real display size, including system bars. For example, a
     * 1080x2400 display with SetHeight 800 gives a width of 1080*800/2400 = 360 using integer
     * division. The reader holds two RGBA images, so the latest frame can replace an older one.
     */
    private void createVirtualEnvironment() {    	
         nameImage = SetPath;
         DisplayMetrics metrics = new DisplayMetrics();
         getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
       
         windowHeight = SetHeight;
         windowWidth = metrics.widthPixels*windowHeight / metrics.heightPixels;
         mScreenDensity = metrics.densityDpi;
         mImageReader = ImageReader.newInstance(windowWidth, windowHeight, PixelFormat.RGBA_8888, 2);    
         if(debug)
        	 Log.i(TAG, "prepared the virtual environment");         
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void setUpMediaProjection() {
       mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
        if(mMediaProjection==null)
        	if(debug)
        	Log.i(TAG, "mMediaProjection==null ");
        if(debug)
        	Log.i(TAG, "after_mMediaProjection ");
    }

    /**
     * Creates the virtual display only when none exists, so repeated captures reuse it. It needs a
     * non-null mMediaProjection and the reader from onCreate. With AUTO_MIRROR the default display
     * is mirrored into the reader's surface at the reader's size.
     */
    private void setUpVirtualDisplay() {
    	if(debug)
    		Log.i(TAG, "into setUpVirtualDisplay");
        if(debug)
        	Log.i(TAG, "Setting up a VirtualDisplay: " +
                windowWidth + "x" + windowHeight + " (" + mScreenDensity + ")");
        if(mVirtualDisplay ==null)
        {
        	if(debug)
        		Log.i(TAG, "setUpVirtualDisplay:mVirtualDisplay==null");
          mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenCapture",
            windowWidth, windowHeight, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mImageReader.getSurface(), null, null);
        if(mVirtualDisplay ==null&&debug)
        	Log.i(TAG, "setUpVirtualDisplay:mVirtualDisplay still null");
       if(debug)
    	   Log.i(TAG, "setUpVirtualDisplay:after mVirtualDisplay");
        }
    }

    /**
     * Releasing and clearing the reference makes the next setUpVirtualDisplay call build a new
     * display.
     */
    private void stopScreenCapture() {
        if (mVirtualDisplay == null) {
            return;
        }
        mVirtualDisplay.release();
        mVirtualDisplay = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void tearDownMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {    	
    	if(debug)
    		Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The consent dialog is requested as soon as the fragment's activity exists, so adding the
        // fragment prompts the user at once.
        mMediaProjectionManager = (MediaProjectionManager)
            getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

        // Request a screen capture intent, which will open a dialog in the lifecycle of this Activity
        startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(),
            REQUEST_MEDIA_PROJECTION);
        
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled consent leaves no projection, so the next startScreenCapture call prompts
        // again.
        if (requestCode == REQUEST_MEDIA_PROJECTION && resultCode != Activity.RESULT_OK) {
        	if(debug)
        		Log.i(TAG, "User cancelled");
            Toast.makeText(getActivity(),
                "User cancelled", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fragment may have been detached while the consent dialog was open.
        if (getActivity() == null) {
            return;
        }
        if(debug)
        	Log.i(TAG, "Starting screen capture");
        mResultCode = resultCode;
        mResultData = data;
        setUpMediaProjection();
        setUpVirtualDisplay();
       
        Field fUnityPlayer;
        try {
        	if(debug)
        		Log.i(TAG, "reflect");
        	  // getDeclaredField searches only the activity's own runtime class, so a field
        	  // inherited from a superclass is not found and the focus step is skipped.
        	  Class<? extends Activity> clazz = getActivity().getClass(); 
        	  if(debug)
        		  Log.i(TAG, "clazz:" + clazz.getName());
        try
        {
        	fUnityPlayer = clazz.getDeclaredField("mUnityPlayer");
        }
        catch(Exception ee)
        {
        	Log.i(TAG, "no such field");       	 
        	return;
        }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if(debug)
        	Log.i(TAG, "fUnityPlayer");
        // Any failure in this reflection step is printed and ignored; the projection and the
        // display set up above stay in place.
        try {
        fUnityPlayer.setAccessible(true);
        // read the activity's UnityPlayer instance via reflection
        Object unityPlayer = fUnityPlayer.get(getActivity());
        if(debug)
        	Log.i(TAG, "unityPlayer"); 
        // look up UnityPlayer.windowFocusChanged(boolean) via reflection
        Method windowFocusChanged = UnityPlayer.class.getDeclaredMethod("windowFocusChanged",boolean.class);
        windowFocusChanged.setAccessible(true);
        if(debug)
        Log.i(TAG, "windowFocusChanged");
        // give the player its window focus back after the capture dialog
        windowFocusChanged.invoke(unityPlayer, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "after reflect");       
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The reader is created before saved state is restored, and a restored consent result lets
    	// startScreenCapture rebuild the projection without prompting again.
    	super.onCreate(savedInstanceState);
    	if(debug)
    		Log.i(TAG, "onCreate");     	             
        createVirtualEnvironment();
        if (savedInstanceState != null) {
            mResultCode = savedInstanceState.getInt(STATE_RESULT_CODE);
            mResultData = savedInstanceState.getParcelable(STATE_RESULT_DATA);
        }
       
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	@Override
    public void onDestroy() {
        // Order matters: the display is released before the projection stops, and only then is the
        // reader closed, because the display draws into the reader's surface.
        super.onDestroy();
        stopScreenCapture();
        tearDownMediaProjection();
        mImageReader.close();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The consent result is saved only after one has been received, so a fragment recreated
        // before consent prompts again.
        super.onSaveInstanceState(savedInstanceState);
        // Save state of this Fragment.
        if (mResultData != null) {
            savedInstanceState.putInt(STATE_RESULT_CODE, mResultCode);
            savedInstanceState.putParcelable(STATE_RESULT_DATA, mResultData);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public void startScreenCapture(String Path,int Quality) {
        Activity activity = getActivity();        
        if(debug)
        	Log.i(TAG, "startScreenCapture()");
        if(activity==null){        	
        	if(debug)
        		Log.i(TAG, "activity is null ");
        	return;
        }      
        SetPath=Path;
        SetQuality=Quality;
        if (mMediaProjection != null) {        	
        	 if(debug)
        		 Log.i(TAG, "mMediaProjection()");
        	        	 setUpVirtualDisplay();
             SavePic();
        } else if (mResultCode != 0 && mResultData != null) {
        	if(debug)
        		Log.i(TAG, "setUpVirtualDisplay()");
            setUpMediaProjection();
            setUpVirtualDisplay();
            SavePic();
            
        } else {
        	if(debug)
        		Log.i(TAG,"Requesting confirmation");
            // This initiates a prompt dialog for the user to confirm screen projection.
            startActivityForResult(
                    mMediaProjectionManager.createScreenCaptureIntent(),
                    REQUEST_MEDIA_PROJECTION);
        }       
    }
    
    public void onPause()
    {
    	super.onPause();
    }

}
