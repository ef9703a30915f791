/*
 * Shows saved frames one at a time in a zoomable full-screen view, with previous and next
 * navigation plus share, set-as and delete actions. onCreate reads a start index, a total and an
 * optional JSON-encoded frame from the intent, builds the views, and posts a refresh of frameList
 * that replaces totalCount. frameData, currentIndex, totalCount and frameList are shared by every
 * path: navigation moves currentIndex and loads that entry, while each action works on frameData's
 * sdcardPath. A delete tries the plain file first, then the MediaStore row, asking the user for
 * consent through deleteLauncher when access is refused; deletes that reach the file or its row
 * end in reloadFrames(1), which repositions through navigate.
 */
package com.pelvavex.photosuit;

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
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult;

import com.android.objects.FrameData;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.pelvavex.photosuit.api.ApiEndpoints;
import com.pelvavex.photosuit.util.AppActions;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.smartmob.how.to.draw.mehndi.designs.R;

import java.io.File;
import java.util.ArrayList;

public class ImageViewsActivity extends LocalBaseActivity {

    public String tag = getClass().getSimpleName();
    public ImageView nextImage, previousImage, shareImage, deleteImage, wallpaperImage;
    public FrameLayout nextFrame, previousFrame, shareFrame, downloadFrame, setWallpaperFrame;
    /**
     * The frame currently on screen, or passed in the intent; while it is null the action buttons
     * do nothing and reloadFrames(0) loads the entry at currentIndex.
     */
    public FrameData frameData;

    public ImageView fullPhotoView;
    public PhotoViewAttacher photoViewAttacher;
    public boolean imageLoaded = false;

    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, so
     * posted reloads run on the main thread after the current message finishes.
     */
    public Handler reloadHandler = new Handler();
    /**
     * Position in frameList of the shown frame; starts from the "start" extra and is moved only by
     * the navigation methods.
     */
    public int currentIndex = 0;
    /**
     * Filled only inside reloadFrames, so it is empty until the first posted reload has run.
     */
    public ArrayList<FrameData> frameList = new ArrayList<>();
    /**
     * Upper bound for navigation; the "total" extra sets it first, and each reload overwrites it
     * with frameList's size.
     */
    public int totalCount = 0;


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; the callback reloads the list whatever the user chose in the
     * prompt.
     */
    public final ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
            registerForActivityResult(new StartIntentSenderForResult(), result -> {
                onDeleteResult(result);
            });


