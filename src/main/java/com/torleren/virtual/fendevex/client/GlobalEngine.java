/*
 * Process-wide holder that builds and owns the client's service graph. It is a lazily created
 * singleton whose init sets up preferences, a Guice injector for card and profile types, the
 * vendor soft-SIM wrapper, and the cellular, traffic, network-check and profile components. init
 * then starts the profile recycler on its own thread and registers user-switch and time-change
 * receivers. Other code reaches each component through the getters, which return null until init
 * has run. init runs its body once; later calls return at once because context is already set. The
 * host callback and service stub are not built here and stay null until their setters are called.
 */
package com.torleren.virtual.fendevex.client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.virtual.fendevex.client.cellular.CardRegistry;
import com.torleren.virtual.fendevex.client.cellular.CellularManager;
import com.torleren.virtual.fendevex.client.netcheck.NetCheckManager;
import com.torleren.virtual.fendevex.client.receiver.TimeChangeReceiver;
import com.torleren.virtual.fendevex.client.receiver.UserSwitchReceiver;

import app.activation.LpaServiceStub;
import app.apdu.CardFactory;
import app.apdu.CardModule;
import callback.TeeEventCallback;
import app.fendevex.PreferenceStore;
import app.pilot.PilotManager;
import privilege.PrivilegeChecker;
import app.profile2.ProfileManager;
import app.profile2.ProfileModule;
import app.profile2.ProfileRecycler;
import app.profile2.ProfileRepository;
import app.remote.RemoteConsole2;
import report.EventListener;
import fendevex.FendeVexPreferences;
import fendevex.TrafficCalculator;
import io.vsim.profile.ProfileStore;
import app.task.ProfileStatusStore;
import seapi.TeeControllerHolder;
import app.executor.AppExecutors;

public class GlobalEngine {
  public static String pilotRkb = "pilot_rkb";
  public static String pilotTeeHonor = "pilot_tee_honor";

  /**
   * Volatile so the double-checked locking in getInstance publishes a fully constructed object to
   * other threads.
   */
  public static volatile GlobalEngine instance;

  public PilotManager enableController;
  public CellularManager cellularManager;
  public CardFactory profileService;
  public ProfileManager lpaManager;
  public PrivilegeChecker profileDownloader;
  public PreferenceStore config;
  public CardRegistry cellularController;
  public RemoteConsole2 simInfoProvider;
  public ProfileStatusStore systemEventHandler;
  public TrafficCalculator simStateManager;
  public FendeVexPreferences deviceStore;
  public NetCheckManager netCheckManager;
  public AppExecutors httpClient;
  public EventListener reporter;
  public Context context;
  public Thread engineThread;
  public FendeVexServiceStub serviceStub;
  public LpaServiceStub hostCallback;
  /**
   * Static and mutable; init resets it to -1 through initMccLevel, so the starting value 2 holds
   * only before init.
   */
  public static int mccLevel = 2;
  public static int defaultMccLevel = 3;
  public VendorService vendorService;

  /**
   * Only creates the log file; every component is built later in init.
   */
  public GlobalEngine() {
    LogUtil.createFile();
  }

  public static GlobalEngine getInstance() {
    // The first, unsynchronized check skips locking once the instance exists; the second check,
    // under the class lock, stops two racing threads from each creating one.
    if (instance == null) {
      synchronized (GlobalEngine.class) {
        if (instance == null) {
          instance = new GlobalEngine();
        }
      }
    }
    return instance;
  }

