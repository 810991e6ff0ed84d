/*
 * Runs the home screen of a photo editor: three cards start gallery picking, camera capture or the
 * saved-album screen, and a picked or shot image goes to MirrorActivity by its file path. Gallery
 * and album taps go through showAdThenRun, which stores an action code in pendingAction and runs
 * performPendingAction either at once or after an interstitial ad; a back press can use the same
 * path to show the exit dialog. Each launcher first asks for storage permission under its own
 * request code, and onRequestPermissionsResult and onActivityResult use those codes to retry the
 * action once permission is granted. onCreate also fills a two-icon promotion panel and an
 * optional dialog from the more-apps database, rotates a showcase image by a stored launch
 * counter, and staggers reveal animations with delayed handlers. The image loader and moreAppsList
 * are shared state that the result handlers, dialogs and click listeners read after onCreate sets
 * them.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BeldeRa.PhotoEditor.PhotoED.App_Services.Constent_ServiceCall_Module;
import com.BeldeRa.PhotoEditor.PhotoED.Application.MyApplication;
import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.mirror.MirrorActivity;
import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.common.AdTimeUtils;
import app.common.AppHelper;
import app.album.MoreAppsAdapter;
import ads.AdPrefs;
import app.photo.mirror.editor.ads.InterstitialAdHelper;
import app.moreapps.MoreAppsDatabase;
import app.photo.mirror.editor.imageloader.ImageLoader;
import app.ui.listeners.AdIcon1Target;
import app.ui.listeners.AdIcon2Target;
import app.ui.listeners.AppLinkClickListener;
import app.ui.listeners.DismissAndHideListener;
import app.ui.listeners.DismissClickListener;
import app.ui.listeners.MainRewardCallback;
import app.ui.listeners.RateAppAltClickListener;
import app.ui.listeners.RateAppClickListener;
import app.ui.listeners.SettingsClickListener;
import app.model.AppItem;
import app.rating.RateAppReminder;
import app.photo.mirror.editor.util.ImageSizeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    // Log tag
    public String _Main_activity_ = "_Main_activity_*_*_";

    // Request codes
    public int RequestCodeGalery = 41, RequestCodePick = 47;
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches returning results
     * against these fields, so two of them must never share a value.
     */
    public int RequestCodeGraphics = 42, RequestCodeFile = 43;
    /**
     * Code for the system camera capture started by openCamera.
     */
    public int RequestCodeCemera = 49;

    /**
     * Back-press flag: true for two seconds after the first press, when the exit dialog is
     * disabled.
     */
    public boolean backPressedOnce = false;
    /**
     * A new handler is made on each first back press; it posts runnableTask to clear
     * backPressedOnce.
     */
    public Handler exitHandler;

    // Image loader and camera file
    public ImageLoader imageLoader;
    /**
     * Empty temp file that openCamera recreates before each capture, on external storage when it
     * is mounted and in the app's files directory otherwise.
     */
    public File photo_file;

    /**
     * Created in onCreate; showAdThenRun and the promotion panel use it for network checks.
     */
    public AppHelper appHelper;
    /**
     * The activity itself, kept as a field so anonymous listeners and Glide calls can reach a
     * Context.
     */
    public Context context = this;

    /**
     * Labels under the two promotion icons; hidden in onCreate and faded in after one second.
     */
    public TextView adText1, adText2;
    /**
     * Cards that the fade-in animation runs on when the promotion panel appears.
     */
    public CardView ads_cv1, ads_cv2;
    /**
     * Containers that onCreate hides and the delayed runnable makes visible again.
     */
    public FrameLayout ad_cv1, ad_cv2;
    /**
     * Icons filled by Glide from a local file or a remote URL; each opens its app through
     * AppLinkClickListener.
     */
    public ImageView adIcon1, adIcon2;
    /**
     * Promotion panel, shown only when the ad interval has passed (and, when apps exist, the
     * network is up).
     */
    public LinearLayout moreAppLL;
    /**
     * Source of moreAppsList and of the count that picks the first icon's position.
     */
    public MoreAppsDatabase moreAppDb;
    /**
     * Entries from MoreAppsDatabase; the icons, the more-app dialog and the exit dialog all read
     * from it.
     */
    public ArrayList<AppItem> moreAppsList;
    /**
     * Built in onCreate; onStart, onResume and onCreate call into it to count launches and show
     * the rating prompt.
     */
    public RateAppReminder rateAppReminder;
    /**
     * Kept across calls so showRewardedAd builds a new ad only when none is loaded.
     */
    public RewardedAd rewardedAd;
    /**
     * Non-cancelable "Please wait..." dialog shown while a rewarded ad loads.
     */
    public ProgressDialog progressDialog;
    /**
     * Settings icon; it fades in with the cards and spins once through rotateAnimCIRCAL.
     */
    public ImageView SettingBtnIMG;

    // UI animation fields
    public RotateAnimation rotateAnimCIRCAL;
    /**
     * Loaded only on Lollipop and above; a null value selects the reveal path in onCreate that
     * runs at once without an interpolator.
     */
    public Interpolator interpolator;
    /**
     * Index-aligned with myEffectTextArray: 0 gallery, 1 camera, 2 album; the reveal loop animates
     * card and label of each index together.
     */
    public CardView myEffectCardArray[];
    public TextView myEffectTextArray[];
    /**
     * Set by myClickHandler to the card that was tapped.
     */
    public View lastClickedView;
    /**
     * Action code (11 gallery, 12 album, 13 exit) saved by showAdThenRun so the ad's completion
     * callback can run it later; a second call before that overwrites it.
     */
    public int pendingAction;

    /**
     * One fade-in animation shared by the four promotion views in the one-second reveal.
     */
    public Animation simpleAnimation;

    // Exit task runnable
    public Runnable runnableTask = new BackPressResetTask();

    /**
     * Showcase images picked in turn by the launch counter in onCreate, so each start shows the
     * next one.
     */
    public int[] showCaseDrawable = new int[]{
            R.drawable.show_00_1,
            R.drawable.show_01_1,
            R.drawable.show_02_1,
    };

    /**
     * Each request code has its own independent if, so one result can match only the branch whose
     * code equals it; most branches also require RESULT_OK. Codes 21, 36 and 25 come back from the
     * app settings screen opened by showPermissionDialog and retry their action if the permission
     * is now held.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeGalery && resultCode == RESULT_OK) {

            // The loader can be null here if the activity was recreated before this result
            // arrived; initImageLoader also wires the callback that opens the editor.
            if (imageLoader == null)
                initImageLoader();
            // onImagePicked resolves the returned data; the loader's callback then opens
            // MirrorActivity.
            imageLoader.onImagePicked(data);
        }
        // Result of the chooser from openGallery; imageLoader was set by onCreate before any card
        // could be tapped.
        if (requestCode == RequestCodePick && resultCode == RESULT_OK) {
            imageLoader.onImagePicked(data);
        }
        /// RequestCodeFile for crop Image
        if (requestCode == RequestCodeFile && resultCode == RESULT_OK) {
            // The crop result is read from the fixed file Pic.jpg at the root of external storage.
            // The editor opens only when MirrorActivity.decodeScaledBitmap returns non-null for that
            // file and the size from
            // getMaxImageSize(1, 1500).
            Uri imageUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "Pic.jpg"));
            imageLoader.selectedImagePath = imageUri.getPath();
            if (imageLoader.selectedImagePath != null
                    && MirrorActivity.decodeScaledBitmap(new File(imageLoader.selectedImagePath), ImageSizeUtil.getMaxImageSize(1, 1500)) != null) {
                openMirrorEditor();
            }
        }
        ///RequestCodeGraphics for selfie / picture
        if (requestCode == RequestCodeGraphics && resultCode == RESULT_OK) {

            Uri imageUri = Uri.fromFile(new File(Environment
                    .getExternalStorageDirectory(), "Pic.jpg"));
            String imagePath = imageUri.getPath();

        }
        ///RequestCodeCemera Mobile camera
        if (requestCode == RequestCodeCemera && resultCode == RESULT_OK) {
            // The camera wrote its picture to m_pic.jpg; createOutputUri(true) names that file
            // with a plain file Uri, which the path helpers below can read.
            if (imageLoader == null)
                initImageLoader();

                ///  --------Get image path on different-different OS -----------------------------------------------------------------
                Uri cameraUri = createOutputUri(true);
                // Any exception while turning the Uri into a path is logged and the result
                // dropped, so the editor does not open.
                try {
                    Log.e("is uri null", String.valueOf(cameraUri == null));
                    if (cameraUri != null) {
                        // KitKat and later use getPathForKitKat; earlier versions use getPath and
                        // load at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            //use new method(KitKat or later)
                            imageLoader.selectedImagePath = imageLoader.getPathForKitKat(cameraUri);
                            Log.w("ImageLoader", "getPathForKitKat " + imageLoader.selectedImagePath);
                            // With no path resolved, PathLoaderTask is started on the Uri instead
                            // of loading directly.
                            if (imageLoader.selectedImagePath == null) {
                                //cant get path from Uri
                                imageLoader.new PathLoaderTask(null).start(new Uri[]{cameraUri});
                            } else {
                                //get image path successfully
                                imageLoader.loadImage(cameraUri);
                            }
                        } else {
                            //use old method
                            imageLoader.selectedImagePath = imageLoader.getPath(cameraUri);
                            Log.e("ImageLoader", "getImageFromIntent selectedImagePath  " + imageLoader.selectedImagePath);
                            imageLoader.loadImage(cameraUri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("ImageLoader", "getImageFromFile: " + e.toString());
                }
        }

        // Permission result handling
        if (requestCode == 15) {
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Back from the settings screen for My Album: reopen it only if storage permission was
        // granted there.
        if (requestCode == 21) {
            int request = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (request == PackageManager.PERMISSION_GRANTED)
                openMyAlbum();
        }

        // Back from settings for the camera: retry openCamera once the permission is held.
        if (requestCode == 36) {
            int request = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (request == PackageManager.PERMISSION_GRANTED)
                openCamera();
        }
        // Back from settings for the gallery: retry openGallery once the permission is held.
        if (requestCode == 25) {
            int request = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (request == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
        }

    }
    /**
     * Runs the action with no ad in three cases: the ad interval has not passed, the network is
     * down, or MyApplication has no instance. Otherwise the action runs from the interstitial's
     * completion listener. Example: tapping Gallery with the interval passed and a network stores
     * 11, shows the ad, and openGallery runs when onAdComplete fires.
     */
    public void showAdThenRun(int action){
        // if ad not show time
        pendingAction = action;
        if (!AdTimeUtils.isAdIntervalPassed(context)) {
            performPendingAction();
            return;
        }
        if (!appHelper.isNetworkAvailable()) {
            performPendingAction();
            return;
        }
        if (MyApplication.getInstance() != null) {
            MyApplication mApplication = MyApplication.getInstance();

            InterstitialAdHelper mAdmobInterstitialAd = mApplication.interstitialAdHelper;
            // Falls back to a fresh helper when the application holds none; the new one is used
            // only for this call.
            if (mAdmobInterstitialAd == null) {
                mAdmobInterstitialAd = new InterstitialAdHelper(mApplication);
            }
            // performPendingAction runs only from onAdComplete, so the action waits until the
            // helper reports the ad finished.
            mAdmobInterstitialAd.showAd(MainActivity.this, new InterstitialAdHelper.OnAdCompleteListener() {
                @Override
                public void onAdComplete() {
                    Log.d(_Main_activity_, "OnAdComplete: ");
                    performPendingAction();
                }
            });
        } else {
            Log.d(_Main_activity_, "ShowAd: my application null");
            performPendingAction();
        }
    }
    /**
     * Posted two seconds after the first back press; clearing the flag means a later press starts
     * the two-press count again.
     */
    public class BackPressResetTask implements Runnable {
        @Override
        public void run() {
            backPressedOnce = false;
        }
    }

    /**
     * Handles the three codes set by showAdThenRun; any other value does nothing.
     */
    public final void performPendingAction() {
        // pendingAction is stored by showAdThenRun
        switch (pendingAction) {
            case 11: // Gallery button
                openGallery();
                break;

            case 12: // My Album button
                openMyAlbum();
                break;

            case 13: // Back-pressed action ("exit")
                // With no more-apps entries no dialog is shown, and the back press exits at once.
                if (moreAppsList == null || moreAppsList.size() <= 0) {
                    finish();
                    break;
                }
                // The dialog works on its own copy, so the shuffle and removals below leave the
                // field's order, which the main-screen icons' positions index, as it is.
                ArrayList<AppItem> moreAppsList = new ArrayList<>(this.moreAppsList);
                // Random order, so each exit dialog shows a different mix.
                Collections.shuffle(moreAppsList);
                // Example: 9 apps lose one here, leaving 8; trimMoreApps then reshuffles and drops
                // one per level, 8 to 7 to 6, and returns 6.
                if (moreAppsList.size() > 6) { // maximum app to show in more app
                    moreAppsList.remove(0);
                    moreAppsList = trimMoreApps(moreAppsList);
                }

                // Title-less dialog with a transparent window, so only the layout's own background
                // shows.
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_exit);
                try {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Grid of the trimmed apps; the three listeners below handle cancel, exit and
                // rating.
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_more_app);

                // Cancel dismisses the dialog and leaves the activity open.
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new DismissClickListener(this,dialog));

                // DismissAndHideListener handles the exit button.
                dialog.findViewById(R.id.tv_exit).setOnClickListener(new DismissAndHideListener(this,dialog));

                // Both the rating bar and the rate text open the rating flow, through two listener
                // classes.
                View ratingBar = dialog.findViewById(R.id.ratingbar);
                ratingBar.setOnClickListener(new RateAppClickListener(this));

                dialog.findViewById(R.id.tv_rate).setOnClickListener(new RateAppAltClickListener(this));

                // Three columns, so six apps fill two rows.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Each cell is a quarter of the screen width and 1.25 times that tall; example:
                // 1080 px wide gives 270 by 337 px (270 + 270/4 = 270 + 67).
                int width = displaymetrics.widthPixels / 4;
                int height = width + (width / 4);


                MoreAppsAdapter adapter = new MoreAppsAdapter(this, moreAppsList, width, height);
                recyclerView.setAdapter(adapter);

                dialog.setCancelable(true);
                dialog.show();
                break;
        }
    }

    /**
     * When requestStoragePermission returns false, nothing opens now; the permission result with
     * code 25 later calls openGallery again.
     */
    public final void openGallery() {
        int requestCodePermissionsImageFromGallery = 25;
        if (AppHelper.requestStoragePermission(this, requestCodePermissionsImageFromGallery)) {

                Log.d(_Main_activity_, "Go_to_Mirror: true");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // The chooser's result returns with RequestCodePick, which onActivityResult passes
                // to imageLoader.onImagePicked.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), RequestCodePick);

        } else {
            Log.d(_Main_activity_, "Go_to_Mirror: no permission");
        }
    }

    /**
     * Uses code 21 so a later grant, from the dialog or the settings screen, reopens the album; it
     * starts without waiting for a result.
     */
    public final void openMyAlbum() {
        int requestCodeMyAlbum = 21;
        if (AppHelper.requestStoragePermission(this, requestCodeMyAlbum)) {
            Intent intent = new Intent(this, M_AlbumActivity.class);
            startActivity(intent);
        }
    }


    /**
     * Uses code 36 for the permission request; the capture itself returns with RequestCodeCemera.
     */
    public final void openCamera() {
        int requestCodeCamera = 36;
        if (AppHelper.requestStoragePermission(this, requestCodeCamera)) {
            try {
                Intent cemeraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The string "mounted" is the value of Environment.MEDIA_MOUNTED, so external
                // storage is used only when it is mounted.
                if ("mounted".equals(android.os.Environment.getExternalStorageState())) {
                    photo_file = new File(Environment.getExternalStorageDirectory(), ".temp_photo.jpg");
                } else {
                    photo_file = new File(getFilesDir(), ".temp_photo.jpg");
                }

                try {

                    // Deleting and recreating leaves an empty file before each capture; a failure
                    // here is only logged and the capture still starts.
                    if (photo_file.exists()) {
                        photo_file.delete();
                    }

                    photo_file.createNewFile();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Uri mOutPutFileUri;

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
                    mOutPutFileUri = Uri.fromFile(photo_file);
                else
                    mOutPutFileUri = FileProvider.getUriForFile(MainActivity.this, "com.BeldeRa.PhotoEditor.PhotoED.provider",
                            photo_file);
                // The camera writes to m_pic.jpg via createOutputUri(false), which on Android N
                // and later is a FileProvider content Uri; onActivityResult reads the same file by
                // its plain file Uri.
                cemeraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createOutputUri(false));
                // Lets the camera app read the Uri it was handed.
                cemeraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cemeraIntent.putExtra("return-data", true);
                startActivityForResult(cemeraIntent, RequestCodeCemera);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any existing loader, along with its selectedImagePath. The callback opens the
     * editor once a picked or shot image is loaded.
     */
    public void initImageLoader(){
    imageLoader = new ImageLoader(this);
    // The callback is the only link from a finished load to openMirrorEditor.
    imageLoader.listener = new ImageLoader.Callback() {
        @Override
        public void onImageLoaded() {
            openMirrorEditor();
        }
    };
    }

    /**
     * Mutates and returns the list it is given: each level shuffles, drops the first entry if more
     * than 6 remain, and recurses, so the result holds at most 6 entries; lists of 6 or fewer come
     * back only reshuffled.
     */
    public final ArrayList<AppItem> trimMoreApps(ArrayList<AppItem> moreAppsList) {
        Collections.shuffle(moreAppsList);
        if (moreAppsList.size() > 6) { // maximum app to show in more app
            moreAppsList.remove(0);
            moreAppsList = trimMoreApps(moreAppsList);
        }
        return moreAppsList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Full-screen flag hides the status bar on this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sets up the Audience Network SDK before any of its ads are requested.
        AudienceNetworkAds.initialize(this);

        simpleAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        // Map sponsor views from layout
        adIcon1 = this.findViewById(R.id.iv_ad1);
        adIcon2 = this.findViewById(R.id.iv_ad2);
        moreAppLL = this.findViewById(R.id.ln_Ads_moreApp);
        adText1 = this.findViewById(R.id.tv_ad1);
        adText2 = this.findViewById(R.id.tv_ad2);
        ads_cv1 = this.findViewById(R.id.cv_ads1);
        ads_cv2 = this.findViewById(R.id.cv_ads2);
        ad_cv1 = this.findViewById(R.id.fl_ads1);
        ad_cv2 = this.findViewById(R.id.fl_ads2);
        ImageView createView = this.findViewById(R.id.iv_create);
        // The database must exist before the more-apps section below reads it.
        moreAppDb = new MoreAppsDatabase(this);

        // Built once here and reused by every showRewardedAd call.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        this.SettingBtnIMG = this.findViewById(R.id.iv_setting);
        // Called before any click or result can use imageLoader.
        initImageLoader();

        // Prepare animations
        // Rotation for the settings icon
        rotateAnimCIRCAL = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn over three seconds at constant speed, started when the settings icon
        // appears.
        rotateAnimCIRCAL.setDuration(3000);
        rotateAnimCIRCAL.setInterpolator(new LinearInterpolator());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            interpolator = AnimationUtils.loadInterpolator(this,
                    android.R.interpolator.linear_out_slow_in);
        }

        // Effect cards and labels
        myEffectCardArray = new CardView[3];
        // These views are animated to alpha 1 and scale 1 below; the layout is expected to start
        // them hidden or shrunk.
        myEffectCardArray[0] = this.findViewById(R.id.cv_gallery);
        myEffectCardArray[1] = this.findViewById(R.id.cv_camera);
        myEffectCardArray[2] = this.findViewById(R.id.cv_my_album);

        myEffectTextArray = new TextView[3];
        myEffectTextArray[0] = this.findViewById(R.id.tv_gallery);
        myEffectTextArray[1] = this.findViewById(R.id.tv_camera);
        myEffectTextArray[2] = this.findViewById(R.id.tv_my_album);

        // The settings icon opens through SettingsClickListener.
        this.findViewById(R.id.iv_setting).setOnClickListener(new SettingsClickListener(this));

        // Panel hidden while inside the ad interval; the more-apps code below can show it again
        // only when the interval has passed.
        if (!AdTimeUtils.isAdIntervalPassed(context)) {
            moreAppLL.setVisibility(View.GONE);
        } else {
            moreAppLL.setVisibility(View.VISIBLE);
        }

        // Showcase rotation, rating session and permission helper
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Launch counter read and bumped at once. Example: stored 4 with 3 images gives index 4 %
        // 3 = 1, and 5 is written for the next launch.
        int mPrefVal = mPrefs.getInt("use_app_index", 0);
        int mShowIndex = mPrefVal % showCaseDrawable.length;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("use_app_index", mPrefVal + 1);
        // commit writes synchronously, so the new count is on disk before the screen shows.
        editor.commit();

        ImageView showCaseIV = this.findViewById(R.id.montagens_show_case);
        showCaseIV.setImageResource(showCaseDrawable[mShowIndex]);

        rateAppReminder = new RateAppReminder(this, getApplication().getPackageName(), getResources().getString(R.string.app_name), "6");

        // Must exist before the network checks in the more-apps section and in showAdThenRun.
        appHelper = new AppHelper(this);
        if (savedInstanceState != null) {
            getSupportFragmentManager();
        }

        // Request storage permission
        int requestCodePermissionsInit = 15;
        // A denial under code 15 reaches onRequestPermissionsResult, which may offer the settings
        // dialog.
        AppHelper.requestStoragePermission(this, requestCodePermissionsInit);

        // track app launch
        rateAppReminder.onAppLaunch();
        // show rating reminder
        rateAppReminder.showIfNeeded();

        // --------- More apps icons load ----------
        try {
            // Any exception in this whole section, such as a missing icon or an empty list, is
            // caught at its end and only logged.
            moreAppsList = moreAppDb.getAllApps();
            Random random = new Random();

            // feed random ad icons into icons panel
            if (moreAppsList != null && moreAppsList.size() != 0) {
                // Branch for a non-empty list: two neighbouring entries fill the two icons.
                Log.d(_Main_activity_, "Declaration:MoreAppList " + moreAppsList.size());
                // position2 is the next entry, wrapping to 0. Example: with 5 apps, position 4
                // gives position2 0, and position 2 gives 3.
                int position = random.nextInt(moreAppDb.countApps());
                int position2;
                if (position == moreAppsList.size() - 1) {
                    position2 = 0;
                } else {
                    position2 = position + 1;
                }

                // The panel shows only with the interval passed and a network available.
                if (AdTimeUtils.isAdIntervalPassed(context) && appHelper.isNetworkAvailable()) {
                    moreAppLL.setVisibility(View.VISIBLE);
                }

                // Icons are first looked for by iconName in the shared download folder.
                File imageFile1 = new File(Constent_ServiceCall_Module.appFolderPath, moreAppsList.get(position).iconName);
                File imageFile2 = new File(Constent_ServiceCall_Module.appFolderPath, moreAppsList.get(position2).iconName);

                // A cached file is loaded directly; otherwise the icon is fetched from the remote
                // icon base plus iconName, with 80 px rounded corners, into a custom target.
                if (imageFile1.exists()) {
                    Glide.with(this).asBitmap().load(imageFile1.getAbsolutePath()).into(adIcon1);
                } else {
                    try {
                        Glide.with(context)
                                .asBitmap()
                                .load(Constent_ServiceCall_Module.more_Icon() + moreAppsList.get(position).iconName)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(80)))
                                .into(new AdIcon1Target(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (imageFile2.exists()) {
                    Glide.with(this).asBitmap().load(imageFile2.getAbsolutePath()).into(adIcon2);
                } else {
                    try {
                        Glide.with(context)
                                .asBitmap()
                                .load(Constent_ServiceCall_Module.more_Icon() + moreAppsList.get(position2).iconName)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(80)))
                                .into(new AdIcon2Target(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adText1.setText(moreAppsList.get(position).appName);
                adText2.setText(moreAppsList.get(position2).appName);
                // Each listener gets the index into moreAppsList of the app whose icon was tapped.
                adIcon1.setOnClickListener(new AppLinkClickListener(this, position));
                adIcon2.setOnClickListener(new AppLinkClickListener(this, position2));
            } else if (!appHelper.isNetworkAvailable()) {
                // With no apps and no network, the panel stays hidden.
                moreAppLL.setVisibility(View.GONE);
            } else {
                // List empty but network up: the database is read again; if it is still null or
                // empty, the calls below throw and the outer catch logs it.
                moreAppsList = moreAppDb.getAllApps();
                int position = random.nextInt(moreAppDb.countApps());
                int position2;
                if (position == moreAppsList.size() - 1) {
                    position2 = 0;
                } else {
                    position2 = position + 1;
                }

                if (AdTimeUtils.isAdIntervalPassed(context) && appHelper.isNetworkAvailable()) {
                    moreAppLL.setVisibility(View.VISIBLE);
                }

                File imageFile1 = new File(Constent_ServiceCall_Module.appFolderPath, moreAppsList.get(position).iconName);
                File imageFile2 = new File(Constent_ServiceCall_Module.appFolderPath, moreAppsList.get(position2).iconName);

                // This branch loads both icons from the local folder only, with no remote
                // fallback.
                Glide.with(this).asBitmap().load(imageFile1.getAbsolutePath()).into(adIcon1);
                Glide.with(this).asBitmap().load(imageFile2.getAbsolutePath()).into(adIcon2);

                adText1.setText(moreAppsList.get(position).appName);
                adText2.setText(moreAppsList.get(position2).appName);
                adIcon1.setOnClickListener(new AppLinkClickListener(this, position));
                adIcon2.setOnClickListener(new AppLinkClickListener(this, position2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resource flag turns the startup more-app dialog on or off per build.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            try {
                // The dialog shows only after the ad interval has passed and with a network.
                if (AdTimeUtils.isAdIntervalPassed(context) && appHelper.isNetworkAvailable()) {
                    showMoreAppDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Promotion containers start hidden; the one-second runnable below shows and fades them
        // in.
        ad_cv1.setVisibility(View.GONE);
        ad_cv2.setVisibility(View.GONE);
        adText1.setVisibility(View.GONE);
        adText2.setVisibility(View.GONE);

        // ---------- Reveal the effect cards and the settings icon ----------
        if (interpolator == null) {
            // Staggered reveal: card and label i start after i*200+100 ms, so 100, 300 and 500 ms
            // for the three cards.
            for (int i = 0; i < myEffectCardArray.length; i++) {
                ViewPropertyAnimator propertyAnimator = myEffectCardArray[i].animate();
                propertyAnimator.setStartDelay((long) (i * 200) + 100).alpha(1.f).scaleX(1.f).scaleY(1.f);
                myEffectTextArray[i].animate().setStartDelay((long) (i * 200) + 100).alpha(1.f).scaleX(1.f).scaleY(1.f);
            }
            SettingBtnIMG.animate().setStartDelay(100).alpha(1.f).scaleX(1.f).scaleY(1.f);
            SettingBtnIMG.startAnimation(rotateAnimCIRCAL);
        } else {
            // On Lollipop and above the same reveal runs 600 ms later with the loaded
            // interpolator, so the first card starts about 700 ms after onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < myEffectCardArray.length; i++) {
                        ViewPropertyAnimator propertyAnimator = myEffectCardArray[i].animate();
                        propertyAnimator.setStartDelay((long) (i * 200) + 100).setInterpolator(interpolator).alpha(1.f).scaleX(1.f).scaleY(1.f);
                        myEffectTextArray[i].animate().setStartDelay((long) (i * 200) + 100).setInterpolator(interpolator).alpha(1.f).scaleX(1.f).scaleY(1.f);
                    }
                    SettingBtnIMG.animate().setStartDelay(100).setInterpolator(interpolator).alpha(1.f).scaleX(1.f).scaleY(1.f);
                    SettingBtnIMG.startAnimation(rotateAnimCIRCAL);
                }
            }, 600L);
        }

        // ---------- SHOW SMALL ICONS ----------
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After one second the four promotion views show and share the fade-in.
                ad_cv1.setVisibility(View.VISIBLE);
                ad_cv2.setVisibility(View.VISIBLE);
                adText1.setVisibility(View.VISIBLE);
                adText2.setVisibility(View.VISIBLE);

                ads_cv1.startAnimation(simpleAnimation);
                ads_cv2.startAnimation(simpleAnimation);
                adText1.startAnimation(simpleAnimation);
                adText2.startAnimation(simpleAnimation);
            }
        }, 1000L);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // Shows one random app from the more-apps list
    public final void showMoreAppDialog() {
        // Nothing shows for a null or empty list.
        if (moreAppsList != null && moreAppsList.size() > 0) {
            Random random = new Random();
            // One entry at random; position is final so the click listeners below use the same
            // app.
            final int position = random.nextInt(moreAppsList.size());
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);

            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setCancelable(true);

            TextView textView = dialog.findViewById(R.id.tv_app_name);
            TextView description = dialog.findViewById(R.id.tv_description);
            TextView rating = dialog.findViewById(R.id.tv_rating);
            TextView install_now = dialog.findViewById(R.id.tv_install_now);
            LinearLayout watch_ad = dialog.findViewById(R.id.ll_watch_ad);
            TextView notNow = dialog.findViewById(R.id.tv_not_now);

            ImageView icon = dialog.findViewById(R.id.iv_aap_icon);

            textView.setText(moreAppsList.get(position).appName);
            // The description resource is formatted with the app's name.
            description.setText(getString(R.string.app_description, moreAppsList.get(position).appName));
            File imageFile1 = new File(Constent_ServiceCall_Module.appFolderPath, moreAppsList.get(position).iconName);
            // The icon is set only from a cached local file; otherwise the layout's default image
            // stays.
            if (imageFile1.exists()) {
                icon.setImageURI(Uri.parse(imageFile1.getAbsolutePath()));
            }

            install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the store page: the store link string followed by the app's package
                    // name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.play_store_link) + moreAppsList.get(position).packageName)));
                    dialog.dismiss();
                }
            });

            // Not now button
            notNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            // Watch ad
            watch_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts loading the rewarded ad, then closes this dialog at once.
                    showRewardedAd();
                    dialog.dismiss();
                }
            });

            // Set app rating
            String rateText = "4." + (new Random().nextInt(9) + 1);
            // The rating shown is random, not from data: nextInt(9)+1 gives 1 to 9, so the text
            // runs from "4.1" to "4.9".
            rating.setText(rateText);
            dialog.show();
        }
    }

    /**
     * Does nothing but show a toast when the stored ad sequence is "2". A new ad is built and
     * loaded only when none exists or the last one is not loaded; the spinner shows during the
     * load.
     */
    public final void showRewardedAd() {
        if (AdPrefs.getAdShowSequence(this).equalsIgnoreCase("2")) {
            Toast.makeText(context, getResources().getString(R.string.ad_load_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(context, AdPrefs.getAdMobRewardId(MainActivity.this));

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    // On load the spinner is closed and the ad shown with MainRewardCallback; if
                    // it somehow reports not loaded, the method runs again.
                    super.onRewardedAdLoaded();
                    Log.d(_Main_activity_, "onRewardedAdLoaded: ");

                    // Ad successfully loaded.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        // Watching rewarded ad
                        Log.d(_Main_activity_, "onClick: ad show ");
                        RewardedAdCallback adCallback = new MainRewardCallback(MainActivity.this);
                        rewardedAd.show(MainActivity.this, adCallback);
                    } else {
                        showRewardedAd();
                    }
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
                    super.onRewardedAdFailedToLoad(loadAdError);
                    // A failed load only closes the spinner; the user gets no other message here.
                    Log.d(_Main_activity_, "onRewardedAdFailedToLoad: ");
                    // Ad failed to load.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            };
            rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        }
        }

        /**
         * The editor gets the loader's current path, a fresh-session flag set to false, and the
         * size cap from getMaxImageSize(1, 1500).
         */
        public final void openMirrorEditor ()
        {
            int maxsize = ImageSizeUtil.getMaxImageSize(1, 1500);
            Intent i = new Intent(getApplicationContext(), MirrorActivity.class);
            i.putExtra("selectedImagePath", imageLoader.selectedImagePath);
            i.putExtra("isSession", false);
            i.putExtra("MAX_SIZE", maxsize);
            // Started for a result with code 1123.
            startActivityForResult(i, 1123);
        }

        @Override
        public void onBackPressed () {
            // Show the exit dialog when it is enabled, otherwise require a second back press
            if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
                // Code 13 shows the exit dialog, after an ad when one is due.
                showAdThenRun(13);
            } else {
                // A second press within two seconds of the first closes the activity.
                if (backPressedOnce) {
                    finish();
                } else {
                    backPressedOnce = true;
                    Toast.makeText(this, "Please press BACK again to exit", Toast.LENGTH_SHORT).show();
                    // Clears backPressedOnce after 2000 ms.
                    exitHandler = new Handler();
                    exitHandler.postDelayed(runnableTask, 2000);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult (int requestCode, String[] permissions,
            int[] grantResults){
            // Code 15 is the request made in onCreate; a grant needs no action there.
            if (requestCode == 15) {
                // An interrupted request delivers no result; it counts as not granted.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDialog(requestCode);
                }
            }
            // For the three action codes, a grant retries the action at once and a denial goes to
            // showPermissionDialog.
            if (requestCode == 25) {
                // IMAGE FROM GALLERY
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    showPermissionDialog(requestCode);
                }
            }
            if (requestCode == 36) {
                // OPEN CAMERA
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    showPermissionDialog(requestCode);
                }
            }
            if (requestCode == 21) {
                // MY ALBUM
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openMyAlbum();
                } else {
                    showPermissionDialog(requestCode);
                }
            }
        }

        public final void showPermissionDialog ( final int requestCode){
            // The dialog appears only when shouldShowRequestPermissionRationale returns false.
            // Settings opens with the same request code, so the return lands in the matching
            // branch of onActivityResult.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission));
                builder.setMessage(getString(R.string.storage_permission));
                builder.setCancelable(true);
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package Uri opens the details page of this app in system settings.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, requestCode);
                        Toast.makeText(MainActivity.this, getString(R.string.grant_storage),
                                Toast.LENGTH_SHORT).show();
                    }
                });
                // Cancel only closes the dialog; the action stays undone until tried again.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }

        @Override
        public void onResume () {
            super.onResume();
            // Each return to this screen may show the rating prompt.
            rateAppReminder.showIfNeeded();
        }

        @Override
        public void onStart () {
            super.onStart();
            // Reports each start to the reminder, besides the call made in onCreate.
            rateAppReminder.onAppLaunch();
        }

        /**
         * Always names m_pic.jpg in the root of external storage. Example: on Android N or later
         * with isFromGallery false it is a content Uri through the package-name ".provider"
         * authority; true, or older versions, give a plain file Uri.
         */
        public final Uri createOutputUri (boolean isFromGallery){
            File destination = new File(Environment.getExternalStorageDirectory(), "m_pic.jpg");
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !isFromGallery) {
                String packageName = getPackageName();
                uri = FileProvider.getUriForFile(context, packageName + ".provider",
                        destination);
            } else {
                uri = Uri.fromFile(destination);
            }
            return uri;
        }

        // Click handler for the home cards
        public void myClickHandler (View view){
            // The camera card calls openCamera directly, with no ad; the gallery and album cards
            // go through showAdThenRun with codes 11 and 12.
            lastClickedView = view;
            switch (view.getId()) {

                case R.id.cv_gallery: {
                    showAdThenRun(11);    // Gallery button
                    break;
                }

                case R.id.cv_camera: {
                    openCamera();
                    break;
                }

                case R.id.cv_my_album: {
                    showAdThenRun(12);    // My Album button
                    break;
                }
            }
        }
    }
