/*
 * Shows one image at a time from a list of saved image file paths, with previous/next arrows, a
 * delete-or-return button, sharing and set-as-wallpaper. The list and starting index arrive as
 * intent extras. reloadImages later replaces the list with AppUtils.getSavedImagePaths() and sets
 * imageCount, which the navigation bounds read. Each display goes through loadCurrentPath or
 * loadFullImage, whose loader listener toggles the progress view and the three action frames.
 * Deleting tries the helper first, then the MediaStore row, then a user confirmation through
 * deleteRequestLauncher; the direct deletes and the confirmation result each end in
 * reloadImages(1), whose handleNavigation picks the next image to show.
 */
package com.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import com.android.objects.MyQueue;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.update.DialogHelper;
import androidx.activity.result.ActivityResultLauncher;
import com.pelvavex.photosuit.util.Logger;
import com.pelvavex.photosuit.util.AppActions;
import com.pelvavex.photosuit.util.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pelvavex.photosuit.download.DownloadCallback;
import com.smartmob.how.to.draw.mehndi.designs.R;

import java.io.File;
import java.util.ArrayList;

/**
 * In picker mode (isHandleImage) the download frame returns the chosen path to the caller with
 * RESULT_OK instead of deleting, and share and wallpaper are hidden; back always returns result
 * code 9999.
 */
public class ImageDetailsGalleryActivity extends LocalBaseActivity {

    public FrameLayout nextFrame, previousFrame;
    /**
     * Paths of the images being browsed, indexed by imagePosition: first the intent's list, then
     * the saved paths each time the posted reload runs.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index of the shown image in imagePaths; the step methods keep it within 0..imageCount-1, but
     * after a delete it can equal imageCount until handleNavigation moves it.
     */
    public int imagePosition;
    public ImageView shareImage, downloadImage, setAsWallpaperImage;
    public FrameLayout shareFrame, downloadFrame, setAsWallpaperFrame;
    public ImageView fullPhotoImage;
    /**
     * Set from the "isHandleimage" extra; switches the download button from deleting to returning
     * the path, and hides share and wallpaper.
     */
    public boolean isHandleImage = false;

    public uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;
    /**
     * Set by loadCurrentPath to the entry being shown; initViews loads directly only when it is
     * already set.
     */
    public String selectedPath;
    /**
     * Read from AppActions during onCreate and only logged in this class.
     */
    public int requiredHeight;
    public String pickAction = Intent.ACTION_PICK;
    public String tag = getClass().getSimpleName();
    public DialogHelper toast = new DialogHelper();
    public boolean imageLoaded = false;

    /**
     * Launches the system confirmation for deleting media the app may not own; its result,
     * whatever the result code, reloads the list with mode 1.
     */
    public final ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher;

    {
        // Registered in an instance initializer so it runs during construction, before the
        // activity is started, as the Activity Result API requires.
        deleteRequestLauncher =
                registerForActivityResult(new StartIntentSenderForResult(), result -> ImageDetailsGalleryActivity.this.onDeleteResult(result));
    }

    private void onDeleteResult(ActivityResult result) {
        Logger.debug("TAG", ":IntentSenderRequest deletefile"+result.getResultCode());
        reloadImages(1);
    }

    /**
     * Size of imagePaths as of the last reload; stays 0 until the first posted reload runs, and
     * bounds showNextImage, updateBoundaryColors and handleNavigation.
     */
    public int imageCount = 0;
    public ImageView previousImage, nextImage;
    public LinearLayout dashboardLayout;
    /**
     * Created on the constructing thread's looper, so posted reloads run later on that thread,
     * after the current callback returns.
     */
    public Handler reloadHandler = new Handler();

    /**
     * Refreshes the list contents on the handler rather than immediately. Mode 1 (after a delete)
     * also calls handleNavigation to pick a valid image; mode 0 (from onCreate) only refreshes the
     * list and count.
     */
    public void reloadImages(final int mode) {
        reloadHandler.post(new Runnable() {
            @Override
            public void run() {
                imagePaths.clear();
                imagePaths.addAll(AppUtils.getSavedImagePaths());
                imageCount = imagePaths.size();
                if (mode == 1) {
                    handleNavigation();
                }
            }
        });
    }

    /**
     * Disables the download, wallpaper and share frames, not the arrows, so no action runs on an
     * image that is still loading; loadFullImage calls it when loading starts.
     */
    public final void disableNavigation() {

        downloadFrame.setEnabled(false);
        setAsWallpaperFrame.setEnabled(false);
        shareFrame.setEnabled(false);

    }

