/*
 * An unbound service that broadcasts an explicit intent to BackReceiver when destroyed; the tests
 * expect that receiver to start this service again.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendBroadcast(new Intent(this, BackReceiver.class));
    }
}
