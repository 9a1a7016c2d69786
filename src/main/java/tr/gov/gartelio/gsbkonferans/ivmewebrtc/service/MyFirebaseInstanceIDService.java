/*
 * Keeps the device's messaging token in local storage. When the token is refreshed, the new value
 * is read from FirebaseInstanceId and written through LocalDataStorage into the app's external
 * files subdirectory named by _fileStorage. generateToken instead reads the current token on
 * demand and folds any exception into the returned string.
 */
package tr.gov.gartelio.gsbkonferans.ivmewebrtc.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import tr.gov.gartelio.gsbkonferans.ivmewebrtc.utils.LocalDataStorage;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private String _fileStorage = "MyFileStorage";

    @Override
    public void onTokenRefresh() {
        // Stores the refreshed token locally
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        registerToken(refreshedToken);

        Log.e("TOKEN Verildi", "token refreshed");

    }

    private void registerToken(String token){
        LocalDataStorage localDataStorage = new LocalDataStorage(getExternalFilesDir(_fileStorage));
        localDataStorage.save(token);
    }

    public String generateToken(){
        String s;
        try {
            s = FirebaseInstanceId.getInstance().getToken();
        }catch (Exception e){
            // A failure returns "error" followed by the exception message instead of throwing.
            s = "error"+e.getMessage();
        }
        return s;
    }

}
