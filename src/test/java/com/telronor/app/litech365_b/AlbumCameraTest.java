/*
 * Robolectric tests of the bridge's album and camera flows, using AppTestBase to start
 * MainActivity with chosen permissions. The album test checks the permission request, then that
 * the pick starts CustomGalleryActivity under request code 2. It then drives that activity, feeds
 * its result back to MainActivity and compares the javascript URL the page receives. The camera
 * test checks request code 1 and the FileProvider output URI, writes the photo as a camera app
 * would, and expects base64 JPEG data or "FAIL" in the page callback.
 */
package com.telronor.app.litech365_b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.telronor.app.litech365_b.module.album.Action;
import com.telronor.app.litech365_b.module.album.CustomGalleryActivity;
import com.telronor.app.litech365_b.module.camera.Result_Of_Camera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

public class AlbumCameraTest extends AppTestBase
{
    @Test
    public void albumPickWithoutPermissionAsksForIt() throws Exception
    {
        start(new Intent());
        // fromPage makes the call on a "JavaBridge" thread as a real page does; the test then
        // expects the storage permission request and this activity instance destroyed once the
        // main thread is idle.
        fromPage(() -> bridge.getPhotoGallery("onAlbum"));
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(act).getLastRequestedPermission().requestedPermissions);
        assertTrue(act.isDestroyed());
    }

    @Test
    public void albumPickHandsPickedFilesToPage() throws Exception
    {
        start(new Intent(), Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge.getPhotoGallery("onAlbum");
        ShadowActivity.IntentForResult pick = shadowOf(act).getNextStartedActivityForResult();
        // Request code 2 is what MainActivity's result handling must treat as an album pick.
        assertEquals(2, pick.requestCode);
        assertEquals(Action.ACTION_MULTIPLE_PICK, pick.intent.getAction());
        // Resolving through the PackageManager checks that the manifest maps
        // Action.ACTION_MULTIPLE_PICK to CustomGalleryActivity.
        assertEquals(CustomGalleryActivity.class.getName(), act.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);

        // The images go into the MediaStore before the gallery is built, because
        // CustomGalleryActivity queries only in onCreate.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
            act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(pick.intent)).setup().get();
        assertEquals(2, gallery.gallery_grid.getCount());
        String expected = "";
        for (int i = 0; i < 2; i++) {
            // MediaStore rows give paths whose files don't exist yet; the test writes 10 and 11
            // bytes so the two sizes differ. Each entry of the expected string is
            // path@NEXT@name@NEXT@size@AND@, in list order.
            File file = new File(gallery.gallery_list.get(i).sdcardPath);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[10 + i]);
            expected += file.getPath() + "@NEXT@" + file.getName() + "@NEXT@" + (10 + i) + "@AND@";
            // A click at position i toggles item i; a null view is enough because the listener
            // uses only the position.
            gallery.gallery_grid.performItemClick(null, i, i);
        }
        gallery.findViewById(R.id.gallery_ok_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

        // The gallery's result intent goes back to MainActivity as the answer to the original pick
        // request.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        // The expected value keeps the trailing @AND@ after the last file.
        assertEquals("javascript:onAlbum('" + expected + "')", page());
    }

    String takePhoto(Bitmap bitmap) throws Exception
    {
        bridge.getCameraData("onPhoto");
        ShadowActivity.IntentForResult capture = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(1, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content scheme shows the output URI came from the FileProvider, not from a plain file
        // path.
        assertEquals("content", output.getScheme());
        assertEquals("com.telronor.app.litech365_b.provider_camera.camera", output.getAuthority());

        String path = Result_Of_Camera.mCurrentPhotoPath;
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("not a picture".getBytes());
            }
        }
        File photo = new File(path);
        // Null result data matches a camera app that wrote only to EXTRA_OUTPUT.
        shadowOf(act).receiveResult(capture.intent, Activity.RESULT_OK, null);
        String suffix = "@NEXT@" + path + "@NEXT@" + photo.getName() + "@NEXT@" + photo.length() + "')";
        String page = page();
        assertTrue(page, page.startsWith("javascript:onPhoto('") && page.endsWith(suffix));
        return page.substring("javascript:onPhoto('".length(), page.length() - suffix.length());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoHandsBase64OrFailToPage() throws Exception
    {
        start(new Intent());
        bridge.getCameraData("onPhoto");
        // Without CAMERA granted, the bridge requests it instead of starting a capture.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(act).getLastRequestedPermission().requestedPermissions);

        // Starting again gives a new activity with both permissions granted.
        start(new Intent(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String base64 = takePhoto(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        byte[] jpeg = android.util.Base64.decode(base64, android.util.Base64.NO_WRAP);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the page received real JPEG data.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        // A photo file that cannot be read as an image makes the page receive "FAIL" where the
        // base64 would be.
        assertEquals("FAIL", takePhoto(null));
    }
}
