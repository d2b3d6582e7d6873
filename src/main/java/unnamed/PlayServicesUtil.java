/*
 * Checks whether the Play services package on the device is installed, carries the expected
 * signature, is recent enough and is enabled, and turns the resulting status code into a dialog or
 * an intent for the user. checkPlayServices first matches the store app's signature against the
 * embedded certificate table, then requires the services package to carry that same signature.
 * getErrorDialog and getErrorResolutionIntent take the code it returns and send codes 1 to 3 to
 * the store page or to the app details screen. Apart from the constant certificate table, no state
 * is kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public final class PlayServicesUtil {
    /**
     * Tag used for every log line this class writes.
     */
    private static final String logTag = PlayServicesUtil.class.getSimpleName();

    /**
     * Accepted signing certificates, decoded once when the class loads and compared byte for byte
     * with a package's encoded signature; the store app must match one of these entries.
     */
    private static final byte[][] googleCertificates = new byte[][]{
        Base64.decode(
            "MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVT" +
            "MRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQK" +
            "EwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDAeFw0w" +
            "ODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpD" +
            "YWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5j" +
            "LjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEB" +
            "BQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW0I9Y4sypEwPpt1TTcvZApxsd" +
            "yxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/" +
            "8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5f" +
            "ZKUaRKYCwkkFQVfcAs1fXA5V+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OG" +
            "azvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0zOHKrUiGYXtqw/A0LFFtqoZKF" +
            "jnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4w" +
            "gZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMK" +
            "Q2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIElu" +
            "Yy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJvaWSCCQDC4IdGZEowjTAMBgNV" +
            "HRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4" +
            "rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1f" +
            "uHHvkiaai+KL8W1EyNmgjmyy8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXF" +
            "h4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTbQe3aDQsQcafEQPD+nqActifK" +
            "Z0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYld" +
            "X3WfMBEmh/9iFBDAaTCK", 0), Base64.decode(
            "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJV" +
            "UzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UE" +
            "ChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqG" +
            "SIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyMzM2NTZaFw0zNTA5MDEy" +
            "MzM2NTZaMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMN" +
            "TW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4G" +
            "A1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAw" +
            "DQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR" +
            "24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVyxW0qMBuj" +
            "b8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8XW8N1+UjFaq6GCJuk" +
            "T4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT" +
            "1AsSHee70w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl7y0RiQ4biu8ymM" +
            "8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkwHQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+Cy" +
            "MIHJBgNVHSMEgcEwgb6AFI0cxb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQG" +
            "EwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4G" +
            "A1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAG" +
            "CSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1UdEwQFMAMB" +
            "Af8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrPzgAIHVvXxunW7SBr" +
            "DhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/Lh5hgYZn" +
            "Ojvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv2KoWD0KW" +
            "wtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S" +
            "/pf7pITEI/tP+MxJTALw9QUWEv9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//" +
            "fKnaPhJD9gs=", 0)};

    /**
     * Not meant to be instantiated; every member is static.
     */
    private PlayServicesUtil() {}

    // 0: usable, 1: missing, 2: outdated, 3: disabled, 9: signatures not valid.
    public static int checkPlayServices(Context context) {
        // Starts at 9 so that a failed signature match at either step returns the invalid code.
        byte result = 9;

        try {
            // Flag 64 is PackageManager.GET_SIGNATURES; without it the signatures field of the
            // PackageInfo would not be filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64);
            byte[] vendingSignature = matchSignature(packageInfo, googleCertificates);
            if (vendingSignature != null) {
                packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 64);
                // The services package is accepted only if it carries the exact signature found on
                // the store app, not just any entry of the table.
                byte[] playServicesSignature = matchSignature(packageInfo, new byte[][]{vendingSignature});
                if (playServicesSignature != null) {
                    // A version code of 1012 counts as outdated and gives 2, while 1013 passes on
                    // to the enabled check.
                    if (packageInfo.versionCode < 1013) {
                        result = 2;
                    } else if (!context.getPackageManager().getApplicationInfo("com.google.android.gms", 0).enabled) {
                        result = 3;
                    } else {
                        result = 0;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            result = 1;
        }

        return result;
    }

    /**
     * Returns null for codes 0 and 6, and also for 7, 8 and 9 after logging a message; builds a
     * dialog for 1 to 3; throws IllegalArgumentException for 4, 5 and any other value.
     */
    public static Dialog getErrorDialog(int errorCode, final Activity activity) {
        AlertDialog dialog = null;
        LocalizedStringLoader lsl = new LocalizedStringLoader(activity);
        Intent intent;
        switch(errorCode) {
            case 0:
            case 6:
                return dialog;
            case 1:
                boolean xlargeScreen = false;
                boolean tablet = false;
                Resources resources = activity.getResources();
                // The low four bits of screenLayout hold the screen size class, and a value above
                // 3 means extra large.
                if((resources.getConfiguration().screenLayout & 15) > 3) {
                    xlargeScreen = true;
                }

                // The device counts as a tablet if the screen is extra large on API 11 or later,
                // or, from API 13, if the screen is not extra large but its smallest width is at
                // least 600dp.
                if(Build.VERSION.SDK_INT >= 11 && xlargeScreen) {
                    tablet = true;
                } else {
                    Configuration configuration = resources.getConfiguration();
                    if(Build.VERSION.SDK_INT >= 13 && (configuration.screenLayout & 15) <= 3 && configuration.smallestScreenWidthDp >= 600) {
                        tablet = true;
                    }
                }

                // Only the message differs between phone and tablet; the title and the button are
                // shared.
                String messageKey = tablet?"installPlayServicesTextTablet":"installPlayServicesTextPhone";
                android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(activity)).setTitle(lsl.getString("installPlayServicesTitle")).setMessage(lsl.getString(messageKey));
                String button = lsl.getString("installPlayServicesButton");
                intent = IoUtils.createMarketIntent("com.google.android.gms");
                // The positive button passes the store intent for the services package to
                // SettingsRedirectClickListener.
                dialog = builder.setPositiveButton(button, new SettingsRedirectClickListener(activity, intent)).create();
                return dialog;
            case 2:
                dialog = (new android.app.AlertDialog.Builder(activity)).setTitle(lsl.getString("updatePlayServicesTitle")).setMessage(lsl.getString("updatePlayServicesText")).setPositiveButton(lsl.getString("updatePlayServicesButton"), new SettingsRedirectClickListener(activity, IoUtils.createMarketIntent("com.google.android.gms"))).create();
                return dialog;
            case 3:
                // A disabled package is handled through its app details screen rather than through
                // the store.
                dialog = (new android.app.AlertDialog.Builder(activity)).setTitle(lsl.getString("enablePlayServicesTitle")).setMessage(lsl.getString("enablePlayServicesText")).setPositiveButton(lsl.getString("enablePlayServicesButton"), new SettingsRedirectClickListener(activity, IoUtils.createAppDetailsIntent("com.google.android.gms"))).create();
                return dialog;
            case 4:
            case 5:
            default:
                throw new IllegalArgumentException("Unexpected errorCode " + errorCode);
            case 7:
                Log.e(logTag, "Network error occurred. Please retry request later.");
                return dialog;
            case 8:
                Log.e(logTag, "Internal error occurred. Please see logs for detailed information");
                return dialog;
            case 9:
                Log.d(logTag, "Google Play services is invalid. Cannot recover.");
                return dialog;
        }
    }

    /**
     * Gives the same targets as the dialogs but without any UI: 1 and 2 map to the store page, 3
     * to the app details screen, and every other code, including 0, to null.
     */
    public static Intent getErrorResolutionIntent(int errorCode) {
        Intent intent;
        switch(errorCode) {
            case 1:
            case 2:
                intent = IoUtils.createMarketIntent("com.google.android.gms");
                break;
            case 3:
                intent = IoUtils.createAppDetailsIntent("com.google.android.gms");
                break;
            default:
                intent = null;
                break;
        }

        return intent;
    }

    // Returns the known signature matching the package's single certificate, or null.
    private static byte[] matchSignature(PackageInfo packInfo, byte[]... signatures) {
        byte[] fromSignature = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            // A package with zero signatures or with more than one returns null without logging.
            if(packInfo.signatures.length == 1) {
                ByteArrayInputStream bais = new ByteArrayInputStream(packInfo.signatures[0].toByteArray());
                X509Certificate certificate = (X509Certificate)certificateFactory.generateCertificate(bais);
                // Throws for an expired or not-yet-valid certificate, and the catch turns that
                // into a null result.
                certificate.checkValidity();
                fromSignature = packInfo.signatures[0].toByteArray();

                // Returns the table entry itself, so checkPlayServices can use that exact array in
                // its next comparison.
                for(int i = 0; i < signatures.length; ++i) {
                    byte[] sig = signatures[i];
                    if(Arrays.equals(sig, fromSignature)) {
                        return sig;
                    }
                }

                // Logs the signature that was found, in Base64, before returning null.
                Log.w(logTag, "Signature not valid.  Found: \n" + Base64.encodeToString(fromSignature, 0));
                fromSignature = null;
            }
        } catch (CertificateException e) {
            fromSignature = null;
        }
        return fromSignature;
    }
}
