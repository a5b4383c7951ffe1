/*
 * Requests and checks the fine and coarse location permissions for the main activity.
 * CheckingPermissionIsEnabledOrNot reports whether both are held, and RequestMultiplePermission
 * asks for them under request code 7, which the result callback matches before it reads the grant
 * results.
 */
package com.mirolix.sabjilelo.utils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mirolix.sabjilelo.MainActivity;

public class RunTimePermission extends AppCompatActivity {

    //request multiple permission
    public void RequestMultiplePermission(MainActivity activity) {
        // Creating string array for Multiple Permissions.
        ActivityCompat.requestPermissions(activity, new String[]
                {
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION
                }, 7);
    }
    @Override
    public void onRequestPermissionsResult(int RC, String per[], int[] PResult) {
        // Code 7 ties this callback to the request above; an empty result array, as when the
        // request is cancelled, is skipped.
        if (RC == 7 && PResult.length > 0) {
            boolean accessFineLocation = PResult[0] == PackageManager.PERMISSION_GRANTED;
            boolean accessCoarseLocation = PResult[1] == PackageManager.PERMISSION_GRANTED;

    }
        }
    // trying to know value of permission access is present or not
    public boolean CheckingPermissionIsEnabledOrNot(MainActivity activity) {
        int firstPermissionResult = ContextCompat.checkSelfPermission(activity, ACCESS_FINE_LOCATION);
        int secondPermissionResult = ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION);

        // True only when both are granted; holding coarse location alone still returns false.
        return firstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                secondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }
}
