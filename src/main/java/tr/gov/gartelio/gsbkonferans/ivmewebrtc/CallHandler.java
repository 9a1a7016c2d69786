/*
 * Rings an incoming call as a dialog: the starting intent's "caller" and "message" extras become
 * its title and text, accepting starts WebLauncher with the same "conference_id" extra, and either
 * answer closes this activity.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class CallHandler extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    startActivity(new Intent(CallHandler.this, WebLauncher.class)
                            .putExtra("conference_id", getIntent().getStringExtra("conference_id")));
                }
                // Runs for both buttons, and because the dialog cannot be cancelled, pressing one
                // is how the user leaves this screen.
                finish();
            }
        };
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getIntent().getStringExtra("caller"))
                .setMessage(getIntent().getStringExtra("message"))
                .setPositiveButton(R.string.accept, listener)
                .setNegativeButton(R.string.decline, listener)
                .show();
    }
}
