/*
 * Handles incoming push data messages and token changes. Each message has its title, message,
 * conference_id and caller entries copied into fields. A notification is then posted that opens
 * WebLauncher with the conference id, and two seconds later CallHandler is launched directly with
 * the conference, message and caller. New tokens are saved through LocalDataStorage into the same
 * "MyFileStorage" external directory that the instance-ID service uses.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tr.gov.gartelio.gsbkonferans.ivmewebrtc.CallHandler;
import tr.gov.gartelio.gsbkonferans.ivmewebrtc.R;
import tr.gov.gartelio.gsbkonferans.ivmewebrtc.WebLauncher;
import tr.gov.gartelio.gsbkonferans.ivmewebrtc.utils.LocalDataStorage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private String _fileStorage = "MyFileStorage";

    private String pushMessage;
    private String pushTitle;
    private String pushConference;
    private String pushCaller;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A key missing from the data map gives null, and that null flows into the notification
        // text and the intent extras unchanged.
        pushMessage = remoteMessage.getData().get("message");
        pushTitle = remoteMessage.getData().get("title");
        pushConference = remoteMessage.getData().get("conference_id");
        pushCaller = remoteMessage.getData().get("caller");

        showNotification(pushTitle, pushMessage, pushConference);
        showCallScreen(pushTitle, pushMessage, pushConference, pushCaller);

    }

    /**
     * The latest call's intent; each delayed launch starts its own.
     */
    public Intent globalintent;

    private void showCallScreen(final String title, final String message, final String conference, final String caller){
        final Intent intent = new Intent(this, CallHandler.class);
        // NEW_TASK is needed because a Service has no activity task to start into. CLEAR_TOP with
        // SINGLE_TOP hands the intent to an existing CallHandler on top instead of stacking
        // another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conference_id", conference);
        intent.putExtra("message", message);
        intent.putExtra("caller", caller);

        globalintent = intent;


        // Posting to the main looper with a 2000 ms delay starts CallHandler about two seconds
        // after the notification is shown. The runnable captures this call's local intent, not
        // globalintent.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyFirebaseMessagingService.this.startActivity(intent);
            }
        }, 2000);


    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void showNotification(String title, String message, String conference) {

        Intent intent = new Intent(this, WebLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("conference_id", conference);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and overwrites its conference_id extra with the latest value.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent);




        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //it's LOLLIPOP, set the small icon for notifications

            notificationBuilder.setSmallIcon(R.drawable.notification_icon);

            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));   // accent color, LOLLIPOP and later

        } else {

            notificationBuilder.setSmallIcon(R.drawable.notification_icon);
        }

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The notification id is fixed at 0, so each new message replaces the previous
        // notification instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.e("NEW_TOKEN","token received");

        registerToken(s);

    }

    /**
     * Builds a new LocalDataStorage on each call, rooted at the external files subdirectory named
     * by _fileStorage.
     */
    private void registerToken(String token){
        LocalDataStorage localDataStorage = new LocalDataStorage(getExternalFilesDir(_fileStorage));
        localDataStorage.save(token);
    }
}
