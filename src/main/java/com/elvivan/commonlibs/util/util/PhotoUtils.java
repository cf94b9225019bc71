/*
 * Lets a screen take or pick one image and receive its file path. photoDialogShow stores the
 * callback and the target file on the shared instance, then shows a two-item dialog that starts
 * the camera or the gallery. The host Activity must forward its onActivityResult to this same
 * instance. That method either confirms the camera's file or copies the picked image into that
 * file, then calls the callback once.
 */
package com.elvivan.commonlibs.util.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image: a chooser offers the camera or the gallery, and onActivityResult hands the
 * image's local file path to the callback. The camera writes straight into cacheDir/fileName
 * (shared through the FileProvider "<applicationId>.fileprovider"); a gallery pick is copied there.
 */
public class PhotoUtils {

    /**
     * Other request codes are ignored in onActivityResult, so the host must not reuse these two
     * values for its own requests.
     */
    public static final int REQUEST_CAMERA = 0x101;
    public static final int REQUEST_GALLERY = 0x102;

    private static PhotoUtils instance;

    private PhotoCallBack callBack;
    private File photoFile;

    public interface PhotoCallBack {
        void onSuccessListener(String imgPath);

        void onFailListener();
    }

    /**
     * Created on first call, so every caller shares the same callBack and photoFile.
     */
    public static PhotoUtils getInstance() {
        if (instance == null) {
            instance = new PhotoUtils();
        }
        return instance;
    }

    public void photoDialogShow(final Activity activity, String fileName, PhotoCallBack callBack) {
        this.callBack = callBack;
        // A repeated fileName names the same cache file, so the next photo or copy overwrites it.
        photoFile = new File(activity.getCacheDir(), fileName);
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and any other item is the gallery; the cancel
                        // button has no listener, so cancelling calls no callback.
                        if (which == 0) {
                            openCamera(activity);
                        } else {
                            openGallery(activity);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void openCamera(Activity activity) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo into photoFile through the URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Nothing is reported when there is no callback or when the request belongs to another
        // screen; every request handled past this point gets exactly one callback call.
        if (callBack == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callBack.onFailListener();
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The result Intent is not read for the camera; success means only that the file
            // exists.
            if (photoFile.exists()) {
                callBack.onSuccessListener(photoFile.getAbsolutePath());
            } else {
                callBack.onFailListener();
            }
            return;
        }
        if (data == null || data.getData() == null) {
            callBack.onFailListener();
            return;
        }
        // Copies the picked content in 8192-byte chunks. Any exception during open, read or write
        // is logged and reported as a failure, and try-with-resources closes both streams.
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photoFile)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            LogUtil.e(e.getLocalizedMessage());
            callBack.onFailListener();
            return;
        }
        callBack.onSuccessListener(photoFile.getAbsolutePath());
    }
}