    /**
     * MULTIPLY with dark grey dims the arrow to show there is no further image that way; the white
     * variants below leave the icon's colours as they are, undoing the dimming.
     */
    public final void darkenNextArrow() {
        int color = Color.parseColor("#" + "424242");
        nextImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public final void darkenPreviousArrow() {
        int color = Color.parseColor("#" + "424242");
        previousImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Re-enables the three action frames; only a completed load calls it, so after a failed or
     * cancelled load they stay disabled.
     */
    public final void enableNavigation() {
        downloadFrame.setEnabled(true);
        setAsWallpaperFrame.setEnabled(true);
        shareFrame.setEnabled(true);
    }

    public final void whitenNextArrow() {
        int color = Color.parseColor("#" + "FFFFFF");
        nextImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    public final void whitenPreviousArrow() {
        int color = Color.parseColor("#" + "FFFFFF");
        previousImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the absolute path and builds a
     * content URI from the first match's _ID; returns null when no row matches or the query gives
     * no cursor. The cursor is closed on both branches.
     */
    public Uri getMediaUriForPath(Context context, String absolutePath) {
        ContentResolver contentResolver = getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {absolutePath};

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Routes clicks by comparing the clicked view with the two frame fields; any other view is
     * ignored.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == nextFrame) {

                ImageDetailsGalleryActivity.this.showNextImage();

            } else if (v == previousFrame) {

                ImageDetailsGalleryActivity.this.showPreviousImage();

            }
        }
    };

    /**
     * Loads the image at imagePosition only when the index is below the list size; with 3 paths
     * and position 3 nothing happens. Any exception, such as one from a negative index, is logged
     * and swallowed.
     */
    public final void loadCurrentPath() {
        try {
            if (imagePaths.size() > imagePosition) {
                selectedPath = imagePaths.get(imagePosition);
                loadFullImage();
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

    }

    /**
     * Missing keys leave the field defaults. If the "ARRAYLIST" cast fails, the error is logged
     * and the existing empty list kept. Must run before initViews, which reads isHandleImage and
     * loads from imagePaths.
     */
    public final void readIntentExtras() {

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("isHandleimage")) {
                this.isHandleImage = extras.getBoolean("isHandleimage", false);
            }
            if (extras.containsKey("image_position")) {
                imagePosition = extras.getInt("image_position");
            }

            if (extras.containsKey("ARRAYLIST")) {
                try {
                    this.imagePaths = (ArrayList<String>) extras.getSerializable("ARRAYLIST");
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

        }
    }

    /**
     * Advances only while a later image exists: with imageCount 3 and position 1 it moves to 2 and
     * loads; at 2 it only dims the next arrow. Both arrows are reset to white before loading, and
     * updateBoundaryColors dims the right one once the load completes.
     */
    public final void showNextImage() {
        if (imagePosition < imageCount - 1) {
            imagePosition++;
            whitenNextArrow();
            whitenPreviousArrow();
            loadCurrentPath();
            maybeLoadInterstitial();
            rotateAd();

        } else {
            darkenNextArrow();
        }
    }

    /**
     * Mirror of showNextImage: steps back while the position is above 0, otherwise only dims the
     * previous arrow.
     */
    public final void showPreviousImage() {
        if (imagePosition > 0) {
            imagePosition--;
            whitenNextArrow();
            whitenPreviousArrow();
            loadCurrentPath();
            maybeLoadInterstitial();
            rotateAd();
        } else {
            darkenPreviousArrow();
        }
    }

    /**
     * Hands the path back to the caller as the "sdcardPath" extra with RESULT_OK and closes; when
     * ads are enabled, setting the result and finishing wait for the inherited processDirectAd
     * callback.
     */
    public void returnResult(String pathWallpaper) {
        final Intent intent1 = new Intent();
        intent1.putExtra("sdcardPath", pathWallpaper);

        if (AppUtils.isAdsEnabled(getActivityContext())) {
            processDirectAd(getActivityContext(), new FinishCallback() {
                @Override
                public void onFinish() {
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                }
            });
        } else {
            setResult(Activity.RESULT_OK, intent1);
            finish();
        }
    }

    /**
     * Picker mode shows the right drawable and other modes ic_delete, whatever
     * AppUtils.isImageSaved reports for the current path.
     */
    public final void updateDownloadIcon() {
        if (isHandleImage) {
            downloadImage.setImageResource(R.drawable.right);
        } else {
            downloadImage.setImageResource(R.drawable.ic_delete);
        }
        boolean isExists = AppUtils.isImageSaved(
                getActivityContext(),
                imagePaths.get(imagePosition));
        if (!isExists) {
            if (isHandleImage) {
                downloadImage.setImageResource(R.drawable.right);
            } else {
                downloadImage.setImageResource(R.drawable.ic_delete);
            }
        } else {
            //image already downloaded
            if (isHandleImage) {
                downloadImage.setImageResource(R.drawable.right);
            } else {
                downloadImage.setImageResource(R.drawable.ic_delete);
            }
        }
    }

    /**
     * Finishes with result code 9999 and an empty intent, which differs from the RESULT_OK of a
     * returned pick; handleNavigation also calls it once the last image is deleted.
     */
    @Override
    public void onBackPressed() {
        setResult(9999, new Intent());
        finish();
    }

    /**
     * Extras are read before initViews so the picker flag and list are known at the first load.
     * reloadImages(0) only posts its work, so the intent's list is shown first and imageCount
     * stays 0 until the posted runnable runs after onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details_gallery);
        readIntentExtras();
        initImageLoader();
        dashboardLayout = findViewById(R.id.lay_dashboard);

        initImageLoader();
        reloadImages(0);

        requiredHeight = AppActions.getRequiredHeight(getActivityContext());
        initViews();

        if (AppUtils.isAdsEnabled(getActivityContext())) {
            initBannerAd(R.id.adLayout);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Dims next on the last index and previous on index 0; with a single image both are dimmed. It
     * compares against imageCount, so it depends on a reload having run.
     */
    public final void updateBoundaryColors() {
        if (imagePosition == imageCount - 1) {
            darkenNextArrow();
        }
        if (imagePosition == 0) {
            darkenPreviousArrow();
        }

    }

    /**
     * Binds the views and click listeners and applies picker mode. It then attaches
     * PhotoViewAttacher with FIT_CENTER for zooming, resets all icon tints and starts the first
     * load.
     */
    public final void initViews() {

        nextImage = findViewById(R.id.img_next);

        nextFrame = findViewById(R.id.frm_next);
        nextFrame.setOnClickListener(navClickListener);


        previousImage = findViewById(R.id.img_previous);

        previousFrame = findViewById(R.id.frm_previous);
        previousFrame.setOnClickListener(navClickListener);


        shareImage = findViewById(R.id.imgShare);
        shareFrame = findViewById(R.id.frmShare);
        shareFrame.setOnClickListener(actionClickListener);

        downloadImage = findViewById(R.id.imgDownload);
        downloadFrame = findViewById(R.id.frmDownload);
        downloadFrame.setOnClickListener(actionClickListener);

        setAsWallpaperImage = findViewById(R.id.imgSetAsWallpaper);
        setAsWallpaperFrame = findViewById(R.id.frmSetAsWallpaper);
        setAsWallpaperFrame.setOnClickListener(actionClickListener);

        if (isHandleImage) {
            ImageDetailsGalleryActivity.this.downloadImage.setImageResource(R.drawable.right);
            // INVISIBLE rather than GONE keeps the frames' space, so the remaining button does not
            // shift.
            ImageDetailsGalleryActivity.this.setAsWallpaperFrame.setVisibility(View.INVISIBLE);
            ImageDetailsGalleryActivity.this.shareFrame.setVisibility(View.INVISIBLE);
        } else {
            ImageDetailsGalleryActivity.this.downloadImage.setImageResource(R.drawable.ic_delete);
        }

        fullPhotoImage = findViewById(R.id.imgFullPhoto);

        photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(fullPhotoImage);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        whitenAllIcons();
        // selectedPath is set only by loadCurrentPath, so on first creation this takes the else
        // branch and goes through its range check.
        if (selectedPath != null) {
            loadFullImage();
        } else {
            loadCurrentPath();
        }

    }

    public final void loadFullImage() {

        fullPhotoImage.setImageResource(android.R.color.transparent);
        fullPhotoImage.setImageBitmap(null);
        Logger.debug(tag, "required_height:" + requiredHeight);

        imageLoader.displayImage("file://" + imagePaths.get(imagePosition), fullPhotoImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showMaterialProgress(true);
                disableNavigation();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    showMaterialProgress(false);
                    toast.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                    showMaterialProgress(false);
                    // Refreshes the attacher after the drawable changed, so zoom and pan apply to
                    // the new image.
                    photoViewAttacher.update();
                    imageLoaded = true;

                    enableNavigation();
                    updateBoundaryColors();
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

                try {
                    showMaterialProgress(false);
                } catch (Exception ex) {
                    Logger.logException(ex);
                }
            }
        });

    }

    /**
     * Download frame: if the current file is reported saved, picker mode returns its sd-card path
     * and other modes delete it; when isImageSaved is false the click does nothing. The wallpaper
     * and share frames delegate.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == downloadFrame) {

                boolean exists = AppUtils.isImageSaved(
                        getActivityContext(), imagePaths.get(imagePosition));
                if (exists) {
                    //file is already there
                    if (isHandleImage) {
                        returnResult(AppUtils.getSdcardPath(getActivityContext(), imagePaths.get(imagePosition)));
                    } else {
                        File sdcardfile = new File(imagePaths.get(imagePosition));
                        // Tries the helper's own delete first. The MediaStore row is deleted only
                        // if that returns false; the list is then reloaded as after a file delete.
                        if (AppUtils.deleteImageFile(getActivityContext(), sdcardfile)) {
                            reloadImages(1);
                        } else {
                            Uri uri = getMediaUriForPath(ImageDetailsGalleryActivity.this, sdcardfile.getAbsolutePath());
                            ContentResolver contentResolver = getContentResolver();
                            try {
                                if (uri != null) {
                                    contentResolver.delete(uri, null, null);
                                } else {
                                    // Repeats the same query when the first found no row; if both
                                    // miss, nothing is deleted and no reload happens.
                                    uri = getMediaUriForPath(ImageDetailsGalleryActivity.this, sdcardfile.getAbsolutePath());
                                    if (uri != null) {
                                        contentResolver.delete(uri, null, null);
                                    }
                                }
                                // Reloads only after a row was deleted; when no row was found the
                                // list stays as is.
                                if (uri != null) {
                                    reloadImages(1);
                                }
                            } catch (SecurityException ex) {
                                // ask the user to confirm deleting media the app does not own
                                PendingIntent pendingIntent = null;
                                // Android 11 and later build a delete request for the URI, and
                                // Android 10 uses the action carried by a
                                // RecoverableSecurityException. On older versions, or any other
                                // SecurityException on 10, pendingIntent stays null and nothing is
                                // shown.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    ArrayList<Uri> collection = new ArrayList<>();
                                    collection.add(uri);
                                    pendingIntent = MediaStore.createDeleteRequest(contentResolver, collection);
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (ex instanceof RecoverableSecurityException) {
                                        RecoverableSecurityException exception = (RecoverableSecurityException) ex;
                                        pendingIntent = exception.getUserAction().getActionIntent();
                                    }
                                }
                                IntentSender intentSender;

                                // The confirmation's outcome arrives in onDeleteResult, which
                                // reloads the list.
                                if (pendingIntent != null) {
                                    intentSender = pendingIntent.getIntentSender();
                                    IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
                                    deleteRequestLauncher.launch(intentSenderRequest);
                                }
                            }
                        }
                    }
                }
            } else if (v == setAsWallpaperFrame) {

                setAsWallpaper();

            } else if (v == shareFrame) {
                shareImage();
            }
        }
    };

    /**
     * Shares the current image using its sd-card path plus the raw list entry, after the inherited
     * interstitial hook.
     */
    public void shareImage() {
        maybeLoadInterstitial();
        String sdcardPath = AppUtils.getSdcardPath(getActivityContext(), imagePaths.get(imagePosition));
        AppActions.shareImage(getActivityContext(), sdcardPath, imagePaths.get(imagePosition));
    }

    /**
     * On success with a non-empty sd-card path for queue.photo.id, it scans the file into the
     * media store, refreshes the download icon and broadcasts "image_downloaded" locally. It then
     * sets the wallpaper, shares or shows a toast, by the queue flags in that order of priority. A
     * failed download or an empty path does nothing.
     */
    public DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onComplete(Boolean isSuccessful, final MyQueue queue) {

            if (isSuccessful) {
                final String sdcardPath = AppUtils.getSdcardPath(getActivityContext(), queue.photo.id);
                if (sdcardPath != null && sdcardPath.length() != 0) {
                    Logger.debug("sdcardPath", sdcardPath);
                    File imgFile = new File(sdcardPath);
                    AppUtils.scanMediaFile(getActivityContext(), imgFile);
                    updateDownloadIcon();
                    try {
                        final Intent intent = new Intent("image_downloaded");
                        LocalBroadcastManager.getInstance(getActivityContext()).sendBroadcast(intent);
                    } catch (Exception ex) {
                        Logger.logException(ex);
                    }
                    if (queue.setAsWallpaper) {

                        setImageAsWallpaper(sdcardPath);

                    } else if (queue.isShare) {
                        AppActions.shareImage(getActivityContext(), sdcardPath, queue.photo.file);

                    } else {
                        ImageDetailsGalleryActivity.this.toast.showMessage(getActivityContext(),
                                getString(R.string.Downloaded_successfully));
                    }
                    // In picker mode it also returns the current list entry's path and finishes,
                    // after whichever action above was started.
                    if (isHandleImage) {
                        returnResult(AppUtils.getSdcardPath(getActivityContext(), imagePaths.get(imagePosition)));
                    }

                }
            }
        }
    };

    /**
     * Resolves the current entry's sd-card path and passes it to setImageAsWallpaper, after the
     * inherited ad hooks.
     */
    public final void setAsWallpaper() {
        maybeLoadInterstitial();
        rotateAd();

        setImageAsWallpaper(AppUtils.getSdcardPath(getActivityContext(), imagePaths.get(imagePosition)));
    }

    /**
     * Scans the file to get a media content URI, then offers an ACTION_ATTACH_DATA chooser titled
     * "Set as:"; if that throws, it falls back to ACTION_VIEW. Nothing happens when the path is
     * not an existing regular file. A null path makes the File constructor throw, and the outer
     * catch turns that into the failure toast.
     */
    public void setImageAsWallpaper(String pathWall) {

        try {
            final File idFile = new File(pathWall);
            if (idFile.isFile()) {
                MediaScannerConnection.scanFile(getActivityContext(), new String[]{idFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, final Uri uri) {
                        try {
                            // The scan callback is not assumed to be on the UI thread, so view
                            // updates and activity starts move there with runOnUiThread.
                            getActivityContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMaterialProgress(false);
                                    Logger.debug(tag, "picUri : " + uri);
                                    try {
                                        final Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                                        i.addCategory(Intent.CATEGORY_DEFAULT);
                                        i.setDataAndType(uri, "image/*");
                                        i.putExtra("mimeType", "image/*");
                                        // With ads enabled the chooser opens only from the
                                        // inherited processDirectAd callback.
                                        if (AppUtils.isAdsEnabled(getActivityContext())) {
                                            processDirectAd(getActivityContext(), new FinishCallback() {
                                                @Override
                                                public void onFinish() {
                                                    startActivity(Intent.createChooser(i, "Set as:"));
                                                }
                                            });
                                        } else {
                                            startActivity(Intent.createChooser(i, "Set as:"));
                                        }

                                    } catch (Exception ex) {
                                        Logger.logException(ex);
                                        try {
                                            final Intent i = new Intent();
                                            i.setAction(Intent.ACTION_VIEW);
                                            i.setDataAndType(uri, "image/*");
                                            if (AppUtils.isAdsEnabled(getActivityContext())) {
                                                processDirectAd(getActivityContext(), new FinishCallback() {
                                                    @Override
                                                    public void onFinish() {
                                                        startActivity(i);
                                                    }
                                                });
                                            } else {
                                                startActivity(i);
                                            }

                                        } catch (Exception ex1) {
                                            Logger.logException(ex1);
                                        }

                                    }


                                }
                            });

                        } catch (Exception ex) {
                            Logger.logException(ex);
                            showMaterialProgress(false);
                            toast.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));

                        }

                    }
                });
            }

        } catch (Exception ex) {
            Logger.logException(ex);
            showMaterialProgress(false);
            toast.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));

        }
    }

    /**
     * Multiplying by white keeps each icon's own colours, clearing earlier dimming on both arrows
     * and the three action icons.
     */
    public void whitenAllIcons() {
        int color = Color.parseColor("#" + "FFFFFF");
        nextImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        previousImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        shareImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        downloadImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);
        setAsWallpaperImage.setColorFilter(color, android.graphics.PorterDuff.Mode.MULTIPLY);

    }

    /**
     * Chooses what to show after a delete, comparing the old imagePosition with the reloaded
     * imageCount. At 3 images, deleting index 2 gives count 2, so position 2 equals it and
     * showPreviousImage moves to 1. Deleting the only image gives count 0 and exits through
     * onBackPressed. At 5 images, deleting index 2 gives count 4 and the last branch moves to 1.
     * At index 0 with more than one left, it moves to 1.
     */
    public final void handleNavigation() {

        if (imagePosition == imageCount) {
            if (imageCount == 0) {
                onBackPressed();
            } else {
                showPreviousImage();
            }
        } else if (imageCount == 1 && imagePosition == 0) {
            loadCurrentPath();
            maybeLoadInterstitial();
            rotateAd();
        } else if (imageCount > 1 && imagePosition == 0) {
            showNextImage();
        } else {
            showPreviousImage();
        }

    }
}
