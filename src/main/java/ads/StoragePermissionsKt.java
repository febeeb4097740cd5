package ads;

import androidx.core.app.ActivityCompat;

import com.meltalio.clockwallpaperapps.MainActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class StoragePermissionsKt {
    /**
     * The same array is shared by the request, the rationale check and the callback, so all of
     * them agree on one permission.
     */
    @NotNull private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE"};

    public static final void onRequestPermissionsResult(@NotNull final MainActivity $this$onRequestPermissionsResult,
                                                        final int requestCode, @NotNull final int[] grantResults) {
        Intrinsics.checkNotNullParameter($this$onRequestPermissionsResult, "<this>");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Request code 0 matches the code used by both request paths; results for any other code
        // are ignored.
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(Arrays.copyOf(grantResults, grantResults.length))) {
                $this$onRequestPermissionsResult.launchImagePicker();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale($this$onRequestPermissionsResult, Arrays.copyOf(PERMISSIONS,
                    PERMISSIONS.length))) {
                $this$onRequestPermissionsResult.showStoragePermissionNeverAskAgain();
            } else {
                $this$onRequestPermissionsResult.showStoragePermissionDenied();
            }
        }
    }

    /**
     * A granted permission opens the picker at once; otherwise a rationale is shown first when one
     * is due, and only then is the system asked directly.
     */
    public static final void launchImagePickerWithPermissionCheck(
            @NotNull final MainActivity $this$launchImagePickerWithPermissionCheck) {
        Intrinsics.checkNotNullParameter($this$launchImagePickerWithPermissionCheck, "<this>");
        if (PermissionUtils.hasSelfPermissions($this$launchImagePickerWithPermissionCheck, Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            $this$launchImagePickerWithPermissionCheck.launchImagePicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale($this$launchImagePickerWithPermissionCheck,
                Arrays.copyOf(PERMISSIONS, PERMISSIONS.length))) {
            $this$launchImagePickerWithPermissionCheck.showPermissionRationale(
                    new PermissionRequestCallback($this$launchImagePickerWithPermissionCheck));
        } else {
            ActivityCompat.requestPermissions($this$launchImagePickerWithPermissionCheck, PERMISSIONS, 0);
        }
    }

    @NotNull public static final String[] getPERMISSIONS() {
        return PERMISSIONS;
    }
}
