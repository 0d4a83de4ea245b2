/*
 * Handles the storage-permission rationale dialog that Gallery146410 shows, turning an OK tap into
 * a system permission request that carries the activity's pending request code.
 */
package com.obreto.ideasderegalos.regalos.para.novio.novia.pareja;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WritePermissionListener implements DialogInterface.OnClickListener {
    
    /**
     * The request code is read from this activity at click time, so a value stored after this
     * listener was built is still the one used.
     */
    final Gallery146410 activity;
    
    WritePermissionListener(Gallery146410 activity) {
        
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE:
                // The positive button re-requests write storage with the activity's
                // pendingRequestCode, so the result reaches onRequestPermissionsResult. Cancel does
                // nothing.
                ActivityCompat.requestPermissions(this.activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        this.activity.pendingRequestCode);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
            default:
                break;
        }
    }
}
