/*
 * Shows a saved image and lets the user share it. onCreate reads the "image_path" extra, decodes
 * that file into the ImageView and wires the back and home icons. ImageButtonClickHandler routes
 * each button by view id: a general share of the decoded bitmap through AppHelper, the album
 * screen, or a send intent aimed at one installed app's package. Branches that cannot act fall
 * through to one centred toast, whose text resource the branch picks.
 */
package com.BeldeRa.PhotoEditor.PhotoED.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.common.AppHelper;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.HomeClickListener;

import com.BeldeRa.PhotoEditor.PhotoED.R;
import com.BeldeRa.PhotoEditor.PhotoED.my_album.M_AlbumActivity;

import java.io.File;

public class FinalActivity extends AppCompatActivity {

    public String imagePath;
    public Bitmap bitmap;
    public RelativeLayout imageContainer;
    public ImageView imageView;
    public Bundle extras;
    public AppHelper appHelper;

    /**
     * toastString is assigned only on paths that reach the toast at the end, and every successful
     * path returns before it. A view id that matches no button returns without any feedback.
     */
    public void ImageButtonClickHandler(View view) {
        int id = view.getId();
        int toastString;
        if (id != R.id.ib_share) {
            if (id == R.id.ib_whatsapp) {
                if (appHelper.isPackageInstalled("com.whatsapp", this)) {
                    try {
                        // The authority must match a FileProvider declared for the app, and the
                        // file must lie in its configured paths, or getUriForFile throws. In that
                        // case the catch only logs and returns, so no toast appears.
                        Uri file = FileProvider.getUriForFile(this, "com.BeldeRa.PhotoEditor.PhotoED.provider", new File(imagePath));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.whatsapp");
                        intent.putExtra(Intent.EXTRA_STREAM, file);
                        intent.setType("image/*");
                        // The read grant lets the receiving app open the content URI, which it
                        // could not read otherwise.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share image File"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    // When the target package is not installed, this string id is carried down to
                    // the shared toast.
                    toastString = R.string.no_whatsapp_app;
                }
            } else if (id == R.id.ib_my_album) {
                startActivity(new Intent(this, M_AlbumActivity.class));
                return;
            } else if (id == R.id.ib_instagram) {
                if (appHelper.isPackageInstalled("com.instagram.android", this)) {
                    try {
                        Uri file = FileProvider.getUriForFile(this, "com.BeldeRa.PhotoEditor.PhotoED.provider", new File(imagePath));
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.putExtra(Intent.EXTRA_STREAM, file);
                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(intent, "Share image File"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else {
                    toastString = R.string.no_instagram_app;
                }
            } else if (id == R.id.ib_facebook) {
                if (appHelper.isPackageInstalled("com.facebook.katana", this)) {
                    Uri file = FileProvider.getUriForFile(this, "com.BeldeRa.PhotoEditor.PhotoED.provider", new File(imagePath));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, file);
                    intent.setPackage("com.facebook.katana");
                    Intent chooser = Intent.createChooser(intent, "Share Image");
                    startActivity(chooser);
                    return;
                } else {
                    toastString = R.string.no_facebook_app;
                }
            } else {
                return;
            }
        } else {
            // Preset so that an exception while decoding or sharing ends at the shared toast with
            // this message.
            toastString = R.string.something_went_wrong;
            try {
                // The bitmap field is decoded again from the file on each share instead of reusing
                // the one from onCreate.
                bitmap = BitmapFactory.decodeFile(imagePath);
                appHelper.shareBitmap(bitmap, imageContainer);
                return;
            } catch (Exception e) {
                // falls through to the error toast
            }
        }
        Toast toast = Toast.makeText(FinalActivity.this, getString(toastString), Toast.LENGTH_SHORT);
        // Halving the default offsets keeps the toast close to the screen centre.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, because they cannot change once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_final);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        imageView = (ImageView) findViewById(R.id.iv_fianl_image);
        imageContainer = (RelativeLayout) findViewById(R.id.relativeLayout);
        appHelper = new AppHelper(FinalActivity.this);
        extras = getIntent().getExtras();
        imagePath = extras.getString("image_path");
        // With no path, the image view is left empty.
        if (imagePath != null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
        }
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.iv_home).setOnClickListener(new HomeClickListener(this));
    }
}
