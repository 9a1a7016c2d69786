/*
 * Starts BackService, then asks the system to view the conference_url string with the
 * "conference_id" extra appended, and finishes at once.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import tr.gov.gartelio.gsbkonferans.ivmewebrtc.service.BackService;

public class WebLauncher extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, BackService.class));
        String conference = getIntent().getStringExtra("conference_id");
        // A missing id appends nothing, so the bare base URL opens; id "42" gives the base URL
        // followed by 42.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.conference_url) + (conference == null ? "" : conference))));
        finish();
    }
}
