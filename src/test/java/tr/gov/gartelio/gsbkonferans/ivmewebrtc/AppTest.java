/*
 * Robolectric tests for the app's flows: a push giving a notification and call screens, answering
 * those screens, the launcher building the conference URL, token storage from both Firebase
 * services, and the service restart after destruction. Started activities and services are read
 * back from the shadow application, where each getNextStartedActivity call consumes the most
 * recent intent, so reads run newest first.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc;

import android.app.*;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;
import java.io.File;
import java.time.Duration;
import java.util.*;
import tr.gov.gartelio.gsbkonferans.ivmewebrtc.service.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks that the intent's component is the given class and returns the intent so further
     * checks can chain on it; an intent with no component fails here with a NullPointerException.
     */
    private Intent is(Class<?> target, Intent intent) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup runs create, start and resume, so the dialog is showing before the button is clicked;
     * idling the main looper lets the click be handled before the finishing check.
     */
    private void answer(Intent call, int button) {
        Activity callScreen = Robolectric.buildActivity(CallHandler.class, call).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(callScreen.isFinishing());
    }

    @Test
    public void pushRingsAndDeclineClosesOrAcceptOpensConference() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Map<String, String> data = new HashMap<>();
        service.onMessageReceived(new RemoteMessage(data));
        data.put("title", "T");
        data.put("message", "M");
        data.put("conference_id", "42");
        data.put("caller", "C");
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Two pushes were sent, but only one notification is expected, so the empty push must not
        // notify.
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notification_icon, n.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.colorPrimary), n.color);
        assertEquals("42", is(WebLauncher.class, shadowOf(n.contentIntent).getSavedIntent()).getStringExtra("conference_id"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Newest first: this is the screen from the filled push, and the next read is from the
        // empty push sent earlier.
        Intent second = is(CallHandler.class, shadowOf(app).getNextStartedActivity());
        Intent call = is(CallHandler.class, shadowOf(app).getNextStartedActivity());
        assertNull(call.getStringExtra("caller"));
        answer(call, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(app).getNextStartedActivity());
        answer(second, AlertDialog.BUTTON_POSITIVE);
        assertEquals("C", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("M", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        Robolectric.buildActivity(WebLauncher.class, is(WebLauncher.class, shadowOf(app).getNextStartedActivity())).create();
        is(BackService.class, shadowOf(app).getNextStartedService());
        assertEquals("http://localhost:8080/42", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void launcherOpensBareUrlAndCloses() {
        assertTrue(Robolectric.buildActivity(WebLauncher.class).create().get().isFinishing());
        assertEquals("http://localhost:8080/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void tokensAreStored() throws Exception {
        // Scanner reads the token file back after each update, so the second check sees the
        // overwrite.
        File stored = new File(app.getExternalFilesDir("MyFileStorage"), "token");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new");
        assertEquals("new", new Scanner(stored).next());
        MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
        service.onTokenRefresh();
        assertEquals(service.generateToken(), new Scanner(stored).next());
    }

    @Test
    public void receiverRestartsDestroyedService() {
        // Destroying the service sends the broadcast, and idling the looper delivers it so the
        // receiver can start the service.
        Robolectric.buildService(BackService.class).create().destroy();
        shadowOf(getMainLooper()).idle();
        is(BackService.class, shadowOf(app).getNextStartedService());
    }
}
