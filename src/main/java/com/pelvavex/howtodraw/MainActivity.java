/*
 * Shows a paged grid of drawing categories, six per page, loaded as JSON from the category
 * endpoint, and opens the chosen one in DashboardActivity. onCreate binds the six slot views and,
 * when online, calls loadCategories. Its CategoryDataCallback parses each "level-title" name into
 * a difficulty label and display name, appends the results to categoryList, sets totalCount and
 * calls changePage(0). changePage moves pageIndex, and bindCategoryPage fills the slots from
 * categoryList, storing each CategoryInfoClass as its slot's tag so a click can open it. A local
 * UpdateReceiver applies ad and update settings from broadcasts, and a connectivity receiver
 * recreates the activity when network availability flips.
 */
package com.pelvavex.howtodraw;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.objects.CategoryDataResponceClass;
import com.android.objects.CategoryInfoClass;
import com.android.objects.MetaValuesData;
import com.android.objects.ResponceData;
import com.android.progressview.AVLoadingIndicatorView;
import com.android.views.CBTextView;
import com.android.views.CTextView;
import com.smartmob.how.to.draw.mehndi.designs.R;
import com.pelvavex.photosuit.LocalBaseActivity;
import com.pelvavex.photosuit.api.ApiEndpoints;
import com.pelvavex.photosuit.api.ApiResponseHandler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.loopj.android.http.AsyncHttpClient;
import com.google.gson.Gson;
import cz.msebera.android.httpclient.Header;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.google.gson.reflect.TypeToken;
import com.pelvavex.photosuit.util.AppConstants;
import com.pelvavex.photosuit.util.AppUtils;
import com.pelvavex.photosuit.util.Logger;
import com.pelvavex.photosuit.util.ResourceCleaner;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Also serves as the click listener for returnLayout, which is wired up in onCreate and handled by
 * onClick at the bottom of the class.
 */
public class MainActivity extends LocalBaseActivity implements View.OnClickListener {
    public String tag = "MainActivity";

    /**
     * The six fixed grid slots. Slot n always shows categoryList entry pageIndex * pageSize + (n -
     * 1), so the number of slots must match pageSize.
     */
    public LinearLayout categoryItem1, categoryItem2, categoryItem3, categoryItem4, categoryItem5, categoryItem6;
    public FrameLayout previousFrame;
    public ImageView previousButtonImage;
    public FrameLayout nextFrame;
    public ImageView nextButtonImage;
    public CBTextView categoryNameText1, categoryNameText2, categoryNameText3, categoryNameText4, categoryNameText5, categoryNameText6;
    public CTextView stepsText1, stepsText2, stepsText3, stepsText4, stepsText5, stepsText6, levelText1, levelText2, levelText3, levelText4, levelText5, levelText6;
    public ImageView categoryImage1, categoryImage2, categoryImage3, categoryImage4, categoryImage5, categoryImage6;

    /**
     * One loading spinner per slot. Each is shown only while its slot's thumbnail is loading.
     */
    public AVLoadingIndicatorView loadingIndicator1, loadingIndicator2, loadingIndicator3, loadingIndicator4, loadingIndicator5, loadingIndicator6;
    /**
     * Filled only by CategoryDataCallback.onSuccess, which appends and never clears it. It holds
     * only the entries whose names split into exactly two dash-separated parts.
     */
    public ArrayList<CategoryInfoClass> categoryList = new ArrayList<CategoryInfoClass>();
    /**
     * Raw body of the last successful category response. A copy is also stored in preferences
     * under "category_json_data".
     */
    public String categoryJson;
    /**
     * Replaced on every fetch. Before a new client is built, any request still running on the old
     * one is cancelled.
     */
    public AsyncHttpClient categoryClient;
    public RelativeLayout returnLayout;
    public int spanCount  = 2;
    /**
     * Path segment between the image base URL and a category name in thumbnail URLs. It is
     * refreshed on each bindCategoryPage.
     */
    public String appFolder  = "";
    /**
     * Set to "0" when a category is opened from the grid and to "1" when it is opened through the
     * return button in onClick.
     */
    public String categoryMode;
    /**
     * Created and registered in onStart, unregistered in onStop, so it lives only while the
     * activity is started.
     */
    public BroadcastReceiver connectivityReceiver;
    public UpdateReceiver updateReceiver;

    /**
     * Set to categoryList.size() after a successful load. Zero means nothing has been loaded yet,
     * and pagingClickListener and changePage both treat it that way.
     */
    public int totalCount = 0;
    public int pageSize = 6;
    /**
     * Zero-based current page. The paging listener keeps it between 0 and (totalCount - 1) /
     * pageSize.
     */
    public int pageIndex = 0;


