/*
 * Collects small helpers that activities call directly: a connectivity check, a
 * permission-rationale dialog that passes the user's choice to the pending request, activity-state
 * checks, intents for the store, sharing and more apps, and a counter of returns to the main
 * screen. The counter lives in private shared preferences. onBeforeInterstitial writes it and
 * getNoOfGetBackToMainActivity reads it, so both must keep the same file name and key.
 */
package app.misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.meltalio.clockwallpaperwithdate.R
import permissions.dispatcher.PermissionRequest

object AppUtils {

    private const val PREFS_NAME = "app_utils"
    private const val KEY_BACK_TO_MAIN = "no_of_get_back_to_main_activity"
    private const val STORE_LINK = "https://play.google.com/store/apps/details?id="
    // The maker's store page, under the same placeholder name as the privacy link
    private const val MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=clockapp.example"

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network gives null, and the == true check turns that into false. A
        // network that exists but is not connected also gives false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun showRationale(messageResId: Int, request: PermissionRequest, activity: Activity) {
        // OK lets the permission request proceed and Cancel drops it.
        AlertDialog.Builder(activity)
            .setMessage(messageResId)
            .setPositiveButton(android.R.string.ok) { _, _ -> request.proceed() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> request.cancel() }
            .show()
    }

    /** True when the activity can no longer take UI. */
    fun isBlocked(activity: Activity): Boolean = activity.isFinishing || activity.isDestroyed

    fun isActivityDestroyed(activity: Activity): Boolean = activity.isDestroyed

    /** Opens the app's store page, in the store app when one is there, else in the browser. */
    fun rateApp(activity: Activity, packageName: String) {
        // The market scheme is tried first. If resolveActivity finds no app for it, the web page
        // from getAppLink is opened instead.
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        if (market.resolveActivity(activity.packageManager) != null) activity.startActivity(market)
        else activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getAppLink(packageName))))
    }

    /**
     * A null package name is appended as the text null.
     */
    fun getAppLink(packageName: String?): String = STORE_LINK + packageName

    fun shareApp(appName: String, link: String, context: Context?) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, appName)
            .putExtra(Intent.EXTRA_TEXT, "$appName\n$link")
        // With a null context nothing is started. The shared text puts the app name and the link
        // on separate lines.
        context?.startActivity(Intent.createChooser(intent, appName))
    }

    fun openMoreApps(context: Context?) {
        if (context == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_LINK))
        // If no app can open the page, the error toast is shown and no activity is started.
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
        else Toast.makeText(context, context.getString(R.string.error_msg), Toast.LENGTH_SHORT).show()
    }

    /** Counts one more return to the main screen. */
    fun onBeforeInterstitial(activity: Activity) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Reads, adds one and writes back. A missing value counts as 0, so the first call stores
        // 1, and apply writes in the background.
        prefs.edit().putInt(KEY_BACK_TO_MAIN, prefs.getInt(KEY_BACK_TO_MAIN, 0) + 1).apply()
    }

    fun getNoOfGetBackToMainActivity(context: Context): Int =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_BACK_TO_MAIN, 0)
}
