/*
 * Flattens a MediaItem list into Intent extras and back. addToIntent writes a count plus one
 * numbered uri, media id, MIME type and title per item, and createMediaItemsFromIntent rebuilds
 * the items in the same order from those keys.
 */
package com.tellato.advancedcustomexoplayer;

import android.content.Intent;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a playlist to the player in an Intent: each item's uri, media id, MIME type and title,
 * numbered from 0.
 */
public class IntentUtil {

    /**
     * Indexed keys are these prefixes plus the position, e.g. uri_0 and uri_1 for two items.
     */
    static final String ITEM_COUNT = "media_item_count";
    static final String URI = "uri_";
    static final String MEDIA_ID = "media_id_";
    static final String MIME_TYPE = "mime_type_";
    static final String TITLE = "title_";

    public static void addToIntent(List<MediaItem> mediaItems, Intent intent) {
        intent.putExtra(ITEM_COUNT, mediaItems.size());
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem item = mediaItems.get(i);
            CharSequence title = item.mediaMetadata.title;
            // Each item needs playbackProperties, i.e. it was built with a uri; the uri is stored
            // as a string.
            intent.putExtra(URI + i, item.playbackProperties.uri.toString());
            intent.putExtra(MEDIA_ID + i, item.mediaId);
            intent.putExtra(MIME_TYPE + i, item.playbackProperties.mimeType);
            // A missing title is stored as null and read back as a null title.
            intent.putExtra(TITLE + i, title == null ? null : title.toString());
        }
    }

    public static List<MediaItem> createMediaItemsFromIntent(Intent intent) {
        List<MediaItem> mediaItems = new ArrayList<>();
        // An intent without the count yields an empty list.
        for (int i = 0; i < intent.getIntExtra(ITEM_COUNT, 0); i++) {
            mediaItems.add(new MediaItem.Builder()
                    .setUri(intent.getStringExtra(URI + i))
                    .setMediaId(intent.getStringExtra(MEDIA_ID + i))
                    .setMimeType(intent.getStringExtra(MIME_TYPE + i))
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(intent.getStringExtra(TITLE + i)).build())
                    .build());
        }
        return mediaItems;
    }
}
