/*
 * Turns Firebase Cloud Messaging pushes into system notifications and reports each new
 * registration token to the server's register endpoint through Retrofit. onMessageReceived passes
 * only the message's data map to sendNotification, which reads the detail, title and picture_url
 * keys and posts a notification that opens MainActivity. Each notification takes a random value
 * from 0 to 99 as both its ID and its PendingIntent request code, so two pushes drawing the same
 * value replace one another. A second builder splits a slash-separated detail string into intent
 * extras and posts a child notification together with a group summary.
 */
package com.tellato.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tellato.Base.RestManager;
import com.tellato.MainActivity;
import com.tellato.R;
import com.tellato.SplashScreenActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String DISPLAY_MESSAGE_ACTION =
            "TellaTo Notification";

    /**
     * Channel ID used by sendNotification through CHANNEL_IDTESTLOCAL, and the group ID registered
     * next to that channel on Android O and later.
     */
    public static String CHANNEL_IDTEST = "channel_idtest";
    public static String GROUP_IDTEST = "group_idtest";
    final Random random = new Random();
    /**
     * Drawn once per service instance, in the range 1 to 500000 inclusive.
     */
    int diceRoll = random.nextInt(500000) + 1;
    String GROUP_KEY_TellaTo = "lb.news.TellaTo.fcm.TellaTo";
    String GROUP_KEY_WORK_EMAIL = "lb.news.TellaTo.fcm.WORK_EMAIL";
    /**
     * Holds the same string as CHANNEL_IDTEST from instance creation; sendNotification both
     * creates and posts to the channel with this ID.
     */
    String CHANNEL_IDTESTLOCAL = CHANNEL_IDTEST;


    /**
     * Keys for launch-intent extras. Only the slash-separated builder fills id, cid, model and
     * time, while both builders set share and ids.
     */
    public static final String KEY_ID_EXTRA = "id";
    public static final String KEY_lang = "model";
    public static final String KEY_time = "time";
    public static final String KEY_EXTRA = "cid";
    public static final String KEY_IDs = "ids";
    public static final String KEY_ID_share = "share";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("PushDebug1", "Create");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("PushDebug1", "Create"+remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();


        // sendNotification reads only the data map, so a push carrying only a notification part
        // reaches it with no detail, title or picture_url.
        sendNotification(data);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("registerid", "token received");
        RequestBody registerid = createPartFromString(s);

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("regId", registerid);
        // The base URL is passed explicitly here, and the token travels as the regId query
        // parameter of a GET request.
        Call<Void> listCall = new RestManager().getNewsService(this , "https://news-radio.example/").register(s);
        // enqueue runs the request asynchronously, so onNewToken returns at once; a failure is
        // only logged.
        listCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {

                    // Logs only the request's encoded path, which excludes the query string, so
                    // the token itself is not written to the log.
                    Log.e("registerid00", "" + response.raw().request().url().encodedPath());

                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("registerid", "onfailure " + t.getMessage());
            }
        });

    }

    /**
     * Wraps a string as a request body whose media type is multipart/form-data, for use as one
     * part of a multipart request.
     */
    public static RequestBody createPartFromString(String partString) {
        return RequestBody.create(MultipartBody.FORM, partString);
    }

    private void sendNotification(Map<String, String> data) {
        // detail becomes the collapsed text, the expanded BigTextStyle text and the message extra
        // given to the activity.
        String message = data.get("detail");
        Log.d("TellaToToken", "message: " + data);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Math.random() lies in [0, 1), so the result runs 0 to 99; for example, 0.537 gives 53.
        // The same value is used as both the request code and the notification ID.
        int randomID = (int) (Math.random() * 100);
        intent.putExtra(KEY_ID_share, "1");
        intent.putStringArrayListExtra(KEY_IDs, null);
        intent.putExtra("message", message);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, randomID /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        String groupId = GROUP_IDTEST;
        CharSequence nameGroup = "TellaTo Group";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // keeps its importance as first set, so repeating the call on every push does not change
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TellaTo Channel";
            // Low importance shows the notification without sound or a heads-up popup.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_IDTESTLOCAL, name, importance);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
            NotificationChannelGroup mChannelGroup = new NotificationChannelGroup(groupId, nameGroup/* group name which is shown to user */);
            notificationManager.createNotificationChannelGroup(mChannelGroup);
        }
        // An inSampleSize of 1 decodes the drawable at full size. This bitmap remains the large
        // icon unless a picture downloads.
        int scale = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.notification, options);
        URL url = null;
        try {
            String pictureUrl = data.get("picture_url");
            // A null or empty picture_url keeps the bundled drawable. A malformed URL or a failed
            // download throws an IOException, which is logged and also keeps the drawable. If the
            // stream is not a decodable image, decodeStream returns null and the notification gets
            // no large icon.
            if (pictureUrl != null && !"".equals(pictureUrl)) {
                url = new URL(pictureUrl);
                // The download blocks the calling thread; try-with-resources closes the stream
                // even when decoding throws.
                try (InputStream picture = url.openConnection().getInputStream()) {
                    bmp = BitmapFactory.decodeStream(picture);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_details);
        // setAutoCancel removes the notification once the user taps it. The same drawable serves
        // as the small icon and as the default large icon.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_IDTESTLOCAL)
                .setContentTitle(data.get("title"))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(bmp)
                .setSmallIcon(R.drawable.notification)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .build();
        notificationManager.notify(randomID /* ID of notification */, notification);
    }

    /**
     * Expects detail to hold at least five fields separated by '/': index 0 is the text, 1 the id,
     * 3 the model value and 4 a Unix time in seconds, while index 2 is not read. It opens
     * SplashScreenActivity.
     */
    private void sendNotificationForegroundBackgroundOriginal(Map<String, String> data) {
    Intent intent = new Intent(this, SplashScreenActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    String message = data.get("detail");
    Log.e("sendnotificationj", "sendNotification: " + message);

    // A missing detail stops here with an AssertionError. Fewer than five fields later throws
    // ArrayIndexOutOfBoundsException, and a non-numeric field 4 throws NumberFormatException.
    if (message == null) {
        throw new AssertionError();
    }

    String[] separated = message.split("/");

    Log.e("messageimportance", "messageimportance= " + separated[0] + "1111:");
    intent.putExtra("message", separated[0] + "111:");

    // Seconds are scaled to milliseconds and formatted as HH:mm in the default time zone; for
    // example, 3600 becomes 3600000 ms, shown as 01:00 under UTC.
    Date date = new Date(Long.parseLong(separated[4]) * 1000L);
    DateFormat df = new SimpleDateFormat("HH:mm");
    String time = df.format(date);

    PendingIntent pendingIntent;
    int randomID = (int) (Math.random() * 100);

    intent.putExtra(KEY_ID_EXTRA, separated[1]);
    intent.putExtra(KEY_EXTRA, "-1");
    intent.putExtra(KEY_ID_share, "1");
    intent.putExtra(KEY_lang, separated[3]);
    intent.putExtra(KEY_time, time);
    intent.putStringArrayListExtra(KEY_IDs, null);

    pendingIntent = PendingIntent.getActivity(this, randomID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder summaryNotification;

    // Posts to channel_id, a different channel from the one sendNotification creates; this method
    // registers no channel itself.
    String CHANNEL_ID = "channel_id";
    NotificationCompat.Builder notificationBuilder;
    // One InboxStyle instance is shared by the summary and the child, and the child's style is
    // replaced by BigPictureStyle if a picture loads.
    final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    // Summary and child share GROUP_KEY_TellaTo, so the system bundles the child under this
    // summary.
    summaryNotification = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("SawtAlHoda5555")
            .setContentText("SawtAlHodaContent11")
            //build summary info into InboxStyle template
            .setGroupSummary(true)
            .setGroup(GROUP_KEY_TellaTo)
            .setStyle(inboxStyle)
            .setContentIntent(pendingIntent);

    RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_details);
    notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(data.get("title"))
            .setContentText(separated[0] + "222:")
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setGroup(GROUP_KEY_TellaTo)
            .setSmallIcon(R.drawable.logo);
    inboxStyle.setBigContentTitle("Enter Content Text11");
    notificationBuilder.setStyle(inboxStyle);
    remoteViews.setTextViewText(R.id.lblMessage, time + "  " + separated[0] + "333:");

    URL url = null;
    // A loaded picture switches the child to BigPictureStyle with the full detail string as
    // summary text; an IOException is logged and leaves the inbox style.
    try {
        String pictureUrl = data.get("picture_url");
        if (!(pictureUrl == null || "".equals(pictureUrl))) {
            url = new URL(pictureUrl);
            Bitmap bmp;
            try (InputStream picture = url.openConnection().getInputStream()) {
                bmp = BitmapFactory.decodeStream(picture);
            }
            notificationBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle().bigPicture(bmp)
                            .setSummaryText(data.get("detail")));
        }
    } catch (IOException e) {
        e.printStackTrace();
    }

    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // The child takes randomID and the summary takes randomID + 1, so the pair spans IDs 0 to 100;
    // for example, 42 posts the child as 42 and the summary as 43.
    NotificationManagerCompat.from(getApplicationContext()).notify(randomID, notificationBuilder.build());
    NotificationManagerCompat.from(getApplicationContext()).notify(randomID + 1, summaryNotification.build());
}


}
