/*
 * Storage permission flow that gates MainActivity's image picker.
 * launchImagePickerWithPermissionCheck launches right away when READ_EXTERNAL_STORAGE is already
 * granted. It shows a rationale carrying a PermissionRequestCallback when the system asks for one,
 * and otherwise requests the permission with code 0. The activity must forward that result to
 * onRequestPermissionsResult, which ignores other codes and then either launches the picker or
 * reports never-ask-again or denial.
 */
package ads;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.meltalio.clockwallpaperapps.MainActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StoragePermissionsKt {
    /**
     * Request code 0 is used both here and in PermissionRequestCallback, and it is the only code
     * that onRequestPermissionsResult acts on.
     */
    @NotNull private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final void onRequestPermissionsResult(@NotNull final MainActivity activity,
                                                        final int requestCode, @NotNull final int[] grantResults) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                activity.launchImagePicker();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, Arrays.copyOf(PERMISSIONS,
                    PERMISSIONS.length))) {
                activity.showStoragePermissionNeverAskAgain();
            } else {
                activity.showStoragePermissionDenied();
            }
        }
    }

    public static final void launchImagePickerWithPermissionCheck(
            @NotNull final MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.launchImagePicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity,
                Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            activity.showPermissionRationale(
                    new PermissionRequestCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    @NotNull public static final String[] getPERMISSIONS() {
        return PERMISSIONS;
    }
}