    /**
     * Listens on the local broadcast bus for the action "<package>.UPDATE_ACTION". Called once in
     * onCreate and paired with unregisterUpdateReceiver in onDestroy.
     */
    public final void registerUpdateReceiver() {
        try {
            updateReceiver = new UpdateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getActivityContext().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getActivityContext()).registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check skips unregistering when no receiver was ever created. Failures are logged so
     * that onDestroy can continue.
     */
    public final void unregisterUpdateReceiver(){
        try {
            if(updateReceiver != null) {
                LocalBroadcastManager.getInstance(getActivityContext()).unregisterReceiver(updateReceiver);
            }
        } catch (Exception e) {
           Logger.logException(e);
        }
    }

    /**
     * Sets up the window, then binds views and listeners, then fetches data only when online.
     * setContentView must come before every findViewById here, or those lookups return null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(getString(R.string.title_how_to_draw));
            getSupportActionBar().setElevation(0);
        }

        // Registered early, so update broadcasts sent while the grid is still loading are still
        // handled.
        registerUpdateReceiver();

        initImageLoader();
        categoryMode = "0";
        // imageLoader is the inherited loader that bindCategoryPage and resetCategoryViews use for
        // all six thumbnails.
        imageLoader = AppUtils.getImageLoader(getActivityContext());

        categoryItem1 = findViewById(R.id.lay_category_item1);
        // All six slots share itemClickListener, which tells them apart by comparing the clicked
        // view against these fields.
        categoryItem1.setOnClickListener(itemClickListener);

        categoryItem2 = findViewById(R.id.lay_category_item2);
        categoryItem2.setOnClickListener(itemClickListener);

        categoryItem3 = findViewById(R.id.lay_category_item3);
        categoryItem3.setOnClickListener(itemClickListener);

        categoryItem4 = findViewById(R.id.lay_category_item4);
        categoryItem4.setOnClickListener(itemClickListener);

        categoryItem5 = findViewById(R.id.lay_category_item5);
        categoryItem5.setOnClickListener(itemClickListener);

        categoryItem6 = findViewById(R.id.lay_category_item6);
        categoryItem6.setOnClickListener(itemClickListener);

        categoryNameText1 = findViewById(R.id.txt_category_name1);
        categoryNameText2 = findViewById(R.id.txt_category_name2);
        categoryNameText3 = findViewById(R.id.txt_category_name3);
        categoryNameText4 = findViewById(R.id.txt_category_name4);
        categoryNameText5 = findViewById(R.id.txt_category_name5);
        categoryNameText6 = findViewById(R.id.txt_category_name6);

        categoryImage1 = findViewById(R.id.img_category1);
        categoryImage2 = findViewById(R.id.img_category2);
        categoryImage3 = findViewById(R.id.img_category3);
        categoryImage4 = findViewById(R.id.img_category4);
        categoryImage5 = findViewById(R.id.img_category5);
        categoryImage6 = findViewById(R.id.img_category6);

        stepsText1 = findViewById(R.id.txt_category_step1);
        stepsText2 = findViewById(R.id.txt_category_step2);
        stepsText3 = findViewById(R.id.txt_category_step3);
        stepsText4 = findViewById(R.id.txt_category_step4);
        stepsText5 = findViewById(R.id.txt_category_step5);
        stepsText6 = findViewById(R.id.txt_category_step6);

        levelText1 = findViewById(R.id.txt_category_level1);
        levelText2 = findViewById(R.id.txt_category_level2);
        levelText3 = findViewById(R.id.txt_category_level3);
        levelText4 = findViewById(R.id.txt_category_level4);
        levelText5 = findViewById(R.id.txt_category_level5);
        levelText6 = findViewById(R.id.txt_category_level6);

        // Every spinner starts hidden with a stroke width of 5. The image-loading listeners in
        // bindCategoryPage toggle them later.
        loadingIndicator1 = findViewById(R.id.progressBar01);
        loadingIndicator1.setIndicatorStroke(5);
        loadingIndicator1.setVisibility(View.GONE);
        loadingIndicator2 = findViewById(R.id.progressBar02);
        loadingIndicator2.setIndicatorStroke(5);
        loadingIndicator2.setVisibility(View.GONE);
        loadingIndicator3 = findViewById(R.id.progressBar03);
        loadingIndicator3.setIndicatorStroke(5);
        loadingIndicator3.setVisibility(View.GONE);
        loadingIndicator4 = findViewById(R.id.progressBar04);
        loadingIndicator4.setIndicatorStroke(5);
        loadingIndicator4.setVisibility(View.GONE);
        loadingIndicator5 = findViewById(R.id.progressBar05);
        loadingIndicator5.setIndicatorStroke(5);
        loadingIndicator5.setVisibility(View.GONE);
        loadingIndicator6 = findViewById(R.id.progressBar06);
        loadingIndicator6.setIndicatorStroke(5);
        loadingIndicator6.setVisibility(View.GONE);

        nextButtonImage = findViewById(R.id.img_next);
        nextFrame = findViewById(R.id.frm_next);
        // Next and previous share one listener, which picks the direction by comparing the clicked
        // view with nextFrame and previousFrame.
        nextFrame.setOnClickListener(pagingClickListener);

        previousButtonImage = findViewById(R.id.img_previous);
        previousFrame = findViewById(R.id.frm_previous);
        previousFrame.setOnClickListener(pagingClickListener);

        returnLayout = findViewById(R.id.rl_return);
        // Hidden until onResume finds a positive "category_page" value.
        returnLayout.setVisibility(View.GONE);
        // Online: fetch the categories. Offline: show a dialog and leave the grid empty. If
        // connectivity later changes, the receiver from onStart recreates the activity and this
        // check runs again.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            // The stored fetch time is only read and logged here. It does not decide whether to
            // fetch.
            long save_time = AppUtils.getLong(getActivityContext(), "category_time", 0L);
            Logger.debug(tag,"----save_time-----" + save_time);
            Logger.debug(tag,"----DATA FROM SERVER-----");
            loadCategories();

        } else {
            try {
                dialogHelper.showDialog(getActivityContext(), this.getString(R.string.connection_title), this.getString(R.string.connection_not_available));

            } catch (Exception e) {
               Logger.logException(e);
            }
        }
        // The banner is requested only when online. onActivityResult requests it again after a
        // launched screen returns.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            initBannerAd(R.id.adLayout);
        }
        returnLayout.setOnClickListener(this);
        ImageView returnimage = findViewById(R.id.iv_finish_return);
        // Tints the return icon with the stored theme color, defaulting to "#424242".
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        String appColorTheme = AppUtils.getString(getActivityContext(), "APP_COLOR_THEME", "#424242");
        returnimage.setColorFilter(Color.parseColor(appColorTheme), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Only darkens buttons at the ends of the range; it never whitens them. With totalCount 0, (0
     * - 1) / 6 is 0 in Java integer division, so page 0 darkens both buttons.
     */
    public final void updateNavigationTints() {
        // The last page index is (totalCount - 1) / pageSize in integer division. For example, 13
        // categories with pageSize 6 give 12 / 6 = 2, so page 2 shows index 12 only.
        if(pageIndex == (totalCount - 1) / pageSize){
            setNextButtonDarkTint();
        }
        if(pageIndex == 0){
            setPreviousButtonDarkTint();
        }
    }

    /**
     * Called at the start of every changePage, before a new page is bound. It shows a transparent
     * drawable in each thumbnail, clears the image view's tag, cancels pending loads so a slow
     * result from the previous page cannot land in a reused slot, and hides all spinners. The slot
     * layouts keep their CategoryInfoClass tags until bindCategoryPage overwrites them or hides
     * the slot.
     */
    public final void resetCategoryViews() {
        try {
            categoryImage1.invalidate();
            categoryImage1.setImageResource(R.drawable.transperent_full);
            categoryImage1.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage1);

            categoryImage2.invalidate();
            categoryImage2.setImageResource(R.drawable.transperent_full);
            categoryImage2.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage2);

            categoryImage3.invalidate();
            categoryImage3.setImageResource(R.drawable.transperent_full);
            categoryImage3.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage3);

