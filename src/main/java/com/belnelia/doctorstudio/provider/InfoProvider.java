/*
 * Holds the logged-in doctor's session state behind static methods that use shared preferences and
 * an ACache object cache, with static fields mirroring some values in memory. The getters for
 * username, password and doctor id return the in-memory copy when it is non-empty and otherwise
 * fall back to the stored preference, which defaults to an empty string. Doctor info is read the
 * same way, with a null check on the field. clear() resets the doctor id, the doctor info and the
 * login flag but leaves the username and password in place.
 */
package com.belnelia.doctorstudio.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;
import com.belnelia.doctorstudio.utils.ACache;
import com.belnelia.doctorstudio.utils.PreferenceUtils;

public class InfoProvider {

    /**
     * In-memory copies that take precedence over storage; they last only as long as the process,
     * after which the getters read from preferences or the cache again.
     */
    private static String mDocId;
    private static String mUsername;
    private static String mRawPassword;
    private static DocInfoResponse.DoctorInfo mDoctorInfo;

    public static void setHasLogin(Context context, boolean hasLogin) {
        PreferenceUtils.putBoolean(context, "HAS_LOGIN", hasLogin);
    }

    public static boolean getHasLogin(Context context) {
        return PreferenceUtils.getBoolean(context, "HAS_LOGIN", false);
    }

    /**
     * Returns 0 when the "IsPrescription" key has never been written.
     */
    public static int getIsSuper(Context context) {
        return PreferenceUtils.getInt(context, "IsPrescription", 0);
    }

    public static void setIsSuper(Context context, int isSuper) {
        PreferenceUtils.putInt(context, "IsPrescription", isSuper);
    }

    public static String getUsername(Context context) {
        if (!TextUtils.isEmpty(mUsername)){
            return mUsername;
        }
        return PreferenceUtils.getString(context, "Username", "");
    }

    public static boolean isHasLoadDatabase(Context context){
        return PreferenceUtils.getBoolean(context,"ADDRESS_LOAD_STATUS",false);
    }

    public static void setHasLoadDatabase(Context context,boolean isLoad){
        PreferenceUtils.putBoolean(context,"ADDRESS_LOAD_STATUS",isLoad);
    }

    /**
     * Written to both the static field and ACache under "DOC_INFO", so the value can still be read
     * after a process restart.
     */
    public static void saveDoctorInfo(Context context, DocInfoResponse.DoctorInfo data) {
        mDoctorInfo = data;
        ACache.get(context).put("DOC_INFO", data);
    }

    public static void clearDoctorInfo(Context context) {
        mDoctorInfo = null;
        ACache.get(context).remove("DOC_INFO");
    }

    public static DocInfoResponse.DoctorInfo getDoctorInfo(Context context) {
        // After a restart the field is null, so the value is read from ACache and cast; the result
        // is not put back into the field, so each such call reads the cache again.
        return mDoctorInfo != null ? mDoctorInfo : (DocInfoResponse.DoctorInfo) ACache.get(context).getAsObject("DOC_INFO");
    }

    public static void setUsername(Context context, String username) {
        mUsername = username;
        PreferenceUtils.putString(context, "Username", username);
    }

    public static String getRawPassword(Context context) {
        // TextUtils.isEmpty treats null and "" the same, so a field that was never set falls
        // through to the preference.
        if (!TextUtils.isEmpty(mRawPassword)){
            return mRawPassword;
        }
        // Once setRawPassword has run, the stored value is "", so after a restart this returns an
        // empty string.
        return PreferenceUtils.getString(context, "Password", "");
    }

    public static void setRawPassword(Context context, String rawPassword) {
        mRawPassword = rawPassword;
        // Kept in memory only; a password that an earlier version stored is overwritten
        PreferenceUtils.putString(context, "Password", "");
    }

    /**
     * The username and raw password are not touched here.
     */
    public static void clear(Context context) {
        clearDocId(context);
        clearDoctorInfo(context);
        setHasLogin(context, false);
    }

    /**
     * The missing-key default is true, so this stays true until markEntered() has run.
     */
    public static boolean isFirstEntry(Context context) {
        return PreferenceUtils.getBoolean(context, "IsFirstEntry", true);
    }

    public static void markEntered(Context context) {
        PreferenceUtils.putBoolean(context, "IsFirstEntry", false);
    }

    public static String getDoctorId(Context context){
        if (!TextUtils.isEmpty(mDocId)){
            return mDocId;
        }
        return PreferenceUtils.getString(context, "DocId", "");
    }

    public static void saveDoctorId(Context context, String docId) {
        mDocId = docId;
        PreferenceUtils.putString(context, "DocId", docId);
    }

    public static void clearDocId(Context context) {
        // Sets "" rather than null; getDoctorId then falls through to the preference, which is
        // also "", so both paths return an empty string.
        mDocId = "";
        PreferenceUtils.putString(context, "DocId", "");
    }

}
