/*
 * Runs one of many small jobs as a Runnable, picked by an integer type code, with two untyped
 * objects whose meaning depends on that code. run() switches on taskType and casts target and arg
 * to the types that branch expects, so whoever builds a dispatcher must pair the code with
 * matching objects or a ClassCastException follows. The branches cover measurement startup, engine
 * startup, consent and DMA persistence, session id lookup, screen reporting, service reconnection,
 * trigger bookkeeping, and task plumbing that completes result tasks or calls listeners under a
 * shared lock. The three constructors differ only in argument order, and one fixes the type at 11.
 */
package measurement.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.f9_2;
import com.google.android.gms.internal.measurement.zzdo;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzae;
import com.google.android.gms.measurement.internal.zzim;
import com.google.android.gms.measurement.internal.zzin$zza;
import com.google.android.gms.measurement.internal.zzmu;
import com.google.android.gms.measurement.internal.zzo;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskDispatcher implements Runnable {
    /**
     * Selects the switch branch in run(); any value without a case falls to the default branch,
     * which treats arg as a continuation and target as an exception.
     */
    public final int taskType;
    /**
     * Its type depends on taskType, for example an InitArgs for type 1, a DmaSettings for type 7,
     * or the antecedent task for types 13 and 14.
     */
    public final Object arg;
    /**
     * The object the chosen branch acts on, such as the MeasurementApp for type 1, a Frontend for
     * types 6 to 8, or a ServiceConnector for type 9.
     */
    public final Object target;

    /**
     * Takes target before arg, the reverse of the (arg, target, taskType) constructor below, so
     * callers must match the order of the overload they call.
     */
    public TaskDispatcher(int taskType, Object target, Object arg) {
        this.taskType    = taskType;
        this.arg         = arg;
        this.target      = target;
    }

    /**
     * Startup for type 1, run on the scheduler thread. The first half builds the metadata, local
     * store and service connector, then initializes three components and counts them. The second
     * half registers the trigger receiver, settles the initial consent and DMA consent, hooks TCF
     * preference changes, persists first-open time, reacts to app id changes, and connects to the
     * service. Several later steps read values written earlier in the same call, so their order
     * matters.
     */
    private final void initializeApp() {
        MeasurementApp app = (MeasurementApp)this.target;
        InitArgs args    = (InitArgs)this.arg;

        Scheduler scheduler = app.scheduler;
        // Checks that the scheduler exists, then that the caller is on its thread; the whole
        // startup assumes that single thread, so nothing here is locked.
        MeasurementApp.checkComponent(scheduler);
        scheduler.checkOnThread();

        // The initializer is set up completely before it is stored on the app, so other code never
        // sees a half-built one through app.initializer.
        Initializer initializer = new Initializer(app);
        initializer.initialize();
        app.initializer = initializer;

        long startTimestamp = args.startTimestamp;

        // The metadata is reset before setUp: cachedValue 0 and currentId null, so the first id
        // set by type 5 does not count as a change and does not call onIdChanged.
        AppMetadata appInfo = new AppMetadata(app);
        appInfo.cachedValue = 0L;
        appInfo.currentId = null;
        appInfo.startTimestamp = startTimestamp;
        appInfo.setUp();
        app.metadata = appInfo;

        LocalStore deviceInfo = new LocalStore(app);
        deviceInfo.setUp();
        app.localStore = deviceInfo;

        ServiceConnector serviceManager = new ServiceConnector(app);
        serviceManager.setUp();
        app.serviceConnector = serviceManager;

        Utils packageHelper = app.utils;

        // Each of the three components below follows the same pattern: a second initialization
        // throws, and a successful one increments startedComponents, which is compared with
        // expectedComponents further down.
        if(packageHelper.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            packageHelper.onInitialize();
            ((MeasurementApp) packageHelper.app).startedComponents.incrementAndGet();
            packageHelper.initialized = true;
        }

        // Same guard as for utils; preferences must not already be initialized.
        Preferences prefs = app.preferences;

        if(prefs.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            prefs.onInitialize();
            ((MeasurementApp) prefs.app).startedComponents.incrementAndGet();
            prefs.initialized = true;
        }

        // Same guard again, for the metadata just stored on the app.
        AppMetadata metadata = app.metadata;

        if(metadata.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else {
            metadata.onInitialize();
            ((MeasurementApp) metadata.app).startedComponents.incrementAndGet();
            metadata.initialized = true;
        }

        Logger logger = app.logger;
        MeasurementApp.checkComponent(logger);

        Long version = 97001L;
        LogChannel log = logger.info;
        log.logValue("App measurement initialized, version", version);

        MeasurementApp.checkComponent(logger);

        // This hint is logged through the same info channel as the version line above it.
        log.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");

        String packageName = appInfo.getPackageName();
        // The faster-debug hints are logged only when no appIdOverride is set; isDebugApp checks
        // the package name against the configured debug package to pick which hint is shown.
        if (TextUtils.isEmpty(app.appIdOverride)) {
            if (packageHelper.isDebugApp(packageName, app.config.debugPackage)) {
                MeasurementApp.checkComponent(logger);
                log.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
            } else {
                MeasurementApp.checkComponent(logger);
                log.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + packageName);
            }
        }

        MeasurementApp.checkComponent(logger);
        logger.debug.log("Debug-level message logging enabled");

        // A count mismatch is only logged; startup goes on and still sets initialized. Example:
        // expected 5 and started 3 logs "Not all components initialized" with 5 and 3.
        int expected = app.expectedComponents;
        AtomicInteger started = app.startedComponents;
        if(expected != started.get())
        {
            MeasurementApp.checkComponent(logger);
            Integer integer = app.expectedComponents;
            Integer integer1 = started.get();
            logger.error.logValues(integer, integer1, "Not all components initialized");
        }

        // Set once the first half is done, whether or not every component started.
        app.initialized = true;


        // The second half re-reads the same target and arg under new names and checks the
        // scheduler thread again.
        MeasurementApp app2 = (MeasurementApp)this.target;
        zzdo params = ((InitArgs)this.arg).params;

        Scheduler scheduler1 = app2.scheduler;
        MeasurementApp.checkComponent(scheduler1);
        scheduler1.checkOnThread();

        f9_2.a();

        ConfigFlag receiverFlag = Flags.TRIGGER_RECEIVER;

        Config config = app2.config;

        // The trigger receiver is registered only when TRIGGER_RECEIVER is enabled and the trigger
        // API level is exactly 1; the same test later decides whether a worker thread is started.
        boolean triggersEnabled = config.isEnabled(null, receiverFlag);
        Utils packageHelper1 = app2.utils;
        if(triggersEnabled) {
            MeasurementApp.checkService(packageHelper1);
            packageHelper1.checkOnThread();

            if(packageHelper1.triggerApiLevel() == 1L) {
                packageHelper1.checkOnThread();

                IntentFilter filter = new IntentFilter();
                filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");

                MeasurementApp owner = (MeasurementApp) packageHelper1.app;

                h.TriggerReceiver receiver = new h.TriggerReceiver(owner);

                Context context = packageHelper1.context();
                // Picks the registration path by SDK level: 33 and up and 26 up to 32 use their
                // compat helpers with the same final argument 2, while older levels call
                // registerReceiver directly without it.
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 33) {
                    g0.ReceiverCompat33.register(context, receiver, filter, null, null, 2);
                } else if (sdk >= 26) {
                    g0.ReceiverCompat26.register(context, receiver, filter, null, null, 2);
                } else {
                    context.registerReceiver(receiver, filter, null, null);
                }
                packageHelper1.log().debug.log("Registered app receiver");
            }
        }

        Preferences prefs1 = app2.preferences;
        MeasurementApp.checkService(prefs1);
        // The stored consent is read before any default is applied; its source decides which
        // fallback below runs, and it becomes the initial consent if no new one is chosen.
        ConsentSettings storedConsent = prefs1.getConsent();

        d7_2.a();
        boolean consentStates = config.isEnabled(null, Flags.CONSENT_STATES);

        Bundle bundle = null;

        zzin$zza analyticsStorage = zzin$zza.ANALYTICS_STORAGE;
        zzim uninitialized = zzim.UNINITIALIZED;

        long startTime = app2.startTime;
        Frontend frontend = app2.frontend;

        int consentSource = storedConsent.source;

        ConsentSettings consent;
        // Both branches follow the same three-way order and differ only in how manifest defaults
        // are read: as tri-state consent states when CONSENT_STATES is on, or as nullable Booleans
        // when it is off. Manifest defaults with source -10 come first, then an empty -10 consent
        // when an app id exists, then a bundle from params with source 30.
        if (consentStates) {
            zzim adStorage = config.consentState("google_analytics_default_allow_ad_storage", false);
            zzim analyticsState = config.consentState("google_analytics_default_allow_analytics_storage", false);
            // Manifest defaults win when at least one of the two keys is set and preferences
            // accept source -10. Example: ad storage set and analytics UNINITIALIZED still builds
            // a map holding both, with source -10.
            if((adStorage != uninitialized || analyticsState != uninitialized) && prefs1.acceptsSource(-10)) {
                EnumMap map = new EnumMap(zzin$zza.class);
                map.put(zzin$zza.AD_STORAGE, adStorage);
                map.put(analyticsStorage, analyticsState);
                consent = new ConsentSettings(map, -10);
            } else if(!TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && (
                    consentSource == 0 ||
                            consentSource == 30 ||
                            consentSource == 10 ||
                            consentSource == 30 ||
                            consentSource == 30 ||
                            consentSource == 40
            )) {
                // When an app id exists and the stored source is one of the listed values, an
                // empty -10 consent is applied right away with the update flag false. consent
                // stays null, so the stored consent becomes the initial one.
                MeasurementApp.checkModule(frontend);
                frontend.applyConsent(new ConsentSettings(null, null, -10), startTime, false);
                consent = null;
            } else if(TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && params != null && (bundle = params.K) != null && prefs1.acceptsSource(30)) {
                consent = ConsentSettings.fromBundle(30, bundle);
                if(!consent.hasValues()) {
                    consent = null;
                }
            } else {
                consent = null;
            }
        } else {
            Boolean adStorageAllowed = config.getBoolean("google_analytics_default_allow_ad_storage");
            Boolean analyticsAllowed = config.getBoolean("google_analytics_default_allow_analytics_storage");
            // Either Boolean being non-null is enough; a null one is passed through as is to the
            // -10 consent.
            if((adStorageAllowed != null || analyticsAllowed != null) && prefs1.acceptsSource(-10)) {
                consent = new ConsentSettings(adStorageAllowed, analyticsAllowed, -10);
            } else if(!TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && (
                    consentSource == 0 ||
                            consentSource == 30 ||
                            consentSource == 10 ||
                            consentSource == 30 ||
                            consentSource == 30 ||
                            consentSource == 40
            )) {
                MeasurementApp.checkModule(frontend);
                frontend.applyConsent(new ConsentSettings(null, null, -10), startTime, false);
                consent = null;
            } else if(TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && params != null && (bundle = params.K) != null && prefs1.acceptsSource(30)) {
                consent = ConsentSettings.fromBundle(30, bundle);
                if(!consent.hasValues()) {
                    consent = null;
                }
            } else {
                consent = null;
            }
        }

        // A newly chosen consent is applied with the CONSENT_UPDATE flag; otherwise the stored
        // consent stands, and either one is passed to setInitialConsent.
        if (consent != null) {
            MeasurementApp.checkModule(frontend);
            frontend.applyConsent(consent, startTime, config.isEnabled(null, Flags.CONSENT_UPDATE));
        } else {
            consent = storedConsent;
        }

        MeasurementApp.checkModule(frontend);
        frontend.setInitialConsent(consent);

        prefs1.checkOnThread();

        // The DMA source comes from the stored serialized settings; when the key is absent, null
        // is passed to parse.
        int dmaSource = DmaSettings.parse(prefs1.prefs().getString("dma_consent_settings", null)).source;

        d7_2.a();
        boolean dmaStates = config.isEnabled(null, Flags.CONSENT_STATES);

        Logger logger1 = app2.logger;

        // Set when the manifest already supplied the DMA consent
        boolean dmaFromManifest = false;
        // Same split on CONSENT_STATES as above; the ad personalization state is only logged here
        // and is not applied.
        if(dmaStates) {
            zzim personalization = config.consentState("google_analytics_default_allow_ad_personalization_signals", true);
            if(personalization != uninitialized) {
                MeasurementApp.checkComponent(logger1);
                logger1.verbose.logValue("Default ad personalization consent from Manifest", personalization);
            }

            zzim adUserData = config.consentState("google_analytics_default_allow_ad_user_data", true);
            // The manifest ad user data value is applied only when -10 takes precedence over the
            // stored DMA source; dmaFromManifest then skips the fallback below.
            if (adUserData != uninitialized && ConsentSettings.takesPrecedence(-10, dmaSource)) {
                MeasurementApp.checkModule(frontend);
                EnumMap map = new EnumMap(zzin$zza.class);
                map.put(zzin$zza.AD_USER_DATA, adUserData);
                frontend.applyDmaConsent(new DmaSettings(map, -10, null, null), config.isEnabled(null, Flags.CONSENT_UPDATE));
                dmaFromManifest = true;
            }
        } else {
            Boolean adUserDataAllowed = config.getBoolean("google_analytics_default_allow_ad_user_data");
            // Boolean form of the check above; a null value means the manifest did not set the
            // key.
            if(adUserDataAllowed != null && ConsentSettings.takesPrecedence(-10, dmaSource)) {
                MeasurementApp.checkModule(frontend);
                frontend.applyDmaConsent(new DmaSettings(-10, adUserDataAllowed, null, null), config.isEnabled(null, Flags.CONSENT_UPDATE));
                dmaFromManifest = true;
            }
        }

        // Fallback when the manifest gave no DMA value. With an app id and a stored source of 0 or
        // 30, an empty -10 DMA setting is applied. Without an app id, two independent checks on
        // the params bundle follow.
        if (!dmaFromManifest) {
            if (!TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && (dmaSource == 0 || dmaSource == 30)) {
                MeasurementApp.checkModule(frontend);
                frontend.applyDmaConsent(new DmaSettings(-10, null, null, null), config.isEnabled(null, Flags.CONSENT_UPDATE));
            } else {
                if (TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && params != null) {
                    bundle = params.K;
                    if (bundle != null && ConsentSettings.takesPrecedence(30, dmaSource)) {
                        DmaSettings fromParams = DmaSettings.fromBundle(30, bundle);
                        // The parsed settings are applied at most once, and only if at least one
                        // state is not UNINITIALIZED; the break stops after the first such state.
                        Iterator iterator = fromParams.states.values().iterator();
                        while (iterator.hasNext()) {
                            if ((zzim) iterator.next() != uninitialized) {
                                MeasurementApp.checkModule(frontend);
                                frontend.applyDmaConsent(fromParams, config.isEnabled(null, Flags.CONSENT_UPDATE));
                                break;
                            }
                        }
                    }
                }

                // allow_personalized_ads is set from the bundle only when the preference holds no
                // value yet and the bundle yields a non-null Boolean.
                if (TextUtils.isEmpty(app2.appMetadata().getGmpAppId()) && params != null) {
                    bundle = params.K;
                    if (bundle != null && prefs1.personalizedAds.get() == null) {
                        Boolean allowPersonalized = DmaSettings.personalizedAds(bundle);
                        if (allowPersonalized != null) {
                            MeasurementApp.checkModule(frontend);
                            frontend.setUserProperty(params.I, "allow_personalized_ads", allowPersonalized.toString(), false);
                        }
                    }
                }
            }
        }

        // A missing google_analytics_tcf_data_enabled entry (null) counts as enabled; only an
        // explicit false skips TCF.
        Boolean tcfEnabled = config.getBoolean("google_analytics_tcf_data_enabled");
        if(tcfEnabled == null || tcfEnabled) {
            MeasurementApp.checkComponent(logger1);
            logger1.debug.log("TCF client enabled.");

            MeasurementApp.checkModule(frontend);
            frontend.checkOnThread();

            frontend.log().debug.log("Register tcfPrefChangeListener.");
            // The listener and its task are created lazily the first time, so later runs reuse the
            // same listener object.
            if (frontend.tcfListener == null) {
                MeasurementApp owner = (MeasurementApp)frontend.app;
                frontend.tcfTask = new FrontendTask(frontend, owner, 1);
                TcfListener listener = new TcfListener();
                listener.frontend = frontend;
                frontend.tcfListener = listener;
            }
            // The listener is registered before refreshTcf, so preference changes that follow the
            // refresh are also seen.
            frontend.preferences().sharedPrefs().registerOnSharedPreferenceChangeListener(frontend.tcfListener);

            MeasurementApp.checkModule(frontend);
            frontend.refreshTcf();
        }

        LongPreference firstOpen = prefs1.firstOpenTime;

        // A stored 0 means no first-open time yet, so it is written once here; an app id change
        // below writes it again.
        if(firstOpen.get() == 0L) {
            MeasurementApp.checkComponent(logger1);
            Long firstOpenTime = startTime;
            logger1.verbose.logValue("Persisting first open", firstOpenTime);
            firstOpen.set(startTime);
        }

        MeasurementApp.checkModule(app2.frontend);

        ConsentCheck consentCheck = app2.frontend.consentCheck;

        // The reset marker is cleared only when the check is supported and reports that a reset is
        // needed.
        if(consentCheck.isSupported() && consentCheck.needsReset()) {
            Preferences checkPrefs = consentCheck.app.preferences;

            MeasurementApp.checkService(checkPrefs);
            checkPrefs.resetMarker.set(null);
        }

        // When uploading is impossible, these checks only run if measurement is enabled, and each
        // one only logs. The last error is logged even when every check passes.
        if(!app2.canUpload()) {
            if(app2.isMeasurementEnabled()) {
                MeasurementApp.checkService(packageHelper1);

                if(!packageHelper1.hasPermission("android.permission.INTERNET")) {
                    MeasurementApp.checkComponent(logger1);
                    logger1.error.log("App is missing INTERNET permission");
                }

                if(!packageHelper1.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    MeasurementApp.checkComponent(logger1);
                    logger1.error.log("App is missing ACCESS_NETWORK_STATE permission");
                }

                Context appContext = app2.context;
                // The receiver and service checks are skipped for instant apps and when running
                // service-side.
                if(!j6.PackageHelper.of(appContext).isInstantApp() && !config.isServiceSide()) {
                    if(!Utils.isReceiverEnabled(appContext)) {
                        MeasurementApp.checkComponent(logger1);
                        logger1.error.log("AppMeasurementReceiver not registered/enabled");
                    }

                    if(!Utils.isServiceEnabled(appContext)) {
                        MeasurementApp.checkComponent(logger1);
                        logger1.error.log("AppMeasurementService not registered/enabled");
                    }
                }

                MeasurementApp.checkComponent(logger1);
                logger1.error.log("Uploading is not possible. App measurement disabled");
            }
        } else {
            // Ids are stored when there is a GMP app id, or else when the admob id is non-empty.
            boolean noAppId = TextUtils.isEmpty(app2.appMetadata().getGmpAppId());
            w3.StringPreference instanceId = prefs1.instanceId;

            // Either id is enough to store them
            boolean hasIds = true;
            if(noAppId) {
                AppMetadata current = app2.appMetadata();
                current.checkInitialized();
                hasIds = !TextUtils.isEmpty(current.admobAppId);
            }
            if(hasIds) {
                app2.ensureMetadata();
                String appId = app2.appMetadata().getGmpAppId();
                prefs1.checkOnThread();
                String string = prefs1.prefs().getString("gmp_app_id", null);
                AppMetadata current = app2.appMetadata();
                current.checkInitialized();
                String admobId = current.admobAppId;
                prefs1.checkOnThread();
                // Compares the current GMP and admob ids with the ones saved by the last startup.
                // On a change, all preferences are cleared except measurement_enabled, the local
                // store and service connection are reset and reconnected, first-open is set to
                // this start time and the instance id is cleared.
                if (Utils.appIdsChanged(
                        appId,
                        string,
                        admobId,
                        prefs1.prefs().getString("admob_app_id", null)
                )) {
                    MeasurementApp.checkComponent(logger1);
                    logger1.info.log("Rechecking which service to use due to a GMP App Id change");
                    prefs1.checkOnThread();
                    prefs1.checkOnThread();

                    // Read before the clear because clear removes it; null when it was never
                    // stored, so an absent flag stays absent.
                    Boolean bool = prefs1.prefs().contains("measurement_enabled") ?
                            prefs1.prefs().getBoolean("measurement_enabled", true) :
                            null;

                    // clear and the re-put of measurement_enabled are two separate applied edits,
                    // the clear first.
                    SharedPreferences.Editor editor = prefs1.prefs().edit();
                    editor.clear();
                    editor.apply();
                    if (bool != null) {
                        prefs1.checkOnThread();

                        SharedPreferences.Editor editor1 = prefs1.prefs().edit();
                        editor1.putBoolean("measurement_enabled", bool);
                        editor1.apply();
                    }
                    // Reset order: local store first, then the connector's state, then a fresh
                    // connection.
                    MeasurementApp.checkModule(app2.localStore);
                    app2.localStore.reset();
                    app2.serviceConnector.resetState();
                    app2.serviceConnector.connect();

                    firstOpen.set(startTime);
                    instanceId.set(null);
                }

                // The current ids are written back every time ids are present, so the next startup
                // compares against them.
                String s3 = app2.appMetadata().getGmpAppId();
                prefs1.checkOnThread();
                SharedPreferences.Editor editor = prefs1.prefs().edit();
                editor.putString("gmp_app_id", s3);
                editor.apply();

                AppMetadata latest = app2.appMetadata();
                latest.checkInitialized();
                String s5 = latest.admobAppId;
                prefs1.checkOnThread();

                SharedPreferences.Editor editor2 = prefs1.prefs().edit();
                editor2.putString("admob_app_id", s5);
                editor2.apply();
            }

            // Without analytics storage consent the instance id is cleared before it is handed to
            // the frontend, so restoreInstanceId then receives null.
            ConsentSettings consentSettings = prefs1.getConsent();
            if (!consentSettings.isGranted(analyticsStorage)) {
                instanceId.set(null);
            }

            MeasurementApp.checkModule(frontend);
            frontend.restoreInstanceId(instanceId.get());
            MeasurementApp.checkService(packageHelper1);

            // Probes for the remote config class on the helper's class loader; only a
            // ClassNotFoundException leads to the rollout cleanup.
            try {
                Context helperContext = packageHelper1.context();
                ClassLoader classLoader = helperContext.getClassLoader();
                classLoader.loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                // Active rollouts are cleared, with a warning, when the class is gone.
                w3.StringPreference rollouts = prefs1.featureRollouts;
                if (!TextUtils.isEmpty(rollouts.get())) {
                    MeasurementApp.checkComponent(logger1);
                    logger1.warn.log("Remote config removed with active feature rollouts");
                    rollouts.set(null);
                }
            }

            // Same test as hasIds, run again after the ids were stored.
            boolean hasAppId = !TextUtils.isEmpty(app2.appMetadata().getGmpAppId());
            if(!hasAppId) {
                AppMetadata current = app2.appMetadata();
                current.checkInitialized();
                hasAppId = !TextUtils.isEmpty(current.admobAppId);
            }
            if(hasAppId) {
                boolean collectionEnabled = app2.isMeasurementEnabled();

                SharedPreferences configPrefs = prefs1.configPrefs;
                // deferred_analytics_collection is written only when it is not yet stored and
                // collection is not explicitly deactivated; it holds the inverse of
                // collectionEnabled.
                if(configPrefs == null || !configPrefs.contains("deferred_analytics_collection")) {
                    Boolean deactivated = config.getBoolean("firebase_analytics_collection_deactivated");
                    if(deactivated == null || !deactivated) {
                        prefs1.setDeferredCollection(!collectionEnabled);
                    }
                }

                // onCollectionEnabled runs only when measurement is enabled.
                if (collectionEnabled) {
                    MeasurementApp.checkModule(frontend);
                    frontend.onCollectionEnabled();
                }

                // The engagement tracking is reset on each startup that reaches this point.
                UsageMonitor monitor = app2.usageMonitor;
                MeasurementApp.checkModule(monitor);
                monitor.engagement.reset();

                ServiceConnector requester = app2.connector();
                requester.request(new AtomicReference<>());

                ServiceConnector connector = app2.connector();
                // The pending parameters bundle and a fresh app info (built with false) go to the
                // service in one ServiceRunnable with code 22; the connector must be on its thread
                // and initialized first.
                bundle = prefs1.pendingParameters.getBundle();

                connector.checkOnThread();
                connector.checkInitialized();
                zzo appInfoParcel = connector.buildAppInfo(false);
                connector.enqueue(new n0.ServiceRunnable(connector, appInfoParcel, bundle, 22));
            }
        }

        f9_2.a();

        // Same flag and API level test as the receiver registration above; passing it starts a new
        // thread running a FrontendWorker.
        if(config.isEnabled(null, Flags.TRIGGER_RECEIVER)) {
            MeasurementApp.checkService(packageHelper1);
            packageHelper1.checkOnThread();

            if(packageHelper1.triggerApiLevel() == 1L) {
                MeasurementApp.checkModule(frontend);
                FrontendWorker worker = new FrontendWorker(frontend, 0);
                new Thread(worker).start();
            }
        }

        // Set last, after every startup step above has run.
        prefs1.startupFlag.set(true);
    }

    /**
     * Holds the callback's handle lock while reading and calling the listener, so the read and the
     * call happen together with respect to other code locking the same handle; a null listener
     * means nothing to call.
     */
    private final void notifySuccess() {
        synchronized(((v6.TaskCallback) target).handle)
        {
            Object listener = ((v6.TaskCallback) target).listener;

            if(listener != null) ((v6.CompleteListener) listener).onComplete((v6.TaskBase)arg);
        }
    }

    /**
     * Same locking as notifySuccess; the task's exception must be non-null before it is passed to
     * the failure listener.
     */
    private final void notifyFailure() {
        synchronized(((v6.TaskCallback) target).handle)
        {
            Object listener = ((v6.TaskCallback) target).listener;

            if(listener != null) {
                v6.FailureListener failureListener = (v6.FailureListener) listener;
                Exception e = ((v6.TaskBase) arg).exception();
                v3.Checks.checkNotNull(e);
                failureListener.handleFailure(e);
            }
        }
    }

    // Runs the work selected by taskType
    @Override
    public final void run() {
        int type = this.taskType;
        switch(type) {
            // When the static check returns true, this same dispatcher is posted to the owner's
            // scheduler and nothing else happens in this run.
            case 0: {
                ((ScheduledOwner) this.arg).beforeRun();
                if (com.google.gson.internal.b_2.b()) {
                    ((ScheduledOwner) this.arg).scheduler().post(this);
                } else {
                    // pendingSince is read, then zeroed before runNow, so the work runs only if it
                    // was pending. Example: pendingSince 0 means nothing runs.
                    boolean wasPending = ((DelayedTask) target).pendingSince != 0L;

                    ((DelayedTask)this.target).pendingSince = 0L;
                    if (wasPending) ((DelayedTask)this.target).runNow();
                }
            } break;
            case 1:
                initializeApp();
                break;
            // The engine's Z() runs first. The value from arg.y.a() picks between q when null and
            // H otherwise; either one needs a non-null package name and an app info found by K.
            case 2: {
                ((ServiceStub)target).engine.Z();
                if(((zzae)arg).y.a() == null)
                {
                    com.google.android.gms.measurement.internal.b_2 engine = ((ServiceStub)target).engine;
                    zzae x = (zzae)arg;

                    String packageName = x.e;
                    v3.Checks.checkNotNull(packageName);

                    zzo
                            appInfo = engine.K(packageName);


                    // When K finds no app info for the package, nothing is passed on.
                    if(appInfo != null)
                    {
                        engine.q(x, appInfo);
                    }
                } else
                {
                    com.google.android.gms.measurement.internal.b_2 engine = ((ServiceStub)target).engine;
                    zzae x = (zzae)arg;

                    String packageName = x.e;
                    v3.Checks.checkNotNull(packageName);

                    zzo
                            appInfo = engine.K(packageName);


                    if(appInfo != null)
                    {
                        engine.H(x, appInfo);
                    }
                }
            } break;
            case 3: {
                Frontend x = (Frontend)arg;
                List triggers = (List) target;
                x.checkOnThread();
                // Triggers are handled only on SDK 30 and up; below that the list is ignored.
                if (Build.VERSION.SDK_INT >= 30) {
                    SparseArray array = x.preferences().triggerTimestamps();
                    for (zzmu trigger : (List<zzmu>) triggers) {
                        // A trigger is queued when its key y has no stored timestamp or the stored
                        // one is older than its x. Example: stored 100 and x 150 queues it; stored
                        // 150 and x 150 skips it.
                        if (!array.contains(trigger.y) || ((Long) array.get(trigger.y)) < trigger.x) {
                            x.pendingTriggers().add(trigger);
                        }
                    }
                    // Called once after the whole list has been scanned.
                    x.processTriggers();
                }
            } break;
            case 4: {
                Frontend x = ((AppMeasurementDynamiteService) target).e.frontend;
                MeasurementApp.checkModule(x);

                e3.ResultCallback interceptor = (e3.ResultCallback) arg;
                x.checkOnThread();
                x.checkInitialized();
                // Only one interceptor may be set: a different non-null one while another is
                // present fails checkState, re-setting the same one passes, and null clears it.
                if (interceptor != null) {
                    e3.ResultCallback current = x.eventInterceptor;
                    if (interceptor != current) {
                        v3.Checks.checkState("EventInterceptor already set.", current == null);
                    }
                }
                x.eventInterceptor = interceptor;
            } break;
            case 5: {
                String newId = (String) target;

                AppMetadata metadata = ((Frontend)arg).appMetadata();
                String
                        currentId = metadata.currentId;
                // Only a change from a non-null id counts. Example: null to "a" sets the id
                // without onIdChanged, "a" to "b" calls it, "a" to "a" does not.
                boolean changed = currentId != null && !currentId.equals(newId);

                metadata.currentId = newId;
                if(changed) ((Frontend)arg).appMetadata().onIdChanged();
            } break;
            // The session id is null when analytics storage consent is denied, the session has
            // expired, or the stored id is 0; otherwise the stored id is used.
            case 6: {
                p0.SessionHelper helper = ((Frontend)target).sessionHelper();
                Long sessionId;
                if(!helper.preferences().getConsent().isGranted(zzin$zza.ANALYTICS_STORAGE)) {
                    helper.log().notice.log("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    Preferences sessionPrefs = helper.preferences();
                    ((i6.WallClock) helper.clock()).getClass();
                    // The cast and getClass fail fast if the clock is not a WallClock; the time
                    // itself comes from System.currentTimeMillis.
                    if (!sessionPrefs.isSessionExpired(System.currentTimeMillis()) && helper.preferences().sessionId.get() != 0L) {
                        sessionId = helper.preferences().sessionId.get();
                    } else {
                        sessionId = null;
                    }
                }

                // A found id goes through utils.deliverLong; a missing one is reported by
                // h0(null), and a RemoteException from that call is logged.
                if(sessionId != null) {
                    Utils utils = ((MeasurementApp) ((Frontend) target).app).utils;
                    MeasurementApp.checkService(utils);

                    utils.deliverLong((com.google.android.gms.internal.measurement.t0_2) arg, sessionId);
                } else {
                    try {
                        ((com.google.android.gms.internal.measurement.t0_2)arg).h0(null);
                    } catch(RemoteException e4) {
                        Logger logger = ((MeasurementApp)((Frontend)target).app).logger;
                        MeasurementApp.checkComponent(logger);
                        logger.error.logValue("getSessionId failed with exception", e4);
                    }
                }
            } break;
            // The new DMA settings are stored only if their source takes precedence over the
            // stored source; otherwise the proposed source is logged and nothing changes.
            case 7: {
                Preferences prefs = ((Frontend)target).preferences();
                DmaSettings x = (DmaSettings)arg;
                prefs.checkOnThread();
                prefs.checkOnThread();
                DmaSettings stored = DmaSettings.parse(prefs.prefs().getString("dma_consent_settings", null));
                if(ConsentSettings.takesPrecedence(x.source, stored.source)) {
                    SharedPreferences.Editor editor = prefs.prefs().edit();
                    editor.putString("dma_consent_settings", x.serialized);
                    editor.apply();

                    Logger logger = ((Frontend) target).log();
                    DmaSettings x2 = (DmaSettings) arg;
                    logger.verbose.logValue("Setting DMA consent(FE)", x2);
                    ServiceConnector connector = ((Frontend)target).connector();
                    connector.checkOnThread();
                    connector.checkInitialized();
                    // A local service, or a remote one at version 241200 or above, gets a queued
                    // ServiceTask; older remote services get sendConsent(false) instead.
                    if (!connector.isRemoteService() || connector.utils().serviceVersion() >= 241200) {
                        ServiceConnector connector1 = ((Frontend) target).connector();
                        connector1.checkOnThread();
                        connector1.checkInitialized();
                        connector1.enqueue(new ServiceTask(connector1, 0));
                    } else {
                        ((Frontend)target).connector().sendConsent(false);
                    }
                } else {
                    Logger logger = ((Frontend)target).log();
                    Integer integer = ((DmaSettings)arg).source;
                    logger.info.logValue("Lower precedence consent source ignored, proposed source", integer);
                }

            } break;
            // The second argument to setEnabled is true here.
            case 8: {
                ((Frontend)target).setEnabled((Boolean)this.arg, true);
            } break;
            // Without a bound service the screen is dropped and an error logged. A null screen is
            // sent as id 0 with null name and class, and onScreenSent runs only after a successful
            // send.
            case 9: {
                Object owner = target;
                ServiceConnector connector = (ServiceConnector)owner;

                RemoteService service = connector.service;
                if(service == null) {
                    connector.log().error.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenInfo screen = ((ScreenInfo)arg);

                        if(screen == null) {
                            service.setCurrentScreen(0L, null, null, ((ServiceConnector)owner).context().getPackageName());
                        } else {
                            service.setCurrentScreen(screen.screenId, screen.screenName, screen.screenClass, ((ServiceConnector)owner).context().getPackageName());
                        }
                        ((ServiceConnector)this.target).onScreenSent();
                    } catch(RemoteException ex) {
                        ((ServiceConnector)this.target).log().error.logValue("Failed to send current screen to the service", ex);
                        return;
                    }
                }
                return;
            }
            // Runs on the connector's thread. It acts only if a service is still held: it clears
            // it, logs, and reconnects. If the service is already null, nothing happens.
            case 10: {
                ServiceConnector connector = ((ConnectionHandler) target).connector;

                ComponentName componentName = (ComponentName) this.arg;
                connector.checkOnThread();
                if(connector.service != null) {
                    connector.service = null;
                    connector.log().verbose.logValue("Disconnected from device MeasurementService", componentName);
                    connector.checkOnThread();
                    connector.connect();
                    return;
                }
            } return;
            // The engine's Z() runs first, then on the engine's thread the runnable is appended to
            // list T, which is created on first use, then b0() is called.
            case 11: {
                ((com.google.android.gms.measurement.internal.b_2)this.arg).Z();

                com.google.android.gms.measurement.internal.b_2 engine = (com.google.android.gms.measurement.internal.b_2)this.arg;
                Runnable r2 = (Runnable) target;
                engine.n().checkOnThread();

                if(engine.T == null) {
                    engine.T = new ArrayList();
                }
                engine.T.add(r2);

                ((com.google.android.gms.measurement.internal.b_2)this.arg).b0();
            } break;
            // Engine startup. Builds the network watcher, database, session store, event
            // processor, config loader, audience processor and upload scheduler in order. It then
            // readies the database, prunes stale trigger URIs, sets the init time once and calls
            // E().
            case 12: {
                com.google.android.gms.measurement.internal.b_2 engine = (com.google.android.gms.measurement.internal.b_2) target;

                engine.n().checkOnThread();
                engine.O = new NetworkWatcher(engine);

                AppDatabase database = new AppDatabase(engine);
                database.initialize();
                engine.y = database;

                // The engine's settings source must be non-null before the config holds it.
                Config engineConfig = engine.Q();
                SettingsSource source = engine.e;
                v3.Checks.checkNotNull(source);
                engineConfig.settingsSource = source;

                SessionStore sessionStore = new SessionStore(engine);
                sessionStore.initialize();
                engine.M = sessionStore;

                EventProcessor eventProcessor = new EventProcessor(engine);
                eventProcessor.initialize();
                engine.J = eventProcessor;

                ConfigLoader configLoader = new ConfigLoader(engine);
                configLoader.initialize();
                engine.L = configLoader;

                AudienceProcessor audienceProcessor = new AudienceProcessor(engine);
                audienceProcessor.initialize();
                engine.I = audienceProcessor;

                engine.H = new UploadScheduler(engine);

                // A V and W mismatch is only logged, as in app startup; Q is still set to true.
                if (engine.V != engine.W) {
                    Logger logger = engine.h();
                    Integer integer = engine.V;
                    Integer integer1 = engine.W;
                    logger.error.logValues(integer, integer1, "Not all upload components initialized");
                }

                engine.Q = true;


                com.google.android.gms.measurement.internal.b_2 sameEngine = (com.google.android.gms.measurement.internal.b_2) target;

                sameEngine.n().checkOnThread();

                AppDatabase db = sameEngine.y;
                com.google.android.gms.measurement.internal.b_2.y(db);
                db.ensureReady();

                AppDatabase dbHelper = sameEngine.y;
                com.google.android.gms.measurement.internal.b_2.y(dbHelper);
                dbHelper.checkOnThread();
                dbHelper.checkInitialized();

                // Pruning runs only when the database file already exists and the max age flag is
                // non-zero.
                if (dbHelper.context().getDatabasePath("google_app_measurement.db").exists()) {
                    ConfigFlag maxAge = Flags.TRIGGER_URI_MAX_AGE;
                    long longValue = (Long) maxAge.get(null);

                    if (longValue != 0) {
                        SQLiteDatabase sqlite = dbHelper.database();
                        ((i6.WallClock) dbHelper.clock()).getClass();
                        // abs makes the age check two-sided. Example: now 10000 and max age 3000
                        // deletes a row at 6000 (difference 4000) but keeps one at 12000
                        // (difference 2000).
                        int delete = sqlite.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                        if (delete > 0) {
                            Logger logger = dbHelper.log();
                            Integer integer = delete;
                            logger.verbose.logValue("Deleted stale trigger uris. rowsDeleted", integer);
                        }
                    }
                }

                // 0 means no init time yet, so the current time is stored once and later runs keep
                // it.
                if (sameEngine.M.initTime.get() == 0) {
                    LongPreference initTime = sameEngine.M.initTime;
                    ((i6.WallClock) sameEngine.i()).getClass();
                    initTime.set(System.currentTimeMillis());
                }

                sameEngine.E();
            } break;
            // Continuation that returns a plain value: a canceled antecedent cancels the result
            // task without calling the continuation.
            case 13:
                if(((v6.MutableTask) (v6.TaskBase) this.arg).canceled) {
                    ((v6.ContinuationRunner)target).resultTask.setCanceled();
                } else {
                    Object result;
                    try {
                        // A RuntimeExecutionException whose cause is an Exception is unwrapped so
                        // the result task gets that cause; other exceptions are stored as is, and
                        // each path returns before setResult.
                        result = ((v6.ContinuationRunner)target).continuation.apply((v6.TaskBase)arg);
                    } catch(RuntimeExecutionException ex) {
                        if(ex.getCause() instanceof Exception) {
                            ((v6.ContinuationRunner)target).resultTask.setException((Exception)ex.getCause());
                        } else {
                            ((v6.ContinuationRunner)target).resultTask.setException(ex);
                        }

                        return;
                    } catch(Exception ex) {
                        ((v6.ContinuationRunner)target).resultTask.setException(ex);
                        return;
                    }

                    ((v6.ContinuationRunner)target).resultTask.setResult(result);
                }

                return;
            // Continuation that returns a task: the result task follows that next task, failing on
            // an exception as in type 13.
            case 14: {
                v6.TaskBase next;
                try {
                    next = (v6.TaskBase) ((v6.ContinuationRunner)target).continuation.apply((v6.TaskBase)this.arg);
                } catch(RuntimeExecutionException ex) {
                    if(ex.getCause() instanceof Exception) {
                        ((v6.ContinuationRunner)target).resultTask.setException((Exception) ex.getCause());
                    } else {
                        ((v6.ContinuationRunner) target).resultTask.setException(ex);
                    }
                    return;
                } catch(Exception ex) {
                    ((v6.ContinuationRunner) target).resultTask.setException(ex);
                    return;
                }

                // A null task fails the runner with a NullPointerException; otherwise the runner
                // is added as success, failure and cancel listener on the default executor.
                if(next == null) {
                    ((v6.ContinuationRunner)target).fail(new NullPointerException("Continuation returned null"));
                } else {
                    h.TaskExecutor executor = v6.DefaultExecutors.defaultExecutor;
                    next.addSuccessListener(executor, (v6.ContinuationRunner)this.target);
                    next.addFailureListener(executor, (v6.ContinuationRunner)this.target);
                    next.addCancelListener(executor, (v6.ContinuationRunner)this.target);
                }
            } return;
            // Types 15 and 16 call a success or failure listener under the callback's lock.
            case 15:
                this.notifySuccess();
                break;
            case 16:
                this.notifyFailure();
                break;
            case 17:
                // Hands the task's result to the success listener under the same handle lock,
                // skipping a null listener.
                synchronized (((v6.TaskCallback)this.target).handle) {
                    Object listener = ((v6.TaskCallback) target).listener;

                    if (listener != null) {
                        ((v6.SuccessListener)listener).handleSuccess(((v6.TaskBase)this.arg).result());
                    }
                }
                return;
            // Transforms the result into a new task through the handle, which is cast to
            // ResultTransform.
            case 18: {
                v6.MutableTask next;
                try {
                    // A CancellationException cancels the callback instead of failing it; other
                    // failures are unwrapped as in type 13.
                    next = ((v6.ResultTransform)((v6.TaskCallback)target).handle).transform(((v6.TaskBase)this.arg).result());
                } catch(RuntimeExecutionException ex) {
                    if(ex.getCause() instanceof Exception) {
                        ((v6.TaskCallback)target).fail((Exception)ex.getCause());
                    } else {
                        ((v6.TaskCallback)target).fail(ex);
                    }

                    return;
                } catch(CancellationException ex) {
                    ((v6.TaskCallback)target).cancel();
                    return;
                } catch(Exception ex) {
                    ((v6.TaskCallback) target).fail(ex);
                    return;
                }

                // A null task fails with a NullPointerException; otherwise the callback listens
                // for all three outcomes on the default executor.
                if(next == null) {
                    ((v6.TaskCallback)target).fail(new NullPointerException("Continuation returned null"));
                } else {
                    h.TaskExecutor executor = v6.DefaultExecutors.defaultExecutor;
                    next.addSuccessListener(executor, (v6.TaskCallback) this.target);
                    next.addFailureListener(executor, (v6.TaskCallback)this.target);
                    next.addCancelListener(executor, (v6.TaskCallback)this.target);
                }

                return;
            }
            // Each outcome of call() completes the task: a value becomes the result, an Exception
            // becomes the exception, and any other Throwable is wrapped in a RuntimeException so
            // setException gets an Exception.
            case 19: {
                try {
                    ((v6.MutableTask)this.arg).setResult(((Callable)this.target).call());
                } catch(Exception ex) {
                    ((v6.MutableTask)this.arg).setException(ex);
                } catch(Throwable t) {
                    ((v6.MutableTask)this.arg).setException(new RuntimeException(t));
                }
            } return;
            case 20: {
                Object obj = this.arg;
                // getDone reads the finished future. An ExecutionException passes its cause to
                // onError, and RuntimeException or Error passes itself; either one returns before
                // the success path.
                try {
                    d6.FutureHelper.getDone((Future<Object>) obj);
                } catch (ExecutionException e5) {
                    ((e3.ResultCallback)this.target).onError(e5.getCause());
                    return;
                } catch (RuntimeException | Error e6) {
                    ((e3.ResultCallback)this.target).onError(e6);
                    return;
                }

                e3.ResultCallback callback = ((e3.ResultCallback)this.target);

                ((Frontend)callback.owner).checkOnThread();
                // With tracking on, the trigger's timestamp x is saved under its key y. That saved
                // value is what type 3 compares against, so a repeat trigger with the same x is
                // not queued again. Then registeringTrigger is cleared, the state set to 1 and the
                // queue processed.
                if(((Frontend)callback.owner).config().isEnabled(null, Flags.TRIGGER_URI_TRACKING)) {
                    SparseArray array = ((Frontend)callback.owner).preferences().triggerTimestamps();
                    zzmu x = (zzmu)callback.item;
                    array.put(x.y, x.x);
                    ((Frontend)callback.owner).preferences().setTriggerTimestamps(array);
                    ((Frontend)callback.owner).registeringTrigger = false;
                    ((Frontend)callback.owner).triggerState = 1;
                    Logger logger = ((Frontend)callback.owner).log();
                    zzmu trigger = (zzmu)callback.item;
                    logger.debug.logValue("Successfully registered trigger URI", trigger.e);
                    ((Frontend)callback.owner).processTriggers();
                } else {
                    ((Frontend)callback.owner).registeringTrigger = false;
                    ((Frontend)callback.owner).processTriggers();
                    Logger logger = ((Frontend)callback.owner).log();
                    zzmu trigger = (zzmu)callback.item;
                    logger.debug.logValue("registerTriggerAsync ran. uri", trigger.e);
                }
            } return;
            // Delegates to the handler's static apply with both objects.
            case 21: {
                p8.SettingsHandler.apply((p8.SettingsHandler) this.target, (com.google.firebase.crashlytics.internal.settings.a_2) this.arg);
                return;
            }
            // Any type without its own case lands here, with arg as the continuation and target as
            // the exception.
            default: {
                xa.PendingContinuation continuation = (xa.PendingContinuation)this.arg;
                Exception e = (Exception)this.target;

                // Resumes the wrapper that c_2.i returns with the value kotlin.b_2.a builds from
                // the exception.
                com.bumptech.glide.c_2.i(continuation).resumeWith(kotlin.b_2.a(e));
            }
        }
    }

    @Override
    public final String toString() {
        // Only type 20 gets a custom description: the builder named after the class, with one
        // holder carrying the callback linked at its tail. All other types use Object.toString.
        switch(this.taskType) {
            case 20: {
                o5.DescriptionBuilder builder = new o5.DescriptionBuilder(TaskDispatcher.class.getSimpleName(), 0);
                e3.ResultCallback callback = (e3.ResultCallback) this.target;
                q6.ValueHolder holder = new q6.ValueHolder();
                ((q6.ValueHolder)builder.tail).next = holder;
                builder.tail = holder;
                holder.value = callback;

                return builder.toString();
            }
            default: return super.toString();
        }
    }

    /**
     * Same fields as the first constructor, but arg comes first and taskType last.
     */
    public TaskDispatcher(Object arg, Object target, int taskType) {
        this.taskType = taskType;
        this.arg      = arg;
        this.target   = target;
    }

    /**
     * Fixes type 11: arg is the engine and target is the runnable that case 11 appends to the
     * engine's list.
     */
    public TaskDispatcher(com.google.android.gms.measurement.internal.b_2 arg, Runnable target) {
        this.taskType = 11;
        this.arg    = arg;
        this.target = target;
    }
}