    /**
     * Routes the three action frames by comparing the clicked view against the frames assigned in
     * initViews.
     */
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (frameData == null) {
                return;
            }
            if (view == downloadFrame) {

                // Deletion needs a non-empty stored path; otherwise the user is told the picture
                // is not on the card.
                if (frameData.sdcardPath != null && frameData.sdcardPath.length() > 0) {
                    File fileRef = new File(frameData.sdcardPath);
                    boolean deleted = AppUtils.deleteImageFile(getActivityContext(), fileRef);
                    // The plain file delete is tried first. Only if it fails does the code fall
                    // back to deleting through the MediaStore content URI; either delete reloads.
                    if(deleted)
                    {
                        reloadFrames(1);

                    }else

                    {
                        // Maps the absolute path to a content URI, which the ContentResolver
                        // delete and the consent request both need.
                        Uri fileUri = findMediaStoreUri(ImageViewsActivity.this, fileRef.getAbsolutePath());
                        ContentResolver contentResolver = getContentResolver();

                        try {
                            // Attempt to delete content using a ContentResolver.

                            if (fileUri != null) {
                                contentResolver.delete(fileUri, null, null);
                            } else {
                                // Look the file up in the MediaStore once more.
                                fileUri = findMediaStoreUri(ImageViewsActivity.this, fileRef.getAbsolutePath());
                                if (fileUri != null) {
                                    contentResolver.delete(fileUri, null, null);
                                }
                            }
                            // The list is reloaded only when a row was found; if both lookups
                            // return null and nothing is thrown, the list stays as it was and no
                            // message is shown.
                            if (fileUri != null) {
                                reloadFrames(1);
                            }

                        } catch (SecurityException securityException) {

                            // Without write access to the MediaStore row, the system must ask the
                            // user. On R and later, createDeleteRequest builds that prompt. On Q,
                            // the RecoverableSecurityException carries its own action. Below Q,
                            // pendingIntent stays null and nothing further happens.
                            PendingIntent pendingIntent = null;

                            // Thrown if the app does not have permission to modify or delete an item in the MediaStore.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // createDeleteRequest takes a collection of URIs, so the single
                                // URI is wrapped in a list.
                                ArrayList<Uri> deleteUris = new ArrayList<>();
                                deleteUris.add(fileUri);
                                pendingIntent = MediaStore.createDeleteRequest(contentResolver, deleteUris);

                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                    && securityException instanceof RecoverableSecurityException) {
                                pendingIntent = ((RecoverableSecurityException) securityException)
                                        .getUserAction().getActionIntent();
                            }

                            if (pendingIntent != null) {

                                // Construct an IntentSenderRequest object.
                                IntentSender intentSender = pendingIntent.getIntentSender();
                                IntentSenderRequest intentSenderRequest = new IntentSenderRequest.Builder(intentSender).build();
                                // The system shows its consent dialog; whatever the outcome, the
                                // result arrives in onDeleteResult, which reloads the list.
                                deleteLauncher.launch(intentSenderRequest);
                            }
                        }


                    }

                } else {

                    dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));
                }

            } else if (view == setWallpaperFrame) {
                setImageAs();
            } else if (view == shareFrame) {
                shareFile();
            }
        }
    };

    /**
     * Queries the external images collection for a row whose DATA column equals filePath exactly,
     * and builds the content URI from that row's _ID. Returns null when the query gives no cursor
     * or no matching row; with several matches only the first is used. The cursor is closed before
     * returning.
     */
    public Uri findMediaStoreUri(Context context, String filePath) {
        ContentResolver contentResolver = getContentResolver();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {filePath};

        Uri result = null;
        Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                result = ContentUris.withAppendedId(collection, id);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Runs for both approval and cancellation, so the list is refreshed even when nothing was
     * deleted.
     */
    private void onDeleteResult(ActivityResult result) {
        Logger.debug("TAG", ":" + "IntentSenderRequest deletefile" + result.getResultCode());
        reloadFrames(1);
    }


    /**
     * Only the next and previous frames are handled; clicks from any other view are ignored.
     */
    public View.OnClickListener navClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            if (view == nextFrame) {
                showNextImage();
            } else if (view == previousFrame) {
                showPreviousImage();
            }

        }
    };


    /**
     * Posted to reloadHandler rather than run inline, so callers continue before the list
     * changes. In onCreate this means initViews runs before frameList is filled. Mode 1
     * repositions after a deletion; any other value refreshes frameList and totalCount, and shows
     * the frame at currentIndex when no frame came with the intent.
     */
    public void reloadFrames(int reloadMode) {

        reloadHandler.post(new Runnable() {
            @Override
            public void run() {


                // Clearing before addAll keeps the same list object and makes each reload replace
                // the contents instead of appending.
                frameList.clear();

                frameList.addAll(AppUtils.getSavedFrames());

                // Overwrites any count taken from the "total" extra, so navigation bounds follow
                // the list actually loaded.
                totalCount = frameList.size();
                // In mode 0 with a frame from the intent nothing is shown here, because initViews
                // has already loaded that frame.
                if (reloadMode == 1) {
                    // for deleted file
                    navigate();
                } else if (frameData == null) {
                    showCurrentFrame();
                }
            }
        });
    }

    /**
     * An index outside the list does nothing and leaves frameData at its previous value; any
     * exception while loading is logged instead of thrown.
     */
    public final void showCurrentFrame() {
        try {
            if (frameList.size() > currentIndex) {
                frameData = frameList.get(currentIndex);

                loadFullImage();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * "start" and "total" are read as strings and parsed; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException, which is not caught here. For example, start
     * "4" sets currentIndex to 4 before any list is loaded.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("start")) {

                currentIndex = Integer.parseInt(extras.getString("start"));

            }
            if (extras.containsKey("total")) {

                totalCount = Integer.parseInt(extras.getString("total"));

            }

            if (extras.containsKey("FrameCategory")) {
                String FrameCategory = extras.getString("FrameCategory");

                Logger.debug(tag, "FrameCategory Image Deatails::" + FrameCategory);

                // A frame given here takes priority over the list entry: initViews loads it
                // directly, and reloadFrames(0) skips showCurrentFrame.
                frameData = new Gson().fromJson(FrameCategory, FrameData.class);


            }
        }
    }

    /**
     * Moves forward only while currentIndex is below totalCount - 1; with totalCount 3, index 1
     * becomes 2 and is shown, while at index 2 the next icon is dimmed and the index stays.
     */
    public final void showNextImage() {

        if (currentIndex < totalCount - 1) {
            currentIndex = currentIndex + 1;

            lightenPreviousButton();
            lightenNextButton();
            showCurrentFrame();
            // The ad hooks run on every tap, in both branches, whether or not the index moved.
            maybeLoadInterstitial();
            rotateAd();
        } else {
            dimNextButton();
            maybeLoadInterstitial();
            rotateAd();
        }


    }

    /**
     * Mirror of showNextImage with a lower bound of 0: at index 0 only the previous icon is
     * dimmed; otherwise both icons are restored and the earlier frame is loaded.
     */
    public final void showPreviousImage() {

        if (currentIndex > 0) {

            currentIndex = currentIndex - 1;

            lightenPreviousButton();
            lightenNextButton();

            showCurrentFrame();
            maybeLoadInterstitial();
            rotateAd();
        } else {


            dimPreviousButton();
            maybeLoadInterstitial();
            rotateAd();
        }


    }

    /**
     * Only dims; icons are restored by showNextImage and showPreviousImage. With totalCount 1 and
     * index 0 both arrows are dimmed. Called after each successful load.
     */
    public final void updateNavButtons() {
        if (currentIndex == (totalCount - 1))
            dimNextButton();
        if (currentIndex == 0)
            dimPreviousButton();
    }

    /**
     * All five icon views must be assigned before tintIconsWhite runs. A frame passed in the
     * intent is loaded directly; otherwise the frame at currentIndex is used, if the list already
     * holds it, or once reloadFrames has filled it.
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

        deleteImage = findViewById(R.id.imgDownload);
        deleteImage.setImageResource(R.drawable.ic_delete);
        downloadFrame = findViewById(R.id.frmDownload);
        downloadFrame.setOnClickListener(actionClickListener);

        wallpaperImage = findViewById(R.id.imgSetAsWallpaper);
        setWallpaperFrame = findViewById(R.id.frmSetAsWallpaper);
        setWallpaperFrame.setOnClickListener(actionClickListener);

        fullPhotoView = findViewById(R.id.imgFullPhoto);

        // The attacher adds pinch zoom to the ImageView, and loadFullImage resets it through
        // update and setScale.
        photoViewAttacher = new PhotoViewAttacher(fullPhotoView);
        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        tintIconsWhite();

        if (frameData != null) {
            loadFullImage();
        } else {
            showCurrentFrame();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showMaterialProgress(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);

        // Extras are read first so currentIndex and frameData are set before the reload and
        // initViews use them.
        readIntentExtras();
        // The image loader must be ready before initViews, which may call loadFullImage at once.
        initImageLoader();

        // Only posts; the list is filled after onCreate returns, so initViews finds it empty and
        // shows nothing when no frame came with the intent, and the posted reload then shows it.
        reloadFrames(0);
        initViews();


        if (AppUtils.isAdsEnabled(getActivityContext()))
            initBannerAd(R.id.adLayout);


    }


    @Override
    public void onDestroy() {

        // Guarded so a failure while clearing the banner still lets super.onDestroy run.
        try {
            clearBannerView(true);
        } catch (Exception e) {
            Logger.logException(e);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Loads frameData's image URI, from ApiEndpoints.getImageUri, into the photo view; the
     * listener drives the progress indicator and the button state.
     */
    public final void loadFullImage() {


        // Clearing first keeps the previous frame from staying on screen while the next one loads.
        fullPhotoView.setImageResource(android.R.color.transparent);
        fullPhotoView.setImageBitmap(null);
        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                // Action buttons are disabled while loading; only onLoadingComplete enables them
                // again, so after a failure or cancellation they remain disabled.
                showMaterialProgress(true);
                disableButtons();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    showMaterialProgress(false);

                    dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
                } catch (Exception e) {

                    Logger.logException(e);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                try {
                    showMaterialProgress(false);
                    // update makes the attacher pick up the new drawable, and setScale(1f) drops
                    // any zoom kept from the previous image.
                    photoViewAttacher.update();
                    photoViewAttacher.setScale(1f);
                    imageLoaded = true;



                    enableButtons();
                    updateNavButtons();
                } catch (Exception e) {

                    Logger.logException(e);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

                try {
                    showMaterialProgress(false);

                } catch (Exception e) {

                    Logger.logException(e);
                }
            }
        };

       imageLoader.displayImage(ApiEndpoints.getImageUri(getActivityContext(), frameData), fullPhotoView, listener);


    }

    /**
     * Toggles only the three action frames; the navigation frames stay clickable during a load.
     */
    public final void disableButtons() {
        downloadFrame.setEnabled(false);
        setWallpaperFrame.setEnabled(false);
        shareFrame.setEnabled(false);

    }

    public final void enableButtons() {
        downloadFrame.setEnabled(true);
        setWallpaperFrame.setEnabled(true);
        shareFrame.setEnabled(true);
    }

    public final void lightenPreviousButton() {
        // With MULTIPLY, white leaves the icon's colours unchanged, which undoes the gray dimming.
        int whiteColor = Color.parseColor("#FFFFFF");
        previousImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void lightenNextButton() {
        int whiteColor = Color.parseColor("#FFFFFF");
        nextImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void dimPreviousButton() {
        // Multiplying by 0x4D (77 of 255) scales each colour channel to about 30 %, darkening the
        // icon.
        int grayColor = Color.parseColor("#4D4D4D");
        previousImage.setColorFilter(grayColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void dimNextButton() {
        int grayColor = Color.parseColor("#4D4D4D");
        nextImage.setColorFilter(grayColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Relies on frameData being non-null, which actionClickListener checks before calling.
     */
    public final void setImageAs() {

        if (frameData.sdcardPath != null && frameData.sdcardPath.length() > 0) {

            openSetAsChooser(frameData.sdcardPath);
        } else {

            dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));

        }
    }

    public void shareFile() {


        // Both the path and the URI derived from it are handed to AppActions.shareImage.
        if (frameData.sdcardPath != null && frameData.sdcardPath.length() > 0) {

            String sdcardUri = AppUtils.getFileUri(getActivityContext(), frameData.sdcardPath);
            AppActions.shareImage(getActivityContext(), sdcardUri, frameData.sdcardPath);
        } else {

            dialogHelper.showMessage(getActivityContext(), getString(R.string.Picture_not_exist_in_memory_card));

        }
    }

    /**
     * Scans the file into the media store, then offers an ACTION_ATTACH_DATA chooser for the
     * scanned URI; if starting that fails, it falls back to ACTION_VIEW. Errors while starting the
     * scan hide the progress indicator and show a load-failure message.
     */
    public void openSetAsChooser(String path) {

        try {

            File fileRef = new File(path);
            boolean isFile = fileRef.isFile();
            // A path that is not an existing regular file makes this method do nothing, with no
            // message.
            if (isFile) {

                /**
                 * First start a media scanner and when on scanning complete start a intent chooser for set as options.
                 */
                MediaScannerConnection.scanFile(getActivityContext(),

                        new String[]{new File(path).toString()}, null,

                        new MediaScannerConnection.OnScanCompletedListener() {

                            public void onScanCompleted(String path, final Uri uri) {
                                try {

                                    // The scan callback may arrive off the UI thread, so the
                                    // progress and activity-start work is moved onto it.
                                    getActivityContext().runOnUiThread(new Runnable() {

                                        public void run() {
                                            showMaterialProgress(false);

                                            Logger.debug(tag, "picUri : " + String.valueOf(uri));
                                            try {

                                                Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intentSetAs.addCategory(Intent.CATEGORY_DEFAULT);
                                                intentSetAs.setDataAndType(uri, "image/*");
                                                intentSetAs.putExtra("mimeType", "image/*");

                                                // When ads are enabled the chooser starts only once
                                                // processDirectAd calls its FinishCallback.
                                                if (AppUtils.isAdsEnabled(getActivityContext())) {


                                                    processDirectAd(getActivityContext(), new FinishCallback() {
                                                        @Override
                                                        public void onFinish() {
                                                            startActivity(Intent.createChooser(intentSetAs, "Set as:"));
                                                        }
                                                    });
                                                } else {
                                                    startActivity(Intent.createChooser(intentSetAs, "Set as:"));

                                                }
                                            } catch (Exception e) {


                                                // A failure starting the chooser is logged and the
                                                // same URI is offered for plain viewing, with the
                                                // same ad deferral.
                                                Logger.logException(e);


                                                try {

                                                    Intent intentView = new Intent();
                                                    intentView.setAction(Intent.ACTION_VIEW);
                                                    intentView.setDataAndType(uri, "image/*");

                                                    if (AppUtils.isAdsEnabled(getActivityContext())) {


                                                        processDirectAd(getActivityContext(), new FinishCallback() {
                                                            @Override
                                                            public void onFinish() {
                                                                startActivity(intentView);
                                                            }
                                                        });
                                                    } else {
                                                        startActivity(intentView);

                                                    }
                                                } catch (Exception viewError) {

                                                    Logger.logException(viewError);


                                                }
                                            }
                                        }
                                    });
                                } catch (Exception e) {

                                    Logger.logException(e);
                                    showMaterialProgress(false);

                                    dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
                                }
                            }
                        });
            }
        } catch (Exception e) {

            Logger.logException(e);
            showMaterialProgress(false);
            dialogHelper.showMessage(getActivityContext(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * All five icon views must already be assigned; a missing view throws NullPointerException,
     * which is logged here, leaving later icons untinted.
     */
    public void tintIconsWhite() {

        try {


            int whiteColor = Color.parseColor("#FFFFFF");
            nextImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
            previousImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
            shareImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
            deleteImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
            wallpaperImage.setColorFilter(whiteColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    /**
     * Repositions after a deletion, with totalCount already reduced by the reload. If the last
     * entry was deleted, currentIndex equals totalCount: with no frames left the activity goes
     * back, otherwise showPreviousImage steps to the new last entry. For example, with 5 left and
     * index 3, the final branch shows index 2.
     */
    public final void navigate() {
        if (currentIndex == totalCount) {

            if (totalCount == 0) {

                getActivityContext().onBackPressed();
            } else {

                showPreviousImage();
            }


        } else if (totalCount == 1 && currentIndex == 0) {

            // The one remaining frame is at index 0, so it is reloaded in place.
            showCurrentFrame();
        } else if (totalCount > 1 && currentIndex == 0) {

            // At index 0 with more frames this moves to index 1.
            showNextImage();
        } else {

            showPreviousImage();
        }

    }

}
