/*
 * Builds the session-start request from the running Android device. The constructor calls
 * setSessionData, which derives an encrypted device id from telephony and settings identifiers and
 * reads any stored device token. It then measures the screen and fills a new SessionRequestQuery.
 * Each constructed request therefore carries a fully populated query.
 */
package com.gartenix.openapi.packet;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.gartenix.openapi.ann.JSONField;
import com.gartenix.openapi.model.SessionRequestQuery;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.UUID;

import unnamed.PreferenceHelper;
import unnamed.AppUtils;

public final class SessionRequest extends Request {
    @JSONField(name = "q", isObject = true, classType = SessionRequestQuery.class)
    private SessionRequestQuery query;

    /**
     * Fills the query during construction, so getQuery is non-null right away; the context must
     * provide the phone and window system services.
     */
    public SessionRequest(Context context) {
        setSessionData(context);
    }

    public final String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // Concatenating with "" turns a null identifier into the string "null", so the hashCode
        // calls below never throw.
        String imei = "" + telephonyManager.getDeviceId();
        String simSerial = "" + telephonyManager.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
        long androidIdHash = androidId.hashCode();
        long imeiHash = imei.hashCode();
        long simSerialHash = simSerial.hashCode();
        // The IMEI hash is shifted into the upper 32 bits and the SIM hash, sign-extended from int
        // to long, is ORed in. The Android id hash forms the UUID's other half.
        long combinedHash = imeiHash << 32 | simSerialHash;
        UUID uuid = new UUID(androidIdHash, combinedHash);
        String result = "";
        try {
            // A fixed suffix is appended to the UUID text before AppUtils.encrypt. If that call
            // throws UnsupportedEncodingException, the method returns an empty string.
            String salted = String.valueOf(uuid.toString()) + "Quicka";
            result = AppUtils.encrypt(salted);
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final SessionRequestQuery getQuery() {
        return this.query;
    }

    public final void setQuery(SessionRequestQuery query) {
        this.query = query;
    }

    public final void setSessionData(Context context) {
        String deviceId = getDeviceId(context);
        // An empty or "-1" value read here is treated below as having no stored token.
        String deviceToken = PreferenceHelper.getString(context, "deviceToken");
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Keeps at most one decimal place, e.g. 4.5894 becomes "4.6".
        DecimalFormat format = new DecimalFormat("0.#");
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Example: 1080x1920 pixels gives sqrt(1166400 + 3686400) ≈ 2202.9 pixels; with density
        // 3.0 the divisor is 480, so screenSize ≈ 4.59, sent as "4.6".
        double diagonalPixels = Math.sqrt(Math.pow(width, 2.0D) + Math.pow(height, 2.0D));
        // diagonal in inches
        double screenSize = diagonalPixels / (160.0F * metrics.density);
        // A new query is always created, so calling setSessionData again discards any earlier
        // changes made to the query.
        this.query = new SessionRequestQuery();
        this.query.setLang(2502);
        this.query.setModel(Build.MODEL);
        this.query.setVersion(AppUtils.getVersionName(context));
        this.query.setScreenSize(format.format(screenSize));
        // TextUtils.isEmpty also covers null, so equals runs only on a non-null token. With no
        // token, the device id is sent with type 32; otherwise the stored token is sent with type
        // 2.
        if ((TextUtils.isEmpty(deviceToken)) || (deviceToken.equals("-1"))) {
            this.query.setDeviceToken(deviceId);
            this.query.setDeviceType(32);
        } else {
            this.query.setDeviceToken(deviceToken);
            this.query.setDeviceType(2);
        }
        // Sent as width*height, e.g. "1080*1920".
        this.query.setResolution(metrics.widthPixels + "*" + metrics.heightPixels);
        this.query.setDeviceInfo(Build.VERSION.RELEASE);
        setQuery(query);
    }
}
