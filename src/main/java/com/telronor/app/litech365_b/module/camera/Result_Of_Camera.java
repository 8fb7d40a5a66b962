/*
 * Launches the system camera so it writes a full-size JPEG into an app-specific album, then turns
 * that photo into a text payload once the activity result comes back. start_Intent records the
 * callback name and the photo path, which is static. The main activity must forward its result to
 * resultOfActivity_For_Result. That method builds the payload with setPic, asks the media scanner
 * to index the file, clears the path and sends a string of the form name('payload') through the
 * activity's handler. The payload joins fields with "@NEXT@": the Base64 image (or "FAIL"), the
 * path, the file name and the size in bytes.
 */
package com.telronor.app.litech365_b.module.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.telronor.app.litech365_b.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Result_Of_Camera
{


    public  MainActivity main_act;

    public Result_Of_Camera(MainActivity m_act)
    {
        main_act = m_act;
    }



    /**
     * If the file cannot be created this returns without opening the camera, but result_func has
     * already been overwritten.
     */
    public void start_Intent(String rt_func)
    {
        result_func = rt_func;
        Intent t_camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        File t_file = createImageFile();
        if (t_file == null) return;

        // The content URI comes from the FileProvider authority given here, which must match the
        // provider declared for the app.
        Uri photoFile = FileProvider.getUriForFile(main_act, "com.telronor.app.litech365_b.provider_camera.camera", t_file);

        // Kept in the static field so the path is still known when the activity result arrives
        // later.
        mCurrentPhotoPath =  t_file.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            t_camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,photoFile);
        }
        else
        {
            t_camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(t_file) );
        }


        // Request code 1 is passed, but resultOfActivity_For_Result does not check it.
        main_act.startActivityForResult(t_camera_intent,1);


    }

    /**
     * The prefix is "img_" plus a 14-digit yyyyMMddHHmmss stamp and "_". createTempFile appends a
     * random number and ".jpg", so two shots in the same second still get distinct names. Any
     * exception is swallowed and null is returned.
     */
    public File createImageFile()
    {
       String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
       String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
       File albumF = getAlbumDir();
       File imageF = null;
       try
       {
          imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
       }
       catch (Exception ex)
       {
          ex.getStackTrace();
       }
       return imageF;
    }

    public File getAlbumDir()
    {
         // This is the "litechb" folder under the app-specific external Pictures directory; the
         // result of mkdirs is not checked.
         File storageDir = new File(main_act.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), albumName);
         if (! storageDir.exists())
         {
             storageDir.mkdirs();
         }

         return storageDir;
    }


    /**
     * Needs mCurrentPhotoPath to still be set, so it runs before the caller clears it.
     */
    public void galleryAddPic()
    {
       Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
       File f = new File(mCurrentPhotoPath);
       Uri contentUri =  Uri.fromFile(f);

        mediaScanIntent.setData(contentUri);
        main_act.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes twice. The first pass reads only the dimensions, and the second decodes with a
     * sample size. Example: a 4000x3000 photo with a 512 target gives min(4000/512=7,
     * 3000/512=5)=5. The decoder rounds that down to a power of two, 4, which yields about
     * 1000x750.
     */
    private String setPic()
    {
        String bitmap_str = null;
        final int tar_Width = THUMNAIL_WITH;
        final int tar_Height = THUMNAIL_WITH;
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);



        int photoWidth = bmOptions.outWidth;
        int photoHeight = bmOptions.outHeight;
        // Determine how much to scale down the image
        int scaleFactor = 1;
        // The sample size stays 1 only when both targets are zero or negative; here both come from
        // the same field.
        if (! ((tar_Width <= 0) && (tar_Height <= 0)))
        {
            scaleFactor = Math.min(photoWidth / tar_Width, photoHeight / tar_Height);
        }
        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        Log.d("log", "Get Bitmap");
        if (bitmap != null)
        {
            bitmap_str = processPicture2(bitmap,mCurrentPhotoPath);
        }
        else
        {
            // Even when decoding fails the payload keeps the same four-field shape, with "FAIL" in
            // place of the image data.
            File tar_File = new File(mCurrentPhotoPath);
            String tar_name = tar_File.getName();
            String tar_size = "" + tar_File.length();
            bitmap_str = "FAIL" + "@NEXT@" + mCurrentPhotoPath + "@NEXT@" + tar_name + "@NEXT@" + tar_size;

        }
        return bitmap_str;
    }

    /**
     * The image is compressed as JPEG at mQuality and Base64-encoded with NO_WRAP, so the data is
     * one line with no breaks. It returns "" if compress reports false or throws. The bitmap is
     * recycled here, so the caller must not use it afterwards.
     */
    public  String processPicture2(Bitmap bitmap,String path)
    {
        String strImg = "";
        ByteArrayOutputStream image_byte = new ByteArrayOutputStream();
        try
        {
            Log.d("log", "Get Sucess...");
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, image_byte))
            {
                byte[] array = image_byte.toByteArray();
                strImg = new String(Base64.encode(array, Base64.NO_WRAP));
                File tar_File = new File(path);
                String tar_name = tar_File.getName();
                String tar_size = "" + tar_File.length();
                Log.d("log",tar_name + path);
                // The name and size come from the path argument, while the path field uses the
                // static mCurrentPhotoPath.
                strImg = strImg + "@NEXT@" + mCurrentPhotoPath + "@NEXT@" + tar_name + "@NEXT@" + tar_size;
            }
        }
        catch (Exception ex)
        {
            Log.d("log", "Fail To Picture:" + ex.getMessage());
        }
        finally
        {
            try{
                image_byte.close();
            }
            catch (IOException ioEx){
                ioEx.printStackTrace();
            }
        }
        if (bitmap != null){
            bitmap.recycle();
        }

        System.gc();

        return strImg;
    }

    public void resultOfActivity_For_Result(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK sends no message at all.
        if (resultCode == Activity.RESULT_OK)
        {
            String up_data = "";
            // With no pending path an empty payload is still sent. Clearing the path afterwards
            // means a repeated result does not process the same photo again.
            if (mCurrentPhotoPath != null)
            {
                up_data  = setPic();
                galleryAddPic();
                mCurrentPhotoPath = null;
            }
            Message se = new Message();
            se.obj = result_func +"('" + up_data + "')";
            main_act.handler.sendMessage(se);
        }

    }


    /**
     * THUMNAIL_WITH serves as both target width and height for sampling. mQuality is the JPEG
     * quality, on a 0 to 100 scale.
     */
    public int THUMNAIL_WITH  = 512;
    public int mQuality = 40;


    public String result_func;
    private Uri fileUri;

    public final static String albumName = "litechb";

    static public final String JPEG_FILE_PREFIX = "img_";
    static public final String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Static, so it is shared by every instance. It is set by start_Intent and cleared after a
     * result is handled.
     */
    static public  String mCurrentPhotoPath;

    // Media type
    static public final int MEDIA_TYPE_IMAGE =   1;
    static public final int MEDIA_TYPE_VIDEO =   2;


}
