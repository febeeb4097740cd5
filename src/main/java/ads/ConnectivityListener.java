/*
 * Callback that ConnectivityReceiver calls with the current network availability.
 */
package ads;

public interface ConnectivityListener {
    void onConnectivityChanged(boolean isConnected);
}
