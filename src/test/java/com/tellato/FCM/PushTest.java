/*
 * Checks the Firebase messaging service as Robolectric creates it: a new token must reach the stub
 * server's token list, and a data message must become a notification on the service's channel
 * whose content intent opens MainActivity with the message detail.
 */
package com.tellato.FCM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.tellato.AppTestBase;
import com.tellato.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The messaging service, created as the system creates it.
 */
public class PushTest extends AppTestBase {

    static MyFirebaseMessagingService service() {
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void newTokenIsRegisteredAtTheServer() {
        service().onNewToken("token-42");
        // Registration happens asynchronously, so the test waits until the server has recorded the
        // token.
        await(() -> server.tokens().contains("token-42"));
    }

    @Test
    public void messageBecomesANotificationThatOpensHome() {
        MyFirebaseMessagingService service = service();
        Bundle data = new Bundle();
        data.putString("title", "خبر عاجل");
        data.putString("detail", "نص الخبر");
        service.onMessageReceived(new RemoteMessage(data));

        // Only the first notification is read; the service was created fresh for this test.
        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("خبر عاجل", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("نص الخبر", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MyFirebaseMessagingService.CHANNEL_IDTEST, notification.getChannelId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The detail field is handed on to the opened screen as the intent's message extra.
        assertEquals("نص الخبر", open.getStringExtra("message"));
    }
}
