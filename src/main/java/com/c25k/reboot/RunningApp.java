/*
 * Sets up, once per process in onCreate, the shared services the app uses: Firebase with Play
 * Integrity App Check, preferences, the Realm database, workout sounds, skins, Flurry, saved
 * images, the rate prompt, achievements, subscriptions and music. The instance is kept in a static
 * field so other code can reach it through getApp. The Realm configuration and the chosen SkinData
 * are held as fields. If either is asked for while its field is still null, it is rebuilt on
 * demand.
 */
package com.c25k.reboot;

import androidx.multidex.MultiDexApplication;

import com.c25k.reboot.achievements.client.AchievementsInfo;
import com.c25k.reboot.achievements.client.RunAchievementClient;
import com.c25k.reboot.database.RealmMigrations;
import com.c25k.reboot.flurry.FlurryEventManager;
import com.c25k.reboot.music.workout.SoundPoolManager;
import com.c25k.reboot.rateme.FirebaseEventTracker;
import com.c25k.reboot.rateme.RunningAppRateCasesBuilder;
import com.c25k.reboot.skin.AppSkinManager;
import com.c25k.reboot.skin.SkinData;
import com.c25k.reboot.subscription.AppSubscriptionInitializer;
import com.c25k.reboot.tips.facebookimages.FacebookImagesUtilKt;
import com.c25k.reboot.utils.SharedPreferencesUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;
import com.cytelix.achievements.api.Achievements;
import com.cytelix.achievements.api.Config;
import com.cytelix.achievements.api.VisualSettings;
import com.cytelix.rateme.AppRater;
import com.cytelix.rateme.AppRaterActionsInterceptor;
import com.cytelix.rateme.AppRaterActionsInterceptorProxy;
import com.cytelix.rateme.dialog.RateMeDialogFragment;
import com.cytelix.rmr.api.DefaultCytelixMusicPlayerConfig;
import com.cytelix.rmr.api.CytelixMusic;
import com.cytelix.rmr.api.CytelixMusicInitializer;
import com.cytelix.subscription.SubscriptionManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import timber.log.Timber;

public class RunningApp extends MultiDexApplication {

    private static final String TAG = "RunningApp";

    /**
     * Passed as the Realm schema version. When a Realm file was written with a lower version,
     * Realm runs RealmMigrations while opening it.
     */
    public static int DB_SCHEMA_NEW_VERSION = 1;
    public static int DB_SCHEMA_OLD_VERSION = 0;

    /**
     * Assigned at the start of onCreate. Until then, getApp returns null.
     */
    private static RunningApp instance;
    private SkinData skinData;
    private AppSkinManager appSkinManager;
    private RealmConfiguration realmConfiguration;

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup step, so code reached from the calls below that uses getApp
        // gets this instance rather than null.
        instance = this;

