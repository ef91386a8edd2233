/*
 * Gets a picture from the camera or the gallery, optionally sends it through a crop activity, and
 * gives the resulting local file path to the listener. Each step starts an activity for a result,
 * and the hosting activity's onActivityResult moves the flow on. The camera and crop target files
 * are kept in fields between a request and its result. Every file is named with a prefix and the
 * current time in milliseconds.
 */
package com.ralnozo.mplus.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo or picks one from the gallery, optionally crops it, and hands the local file
 * path to the listener. Files go to the app's external files dir (or its files dir) under dir.
 * The activity must pass its onActivityResult calls to this object.
 */
public class CamearUtils {

    /**
     * Three distinct request codes let onActivityResult tell the camera, gallery and crop results
     * apart.
     */
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    private static final int REQUEST_CROP = 0x3103;

    public interface CallBackDataListener {
        void CallBack(String imgPath);
    }

    private final Activity activity;
    private final File dir;
    private CallBackDataListener listener;
    private boolean crop;
    /**
     * Without setScreenshot, a crop uses a 1:1 aspect and 200 by 200 output, and crop stays off.
     */
    private int aspectX = 1, aspectY = 1, outputX = 200, outputY = 200;
    private File cameraFile;
    private File cropFile;

    public CamearUtils(Activity activity, String dirName) {
        this.activity = activity;
        File root = activity.getExternalFilesDir(null);
        // getExternalFilesDir answers null when external storage is not available, so the internal
        // files dir is used instead.
        if (root == null) root = activity.getFilesDir();
        dir = new File(root, dirName);
    }

    public void setScreenshot(boolean crop, int aspectX, int aspectY, int outputX, int outputY) {
        this.crop = crop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    public void setListener(CallBackDataListener listener) {
        this.listener = listener;
    }

    private File newFile(String prefix) {
        dir.mkdirs();
        // E.g. "camera_" gives a name like camera_<millis>.jpg inside dir; the folder is created
        // first if needed.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    public void goCamear() {
        cameraFile = newFile("camera_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to cameraFile itself, so the result intent is not read for
        // the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        start(intent, REQUEST_CAMERA);
    }

    public void goGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_GALLERY);
    }

    /**
     * Answers false after a toast when no app can handle the intent, so callers can fall back.
     */
    private boolean start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到可用的应用");
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped and the listener is not called.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty or missing file means no photo was written, so nothing is delivered.
                if (cameraFile != null && cameraFile.length() > 0) deliverOrCrop(cameraFile);
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    // The picked content Uri is copied into our own file, so crop and listener
                    // both work on a real file path.
                    File picked = copyToFile(data.getData());
                    if (picked != null) deliverOrCrop(picked);
                }
                break;
            case REQUEST_CROP:
                if (cropFile != null && cropFile.length() > 0) deliver(cropFile);
                break;
        }
    }

    /**
     * Delivers the source right away unless cropping is on. If no app handles the crop intent or
     * it fails to start, the uncropped source is delivered instead.
     */
    private void deliverOrCrop(File source) {
        if (!crop) {
            deliver(source);
            return;
        }
        cropFile = newFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(source), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // return-data false makes the crop app write to cropFile instead of returning the bitmap
        // in the result.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        if (intent.resolveActivity(activity.getPackageManager()) == null || !start(intent, REQUEST_CROP)) {
            deliver(source);
        }
    }

    /**
     * With no listener set, the path is simply dropped.
     */
    private void deliver(File file) {
        if (listener != null) listener.CallBack(file.getAbsolutePath());
    }

    /**
     * Answers the copied file, or null when the stream cannot be opened or the copy throws.
     */
    private File copyToFile(Uri uri) {
        File out = newFile("gallery_");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (Exception e) {
            L.e("CamearUtils copy " + uri + ": " + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
        }
    }
}
