/*
 * PermissionRequest handed to MainActivity's rationale UI. proceed re-requests the storage
 * permissions with request code 0, which StoragePermissionsKt.onRequestPermissionsResult handles,
 * and cancel shows the denied message. The activity is held weakly, so both methods do nothing
 * once it has been collected.
 */
package ads;

import androidx.core.app.ActivityCompat;

import com.meltalio.clockwallpaperapps.MainActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

final class PermissionRequestCallback implements PermissionRequest {
    @NotNull
    private final WeakReference<MainActivity> activityRef;

    public PermissionRequestCallback(@NotNull final MainActivity target) {
        Intrinsics.checkNotNullParameter(target, "target");
        // The weak reference keeps a pending rationale from holding a destroyed activity alive.
        activityRef = new WeakReference(target);
    }

    @Override
    public void proceed() {
        final MainActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ActivityCompat.requestPermissions(activity, StoragePermissionsKt.getPERMISSIONS(), 0);
    }

    @Override
    public void cancel() {
        final MainActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.showStoragePermissionDenied();
    }
}