            categoryImage4.invalidate();
            categoryImage4.setImageResource(R.drawable.transperent_full);
            categoryImage4.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage4);

            categoryImage5.invalidate();
            categoryImage5.setImageResource(R.drawable.transperent_full);
            categoryImage5.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage5);

            categoryImage6.invalidate();
            categoryImage6.setImageResource(R.drawable.transperent_full);
            categoryImage6.setTag(null);
            imageLoader.cancelDisplayTask(categoryImage6);

            setLoadingIndicator1Visible(false);
            setLoadingIndicator2Visible(false);
            setLoadingIndicator3Visible(false);
            setLoadingIndicator4Visible(false);
            setLoadingIndicator5Visible(false);
            setLoadingIndicator6Visible(false);
        }catch (Exception e){
            Logger.logException(e);
        }
    }

    /**
     * MULTIPLY with a dark gray darkens the icon to mark that this direction cannot move further.
     */
    public final void setNextButtonDarkTint(){
        int flipTextColor = Color.parseColor("#424242");
        nextButtonImage.setColorFilter(flipTextColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void setPreviousButtonDarkTint(){
        int flipTextColor = Color.parseColor("#424242");
        previousButtonImage.setColorFilter(flipTextColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * MULTIPLY with white leaves every pixel of the icon unchanged, so this effectively restores
     * the normal look.
     */
    public final void setNextButtonWhiteTint(){
        int flipTextColor = Color.parseColor("#FFFFFF");
        nextButtonImage.setColorFilter(flipTextColor, PorterDuff.Mode.MULTIPLY);
    }

    public final void setPreviousButtonWhiteTint(){
        int flipTextColor = Color.parseColor("#FFFFFF");
        previousButtonImage.setColorFilter(flipTextColor, PorterDuff.Mode.MULTIPLY);
    }


    /**
     * Handles both paging buttons. Before any data has loaded (totalCount 0), either button calls
     * changePage(0), which triggers a refetch. Otherwise it moves one page, unless the button is
     * already at its end of the range.
     */
    public View.OnClickListener pagingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(totalCount != 0) {
                // Logs totalCount / pageSize, which counts only full pages. For example, 13 / 6
                // gives 2 even though there are three pages.
                Logger.debug(tag, "page number:" + totalCount / pageSize);
                if (view == nextFrame) {
                    // At the last page, Next only darkens. For example, with 13 categories on
                    // pageIndex 2, (13 - 1) / 6 = 2, so nothing moves.
                    if (pageIndex == (totalCount - 1) / pageSize) {
                        setNextButtonDarkTint();
                    } else {
                        // Whitens both buttons before moving. bindCategoryPage then darkens
                        // whichever end the new page reaches.
                        setPreviousButtonWhiteTint();
                        setNextButtonWhiteTint();
                        changePage(1);
                        // Interstitial and banner rotation happen only when the page actually
                        // changes, not on the blocked clicks above.
                        maybeLoadInterstitial();
                        rotateAd();
                    }
                } else if (view == previousFrame ) {
                    if (pageIndex == 0) {
                        // On the first page, Previous only darkens its own icon and never calls
                        // changePage.
                        setPreviousButtonDarkTint();
                    } else {
                        setNextButtonWhiteTint();
                        setPreviousButtonWhiteTint();
                        changePage(-1);
                        maybeLoadInterstitial();
                        rotateAd();
                    }
                }
            }else{
                Logger.debug(tag, "total page is " + totalCount);
                // Resets to page 0. Since the list is still empty, changePage falls into its
                // refetch branch.
                changePage(0);
            }

        }
    };

    // Opens the category stored in the clicked view's tag
    public View.OnClickListener categoryTagClickListener = new View.OnClickListener() {
        // Same flow as openCategory. The category comes from the tag, and a view without a
        // CategoryInfoClass tag does nothing. A tag of any other type throws ClassCastException,
        // which is caught and logged.
        @Override
        public void onClick(View view) {
            maybeLoadInterstitial();
            rotateAd();
            // Storing 0 means the return button stays hidden when this activity resumes.
            AppUtils.putInt(getActivityContext(), "category_page", 0);
            try {
                CategoryInfoClass categoryInfoClass = (CategoryInfoClass) view.getTag();
                if (categoryInfoClass != null) {
                    // The banner is torn down before leaving. onActivityResult rebuilds it when
                    // request 333 comes back.
                    clearBannerView(true);
                    String categoryInfoClassString = new Gson().toJson(categoryInfoClass, new TypeToken<CategoryInfoClass>() {
                    }.getType());
                    categoryMode = "0";
                    Log.e(tag, "categoryInfoClass:" + categoryInfoClassString);
                    final Intent intent = new Intent(getActivityContext(), DashboardActivity.class);
                    intent.putExtra("categoryInfoClass", categoryInfoClassString);
                    intent.putExtra("main_category_name", ApiEndpoints.getMainCategoryName(getActivityContext()));

                    // The activity is started only from processDirectAd's finish callback, so any
                    // direct ad runs before DashboardActivity opens.
                    processDirectAd(getActivityContext(), new FinishCallback() {
                        @Override
                        public void onFinish() {
                            startActivityForResult(intent, 333);
                        }
                    });
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    };

    /**
     * Starts an asynchronous GET of the category URL. Nothing is returned; results arrive in
     * CategoryDataCallback, which fills categoryList and shows page 0. Does nothing when offline.
     */
    public void loadCategories() {

        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try {
                if (categoryClient != null) {
                    categoryClient.cancelRequests(getActivityContext(), true);
                }
                categoryClient = new AsyncHttpClient();
                // AppUtils.setupClient configures each new client before the request goes out.
                AppUtils.setupClient(getActivityContext(), categoryClient);

                categoryClient.get(getActivityContext(), ApiEndpoints.getCategoryUrl(getActivityContext()), new CategoryDataCallback(getActivityContext()));

            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * mode 1 moves forward, -1 moves back and 0 returns to the first page. Any other value rebinds
     * the current page. Offline, the page is not changed and a connection dialog is shown instead.
     */
    public void changePage(int mode) {
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            try {
                resetCategoryViews();
                if (mode == 1) {
                    pageIndex++;
                } else if (mode == -1) {
                    pageIndex--;
                } else if (mode == 0) {
                    pageIndex = 0;
                }

                // Binds at once when the list covers the whole target page. Example: pageIndex 1
                // with 12 items gives 12 >= 6 + 6, so page 1 is bound.
                if (categoryList.size() >= (pageIndex * pageSize) + pageSize) {
                    bindCategoryPage();
                } else {
                    // Internet has not loaded page yet
                    if (totalCount == 0 || totalCount != categoryList.size()) {
                        // Reload category data
                        if (AppUtils.isNetworkAvailable(getActivityContext())) {
                            try {
                                if (categoryClient != null) {
                                    // The refetch leaves pageIndex as moved above. A successful
                                    // response resets it, because onSuccess calls changePage(0).
                                    categoryClient.cancelRequests(getActivityContext(), true);
                                }
                                categoryClient = new AsyncHttpClient();
                                AppUtils.setupClient(getActivityContext(), categoryClient);

                                categoryClient.get(getActivityContext(), ApiEndpoints.getCategoryUrl(getActivityContext()), new CategoryDataCallback(getActivityContext()));
                            } catch (Exception e) {
                               Logger.logException(e);
                            }
                        }
                    } else {
                        bindCategoryPage();
                    }
                }
            }catch (Exception e){
                Logger.logException(e);
            }
        }else{
            dialogHelper.showDialog(getActivityContext(), this.getString(R.string.connection_title), this.getString(R.string.connection_not_available));
        }
    }

    /**
     * Fills the six slots from categoryList starting at pageIndex * pageSize. An existing entry
     * makes its slot visible, tags it with its CategoryInfoClass, sets the name, step count and
     * level text, and starts its thumbnail load. Missing entries make the slot INVISIBLE, which
     * keeps the grid's layout. An empty list changes nothing. Example: pageIndex 2 with 13 items
     * gives index 12, so only slot 1 is shown.
     */
    public final void bindCategoryPage(){
        // Read on every bind, because each thumbnail URL is base URL + appFolder + "/" + name +
        // "/" + thumb_image.
        appFolder =  ApiEndpoints.getMainCategoryName(getActivityContext());
        if (categoryList.size() > 0) {
            int index = pageIndex * pageSize;
            // Tints are set before binding, so the arrows show page 0 and the last page as
            // blocked.
            updateNavigationTints();
            if (categoryList.size() > index) {
                categoryItem1.setVisibility(View.VISIBLE);
                // This tag is what itemClickListener reads when the slot is clicked.
                categoryItem1.setTag(categoryList.get(index));
                categoryNameText1.setText(categoryList.get(index).category);
                // The step count is the number of entries in steps.images. A null steps or images
                // field throws here, and changePage catches and logs it.
                stepsText1.setText(categoryList.get(index).steps.images.size()+" Steps");
                levelText1.setText(categoryList.get(index).type);
                // The listener shows spinner 1 when the load starts and hides it on completion,
                // failure or cancellation. The cancellation path covers resetCategoryViews
                // cancelling a load in progress.
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index).name + "/" + categoryList.get(index).steps.thumb_image, categoryImage1, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator1Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // On failure the same URL is requested once more without a listener, so no
                        // spinner is shown during that second attempt. The list entry is read
                        // again when the callback runs, not when the load was started.
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index).name + "/" + categoryList.get(index).steps.thumb_image, categoryImage1);
                        setLoadingIndicator1Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator1Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator1Visible(false);
                    }
                });
            } else {
                // INVISIBLE views receive no clicks, so the tag left over from an earlier page
                // cannot be opened.
                categoryItem1.setVisibility(View.INVISIBLE);
            }
            // Slots 2 to 6 repeat slot 1 with offsets 1 to 5, each with its own views, spinner and
            // listener.
            if (categoryList.size() > index + 1) {
                categoryItem2.setVisibility(View.VISIBLE);
                categoryItem2.setTag(categoryList.get(index + 1));
                categoryNameText2.setText(categoryList.get(index + 1).category);
                stepsText2.setText(categoryList.get(index + 1).steps.images.size()+" Steps");
                levelText2.setText(categoryList.get(index + 1).type);
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 1).name + "/" + categoryList.get(index + 1).steps.thumb_image, categoryImage2, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator2Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 1).name + "/" + categoryList.get(index + 1).steps.thumb_image, categoryImage2);
                        setLoadingIndicator2Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator2Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator2Visible(false);
                    }
                });
            } else {
                categoryItem2.setVisibility(View.INVISIBLE);
            }
            if (categoryList.size() > index + 2) {
                categoryItem3.setVisibility(View.VISIBLE);
                categoryItem3.setTag(categoryList.get(index + 2));
                categoryNameText3.setText(categoryList.get(index + 2).category);
                stepsText3.setText(categoryList.get(index + 2).steps.images.size()+" Steps");
                levelText3.setText(categoryList.get(index + 2).type);
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 2).name + "/" + categoryList.get(index + 2).steps.thumb_image, categoryImage3, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator3Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 2).name + "/" + categoryList.get(index + 2).steps.thumb_image, categoryImage3);
                        setLoadingIndicator3Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator3Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator3Visible(false);
                    }
                });
            } else {
                categoryItem3.setVisibility(View.INVISIBLE);
            }
            if (categoryList.size() > index + 3) {
                categoryItem4.setVisibility(View.VISIBLE);
                categoryItem4.setTag(categoryList.get(index + 3));
                categoryNameText4.setText(categoryList.get(index + 3).category);
                stepsText4.setText(categoryList.get(index + 3).steps.images.size()+" Steps");
                levelText4.setText(categoryList.get(index + 3).type);
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 3).name + "/" + categoryList.get(index + 3).steps.thumb_image, categoryImage4, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator4Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 3).name + "/" + categoryList.get(index + 3).steps.thumb_image, categoryImage4);
                        setLoadingIndicator4Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator4Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator4Visible(false);
                    }
                });
            } else {
                categoryItem4.setVisibility(View.INVISIBLE);
            }
            if (categoryList.size() > index + 4) {
                categoryItem5.setVisibility(View.VISIBLE);
                categoryItem5.setTag(categoryList.get(index + 4));
                categoryNameText5.setText(categoryList.get(index + 4).category);
                stepsText5.setText(categoryList.get(index + 4).steps.images.size()+" Steps");
                levelText5.setText(categoryList.get(index + 4).type);
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 4).name + "/" + categoryList.get(index + 4).steps.thumb_image, categoryImage5, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator5Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 4).name + "/" + categoryList.get(index + 4).steps.thumb_image, categoryImage5);
                        setLoadingIndicator5Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator5Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator5Visible(false);
                    }
                });
            } else {
                categoryItem5.setVisibility(View.INVISIBLE);
            }

            // The last slot covers offset 5, the highest offset that fits within pageSize 6.
            if (categoryList.size() > index + 5) {
                categoryItem6.setVisibility(View.VISIBLE);
                categoryItem6.setTag(categoryList.get(index + 5));
                categoryNameText6.setText(categoryList.get(index + 5).category);
                stepsText6.setText(categoryList.get(index + 5).steps.images.size()+" Steps");
                levelText6.setText(categoryList.get(index + 5).type);
                imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 5).name + "/" + categoryList.get(index + 5).steps.thumb_image, categoryImage6, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        setLoadingIndicator6Visible(true);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imageLoader.displayImage(ApiEndpoints.getImageBaseUrl(getActivityContext()) + appFolder + "/" + categoryList.get(index + 5).name + "/" + categoryList.get(index + 5).steps.thumb_image, categoryImage6);
                        setLoadingIndicator6Visible(false);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setLoadingIndicator6Visible(false);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        setLoadingIndicator6Visible(false);
                    }
                });
            } else {
                categoryItem6.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Each of the six toggles switches between VISIBLE and GONE, never INVISIBLE, so a hidden
     * spinner takes no layout space in its slot.
     */
    public void setLoadingIndicator1Visible(boolean visible){
        if(visible){
            loadingIndicator1.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator1.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator2Visible(boolean visible){
        if(visible){
            loadingIndicator2.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator2.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator3Visible(boolean visible){
        if(visible){
            loadingIndicator3.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator3.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator4Visible(boolean visible){
        if(visible){
            loadingIndicator4.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator4.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator5Visible(boolean visible){
        if(visible){
            loadingIndicator5.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator5.setVisibility(View.GONE);
        }
    }

    public void setLoadingIndicator6Visible(boolean visible){
        if(visible){
            loadingIndicator6.setVisibility(View.VISIBLE);
        }else{
            loadingIndicator6.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the return button only when the stored "category_page" value is positive. Within this
     * class the key is only ever written as 0, when a category is opened. Called from onResume.
     */
    public final void updateReturnVisibility(){
        int value = AppUtils.getInt(getActivityContext(), "category_page", 0);
        if (value > 0) {
            returnLayout.setVisibility(View.VISIBLE);
        } else {
            returnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the tagged category of a clicked slot. Offline clicks and untagged slots are ignored;
     * the untagged case is only logged.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                CategoryInfoClass categoryInfoClass = (CategoryInfoClass) view.getTag();
                if (categoryInfoClass != null) {
                    // Turns the slot position into an index into categoryList. Example: pageIndex
                    // 1 and categoryItem3 give 6 + 2 = 8.
                    int index = pageIndex * pageSize;
                    // Starts at the page's first index, so a view that matches none of the six
                    // slots keeps offset 0.
                    int localCategoryIndex = index;

                    if(view == categoryItem1){
                        localCategoryIndex = index + 0;
                    }else if(view == categoryItem2){
                        localCategoryIndex = index + 1;
                    }else if(view == categoryItem3){
                        localCategoryIndex = index + 2;
                    }else if(view == categoryItem4){
                        localCategoryIndex = index + 3;
                    }else if(view == categoryItem5){
                        localCategoryIndex = index + 4;
                    }else if(view == categoryItem6){
                        localCategoryIndex = index + 5;
                    }

                    openCategory(categoryInfoClass, localCategoryIndex);
                } else {
                    Logger.debug(tag, "No photo");
                }

            }
        }
    };

    /**
     * Serializes the category to JSON and passes it, together with the main category name, to
     * DashboardActivity. The launch waits until processDirectAd finishes and uses request code
     * 333.
     */
    public final void openCategory(CategoryInfoClass categoryInfoClass, int localCategoryIndex) {
        Intent intent;
        maybeLoadInterstitial();
        rotateAd();
        // Reset before launching, so the return button is hidden when this activity resumes.
        AppUtils.putInt(getActivityContext(), "category_page", 0);
        try {
            if (categoryInfoClass != null) {
                // The banner is cleared before leaving. onActivityResult with 333 rebuilds it.
                clearBannerView(true);
                Gson gson = new Gson();
                // TypeToken supplies the generic Type that Gson needs to serialize the object as
                // CategoryInfoClass.
                Type typeObject = new TypeToken<CategoryInfoClass>() {
                }.getType();
                String categoryInfoClassString = gson.toJson(categoryInfoClass, typeObject);
                // Marks this as a normal grid open, as opposed to the return-button path in
                // onClick, which sets "1".
                categoryMode = "0";
                Log.e(tag, "categoryInfoClass:" + categoryInfoClassString);
                // start a separate activity
                intent = new Intent(getActivityContext(), DashboardActivity.class);
                intent.putExtra("categoryInfoClass", categoryInfoClassString);
                intent.putExtra("main_category_name", ApiEndpoints.getMainCategoryName(getActivityContext()));

                processDirectAd(getActivityContext(), new FinishCallback() {
                    @Override
                    public void onFinish() {
                        startActivityForResult(intent, 333);
                    }
                });
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Reads a ResponceData JSON string from the extra "<package>.SPLASH_DATA" in an
     * "<package>.UPDATE_ACTION" broadcast. Status 1 or 2 marks the service available, stores the
     * ad-disable flag and may show an update dialog. Status 3 marks it unavailable and shows a
     * message. Other statuses, a missing extra and an empty string are all ignored.
     */
    public class UpdateReceiver extends BroadcastReceiver {

        public UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(tag,"UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            // The filter registered in registerUpdateReceiver only admits this action, and the
            // check repeats that condition before the extras are read.
            if (intent.getAction().equals(getActivityContext().getPackageName() + ".UPDATE_ACTION")) {
                Logger.debug(tag,"UpdateAppData UPDATE_ACTION Call:");
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey(getActivityContext().getPackageName() + ".SPLASH_DATA")) {
                        String response = bundle.getString(getActivityContext().getPackageName() + ".SPLASH_DATA");
                        if(response != null && response.length() > 0){
                            Logger.debug(tag,"UpdateAppData response:" + response);
                            Type typeObject = new TypeToken<ResponceData>() {
                            }.getType();
                            ResponceData responceData = new Gson().fromJson(response, typeObject);
                            if (responceData != null && (responceData.statuscode == 1 || responceData.statuscode == 2)) {
                                // Statuses 1 and 2 both clear the unavailable flag, undoing an
                                // earlier status 3.
                                AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, false);

                                // A value of 1 stores the flag and releases ads right away. Any
                                // other value stores false, which re-enables ads in the stored
                                // setting.
                                if(responceData.disabled_ad == 1) {
                                    AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, true);
                                    releaseAds();
                                }else{
                                    AppUtils.putBoolean(getActivityContext(), AppConstants.AD_DISABLE_AD, false);
                                }

                                if (responceData.meta_values != null) {
                                    MetaValuesData metaValuesData = responceData.meta_values;
                                    // update_app 1 or 2 asks for an update, but only when the
                                    // server's version code is newer than the installed one.
                                    // Example: server 12 and installed 11 show the dialog; 11 and
                                    // 11 do not. The update_app value is passed on, so the dialog
                                    // can tell the two modes apart.
                                    if(metaValuesData.update_app == 2 || metaValuesData.update_app == 1) {
                                        if(metaValuesData.current_version_code > AppUtils.getVersionCode(getActivityContext())) {
                                            dialogHelper.showUpdateDialog(getActivityContext(), responceData.meta_values.update_app, responceData.meta_values.update_url);
                                        }
                                    }
                                }
                            } else if(responceData != null && responceData.statuscode == 3){
                                // Status 3 stores the unavailable flag before showing the message.
                                AppUtils.putBoolean(getActivityContext(), AppConstants.KEY_SERVICE_UNAVAILABLE, true);
                                // Service is not available from server
                                dialogHelper.showMessageDialog(getActivityContext(), MainActivity.this.getString(R.string.no_service_available), false,true);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Response handler for the category GET. The progress indicator is shown in onStart and hidden
     * in onFinish, which brackets the request whatever its outcome.
     */
    public class CategoryDataCallback extends ApiResponseHandler {

        public CategoryDataCallback(Activity rootActivity) {
            super(rootActivity);
        }

        @Override
        public void onStart() {
            super.onStart();
            showMaterialProgress(true);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            showMaterialProgress(false);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                // The body is decoded as UTF-8. An exception anywhere in parsing is logged, and
                // categoryList keeps whatever it held before.
                categoryJson = new String(responseBody, "UTF-8");
                if (categoryJson.length() > 0) {
                    Logger.debug(tag,"getCategoryData response:" + categoryJson);

                    // The raw JSON and the fetch time are stored before the status is checked, so
                    // even a non-success body is cached.
                    AppUtils.putString(getActivityContext(), "category_json_data", categoryJson);
                    // The time is stored in whole seconds since the epoch. onCreate reads it back
                    // as "category_time".
                    long endTime = System.currentTimeMillis() / 1000;
                    AppUtils.putLong(getActivityContext(), "category_time", endTime);
                    Type typeObject = new TypeToken<CategoryDataResponceClass>() {
                    }.getType();
                    CategoryDataResponceClass categoryDataResponceClass = new Gson().fromJson(categoryJson, typeObject);
                    // Only status 1 fills the list. Any other status leaves categoryList and
                    // totalCount unchanged.
                    if (categoryDataResponceClass != null && categoryDataResponceClass.statuscode == 1) {
                        if (categoryDataResponceClass.categoryMainInfoClass != null && categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses != null && !categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.isEmpty()) {
                            for (int i = 0; i < categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.size(); i++) {
                                String str = categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).name;
                                String preValue = "";
                                String postValue = "";
                                // Names must have the form "<level>-<title>". Example:
                                // "2-flower_pattern" gives type "Medium" and, after underscores
                                // become spaces, category = AppUtils.formatName("flower pattern").
                                // Names without a dash, or that split into anything other than
                                // exactly two parts (such as "a-b-c"), are skipped.
                                if (str != null && str.length() != 0 && str.contains("-")) {
                                    String[] strArray = str.split("-");
                                    if (strArray.length == 2) {
                                        preValue = strArray[0];
                                        // Levels 1, 2 and 3 map to Easy, Medium and Hard. Any
                                        // other prefix also becomes Easy.
                                        if(preValue.equalsIgnoreCase("1")){
                                            preValue = "Easy";
                                        }else if(preValue.equalsIgnoreCase("2")){
                                            preValue = "Medium";
                                        }else if(preValue.equalsIgnoreCase("3")){
                                            preValue = "Hard";
                                        }else{
                                            preValue = "Easy";
                                        }
                                        postValue = strArray[1];
                                        // The parsed entry itself is updated with its type and
                                        // category, then appended to categoryList, which
                                        // bindCategoryPage and onClick read.
                                        categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).type = preValue;
                                        categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i).category = AppUtils.formatName(postValue.replaceAll("_", " "));
                                        categoryList.add(categoryDataResponceClass.categoryMainInfoClass.categoryInfoClasses.get(i));
                                    }
                                }
                            }
                        }

                        // When no entry qualifies, totalCount is not touched and no page is bound.
                        // Otherwise page 0 is shown, which also resets pageIndex after a refetch
                        // triggered from a later page.
                        if (categoryList.size() != 0) {
                            totalCount = categoryList.size();
                            changePage(0);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

    }

    /**
     * Request codes 333 and 444 both rebuild the banner in adLayout, which was cleared before the
     * other screen was launched. Other codes only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 333) {
            initBannerAd(R.id.adLayout);
        }else if(requestCode == 444){
            initBannerAd(R.id.adLayout);
        }
    }

    /**
     * Clears the banner, releases shared resources and unregisters the local receiver. Any failure
     * is logged, so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            clearBannerView(true);
            ResourceCleaner.release(getActivityContext());

            unregisterUpdateReceiver();
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * The return button is refreshed on every resume, because the stored page value can change
     * while another screen is in front.
     */
    @Override
    public void onResume() {
        updateReturnVisibility();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles clicks on returnLayout. It looks for the first entry in categoryList whose display
     * name equals the stored "category_NAME" and opens it the same way as openCategory. Unlike
     * openCategory, it neither requests an interstitial nor resets "category_page". When no entry
     * matches, or the list is still empty, nothing is opened.
     */
    @Override
    public void onClick(View view) {
        categoryMode = "1";
        String oldCatName = AppUtils.getString(getActivityContext(), "category_NAME", "");
        try {
            int i = 0;
            while (i < categoryList.size()) {
                Logger.debug("catName:" + oldCatName + "==", "NAME:->" + categoryList.get(i).category);
                // Compares against the formatted display name set in onSuccess, not against the
                // raw name from the server.
                if (oldCatName.equals(categoryList.get(i).category)) {
                    CategoryInfoClass info = categoryList.get(i);
                    if (info != null) {
                        clearBannerView(true);
                        String categoryInfoClassString = new Gson().toJson(info, new TypeToken<CategoryInfoClass>() {
                        }.getType());
                        Log.e(tag, "categoryInfoClass:" + categoryInfoClassString);

                        final Intent intent = new Intent(getActivityContext(), DashboardActivity.class);
                        intent.putExtra("categoryInfoClass", categoryInfoClassString);
                        intent.putExtra("main_category_name", ApiEndpoints.getMainCategoryName(getActivityContext()));

                        processDirectAd(getActivityContext(), new FinishCallback() {
                            @Override
                            public void onFinish() {
                                startActivityForResult(intent, 333);
                            }
                        });

                        // No need to increment so break here
                        break;
                    }
                    // The search stops at the first name match even when that entry is null, so a
                    // later duplicate name is never tried.
                    break;
                }
                i++;
            }
        } catch (Exception e) {
           Logger.logException(e);
        }
    }

    /**
     * Registers a fresh connectivity receiver on every start. It compares current availability
     * with the stored "Internet_Connected" flag. On a mismatch it saves the new state, dismisses
     * any open dialog and recreates the activity, so onCreate runs its online or offline branch
     * again. Saving the flag first means the recreated instance does not recreate again unless the
     * state flips once more.
     */
    @Override
    public void onStart() {
        super.onStart();
        final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connectivityMode = AppUtils.isNetworkAvailable(getActivityContext());
                boolean savedConnection = AppUtils.getBoolean(getActivityContext(), "Internet_Connected", false);
                if(savedConnection != connectivityMode){
                    savedConnection = AppUtils.isNetworkAvailable(getActivityContext());
                    AppUtils.putBoolean(getActivityContext(), "Internet_Connected", savedConnection);

                    // The dialog is dismissed before recreate, so it is not left attached to the
                    // activity instance that is being torn down.
                    if(dialogHelper.isShowing()) {
                        dialogHelper.dismiss();
                    }

                    getActivityContext().recreate();
                }
            }
        };

        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Paired with registration in onStart, so the receiver gets no connectivity changes while
        // the activity is stopped.
        if(connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }
}
