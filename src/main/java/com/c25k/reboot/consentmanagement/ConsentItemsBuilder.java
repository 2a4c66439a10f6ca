/*
 * Builds the consent list for third-party SDKs and reads and stores each consent choice.
 * getConsentManagementItemsList asks for a remote list when a network is available. If there is no
 * network, or the request fails, or it returns null, it falls back to buildDefaultList: a header
 * followed by five company rows whose checked state comes from stored preferences. Each choice is
 * stored as an int per SDK: -1 means never answered, 1 accepted and 0 declined. saveValue,
 * saveAcceptAll and declineAll write these values through ConsentManagementUpdateSDKState.
 * isAllTermsApproved reports whether every company row has any stored answer.
 */
package com.c25k.reboot.consentmanagement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.c25k.reboot.BuildConfig;
import com.c25k.reboot.R;
import com.c25k.reboot.RunningApp;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.utils.LogService;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.c25k.reboot.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;

public class ConsentItemsBuilder {

    private static final String TAG = "ConsentItemsBuilder";
    private static final String FLURRY_TERMS_URL = "https://policies.yahoo.com/us/en/yahoo/terms/product-atos/apiforydn/index.htm";
    private static final String FIREBASE_CRASHLYTICS_TERMS_URL = "https://firebase.google.com/terms/crashlytics/";
    private static final String FIREBASE_ANALYTICS_TERMS_URL = "https://firebase.google.com/terms/analytics/";
    private static final String GOOGLE_ANALYTICS_TERMS_URL = "https://www.google.com/analytics/terms/us.html";
    private static final String FACEBOOK_TERMS_URL = "https://www.facebook.com/legal/terms/update?ref=old_policy";
    private static final String APPIRATER_TERMS_URL = "";

    private static final String FLURRY_ID = "id_flurry";
    private static final String FIREBASE_CRASHLYTICS_ID = "id_firebase_crashlytics";
    private static final String FIREBASE_ANALYTICS_ID = "id_firebase_analytics";
    private static final String LOCATION_PERMISSION_ID = "id_location_permission";
    private static final String GOOGLE_ANALYTICS_ID = "id_google_analytics";
    private static final String APPIRATER_ID = "id_appirater";

    /**
     * Package-visible list of the six item ids, including the location permission id, which
     * buildDefaultList does not use.
     */
    static ArrayList<String> availableCompanyIds = new ArrayList<>(Arrays.asList(
            FLURRY_ID,
            FIREBASE_CRASHLYTICS_ID,
            FIREBASE_ANALYTICS_ID,
            GOOGLE_ANALYTICS_ID,
            APPIRATER_ID,
            LOCATION_PERMISSION_ID
    ));

