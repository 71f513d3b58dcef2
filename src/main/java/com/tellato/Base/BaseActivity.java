/*
 * Base screen that other activities extend. It sets up a right-edge navigation drawer, a custom
 * action bar with home, menu, search and live-stream play/pause buttons, and the frame_container
 * view kept in frameLayout. The play button builds a MediaPlayer and prepares the audio stream
 * asynchronously while a progress dialog shows. The pause button, the player's error path and
 * onPause each stop, reset, release and null that player. Drawer taps go through
 * SlideMenuClickListener to openActivity, which maps the list position to a screen, the
 * live-stream player activity or a share chooser.
 */
package com.tellato.Base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.tellato.Adapter.NavDrawerListAdapter;
import com.tellato.Frequencies;
import com.tellato.MainActivity;
import com.tellato.MainOccasions;
import com.tellato.R;
import com.tellato.Salat;
import com.tellato.Search;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.advancedcustomexoplayer.IntentUtil;
import com.tellato.ui.AboutUs;
import com.tellato.ui.Tawasal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends AppCompatActivity {


    MediaPlayer mediaPlayer;
    /**
     * Static, so it is shared by every instance of every subclass. openActivity stores the latest
     * drawer choice here.
     */
    protected static int position;
    public Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle toggle;
    private ListView mDrawerList;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private ArrayList<String> navDrawerItems;
    NavDrawerListAdapter adapter;
    ImageView menu_button, menu_search;
    ImageView home_liveStream_play_image;
    ImageView home_liveStream_pause_image;
    private ProgressDialog mDialogLower;
    protected FrameLayout frameLayout;

    /**
     * Wraps the one-item list that openActivity passes to the player screen. The constructor
     * rejects an empty list through Assertions.checkArgument and keeps an unmodifiable copy of the
     * list it is given.
     */
    private static final class PlaylistHolder {

        public final String title;
        public final List<MediaItem> mediaItems;

        private PlaylistHolder(String title, List<MediaItem> mediaItems) {
            Assertions.checkArgument(!mediaItems.isEmpty());
            this.title = title;
            this.mediaItems = Collections.unmodifiableList(new ArrayList<>(mediaItems));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawer layout becomes the whole content view, and every findViewById below searches
        // inside it.
        super.setContentView(R.layout.activity_drawer);
        frameLayout = findViewById(R.id.frame_container);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.list_slidermenu);
        toolbar = findViewById(R.id.toolbar);
        menu_button = findViewById(R.id.menu_button);
        menu_search = findViewById(R.id.menu_search);
        mTitle = mDrawerTitle = getTitle();
        navDrawerItems = new ArrayList<String>();
        mDrawerList.setOnItemClickListener(new BaseActivity.SlideMenuClickListener());


        // It is inflated with no parent, because the action bar attaches it in setCustomView
        // below.
        View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true); // show custom title
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(false); // hide the default title
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(mCustomView, layoutParams);
            // After setCustomView, the custom view's parent is the Toolbar behind the action bar.
            // Zero content insets let the custom view reach both edges. The cast relies on the
            // action bar being backed by a Toolbar.
            Toolbar parent = (Toolbar) mCustomView.getParent();


            parent.setContentInsetsAbsolute(0, 0);
            getSupportActionBar().setHomeButtonEnabled(false); //disable the button
            getSupportActionBar().setDisplayHomeAsUpEnabled(false); // remove the left caret
            getSupportActionBar().setDisplayShowTitleEnabled(false); // remove the title

            ImageView hometop = findViewById(R.id.menu_logo);
            hometop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getApplicationContext(), MainActivity.class);
                    // Together, NEW_TASK and CLEAR_TASK clear the current task, so MainActivity
                    // starts as the only screen in it and Back from there does not return here.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                }
            });

            // This local hides the field set earlier in onCreate, and both refer to the same view.
            ImageView menu_button = findViewById(R.id.menu_button);
            menu_button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Log.e("drawerdone", "onClick: " + true);
                    // The drawer lives on the right edge. Gravity.RIGHT is absolute, so it does
                    // not flip with layout direction.
                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);

                    }
                }
            });

            ImageView menu_search = findViewById(R.id.menu_search);
            menu_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), Search.class));
                }
            });

            home_liveStream_play_image = findViewById(R.id.home_liveStream_play_image);
            home_liveStream_pause_image = findViewById(R.id.home_liveStream_pause_image);
            home_liveStream_play_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog shows while playAudio prepares the stream, until it starts or
                    // fails.
                    mDialogLower = utils.createProgressDialogAct(BaseActivity.this);
                    mDialogLower.setCanceledOnTouchOutside(false);
                    mDialogLower.show();
                    // The buttons swap before preparing begins. A second tap then lands on pause,
                    // which releases the player even while it is still preparing.
                    home_liveStream_play_image.setVisibility(View.GONE);
                    home_liveStream_pause_image.setVisibility(View.VISIBLE);
                    playAudio();
                }
            });

            home_liveStream_pause_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    home_liveStream_pause_image.setVisibility(View.GONE);
                    home_liveStream_play_image.setVisibility(View.VISIBLE);
                    // A player, playing or still preparing, is torn down and dropped. Released, it
                    // is unusable, which is why playAudio builds a new MediaPlayer on every start.
                    if (mediaPlayer != null) {
                        if (mDialogLower != null && mDialogLower.isShowing()) {
                            mDialogLower.dismiss();
                        }
                        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
        // The header takes list position 0, so the eight items below occupy positions 1 to 8,
        // which are the cases openActivity handles.
        View header = getLayoutInflater().inflate(R.layout.menu_header, null);
        mDrawerList.addHeaderView(header);

        // The same string resource serves as the accessibility text for both opening and closing
        // the drawer.
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.nothing,
                R.string.nothing);
        mDrawerLayout.addDrawerListener(toggle);


        // This order must match the case numbers in openActivity: each item's position is its
        // index here plus one, because of the header.
        navDrawerItems.add("الرئيسية");
        navDrawerItems.add("المناسبات");
        navDrawerItems.add("مواقيت الصلاة");
        navDrawerItems.add("الترددات");
        navDrawerItems.add("من نحن");
        navDrawerItems.add("تواصل معنا");
        navDrawerItems.add("البث المباشر");
        navDrawerItems.add("مشاركة التطبيق");
        adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
        mDrawerList.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground, so the stream does not keep
        // playing in the background; the play button shows again for the return.
        if (mediaPlayer != null) {
            if (mDialogLower != null && mDialogLower.isShowing()) {
                mDialogLower.dismiss();
            }
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            // The buttons return to their idle state so the stream can be started again after the
            // return.
            home_liveStream_pause_image.setVisibility(View.GONE);
            home_liveStream_play_image.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has already released and dropped the player. Should isPlaying still throw
        // IllegalStateException, the catch restores the play button.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (mDialogLower != null && mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            home_liveStream_pause_image.setVisibility(View.GONE);
            home_liveStream_play_image.setVisibility(View.VISIBLE);
        }
    }


    /**
     * This is the same guarded teardown as onStop. Any IllegalStateException from isPlaying or
     * stop is caught, and the play button is shown again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (mDialogLower != null && mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            home_liveStream_pause_image.setVisibility(View.GONE);
            home_liveStream_play_image.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each call builds a new player and assigns it to the field. The pause handler, onPause and
     * the error path are what release the previous one.
     */
    private void playAudio() {
        String audioUrl = "https://l3.itworkscdn.net/itwaudio/9032/stream";
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The stream is prepared off the main thread: it starts, and the dialog goes, once ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                Toast.makeText(getApplicationContext(), "بدأ البث..", Toast.LENGTH_SHORT).show();
                if (mDialogLower != null && mDialogLower.isShowing()) {
                    mDialogLower.dismiss();
                }
            }
        });
        // A stream that can't be opened or played is torn down by the pause button's own handler.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // callOnClick runs the pause handler: it dismisses the dialog, swaps the buttons
                // and releases the player. Returning true marks the error as handled, so
                // MediaPlayer does not go on to call an OnCompletionListener.
                home_liveStream_pause_image.callOnClick();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once. onPrepared or onError fires later on the thread that
            // created the player, here the main thread.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // When setDataSource fails with an IOException, the pause handler restores the idle UI
            // at once.
            home_liveStream_pause_image.callOnClick();
        }
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The check and close use the START edge, while the menu button opens the drawer at
        // Gravity.RIGHT.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A screen opened from a list goes back to the list; only then does Back ask to close.
            super.onBackPressed();
        } else {
            // With no fragment to pop, Back asks for confirmation. The negative button only
            // cancels the dialog, and the positive one finishes this activity.
            new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle("هل تريد اغلاق التطبيق؟")
                    .setNegativeButton("كلا", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    }).setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }).show();
        }
    }


    /**
     * The drawer closes first, then the position is recorded in the static field. Position 0, the
     * header, matches no case and does nothing beyond that.
     */
    protected void openActivity(int _position) {
        mDrawerLayout.closeDrawer(mDrawerList);
        BaseActivity.position = _position;
        Log.e("positionnow", "openActivity: " + _position);
        switch (_position) {
            case 1:
                //open activity Main Activity
                startActivity(new Intent(this, MainActivity.class));
                // This activity is finished after MainActivity starts, so it does not remain
                // underneath.
                finish();
                break;
            case 2:
                //open activity Main Occasions
                startActivity(new Intent(this, MainOccasions.class));
                break;
            case 3:
                //open activity Salat
                startActivity(new Intent(this, Salat.class));
                break;
            case 4:
                //open activity Frequencies
                startActivity(new Intent(this, Frequencies.class));
                break;
            case 5:
                //open activity About Us
                startActivity(new Intent(this, AboutUs.class));
                break;
            case 6:
                //open activity Communication (Tawasal.class)
                startActivity(new Intent(this, Tawasal.class));
                break;
            case 7:
                //open activity Live Stream
                String title = "Live";
                String audioUrl = "https://l3.itworkscdn.net/itwaudio/9032/stream";
                Uri uri = Uri.parse(audioUrl);

                MediaItem.Builder mediaItem = new MediaItem.Builder();
                // The empty string means no extension hint, so the type is inferred from the URI
                // alone. For a URI that is not DASH, HLS or SmoothStreaming, the adaptive MIME
                // type comes back null, and the MIME type is then left unset.
                int type = Util.inferContentType(uri, "");
                String adaptive = Util.getAdaptiveMimeTypeForContentType(type);
                mediaItem.setUri(audioUrl)
                        .setMediaId(audioUrl)
                        .setClipRelativeToLiveWindow(false)
                        .setClipRelativeToDefaultPosition(false)
                        .setClipStartPositionMs(0)
                        .setClipStartPositionMs(0)
                        .setClipStartsAtKeyFrame(false)
                        .setMimeType(adaptive)
                        .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build());

                // The holder is used only to turn the single built item into an unmodifiable list
                // for IntentUtil.
                PlaylistHolder playlistHolder = new PlaylistHolder(title, Collections.singletonList(mediaItem.build()));

                Intent intent =
                        new Intent(this, CustomTrackSelectorPlayerActivity.class);
                intent.putExtra("title", title);
                // IntentUtil writes the media items into the intent's extras so the player
                // activity can rebuild them.
                IntentUtil.addToIntent(playlistHolder.mediaItems, intent);
                startActivity(intent);
                break;
            case 8:
                //share app with users
                shareApp();
                break;

        }
    }

    /**
     * Sends a plain-text link through a system chooser, with the app name as subject. Any
     * exception raised while building or starting it shows an error toast instead.
     */
    public void shareApp() {
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            // The two trailing newlines leave space after the link for anything the receiving app
            // adds.
            String shareMessage = "https://play.google.com/store/apps/details?id=com.tellato\n\n";
            Log.e("shareMessage", "shareApp: " + shareMessage);
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(share, "choose one"));

        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "خلل في مشاركة التطبيق، المرجو الإعادة", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the title in mTitle and sets it on the support action bar. onCreate turned off the
     * default title display, so this title is hidden while the custom view is shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    /**
     * The raw ListView position is passed on with the header counted, so the first menu item
     * arrives as 1.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            //display the view according to the option (position)
            openActivity(position);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        toggle.onConfigurationChanged(newConfig);
    }

}
