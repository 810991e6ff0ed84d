/*
 * Shows a list of media items in a full-screen swipe pager, with the current item's title and
 * folder name in a top bar and six action buttons. onCreateView binds the views, registers this
 * fragment as the click handler for those buttons, builds the pager adapter and opens it at the
 * requested page. If the list is empty, it asks the activity to go back instead. Both onClick and
 * the page-change listener read the item at the pager's current index, so the list must stay
 * index-aligned with the pager. Each button either sends the current image to a specific app
 * through a content uri, passes it to the shared helper, or sets it as wallpaper after a
 * confirmation dialog.
 */
package app.album3;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.BeldeRa.PhotoEditor.PhotoED.R;

import app.album.AlbumPagerAdapter;
import app.album2.MediaItem;
import app.common.AppHelper;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AlbumFragment extends Fragment implements View.OnClickListener {
    /**
     * These are the items shown by the pager, and every lookup indexes them by the pager's current
     * position.
     */
    public ArrayList<MediaItem> items;
    
    /**
     * Takes the list and the index of the page to open on. The index is applied only after the
     * adapter is set in onCreateView, and only when the list is not empty.
     */
    @SuppressLint({"ValidFragment"})
    public AlbumFragment(ArrayList<MediaItem> arrayList, int i) {
        this.items = arrayList;
        this.startPosition = i;
    }

    public AlbumPagerAdapter adapter;
    public AppHelper shareHelper;
    public Button facebookButton;
    public ImageView backButton;
    public Button instagramButton;
    public RelativeLayout mainLayout;
    public Button shareButton;
    /**
     * Field initializers run before the constructor body, so the index passed to the constructor
     * replaces this 0.
     */
    public int startPosition = 0;
    public RelativeLayout topBar;
    public Button wallpaperButton;
    public Button whatsappButton;
    public TextView header;
    public TextView date;
    public ViewPager pager;
    public Button twitterButton;
    public HorizontalScrollView bottomScroll;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated with attachToRoot false because the fragment framework attaches the
        // returned view to the container itself.
        View inflatedView = layoutInflater.inflate(R.layout.fragment_my_album, viewGroup, false);
        // fullscreen window
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Every later listener and visibility call depends on these ids existing in the inflated
        // layout.
        this.pager = (ViewPager) inflatedView.findViewById(R.id.vp_fragment_my_album);
        this.topBar = (RelativeLayout) inflatedView.findViewById(R.id.rl_top);
        this.mainLayout = (RelativeLayout) inflatedView.findViewById(R.id.rl_main);
        this.bottomScroll = (HorizontalScrollView) inflatedView.findViewById(R.id.hsv_bottom);
        this.backButton = (ImageView) inflatedView.findViewById(R.id.iv_back);
        this.header = (TextView) inflatedView.findViewById(R.id.tv_header);
        this.date = (TextView) inflatedView.findViewById(R.id.tv_date);
        this.shareButton = (Button) inflatedView.findViewById(R.id.btn_share);
        this.twitterButton = (Button) inflatedView.findViewById(R.id.btn_twitter);
        this.instagramButton = (Button) inflatedView.findViewById(R.id.btn_insta);
        this.wallpaperButton = (Button) inflatedView.findViewById(R.id.btn_wallpaper);
        this.facebookButton = (Button) inflatedView.findViewById(R.id.btn_facebook);
        this.whatsappButton = (Button) inflatedView.findViewById(R.id.btn_whatsapp);
        
        // One handler serves all six buttons, and onClick tells them apart by view id.
        this.shareButton.setOnClickListener(this);
        this.twitterButton.setOnClickListener(this);
        this.instagramButton.setOnClickListener(this);
        this.wallpaperButton.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        // The helper is built with the current activity and is later used for package checks, the
        // generic share and snackbar-style messages.
        this.shareHelper = new AppHelper(getActivity());
        // Back is handled by a separate listener, so onClick never sees this view's id.
        this.backButton.setOnClickListener(new BackClickListener(this));
        // The bars start hidden over a black background, the same state setControlsVisible(false)
        // produces.
        this.topBar.setVisibility(View.GONE);
        this.bottomScroll.setVisibility(View.GONE);
        this.mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        setControlsVisible(false);

        // With no items, no adapter is created and the activity is asked to go back. The inflated
        // view is still returned.
        if (items.size() > 0) {
            this.adapter = new AlbumPagerAdapter(getActivity(), items, new ItemCallback(this));
            this.pager.setAdapter(this.adapter);
            // This runs after setAdapter so the pager knows how many pages it has. ViewPager
            // clamps the index to the page range, so a start of 7 with 5 items lands on index 4.
            this.pager.setCurrentItem(this.startPosition);
            // The header reads from getCurrentItem rather than startPosition, so it matches the
            // page the pager actually clamped to.
            this.header.setText(this.items.get(this.pager.getCurrentItem()).title);
            this.date.setText(this.items.get(this.pager.getCurrentItem()).folderName);
            // The listener refreshes the title and folder name after each swipe, so the header
            // follows the visible page.
            PageChangeListener pageChangeListener = new PageChangeListener(this);
            // Appended rather than replacing, so listeners already registered stay registered.
            this.pager.addOnPageChangeListener(pageChangeListener);

        } else {
            // The back press is sent while the view is still being created. The pager is left
            // without an adapter.
            getActivity().onBackPressed();
        }
        return inflatedView;
    }

    /**
     * Visible controls come with a white background and hidden ones with black. The colour lookup
     * needs an attached activity.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            this.topBar.setVisibility(View.VISIBLE);
            this.bottomScroll.setVisibility(View.VISIBLE);
            this.mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            return;
        }
        this.topBar.setVisibility(View.GONE);
        this.bottomScroll.setVisibility(View.GONE);
        this.mainLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // The item is looked up at click time, so it follows swipes. The File treats the uri's
        // string form as a filesystem path.
        MediaItem mediaItem = items.get(pager.getCurrentItem());
        File file = new File(mediaItem.uri.toString());
        Uri uri;
        Toast makeText;
        // Each case ends in a return, so no branch falls through into the next.
        switch (v.getId()) {
            case R.id.btn_facebook:
                // The target app is checked first. When it is not installed, only a centred toast
                // is shown.
                if (shareHelper.isPackageInstalled("com.facebook.katana", getActivity())) {
                    // The authority must match a FileProvider declared by the app, and the file
                    // must lie under one of its configured paths, or getUriForFile throws.
                    uri = FileProvider.getUriForFile(getActivity(), "com.BeldeRa.PhotoEditor.PhotoED.provider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setPackage("com.facebook.katana");
                    // setPackage limits the chooser to the single target app.
                    startActivity(Intent.createChooser(intent, "Share Image"));
                    return;
                }
                makeText = Toast.makeText(getActivity(), getString(R.string.no_facebook_app), Toast.LENGTH_SHORT);
                // Centred, with the toast's default offsets halved.
                makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                makeText.show();
                return;
            case R.id.btn_insta:
                if (shareHelper.isPackageInstalled("com.instagram.android", getActivity())) {
                    // Any exception in building or starting the intent is only printed. The user
                    // sees no message.
                    try {
                        uri = FileProvider.getUriForFile(getActivity(), "com.BeldeRa.PhotoEditor.PhotoED.provider", file);
                        Intent viewIntent = new Intent("android.intent.action.SEND");
                        viewIntent.setPackage("com.instagram.android");
                        viewIntent.putExtra("android.intent.extra.STREAM", uri);
                        viewIntent.setType("image/*");
                        // This grants the receiving app temporary read access to the content uri
                        // for this intent.
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(viewIntent, "Share image File"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                makeText = Toast.makeText(getActivity(), getString(R.string.no_instagram_app), Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                makeText.show();
                return;
            // The helper gets the raw path string rather than a content uri. Any exception it
            // throws becomes a generic error toast.
            case R.id.btn_share:
                try {
                    shareHelper.shareImage(items.get(pager.getCurrentItem()).uri.toString(), getActivity());
                    return;
                } catch (Exception e) {
                    makeText = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                    makeText.show();
                    return;
                }
            case R.id.btn_twitter:
                if (shareHelper.isPackageInstalled("com.twitter.android", getActivity())) {
                    uri = FileProvider.getUriForFile(getActivity(),"com.BeldeRa.PhotoEditor.PhotoED.provider", file);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/jpeg");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(intent, "Share Image"));
                    return;
                }
                makeText = Toast.makeText(getActivity(), getString(R.string.no_twitter_app), Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                makeText.show();
                return;
            case R.id.btn_wallpaper:
                // The image is decoded when the button is tapped, before the dialog opens. The
                // result is null if the file cannot be decoded, and the dialog's listener captures
                // it.
                final Bitmap bitmap = BitmapFactory.decodeFile(mediaItem.uri.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Wallpaper Confirmation");
                builder.setMessage("Are you sure to set this picture as a wallpaper?");
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null bitmap skips the wallpaper call and falls through to the error
                        // toast below.
                        if (bitmap != null) {
                            Context context = getActivity();
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                            try {
                                // setBitmap can throw IOException. Success or failure is reported
                                // through the helper as a message anchored on mainLayout.
                                wallpaperManager.setBitmap(bitmap);
                                shareHelper.showMessage(mainLayout, context.getResources().getString(R.string.wallpaper_success));
                            } catch (IOException e) {
                                e.printStackTrace();
                                shareHelper.showMessage(mainLayout, context.getResources().getString(R.string.something_went_wrong));
                            }
                            return;
                        }
                        Toast makeText = Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                        makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                        makeText.show();
                    }
                };
                builder.setPositiveButton("Yes", onClickListener);
                // The variable is reused for the cancel button. Its listener does nothing, because
                // the dialog buttons dismiss the dialog themselves.
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                builder.setNegativeButton("Cancel", onClickListener);
                builder.create().show();
                return;
            case R.id.btn_whatsapp:
                // This follows the same pattern as the image-sharing branch above: a package
                // check, a content uri, a read grant and a chooser, with exceptions only printed.
                if (shareHelper.isPackageInstalled("com.whatsapp", getActivity())) {
                    try {
                        uri = FileProvider.getUriForFile(getActivity(), "com.BeldeRa.PhotoEditor.PhotoED.provider", file);
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra("android.intent.extra.STREAM", uri);
                        shareIntent.setType("image/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share image File"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                makeText = Toast.makeText(getActivity(), getString(R.string.no_whatsapp_app), Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, makeText.getXOffset() / 2, makeText.getYOffset() / 2);
                makeText.show();
                return;
            // Clicks on any other view id are ignored.
            default:
                return;
        }
    }
}
