/*
 * BroadcastReceiver that, for each broadcast it receives, asks AppUtils whether a network is
 * available and passes true or false to the ConnectivityListener supplied at construction.
 */
package ads;

import app.misc.AppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final public class ConnectivityReceiver extends BroadcastReceiver {
    /**
     * May be null: the availability check still runs on every broadcast, but the result is then
     * dropped.
     */
    @Nullable private ConnectivityListener listener;

    @Override
    public void onReceive(@NotNull final Context context, @NotNull final Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Check network connectivity
        if (AppUtils.INSTANCE.isNetworkAvailable(context)) {
            // Network is available
            if (listener != null) {
                listener.onConnectivityChanged(true);
            }
        } else {
            // Network is not available
            if (listener != null) {
                listener.onConnectivityChanged(false);
            }
        }
    }

    public ConnectivityReceiver(@Nullable final ConnectivityListener listener) {
        this.listener = listener;
    }
}