  public synchronized void init(Context ctx) {
    // Makes init idempotent: the first call sets context, so later calls change nothing, even with
    // a different Context.
    if (context != null) {
      return;
    }
    // The application context is stored rather than the caller's, so an activity or service passed
    // in is not held by this long-lived singleton.
    this.context = ctx.getApplicationContext();
    LogUtil.initLog(context);
    config = PreferenceStore.getInstance(ctx);
    // Must follow the context assignment above, since initMccLevel passes the context field to
    // TelephonyUtil.
    initMccLevel();
    Injector injector =
        Guice.createInjector(
            new CardModule(),
            new ProfileModule(),
            new AbstractModule() {
              @Override
              public void configure() {
                // The injector is bound to the Context exactly as passed in, not to the
                // application context stored in the field.
                bind(Context.class).toInstance(ctx);
              }
            });
    // Created before CellularManager, which takes it as a constructor argument below.
    vendorService = new VendorService();
    TeeControllerHolder.getInstance().init(new TeeEventCallback());
    ProfileStore tenantManager = injector.getInstance(ProfileStore.class);
    profileService = injector.getInstance(CardFactory.class);
    ProfileRepository profileRepo = injector.getInstance(ProfileRepository.class);
    httpClient = new AppExecutors();
    systemEventHandler = new ProfileStatusStore(ctx);
    // Built before the card registry, cellular manager, traffic calculator and recycler, which all
    // take it as a constructor argument.
    deviceStore = new FendeVexPreferences(ctx);
    cellularController = new CardRegistry(deviceStore);
    cellularManager = new CellularManager(context, cellularController, deviceStore, vendorService);
    simStateManager = new TrafficCalculator(ctx, profileRepo, deviceStore);
    simInfoProvider = RemoteConsole2.getInstance().init(ctx);
    netCheckManager = NetCheckManager.getInstance();
    ProfileRecycler recycler =
        new ProfileRecycler(
            ctx,
            cellularController,
            simStateManager,
            deviceStore,
            profileRepo,
            simInfoProvider,
            netCheckManager);
    profileDownloader = new PrivilegeChecker(ctx, cellularController);
    // The profile manager needs the recycler, and the pilot manager and event listener below both
    // need the profile manager, so this order is required.
    lpaManager = new ProfileManager(ctx, tenantManager, profileRepo, recycler);
    enableController = new PilotManager(ctx, lpaManager);
    reporter = new EventListener(ctx, lpaManager.getAppConfig());
    // Started only after every component the recycler was given exists; the thread reference is
    // kept so getEngineThread can return it.
    engineThread = new Thread(recycler);
    engineThread.start();

    IntentFilter filter = new IntentFilter(Intent.ACTION_USER_BACKGROUND);
    IntentFilter filter2 = new IntentFilter(Intent.ACTION_TIME_CHANGED);

    // From API 33 the overload that takes an export flag is used; older releases use the
    // two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      context.registerReceiver(new UserSwitchReceiver(), filter, Context.RECEIVER_EXPORTED);
      context.registerReceiver(new TimeChangeReceiver(), filter2, Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(new UserSwitchReceiver(), filter);
      context.registerReceiver(new TimeChangeReceiver(), filter2);
    }
  }

  public final void initMccLevel() {
    // Resets both levels before TelephonyUtil.checkMccLevel runs with the stored context.
    mccLevel = -1;
    defaultMccLevel = 3;
    TelephonyUtil.checkMccLevel(context);
  }

  public Context getContext() {
    // Only logs; a null context is still returned to the caller.
    if (context == null) {
      LogUtil.e("GlobalEngine", "Must init GlobalEngine before get context");
    }
    return context;
  }

  public Thread getEngineThread() {
    return engineThread;
  }

  public CardFactory getProfileService() {
    return profileService;
  }

  public synchronized FendeVexPreferences getDeviceStore() {
    return deviceStore;
  }

  public ProfileStatusStore getSystemEventHandler() {
    return systemEventHandler;
  }

  public AppExecutors getHttpClient() {
    return httpClient;
  }

  public synchronized CardRegistry getCellularController() {
    return cellularController;
  }

  public synchronized TrafficCalculator getSlotManager() {
    return simStateManager;
  }

  public RemoteConsole2 getSimInfoProvider() {
    return simInfoProvider;
  }

  public PrivilegeChecker getProfileDownloader() {
    return profileDownloader;
  }

  public synchronized ProfileManager getLpaManager() {
    return lpaManager;
  }

  public EventListener getReporter() {
    return reporter;
  }

  /**
   * Assigned from outside; init never sets this field.
   */
  public void setHostCallback(LpaServiceStub hostCallback) {
    this.hostCallback = hostCallback;
  }

  public LpaServiceStub getHostCallback() {
    return hostCallback;
  }

  public FendeVexServiceStub getServiceStub() {
    return serviceStub;
  }

  public void setServiceStub(FendeVexServiceStub stub) {
    this.serviceStub = stub;
  }

  public CellularManager getCellularManager() {
    return cellularManager;
  }

  public PilotManager getEnableController() {
    return enableController;
  }

  public NetCheckManager getNetCheckManager() {
    return netCheckManager;
  }

  public PreferenceStore getConfig() {
    return config;
  }

  public VendorService getVendorService() {
    return vendorService;
  }
}
