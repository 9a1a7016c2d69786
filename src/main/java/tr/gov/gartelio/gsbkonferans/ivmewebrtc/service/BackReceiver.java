/*
 * Reacts to any broadcast it is registered for by logging an error and starting BackService, so
 * the service is started again whenever that broadcast arrives.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(BackReceiver.class.getSimpleName(),"Service Stops! Oooooooooooooppppssssss!!!!");
        context.startService(new Intent(context, BackService.class));
    }
}