    /**
     * With a null listener, nothing is delivered on any path, though the remote request is still
     * sent when a network is available.
     */
    public static void getConsentManagementItemsList(Activity activity, ConsentManagementDataListener consentManagementDataListener) {
        if (Utils.hasNetworkConnection()) {
            new GdprRetrofitDataSource().getGdprList(new GdprRetrofitDataSource.GdprDataListener() {
                @Override
                public void onSuccess(ArrayList<CompanyItem> list) {
                    // A null list from a successful call is treated like a failure and replaced by
                    // the default list.
                    if (consentManagementDataListener != null) {
                        if (list != null) {
                            consentManagementDataListener.onDataListLoaded(list);
                        } else {
                            loadDefaultListIfListenerNotNull(activity, consentManagementDataListener);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    loadDefaultListIfListenerNotNull(activity, consentManagementDataListener);
                }
            });
        } else {
            loadDefaultListIfListenerNotNull(activity, consentManagementDataListener);
        }
    }

    private static void loadDefaultListIfListenerNotNull(Activity activity, ConsentManagementDataListener consentManagementDataListener) {
        if (consentManagementDataListener != null) {
            consentManagementDataListener.onDataListLoaded(buildDefaultList(activity));
        }
    }

    /**
     * Rows come in a fixed order: header, Flurry, Crashlytics, Firebase Analytics, Google
     * Analytics and then the rater entry. The last three pass 0 as the logo resource. Each row's
     * checked state is read from preferences when the list is built, so it shows the choices
     * stored at that moment.
     */
    static ArrayList<CompanyItem> buildDefaultList(Context context) {
        ArrayList<CompanyItem> list = new ArrayList<>();

        list.add(new CompanyItem(ConsentItemType.HEADER));
        list.add(new CompanyItem(
                ConsentItemType.COMPANY,
                FLURRY_ID,
                context.getString(R.string.text_flurry),
                R.drawable.ic_flurry_logo_dark,
                context.getString(R.string.text_flurry_usage_description),
                FLURRY_TERMS_URL,
                getAcceptanceValue(FLURRY_ID))
        );

        list.add(new CompanyItem(
                ConsentItemType.COMPANY,
                FIREBASE_CRASHLYTICS_ID,
                context.getString(R.string.text_crashlytics),
                R.drawable.ic_crashlytics_logo_dark,
                context.getString(R.string.text_firebase_crashlytics_usage_description),
                FIREBASE_CRASHLYTICS_TERMS_URL,
                getAcceptanceValue(FIREBASE_CRASHLYTICS_ID))
        );

        list.add(new CompanyItem(
                ConsentItemType.COMPANY,
                FIREBASE_ANALYTICS_ID,
                context.getString(R.string.text_firebase),
                0,
                context.getString(R.string.text_firebase_analytics_usage_description),
                FIREBASE_ANALYTICS_TERMS_URL,
                getAcceptanceValue(FIREBASE_ANALYTICS_ID))
        );

        list.add(new CompanyItem(
                ConsentItemType.COMPANY,
                GOOGLE_ANALYTICS_ID,
                context.getString(R.string.text_google_analytics),
                0,
                context.getString(R.string.text_google_analytics_usage_description),
                GOOGLE_ANALYTICS_TERMS_URL,
                getAcceptanceValue(GOOGLE_ANALYTICS_ID))
        );

        list.add(new CompanyItem(
                ConsentItemType.COMPANY,
                APPIRATER_ID,
                context.getString(R.string.text_appirater),
                0,
                context.getString(R.string.text_appirater_usage_description),
                APPIRATER_TERMS_URL,
                getAcceptanceValue(APPIRATER_ID))
        );

        return list;
    }

    /**
     * Stores 1 for accepted and 0 for declined. Only the Flurry and Crashlytics/Analytics Firebase
     * ids also re-apply that SDK's state right away; an id without a case changes nothing. id must
     * not be null, since switching on a null String throws NullPointerException.
     */
    static void saveValue(String id, boolean accepted) {
        LogService.log(TAG, "saveValue() called with: id = [" + id + "], isAccepted = [" + accepted + "]");
        switch (id) {
            case FLURRY_ID:
                ConsentManagementUpdateSDKState.updateFlurryState(accepted ? 1 : 0);
                FlurryEventManager.updateFlurryState();
                break;
            case FIREBASE_CRASHLYTICS_ID:
                ConsentManagementUpdateSDKState.updateFirebaseCrashlyticsState(accepted ? 1 : 0);
                SDKTermsSetupManager.updateFirebaseCrashlyticsState();
                break;
            case FIREBASE_ANALYTICS_ID:
                ConsentManagementUpdateSDKState.updateFirebaseAnalyticsState(accepted ? 1 : 0);
                SDKTermsSetupManager.updateFirebaseAnalyticsState();
                break;
            case GOOGLE_ANALYTICS_ID:
                ConsentManagementUpdateSDKState.updateGoogleAnalyticsState(accepted ? 1 : 0);
                break;
            case APPIRATER_ID:
                ConsentManagementUpdateSDKState.updateAppiraterState(accepted ? 1 : 0);
                break;
        }
    }

    /**
     * Returns the raw stored value, so callers can tell "never answered" (-1) apart from a decline
     * (0). Null or empty ids, and ids without a case such as the location permission, give -1.
     */
    static int getValue(String id) {
        if (!TextUtils.isEmpty(id)) {
            switch (id) {
                case FLURRY_ID:
                    return SharedPreferencesUtils.getInstance().get("terms_flurry", -1);
                case FIREBASE_CRASHLYTICS_ID:
                    return SharedPreferencesUtils.getInstance().get("terms_firebase_crashlytics", -1);
                case FIREBASE_ANALYTICS_ID:
                    return SharedPreferencesUtils.getInstance().get("terms_firebase_analytics", -1);
                case GOOGLE_ANALYTICS_ID:
                    return SharedPreferencesUtils.getInstance().get("terms_google_analytics", -1);
                case APPIRATER_ID:
                    return SharedPreferencesUtils.getInstance().get("terms_appirater", -1);
            }
        }
        return -1;
    }

    /**
     * Only a stored 1 counts as accepted; both -1 and 0 give false. Unlike getValue, this has no
     * empty-id check before the switch.
     */
    private static boolean getAcceptanceValue(String id) {
        switch (id) {
            case FLURRY_ID:
                return SharedPreferencesUtils.getInstance().get("terms_flurry", -1) == 1;
            case FIREBASE_CRASHLYTICS_ID:
                return SharedPreferencesUtils.getInstance().get("terms_firebase_crashlytics", -1) == 1;
            case FIREBASE_ANALYTICS_ID:
                return SharedPreferencesUtils.getInstance().get("terms_firebase_analytics", -1) == 1;
            case GOOGLE_ANALYTICS_ID:
                return SharedPreferencesUtils.getInstance().get("terms_google_analytics", -1) == 1;
            case APPIRATER_ID:
                return SharedPreferencesUtils.getInstance().get("terms_appirater", -1) == 1;
        }
        return false;
    }

    public static void saveAcceptAll() {
        updateSDKsValue(1);
    }

    public static void declineAll() {
        updateSDKsValue(0);
    }

    /**
     * Writes the same value for all five SDKs. It only stores the values and, unlike saveValue,
     * does not call the state refresh methods. updateFacebookState also runs when the application
     * id is "com.c25k", which is true in this build.
     */
    private static void updateSDKsValue(int value) {
        ConsentManagementUpdateSDKState.updateFlurryState(value);
        ConsentManagementUpdateSDKState.updateFirebaseAnalyticsState(value);
        ConsentManagementUpdateSDKState.updateFirebaseCrashlyticsState(value);
        ConsentManagementUpdateSDKState.updateGoogleAnalyticsState(value);
        ConsentManagementUpdateSDKState.updateAppiraterState(value);
        if (isC25KApp()) {
            ConsentManagementUpdateSDKState.updateFacebookState(value);
        }
    }

    /**
     * Counts any stored answer, including a decline, as approved. For example, a header plus five
     * company rows where one SDK is 0 and the rest are 1 returns true, but a single -1 returns
     * false. Header and permission rows are skipped, and a null or empty list returns false.
     */
    public static boolean isAllTermsApproved(ArrayList<CompanyItem> list) {
        if (list != null && !list.isEmpty()) {
            for (CompanyItem companyItem : list) {
                if (companyItem.getViewType() == ConsentItemType.COMPANY && getValue(companyItem.getId()) == -1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean isC25KApp() {
        return BuildConfig.APPLICATION_ID.equals("com.c25k");
    }

    private static boolean is10KApp() {
        return BuildConfig.APPLICATION_ID.equals("com.c10kforpink");
    }

    /**
     * Builds the GPS permission row with the six-argument constructor, and its title is formatted
     * with the app name. It reads strings through RunningApp.getApp, so it needs the application's
     * onCreate to have run already.
     */
    public static CompanyItem buildLocationItem(){
        return new CompanyItem(
                ConsentItemsBuilder.ConsentItemType.PERMISSION,
                ConsentItemsBuilder.LOCATION_PERMISSION_ID,
                RunningApp.getApp().getString(R.string.text_enable_gps),
                RunningApp.getApp().getString(R.string.text_enable_gps_title, RunningApp.getApp().getString(R.string.app_name)),
                RunningApp.getApp().getString(R.string.text_enable_gps_description),
                R.drawable.ic_gps_permission
        );
    }

    /**
     * Source-retained int constants for the row kinds that CompanyItem reports through
     * getViewType; checks such as isAllTermsApproved compare against them.
     */
    @IntDef({ConsentItemType.HEADER, ConsentItemType.COMPANY, ConsentItemType.PERMISSION})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConsentItemType {
        int HEADER = 0;
        int COMPANY = 1;
        int PERMISSION = 2;
    }

    /**
     * Called once per getConsentManagementItemsList request, with either the remote list or the
     * default list.
     */
    public interface ConsentManagementDataListener {
        void onDataListLoaded(ArrayList<CompanyItem> list);
    }
}
