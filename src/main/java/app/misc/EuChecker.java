/*
 * Decides whether the device user counts as being in a listed region. The signals are the default
 * time zone and, on older Android, the SIM and network country codes. isEuUser tries these in
 * order and returns true on the first match, using isEuCountry to compare two-letter codes against
 * the CountryCode names.
 */
package app.misc;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class EuChecker {
    public static final EuChecker INSTANCE = new EuChecker();
    private static final String TAG = "EU checker";

    /**
     * Only the constant names are used, matched without regard to case, so adding a constant
     * widens what isEuCountry accepts.
     */
    private enum CountryCode {
        AT,
        BE,
        BG,
        HR,
        CY,
        CZ,
        DK,
        EE,
        FI,
        FR,
        DE,
        GR,
        HU,
        IE,
        IT,
        LV,
        LT,
        LU,
        MT,
        NL,
        PL,
        PT,
        RO,
        SK,
        SI,
        ES,
        SE,
        GB,
        GF,
        PF,
        TF,
        EL,
        UK,
        ME,
        IS,
        AL,
        RS,
        TR,
        MK;
    }

    private EuChecker() {
    }

    /**
     * Scans the CountryCode constants until a case-insensitive name match, e.g. "fr" or "Fr" gives
     * true; an empty string gives false, and a null country throws from the Kotlin parameter
     * check.
     */
    public final boolean isEuCountry(String country) {
        Intrinsics.checkNotNullParameter(country, "country");
        boolean found = false;
        CountryCode[] values = CountryCode.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (StringsKt.equals(country, values[i].name(), true)) {
                found = true;
                break;
            } else {
                i++;
            }
        }
        return found;
    }

    public final boolean isEuUser(Context context) {
        try {
            // From API 23 on, only the default time zone is consulted; telephony is read only on
            // older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TimeZone timeZone = TimeZone.getDefault();
                String id;
                String zone;
                if (timeZone != null && (id = timeZone.getID()) != null) {
                    zone = id.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(zone, "this as java.lang.String).toLowerCase()");
                } else {
                    zone = null;
                }
                // IDs shorter than 10 characters, such as "UTC", are logged as unknown and lead to
                // false; longer ones match on the substring "euro" after lowercasing, so
                // "Europe/Paris" returns true.
                if ((zone != null ? zone.length() : 0) < 10) {
                    Log.e(TAG, "Unknown zone: " + zone);
                } else if (zone != null && StringsKt.contains(zone, "euro", false)) {
                    Log.d(TAG, "Is EU user: " + zone);
                    return true;
                }
            } else {
                // A null context or service leaves telephonyManager null; the SIM and network
                // codes then become empty strings that fail the length check, and the method falls
                // through to the time zone test.
                TelephonyManager telephonyManager = (TelephonyManager) (context != null ? context.getSystemService(Context.TELEPHONY_SERVICE) : null);
                String simCountryIso = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
                String networkCountry = "";
                if (simCountryIso == null) {
                    simCountryIso = "";
                }
                // Only codes of exactly two characters are compared.
                if (simCountryIso.length() == 2 && isEuCountry(simCountryIso)) {
                    Log.d(TAG, "Is EU user SIM: " + simCountryIso);
                    return true;
                }
                // the network country is only checked when the phone type is neither CDMA nor none
                if (!(telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                        && !(telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)) {
                    String networkCountryIso = telephonyManager != null ? telephonyManager.getNetworkCountryIso() : null;
                    if (networkCountryIso != null) {
                        networkCountry = networkCountryIso;
                    }
                    if (networkCountry.length() == 2 && isEuCountry(networkCountry)) {
                        Log.d(TAG, "Is EU user network: " + networkCountry);
                        return true;
                    }
                }
                // This is the same time zone test as in the newer-API branch, used as the last
                // fallback when neither telephony code matched.
                TimeZone timeZone = TimeZone.getDefault();
                String id;
                String zone;
                if (timeZone != null && (id = timeZone.getID()) != null) {
                    zone = id.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(zone, "this as java.lang.String).toLowerCase()");
                } else {
                    zone = null;
                }
                if ((zone != null ? zone.length() : 0) < 10) {
                    Log.e(TAG, "Unknown zone: " + zone);
                } else if (zone != null && StringsKt.contains(zone, "euro", false)) {
                    Log.d(TAG, "Is EU user: " + zone);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is printed and recorded in Firebase Crashlytics, and the method then
            // reports false.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }
}
