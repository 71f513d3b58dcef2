/*
 * Base activity that wraps each screen in a right-side navigation drawer with a custom action bar,
 * a live audio stream button pair and a share action. onCreate builds the drawer layout, fills the
 * bar with logo, menu, search and play/pause buttons, and loads a fixed list of drawer entries. A
 * drawer tap goes through SlideMenuClickListener to openActivity, which maps the tapped list
 * position to a screen, the live player or shareApp. The shared mediaPlayer field is non-null only
 * between a play tap and the next pause tap, error or onPause, and each of these paths releases it
 * and restores the play button.
 */
package com.tellato.Base;

import android.app.ProgressDialog;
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

/**
 * Screens that extend this class get the drawer, the custom bar and the stream controls; their own
 * content is meant for the frame container it exposes.
 */
public class BaseActivity2 extends AppCompatActivity{
    /**
     * The frame_container view inside activity_drawer, open to subclasses.
     */
    protected FrameLayout frameLayout;
    ImageView home_liveStream_pause_image, home_liveStream_play_image;
    // Nav drawer title
    private CharSequence mDrawerTitle;

    // used to store app title
    private CharSequence mTitle;
    ImageView menu_button, menu_search;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    private ArrayList<String> navDrawerItems;
    NavDrawerListAdapter adapter;
    private ActionBarDrawerToggle toggle;
    public Toolbar toolbar;
    /**
     * Holds the live stream player while it plays or prepares; null otherwise, which the pause
     * handler and onPause check before tearing it down.
     */
    MediaPlayer mediaPlayer;
    /**
     * Progress dialog shown from a play tap until the stream starts, fails or is stopped.
     */
    private ProgressDialog mDialogLower;
    /**
     * Wraps a titled, non-empty list of media items; checkArgument rejects an empty list, and the
     * list is copied and wrapped as unmodifiable, so later changes to the caller's list do not
     * reach it.
     */
    private static final class PlaylistHolder {
        public final List<MediaItem> mediaItems;
        public final String title;
        private PlaylistHolder(String title, List<MediaItem> mediaItems) {
            Assertions.checkArgument(!mediaItems.isEmpty());
            this.title = title;
            this.mediaItems = Collections.unmodifiableList(new ArrayList<>(mediaItems));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The drawer layout must be set before the findViewById calls below, since all of these
        // views live in it.
        super.setContentView(R.layout.activity_drawer);

       frameLayout = findViewById(R.id.frame_container);
     mDrawerLayout = findViewById(R.id.drawer_layout);
      mDrawerList = findViewById(R.id.list_slidermenu);

        toolbar = findViewById(R.id.toolbar);
         menu_button = findViewById(R.id.menu_button);
        menu_search= findViewById(R.id.menu_search);

        mTitle = mDrawerTitle = getTitle();

        // load slide menu items
       navDrawerItems = new ArrayList<String>();

        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

        // The bar layout is inflated with no parent; it only gets one when set as the action bar's
        // custom view.
        View mCustomView = LayoutInflater. from(this). inflate(R.layout.actionbar, null);


        // Without a support action bar none of the bar buttons below get listeners, including the
        // stream play and pause images.
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            getSupportActionBar().setElevation(0);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            getSupportActionBar().setCustomView(mCustomView, layoutParams);

            // Once set, the custom view sits inside the bar's Toolbar; zeroing its content insets
            // removes the default start gap so the custom layout spans the full width.
            Toolbar parent = (Toolbar)  mCustomView.getParent();
            parent.setContentInsetsAbsolute(0, 0);

            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            ImageView hometop = findViewById(R.id.menu_logo);
            hometop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK empties the current task, so MainActivity starts as
                    // its only activity and back does not return here.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);

                }
            });

            // This local shadows the field of the same name; both refer to the same view by id.
            ImageView menu_button = findViewById(R.id.menu_button);
            menu_button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.e("drawerdone","onClick: "+true);
                    // The drawer slides from the right edge, so the button toggles that side
                    // rather than the start side.
                    if ( mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                    {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    else
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
            ImageView menu_search = findViewById(R.id.menu_search);
            menu_search.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    startActivity(new Intent(getApplicationContext(),Search.class));
                }

            });
             home_liveStream_play_image = findViewById(R.id.home_liveStream_play_image);
            home_liveStream_pause_image = findViewById(R.id.home_liveStream_pause_image);
            home_liveStream_play_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog shows while playAudio prepares the stream, until it starts or
                    // fails.
                    mDialogLower= utils.createProgressDialogAct(BaseActivity2.this);
                    mDialogLower.setCanceledOnTouchOutside(false);
                    mDialogLower.show();
                    // The buttons swap before preparation finishes, so the pause button is already
                    // reachable to cancel a slow start.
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
                    // A player, playing or still preparing, is released and dropped. A released
                    // player cannot be used again, so playAudio builds a new one on each play.
                    if(mediaPlayer != null){
                        if (mDialogLower != null && mDialogLower.isShowing()){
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
        // add menu header
        View header = getLayoutInflater().inflate(R.layout.menu_header, null);
        // The header is added before setAdapter, which older platform versions require; it takes
        // list position 0, so the first drawer entry is position 1.
        mDrawerList.addHeaderView(header);

        // The toggle links the drawer to the toolbar; both accessibility descriptions use the same
        // string.
        toggle = new ActionBarDrawerToggle(this, mDrawerLayout,toolbar,  R.string.nothing, R.string.nothing);



        // Registering the toggle as a listener keeps its indicator in step as the drawer opens and
        // closes.
        mDrawerLayout.addDrawerListener(toggle);



        // Entry order must match the cases in openActivity: the entry at list index i arrives as
        // position i + 1 because of the header, so the live stream entry at index 6 is case 7.
        navDrawerItems.add("الرئيسية" );
        navDrawerItems.add("المناسبات");
        navDrawerItems.add("مواقيت الصلاة");
        navDrawerItems.add("الترددات");
        navDrawerItems.add("من نحن");
        navDrawerItems.add("تواصل معنا");
        navDrawerItems.add("البث المباشر");
        navDrawerItems.add("مشاركة التطبيق");
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setAdapter(adapter);


    }

    @Override
    public void onPause() {
        super.onPause();
        // The stream is stopped whenever the activity leaves the foreground, not only when it is
        // destroyed, and the play button shows again for the return.
        if (mediaPlayer != null){
            if (mDialogLower != null && mDialogLower.isShowing()){
                mDialogLower.dismiss();
            }
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            home_liveStream_pause_image.setVisibility(View.GONE);
            home_liveStream_play_image.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause has already released and dropped the player. Should isPlaying still throw
        // IllegalStateException, the catch puts the buttons back in the play state.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    if (mDialogLower != null && mDialogLower.isShowing()) {
                        mDialogLower.dismiss();
                    }
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    Toast.makeText(getApplicationContext(), "ايقاف البث", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            home_liveStream_pause_image.setVisibility(View.GONE);
            home_liveStream_play_image.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Builds a fresh player on each call and stores it in mediaPlayer; the pause handler and
     * onPause release that instance. Preparation is asynchronous, so this returns before any audio
     * plays.
     */
    private void playAudio(){
        // The same stream address is repeated in openActivity's live entry; changing one without
        // the other points the two players at different streams.
        String url = "https://l3.itworkscdn.net/itwaudio/9032/stream";
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The stream is prepared off the main thread: it starts, and the dialog goes, once ready.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                Toast.makeText(getApplicationContext(), "بدأ البث..", Toast.LENGTH_SHORT).show();

                if (mDialogLower != null && mDialogLower.isShowing()){
                    mDialogLower.dismiss();
                }
            }
        });
        // A stream that can't be opened or played is torn down by the pause button's own handler.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Running the pause button's handler swaps the buttons back, dismisses the dialog,
                // releases the player and clears the field. Returning true marks the error as
                // handled, so the completion listener is not invoked afterwards.
                home_liveStream_pause_image.callOnClick();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // A data source that cannot be set goes through the same teardown as a playback error.
            home_liveStream_pause_image.callOnClick();
        }
    }

    /**
     * Forwards the raw list position, header included, to openActivity.
     */
    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // display view for selected nav drawer item
            openActivity(position);
        }
    }
    /**
     * Static, so the last tapped drawer position is shared by this class and every subclass and
     * outlives the activity that recorded it.
     */
    static protected int position;
    protected void openActivity(int position){
        mDrawerLayout.closeDrawer(mDrawerList);
        // The position is recorded before the switch, so a header tap (position 0) is stored too,
        // even though it matches no case and only closes the drawer.
        BaseActivity2.position =position;
        Log.e("positionnow","openActivity: "+position);
        switch (position) {

            case 1:
                startActivity(new Intent(BaseActivity2.this, MainActivity.class));
                // Only the home entry finishes the current screen; the other entries leave it on
                // the back stack under the new one.
                finish();
                break;

            case 2:
                startActivity(new Intent(BaseActivity2.this, MainOccasions.class));

                break;
            case 3:
                startActivity(new Intent(BaseActivity2.this, Salat.class));
                break;
            case 4:
                startActivity(new Intent(BaseActivity2.this, Frequencies.class));
                break;

            case 5:
            startActivity(new Intent(BaseActivity2.this, AboutUs.class));
            break;


            case 6:
                startActivity(new Intent(BaseActivity2.this, Tawasal.class));
                break;
            case 7:
                // The live entry plays the stream in the full player activity instead of the
                // in-bar MediaPlayer.
                String title="Live";
                String url = "https://l3.itworkscdn.net/itwaudio/9032/stream";
                Uri playlistUri = Uri.parse(url);

                MediaItem.Builder mediaItem = new MediaItem.Builder();
                // The MIME type comes from the content type ExoPlayer infers from the stream
                // address; the empty string supplies no extension override.
                String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(playlistUri, ""));
                mediaItem.setUri(url).setMediaId(url)
                        .setClipRelativeToLiveWindow(false)
                        .setClipRelativeToDefaultPosition(false)
                        .setClipStartPositionMs(0)
                        .setClipStartPositionMs(0)
                        .setClipStartsAtKeyFrame(false)
                        .setMimeType(mimeType)
                        .setMediaMetadata(new MediaMetadata.Builder().setTitle(title).build());

                    // The single item goes through PlaylistHolder, so it passes the non-empty
                    // check before IntentUtil writes it into the intent beside the title extra.
                    PlaylistHolder playlistHolder =new PlaylistHolder(title, Collections.singletonList(mediaItem.build()));

                    Intent intent = new Intent(this, CustomTrackSelectorPlayerActivity.class);
                    intent.putExtra("title", title);
                    IntentUtil.addToIntent(playlistHolder.mediaItems, intent);
                    startActivity(intent);


                break;
            case 8:
                shareApp();
                break;

        }
    }


    /**
     * Sends plain text whose subject is the app name and whose body is the store link followed by
     * two newlines, through a system chooser. Any exception while building or starting the intent
     * is caught and shown as a toast instead.
     */
    public void shareApp() {

        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage="";
            shareMessage= "https://play.google.com/store/apps/details?id="+"com.tellato"+"\n\n";
            Log.e("shareMessage","shareApp: "+shareMessage);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        }
        catch(Exception e)
        {
            Toast.makeText(getBaseContext(), "خلل في مشاركة التطبيق، المرجو الإعادة", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the title and passes it to the support action bar; onCreate turned the bar's own
     * title display off, so it stays hidden while the custom bar layout is in use.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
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
        // Forwards the change so the toggle can update its drawer indicator for the new
        // configuration.
        toggle.onConfigurationChanged(newConfig);
    }
}