        // Initialize Firebase and App Check
        FirebaseApp.initializeApp(this);
        // This uses the default FirebaseApp, so it depends on initializeApp having run on the line
        // before.
        FirebaseAppCheck firebaseAppCheck = FirebaseAppCheck.getInstance();
        // Use Play Integrity to verify the app's integrity and add App Check protection
        firebaseAppCheck.installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());

        SharedPreferencesUtils.getInstance().init(this);
        Realm.init(this);
        // The built configuration is kept, so getRealmConfiguration hands out this same object
        // instead of building a second one.
        realmConfiguration = initRealmConfiguration();
        Realm.setDefaultConfiguration(realmConfiguration);
        // Opens the Realm file once during startup, so any needed schema migration runs here
        // rather than at the first later use. The returned instance is not stored.
        Realm.getInstance(realmConfiguration);
        SoundPoolManager.getInstance().init();
        // Skins start with the "LIGHT" entry until setAppSkinColor picks another.
        initAppSkinManager();
        initFlurry();

        FacebookImagesUtilKt.saveImages(this);

        initiateRateMe();

        // Achievement progress is counted by runs, and the items screen groups achievements by
        // month.
        VisualSettings.ProgressViewSettings progressViewSettings = new VisualSettings.ProgressViewSettings(
                VisualSettings.ProgressViewType.RUNS,
                "",
                true
        );

        VisualSettings visualSettings = new VisualSettings(
                progressViewSettings,
                VisualSettings.ItemsOrganisationType.MONTH
        );

        // The achievements client gets a supplier that returns this app, not a stored context.
        // Initial sync is switched on before the config is built.
        Config config = new Config.Builder(
                AchievementsInfo.INSTANCE.getAppSource(),
                new RunAchievementClient(() -> this),
                getString(R.string.default_web_client_id)
        )
                .withVisualSettings(visualSettings)
                .enableInitialSyncFeature(true)
                .build();

        Achievements.INSTANCE.init(this, config);

        Timber.i("Subscription library setup started..");
        // The subscription library gets an initializer bound to this app; null is passed as its
        // second argument.
        SubscriptionManager.INSTANCE.init(
                new AppSubscriptionInitializer(this),
                null
        );

        initMusic();
    }

    private void initiateRateMe() {
        // The factory lambda builds a fresh RateMeDialogFragment each time the rater asks for one.
        AppRater.INSTANCE.init(this,
                new RunningAppRateCasesBuilder().buildRateCases(),
                () -> new RateMeDialogFragment());

        // Both callbacks log a tracker event under the same category and differ only in the action
        // name. A rate action is logged as "app_rate_action" and a feedback action as
        // "app_feedback_action".
        AppRaterActionsInterceptorProxy.INSTANCE.addInterceptor(new AppRaterActionsInterceptor() {
            @Override
            public void onRateTriggered() {
                FirebaseEventTracker.INSTANCE.trackEvent(
                        RunningApp.this,
                        "category_rate_dialog",
                        "app_rate_action",
                        ""
                );
            }

            @Override
            public void onFeedbackTriggered() {
                FirebaseEventTracker.INSTANCE.trackEvent(
                        RunningApp.this,
                        "category_rate_dialog",
                        "app_feedback_action",
                        ""
                );
            }
        });
    }

    private void initMusic() {
        CytelixMusic.INSTANCE.init(
                new DefaultCytelixMusicPlayerConfig().buildPlayerVisibilityConfig(),
                new CytelixMusicInitializer(() -> this)
        );
    }

    @Override
    public void onTerminate() {
        //close realm
        Realm.getDefaultInstance().close();
        super.onTerminate();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static RunningApp getApp() {
        return instance;
    }

    /**
     * Writes on the UI thread are allowed, so callers may write from the main thread without Realm
     * throwing.
     */
    private RealmConfiguration initRealmConfiguration() {

        return new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .name(com.c25k.reboot.config.Config.REALM_DATABASE_NAME)
                .schemaVersion(DB_SCHEMA_NEW_VERSION)
                .migration(new RealmMigrations())
                .build();
    }

    /**
     * Builds the configuration on demand if onCreate has not yet stored one. Otherwise it returns
     * the stored object.
     */
    public RealmConfiguration getRealmConfiguration() {
        if (realmConfiguration == null) {
            realmConfiguration = initRealmConfiguration();
        }

        return realmConfiguration;
    }

    /**
     * Creates the manager, loads its skins and selects "LIGHT" as the current SkinData.
     */
    private void initAppSkinManager(){
        appSkinManager = new AppSkinManager();
        appSkinManager.initializeSkins();
        skinData = appSkinManager.getSkinColor("LIGHT");
    }

    private void initFlurry() {
        FlurryEventManager.init(this);
    }

    /**
     * Builds the skin manager first if it is missing, then replaces skinData with the entry looked
     * up by colorName.
     */
    public void setAppSkinColor(String colorName){
        if (appSkinManager == null) {
            initAppSkinManager();

        }

        skinData = appSkinManager.getSkinColor(colorName);
    }

    public SkinData getSkinData() {
        return skinData;
    }
}
