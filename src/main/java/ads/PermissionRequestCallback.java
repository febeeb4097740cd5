package ads;

import androidx.core.app.ActivityCompat;

import com.meltalio.clockwallpaperapps.MainActivity;

import java.lang.ref.WeakReference;

import l7.a_2;
import n6.g_2;

import org.jetbrains.annotations.NotNull;

final class PermissionRequestCallback implements a_2 {
    @NotNull
    private final WeakReference<MainActivity> activityRef;

    public PermissionRequestCallback(@NotNull final MainActivity target) {
        g_2.e(target, "target");
        // A weak reference lets the activity be collected if the rationale outlives it; both
        // callbacks then do nothing.
        activityRef = new WeakReference(target);
    }

    @Override
    public void a() {
        final MainActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Request code 0 must match the code checked in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, StoragePermissionsKt.getPERMISSIONS(), 0);
    }

    @Override
    public void cancel() {
        final MainActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // Cancelling the rationale is treated the same as a denial.
        activity.showStoragePermissionDenied();
    }
}
