package app.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.App;
import app.AppModule;
import app.parking.ui.ParkingSessionFragment;
import app.parking.ui.SessionViewModel;
import rate.LocationDetailController;
import rate.RateViewModel;
import app.history.SessionHistoryFragment;
import app.history.SessionHistoryViewModel;
import app.lorvotor.ActiveSessionsFragment;
import app.lorvotor.ActiveSessionViewModel;
import io.parking.core.data.session.notifications.broadcast.BootReceiver;
import io.parking.core.data.session.notifications.broadcast.BootReceiver_MembersInjector;
import app.parking.viewmodel.ParkingScreen;
import app.parking.viewmodel.CreateSessionViewModel;
import account.sms.SmsPreferencesController;
import account.sms.SmsSettingsViewModel;
import account.sms.SmsSettingsViewModel2;
import account.sms.SmsSettingsUpdater;
import app.binding.PhoneNumberFormatter;
import app.account2.ProfileController;
import app.vehicle.VehicleEditController;
import app.vehicle.VehicleViewModel;
import ui.vehicle.VehicleListController;
import ui.vehicle.VehicleListViewModel;
import ralvomex.RalvoMexFragment;
import ralvomex.RalvoMexViewModel;
import u9.CountrySelectController;
import u9.CountrySelectViewModel;
import ui.language.LanguageSelectionController;
import ui.language.LanguageViewModel;
import io.parking.core.data.usersettings.UserSettingsRepository;
import settings.SettingsController;
import settings.SettingsViewModel;
import app.terms.SupportController;
import app.resources.ResourcesFragment;
import app.resources.ResourcesViewModel;
import app.review.AppReviewFragment;
import app.review.AppReviewController;
import app.account.AccountFragment;
import app.config.ResourceConfig;
import app.payment.confirm.SessionPaymentViewModel;
import app.payment.confirm.PromptViewModel;
import account.sms.SmsDisplayRules;
import app.review.AppReviewViewModel;
import app.review.AppReviewPreferences;
import app.payment.confirm.ConfirmPaymentController;
import app.wallet.AbstractWalletController;
import app.wallet.WalletViewModel;
import app.findparking.FindParkingSharedViewModel;
import app.auth.GetStartedPhoneFragment;
import app.auth.PhoneLoginViewModel;
import crashreport.CrashlyticsReporter;
import login.LoginNavigator;
import app.nav.handler.RouterNavigator;
import app.auth.GetStartedEmailController;
import app.auth.GetStartedEmailViewModel;
import app.auth.ReceiveCodeFragment;
import app.auth.ReceiveCodeViewModel;
import app.auth2.EnterCodeFragment;
import app.auth2.CredentialViewModel;
import app.auth3.PinEntryController;
import app.auth3.AuthViewModel;
import app.legal.DocumentAcceptController;
import app.di.members.PaymentDetailsController;
import app.di.members.PaymentDetailsViewModel;
import app.di.members.WalletOnboardingController;
import login.LoginScene;
import app.payments.PaymentListController;
import app.payments.PaymentMethodsViewModel;
import app.card.add.AddCardController;
import app.card.add.CardViewModel;
import app.wallet.paypal.AddPaypalFragment;
import app.wallet.paypal.PayPalViewModel;
import app.ui.paypal.EditPaypalFragment;
import app.ui.paypal.PayPalDeleteViewModel;
import app.wallet.SelectWalletFragment;
import app.wallet.FundWalletFragment;
import app.wallet.edit.EditWalletController;
import wallet.TransactionsFragment;
import wallet.WalletTransactionsViewModel;
import app.payment.confirm.ConfirmPaymentFragment;
import app.payment.confirm.ConfirmWalletPaymentController;
import app.payment.confirm.CheckoutPaymentListFragment;
import app.payment.confirm.CheckoutDataViewModel;
import io.parking.core.ui.activities.onboarding.OnBoardingActivity;
import io.parking.core.ui.activities.main.MainActivity;
import io.parking.core.ui.scenes.pager.PagerActivity;
import io.parking.core.ui.activities.controller.ControllerActivity;
import app.findparking.FindParkingFragment;
import app.payment.confirm.PaymentFlowViewModel;
import app.findparking.NearbyZonesBottomSheet;
import app.findparking.NearbyZonesFragment;
import app.findparking.ZoneDetailFragment;
import app.findparking.PoiDetailBottomSheet;
import app.payment.confirm.SelectedPaymentSharedViewModel;
import app.payment.confirm.ParkingSelectionViewModel;
import login.LoginViewModel;
import app.pager.AuthStateViewModel;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.auth3.FieldInjector;
import app.di.members.ViewModelMembersInjector;
import app.di.members.ScreenMembersInjector;
import app.base.ViewModelFactory;
import app.binding.DispatcherProvider;
import app.binding.PreferencesStore;
import app.config.AppSettingsProvider;
import app.config.AppSettingsRepository;
import app.config.FirebaseAppSettingsProvider;
import app.crypto.EncryptedPrefs;
import app.di.ApplicationDependencyFactory;
import app.di.AuthCodesClientFactory;
import app.di.AuthorizationEventProviderFactory;
import app.di.AuxiliaryServiceFactory;
import app.di.ConfigStringFactory;
import app.di.BasicRetrofitFactory;
import app.di.JurisdictionDaoFactory;
import app.di.OfferDaoFactory;
import app.di.PaymentTokenServiceFactory;
import app.di.PciClientFactory;
import app.di.PciPaymentRepositoryFactory;
import app.di.PciTokenRepositoryFactory;
import app.di.QueryDaoFactory;
import app.di.QuoteDaoFactory;
import app.di.QuoteServiceFactory;
import app.di.RateServiceFactory;
import app.di.SecondaryRetrofitFactory;
import app.di.SessionServiceFactory;
import app.di.SpaceDaoFactory;
import app.di.SpaceServiceFactory;
import app.di.VehicleServiceFactory;
import io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor;
import io.parking.core.data.auth.PCITokenRepository;
import io.parking.core.data.jurisdiction.JurisdictionDao;
import io.parking.core.data.jurisdiction.JurisdictionRepository;
import io.parking.core.data.jurisdiction.JurisdictionRepository_Factory;
import io.parking.core.data.jurisdiction.JurisdictionService;
import io.parking.core.data.payments.PCIPaymentRepository;
import io.parking.core.data.payments.PaymentTokenService;
import io.parking.core.data.payments.cards.CardPCIService;
import io.parking.core.data.payments.cards.CardRepository;
import io.parking.core.data.payments.cards.CardService;
import io.parking.core.data.query.QueryDao;
import io.parking.core.data.quote.QuoteDao;
import io.parking.core.data.quote.QuoteRepository;
import io.parking.core.data.quote.QuoteService;
import io.parking.core.data.rate.RateRepository;
import io.parking.core.data.rate.RateRepository_Factory;
import io.parking.core.data.rate.RateService;
import io.parking.core.data.session.SessionManager;
import io.parking.core.data.session.SessionManager_Factory;
import io.parking.core.data.session.SessionRepository;
import io.parking.core.data.session.SessionRepository_Factory;
import io.parking.core.data.session.SessionService;
import io.parking.core.data.session.notifications.SessionNotificationScheduler;
import io.parking.core.data.session.notifications.SessionNotifier;
import io.parking.core.data.space.SpaceDao;
import io.parking.core.data.space.SpaceRepository;
import io.parking.core.data.space.SpaceRepository_Factory;
import io.parking.core.data.space.SpaceService;
import io.parking.core.data.vehicle.VehicleRepository;
import io.parking.core.data.vehicle.VehicleService;
import io.parking.core.data.wallet.OfferDao;
import io.parking.core.data.wallet.WalletRepository;
import io.parking.core.data.wallet.WalletService;
import io.parking.core.data.zone.ZoneRepository;
import io.parking.core.data.zone.ZoneService;
import app.di.ConfiguredServiceFactory;
import app.di.GlobalClientFactory;
import app.di.LiveDataCallAdapterFactoryProvider;
import app.di.NetworkModule;
import app.di.RemoteConfigFactory;
import app.di.ResourceFactory;
import app.di.RetrofitFactory;
import app.di.SchedulerPoolFactory;
import app.di.SecondaryStringFactory;
import app.di.ServiceModule;
import app.di.SessionDaoFactory;
import app.di.SessionProviderFactory;
import app.di.SharedPreferencesFactory;
import app.di.TermsAndConditionsDaoFactory;
import app.di.TermsAndConditionsServiceFactory;
import app.di.TertiaryRetrofitFactory;
import app.di.TertiaryStringFactory;
import app.di.ThirdPartyClientFactory;
import app.di.TokenRepositoryFactory;
import app.di.TokenServiceFactory;
import app.di.UserDaoFactory;
import app.di.UserServiceFactory;
import app.di.UserSettingsProviderFactory;

import com.bluelinelabs.conductor.Controller;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import crashreport.CrashReporter;
import crashreport.CrashReportingTree;
import crashreport.UserIdReporter;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.parking.core.data.AppExecutors;
import io.parking.core.data.SchedulerPool;
import io.parking.core.data.api.AddAuthCodesHeaderInterceptor;
import io.parking.core.data.api.AddAuthorizationHeaderInterceptor;
import io.parking.core.data.api.AddErrorLoggingInterceptor;
import io.parking.core.data.api.AuthorizationEventProvider;
import io.parking.core.data.api.CheckAuthorizationInterceptor;
import io.parking.core.data.api.GlobalHeaderInterceptor;
import io.parking.core.data.api.LiveDataCallAdapterFactory;
import io.parking.core.data.auth.AuthClient;
import io.parking.core.data.auth.AuthClient_Factory;
import io.parking.core.data.auth.AuthService;
import io.parking.core.data.auth.BlockingTokenRefresher;
import io.parking.core.data.auth.BlockingTokenRefresher_Factory;
import io.parking.core.data.auth.TokenClient;
import io.parking.core.data.auth.TokenClient_Factory;
import io.parking.core.data.auth.TokenRepository;
import io.parking.core.data.auth.TokenService;
import io.parking.core.data.db.ParkingDb;
import io.parking.core.data.session.SessionDao;
import io.parking.core.data.termsconditions.TermsAndConditionsDao;
import io.parking.core.data.termsconditions.TermsAndConditionsRepository;
import io.parking.core.data.termsconditions.TermsAndConditionsService;
import io.parking.core.data.user.UserDao;
import io.parking.core.data.user.UserRepository;
import io.parking.core.data.user.UserService;
import io.parking.core.data.usersettings.UserSettingsProvider;
import io.parking.core.ui.scenes.splash.SplashFragment;
import io.parking.core.ui.scenes.splash.SplashViewModel;

import java.util.Collections;
import java.util.Map;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's component, in the form Dagger 2.51 generates for
 * {@code @Component(modules = [AppModule, ServiceModule, NetworkModule, controller injectors])}
 * with {@code application(App)} bound in its builder. It uses the factories that stand in the
 * source tree; a binding without one is built by {@link SwitchingProvider}, as Dagger's fast-init
 * mode does. A screen joins the graph with a subcomponent factory and impl pair (see
 * SplashFragment's), an entry in {@link AppComponentImpl#mapOfClassOfAndProviderOfAndroidInjectorFactoryOf()},
 * and, for a view model, an entry in {@link AppComponentImpl#mapOfClassOfAndProviderOfViewModel()}.
 */
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private App application;

    private Builder() {
    }

    public Builder application(App application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    public TermsAcceptComponent build() {
      Preconditions.checkBuilderRequirement(application, App.class);
      return new AppComponentImpl(new AppModule(), new ServiceModule(), new NetworkModule(), application);
    }
  }

  private static final class SplashFragmentSubcomponentFactory implements AndroidInjector.Factory<SplashFragment> {
    private final AppComponentImpl appComponentImpl;

    private SplashFragmentSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AndroidInjector<SplashFragment> create(SplashFragment arg0) {
      Preconditions.checkNotNull(arg0);
      return new SplashFragmentSubcomponentImpl(appComponentImpl, arg0);
    }
  }

  private static final class SplashFragmentSubcomponentImpl implements AndroidInjector<SplashFragment> {
    private final AppComponentImpl appComponentImpl;

    private SplashFragmentSubcomponentImpl(AppComponentImpl appComponentImpl, SplashFragment arg0) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(SplashFragment arg0) {
      injectSplashFragment(arg0);
    }

    private SplashFragment injectSplashFragment(SplashFragment instance) {
      instance.splashViewModel = appComponentImpl.splashViewModelProvider.get();
      return instance;
    }
  }

  private static final class AppComponentImpl implements TermsAcceptComponent {
    private final AppModule appModule;

    private final ServiceModule serviceModule;

    private final NetworkModule networkModule;

    private final App application;

    private final AppComponentImpl appComponentImpl = this;

    private Provider<AndroidInjector.Factory<?>> splashFragmentSubcomponentFactoryProvider;

    private Provider<App> applicationProvider;

    private Provider<Cache> httpCacheProvider;

    private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    private Provider<LiveDataCallAdapterFactory> liveDataCallAdapterFactoryProvider;

    private Provider<RxJava2CallAdapterFactory> rxJava2CallAdapterFactoryProvider;

    private Provider<GlobalHeaderInterceptor> globalHeaderInterceptorProvider;

    private Provider<OkHttpClient> basicClientProvider;

    private Provider<Retrofit> identityRetrofitProvider;

    private Provider<TokenService> tokenServiceProvider;

    private Provider<String> preferencesNameProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<TokenRepository> tokenRepositoryProvider;

    private Provider<TokenClient> tokenClientProvider;

    private Provider<BlockingTokenRefresher> blockingTokenRefresherProvider;

    private Provider<AuthorizationEventProvider> authorizationEventProvider;

    private Provider<AddAuthCodesHeaderInterceptor> addAuthCodesHeaderInterceptorProvider;

    private Provider<OkHttpClient> authCodesClientProvider;

    private Provider<Retrofit> authCodesRetrofitProvider;

    private Provider<AuthService> authServiceProvider;

    private Provider<OkHttpClient> apiClientProvider;

    private Provider<Retrofit> apiRetrofitProvider;

    private Provider<UserService> userServiceProvider;

    private Provider<TermsAndConditionsService> termsAndConditionsServiceProvider;

    private Provider<ParkingDb> parkingDbProvider;

    private Provider<UserDao> userDaoProvider;

    private Provider<SessionDao> sessionDaoProvider;

    private Provider<TermsAndConditionsDao> termsAndConditionsDaoProvider;

    private Provider<AppExecutors> appExecutorsProvider;

    private Provider<SchedulerPool> schedulerPoolProvider;

    private Provider<DispatcherProvider> dispatcherProvider;

    private Provider<UserRepository> userRepositoryProvider;

    private Provider<PreferencesStore> preferencesStoreProvider;

    private Provider<UserSettingsProvider> userSettingsProvider;

    private Provider<TermsAndConditionsRepository> termsAndConditionsRepositoryProvider;

    private Provider<AuthClient> authClientProvider;

    private Provider<CrashReporter> crashReporterProvider;

    private Provider<FirebaseRemoteConfig> firebaseRemoteConfigProvider;

    private Provider<AppSettingsProvider> appSettingsProvider;

    private Provider<AppSettingsRepository> appSettingsRepositoryProvider;

    private Provider<EncryptedPrefs> encryptedPrefsProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<ZoneService> zoneServiceProvider;

    private Provider<ZoneRepository> zoneRepositoryProvider;

    private Provider<SpaceDao> spaceDaoProvider;

    private Provider<QueryDao> queryDaoProvider;

    private Provider<SpaceService> spaceServiceProvider;

    private Provider<SpaceRepository> spaceRepositoryProvider;

    private Provider<RateService> rateServiceProvider;

    private Provider<RateRepository> rateRepositoryProvider;

    private Provider<SessionService> sessionServiceProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<SessionNotifier> sessionNotifierProvider;

    private Provider<SessionRepository> sessionRepositoryProvider;

    private Provider<QuoteDao> quoteDaoProvider;

    private Provider<QuoteService> quoteServiceProvider;

    private Provider<QuoteRepository> quoteRepositoryProvider;

    private Provider<VehicleService> vehicleServiceProvider;

    private Provider<VehicleRepository> vehicleRepositoryProvider;

    private Provider<JurisdictionDao> jurisdictionDaoProvider;

    private Provider<JurisdictionService> jurisdictionServiceProvider;

    private Provider<JurisdictionRepository> jurisdictionRepositoryProvider;

    private Provider<PCITokenRepository> pciTokenRepositoryProvider;

    private Provider<OkHttpClient> pciClientProvider;

    private Provider<Retrofit> pciRetrofitProvider;

    private Provider<CardService> cardServiceProvider;

    private Provider<CardPCIService> cardPciServiceProvider;

    private Provider<CardRepository> cardRepositoryProvider;

    private Provider<OfferDao> offerDaoProvider;

    private Provider<WalletService> walletServiceProvider;

    private Provider<WalletRepository> walletRepositoryProvider;

    private Provider<PaymentTokenService> paymentTokenServiceProvider;

    private Provider<PCIPaymentRepository> pciPaymentRepositoryProvider;

    private AppComponentImpl(AppModule appModuleParam, ServiceModule serviceModuleParam,
        NetworkModule networkModuleParam, App applicationParam) {
      this.appModule = appModuleParam;
      this.serviceModule = serviceModuleParam;
      this.networkModule = networkModuleParam;
      this.application = applicationParam;
      initialize(appModuleParam, serviceModuleParam, networkModuleParam, applicationParam);
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(1)
          .put(SplashFragment.class, splashFragmentSubcomponentFactoryProvider)
          .putAll(screenControllerInjectors())
          .build();
    }

    /** Activities, fragments, receivers and workers. */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOfObject(
        ) {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(0)
          .putAll(screenObjectInjectors())
          .build();
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(SplashViewModel.class, (Provider) splashViewModelProvider)
          .put(LoginViewModel.class, (Provider) () -> new LoginViewModel(authClientProvider.get(), encryptedPrefsProvider.get(), userSettingsProvider.get(), userRepositoryProvider.get(), resourceConfig()))
          .put(AuthStateViewModel.class, (Provider) () -> new AuthStateViewModel(authorizationEventProvider.get(), appSettingsRepositoryProvider.get(), dispatcherProvider.get()))
          .put(SelectedPaymentSharedViewModel.class, (Provider) () -> new SelectedPaymentSharedViewModel(userRepositoryProvider.get(), pciTokenRepositoryProvider.get(), pciPaymentRepositoryProvider.get()))
          .put(ParkingSelectionViewModel.class, (Provider) () -> new ParkingSelectionViewModel())
          .put(FindParkingSharedViewModel.class, (Provider) () -> new FindParkingSharedViewModel(zoneRepositoryProvider.get(), resourceConfig(), appSettingsRepositoryProvider.get(), dispatcherProvider.get()))
          .put(CreateSessionViewModel.class, (Provider) () -> new CreateSessionViewModel(zoneRepositoryProvider.get(), vehicleRepositoryProvider.get(), spaceRepositoryProvider.get(), rateRepositoryProvider.get(), quoteRepositoryProvider.get(), resourceConfig(), sessionRepositoryProvider.get(), userSettingsProvider.get(), userRepositoryProvider.get(), cardRepositoryProvider.get(), appSettingsRepositoryProvider.get(), dispatcherProvider.get()))
          .build();
    }

    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOfObject(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    private DispatchingAndroidInjector<Controller> dispatchingAndroidInjectorOfController() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
    }

    /** The ViewModelProvider.Factory that controllers declaring a viewModelFactory receive. */
    ViewModelProvider.Factory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    // ---- screens: one members injector a class (controller map: Conductor controllers; object map: activities, fragments, receivers)

    private static <T> Provider<AndroidInjector.Factory<?>> membersInjector(AndroidInjector<T> injector) {
      AndroidInjector.Factory<T> factory = instance -> injector;
      return () -> factory;
    }

    private ResourceConfig resourceConfig() {
      return new ResourceConfig(application);
    }

    private <T extends ViewModel> T activityViewModel(FragmentActivity activity, Class<T> modelClass) {
      return new ViewModelProvider(activity, viewModelFactory()).get(modelClass);
    }

    private SessionPaymentViewModel sessionPaymentViewModel() {
      return new SessionPaymentViewModel(quoteRepositoryProvider.get(), cardRepositoryProvider.get(), sessionRepositoryProvider.get(), walletRepositoryProvider.get(), userRepositoryProvider.get(), userSettingsProvider.get(), new PromptViewModel(new SmsDisplayRules(userRepositoryProvider.get()), new AppReviewViewModel(new AppReviewPreferences(sharedPreferencesProvider.get()), sessionRepositoryProvider.get(), userRepositoryProvider.get(), appSettingsRepositoryProvider.get())), crashReporterProvider.get(), appSettingsRepositoryProvider.get());
    }

    private void injectConfirmPaymentController(ConfirmPaymentController instance) {
      instance.viewModel = sessionPaymentViewModel();
      instance.viewModelFactory = viewModelFactory();
      instance.mainNavigationEventHandler = new RouterNavigator();
      instance.sharedPreferences = sharedPreferencesProvider.get();
    }

    private void injectAbstractWalletController(AbstractWalletController instance) {
      instance.viewModelFactory = viewModelFactory();
      instance.viewModel = new WalletViewModel(quoteRepositoryProvider.get(), walletRepositoryProvider.get(), cardRepositoryProvider.get(), userRepositoryProvider.get(), userSettingsProvider.get(), appSettingsRepositoryProvider.get());
      instance.navigationHandler = new RouterNavigator();
      instance.preferences = resourceConfig();
    }

    private FindParkingSharedViewModel findParkingViewModel(Fragment fragment) {
      return activityViewModel(fragment.requireActivity(), FindParkingSharedViewModel.class);
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> screenControllerInjectors() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(40)
          .put(GetStartedPhoneFragment.class, membersInjector((GetStartedPhoneFragment instance) -> {
            instance.viewModel = new PhoneLoginViewModel(authClientProvider.get(), encryptedPrefsProvider.get(), userSettingsProvider.get(), resourceConfig(), new CrashlyticsReporter());
            instance.onBoardingNavigationHandler = new LoginNavigator();
            instance.mainNavigationHandler = new RouterNavigator();
            instance.preferences = resourceConfig();
          }))
          .put(GetStartedEmailController.class, membersInjector((GetStartedEmailController instance) -> {
            instance.navigationEventHandler = new LoginNavigator();
            instance.viewModel = new GetStartedEmailViewModel(authClientProvider.get(), userSettingsProvider.get(), resourceConfig(), new CrashlyticsReporter());
          }))
          .put(ReceiveCodeFragment.class, membersInjector((ReceiveCodeFragment instance) -> {
            instance.viewModel = new ReceiveCodeViewModel(authClientProvider.get(), new CrashlyticsReporter());
            instance.onBoardingNavigationHandler = new LoginNavigator();
          }))
          .put(EnterCodeFragment.class, membersInjector((EnterCodeFragment instance) -> {
            instance.viewModel = new CredentialViewModel(6, 4, authClientProvider.get());
            instance.navigationEventHandler = new LoginNavigator();
          }))
          .put(PinEntryController.class, membersInjector((PinEntryController instance) -> {
            FieldInjector.injectUrlConfig(instance, new LoginNavigator());
            FieldInjector.injectEventLogger(instance, resourceConfig());
            FieldInjector.injectCache(instance, new app.legal.TermsViewModel(termsAndConditionsRepositoryProvider.get(), dispatcherProvider.get(), sharedPreferencesProvider.get(), resourceConfig()));
            FieldInjector.injectSession(instance, new AuthViewModel(4, authClientProvider.get()));
          }))
          .put(DocumentAcceptController.class, membersInjector((DocumentAcceptController instance) -> {
            instance.viewModel = new app.legal.TermsViewModel(termsAndConditionsRepositoryProvider.get(), dispatcherProvider.get(), sharedPreferencesProvider.get(), resourceConfig());
            instance.navigationEventHandler = new RouterNavigator();
          }))
          .put(PaymentDetailsController.class, membersInjector((PaymentDetailsController instance) -> {
            ViewModelMembersInjector.injectViewModelFactory(instance, viewModelFactory());
            ViewModelMembersInjector.injectEventHandler(instance, new LoginNavigator());
            ViewModelMembersInjector.injectUserSettingsProvider(instance, userSettingsProvider.get());
            ViewModelMembersInjector.injectHelper(instance, new PaymentDetailsViewModel(userRepositoryProvider.get(), walletRepositoryProvider.get()));
          }))
          .put(WalletOnboardingController.class, membersInjector((WalletOnboardingController instance) -> {
            injectAbstractWalletController(instance);
            ScreenMembersInjector.injectEventHandler(instance, new LoginNavigator());
          }))
          .put(LoginScene.class, membersInjector((LoginScene instance) -> instance.zoneRepository = zoneRepositoryProvider.get()))
          .put(PaymentListController.class, membersInjector((PaymentListController instance) -> {
            instance.viewModelFactory = viewModelFactory();
            instance.viewModel = new PaymentMethodsViewModel(cardRepositoryProvider.get(), userRepositoryProvider.get(), walletRepositoryProvider.get());
            instance.navigationHandler = new RouterNavigator();
          }))
          .put(AddCardController.class, membersInjector((AddCardController instance) -> {
            instance.sharedPreferences = sharedPreferencesProvider.get();
            instance.viewModelFactory = viewModelFactory();
            instance.viewModel = new CardViewModel(cardRepositoryProvider.get(), resourceConfig(), userRepositoryProvider.get());
            instance.onBoardingNavigationEventHandler = new LoginNavigator();
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(AddPaypalFragment.class, membersInjector((AddPaypalFragment instance) -> {
            instance.viewModel = new PayPalViewModel(userRepositoryProvider.get());
            instance.viewModelFactory = viewModelFactory();
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(EditPaypalFragment.class, membersInjector((EditPaypalFragment instance) -> instance.viewModel = new PayPalDeleteViewModel(userRepositoryProvider.get())))
          .put(SelectWalletFragment.class, membersInjector((SelectWalletFragment instance) -> injectAbstractWalletController(instance)))
          .put(FundWalletFragment.class, membersInjector((FundWalletFragment instance) -> injectAbstractWalletController(instance)))
          .put(EditWalletController.class, membersInjector((EditWalletController instance) -> {
            instance.viewModel = new app.wallet.edit.WalletViewModel(walletRepositoryProvider.get(), cardRepositoryProvider.get(), appSettingsRepositoryProvider.get(), userSettingsProvider.get());
            instance.navHandler = new RouterNavigator();
          }))
          .put(TransactionsFragment.class, membersInjector((TransactionsFragment instance) -> instance.viewModel = new WalletTransactionsViewModel(walletRepositoryProvider.get())))
          .put(ConfirmPaymentFragment.class, membersInjector((ConfirmPaymentFragment instance) -> injectConfirmPaymentController(instance)))
          .put(ConfirmWalletPaymentController.class, membersInjector((ConfirmWalletPaymentController instance) -> injectConfirmPaymentController(instance)))
          .put(SmsPreferencesController.class, membersInjector((SmsPreferencesController instance) -> {
            instance.viewModel = new SmsSettingsViewModel(new SmsSettingsViewModel2(sessionRepositoryProvider.get(), new PhoneNumberFormatter(), userRepositoryProvider.get()), new SmsSettingsUpdater(userRepositoryProvider.get()), resourceConfig());
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(ProfileController.class, membersInjector((ProfileController instance) -> {
            instance.viewModel = new app.account2.AccountViewModel(authClientProvider.get(), userRepositoryProvider.get(), userSettingsProvider.get(), resourceConfig(), cardRepositoryProvider.get(), appSettingsRepositoryProvider.get());
            instance.mainNavigationHandler = new RouterNavigator();
            instance.onBoardingNavigationEventHandler = new LoginNavigator();
            instance.termsViewModel = new app.legal.TermsViewModel(termsAndConditionsRepositoryProvider.get(), dispatcherProvider.get(), sharedPreferencesProvider.get(), resourceConfig());
          }))
          .put(VehicleEditController.class, membersInjector((VehicleEditController instance) -> {
            instance.viewModel = new VehicleViewModel(vehicleRepositoryProvider.get(), jurisdictionRepositoryProvider.get(), appSettingsRepositoryProvider.get());
            instance.preferences = resourceConfig();
          }))
          .put(VehicleListController.class, membersInjector((VehicleListController instance) -> {
            instance.viewModel = new VehicleListViewModel(vehicleRepositoryProvider.get());
            instance.navigationHandler = new RouterNavigator();
          }))
          .put(RalvoMexFragment.class, membersInjector((RalvoMexFragment instance) -> instance.viewModel = new RalvoMexViewModel(jurisdictionRepositoryProvider.get(), appSettingsRepositoryProvider.get())))
          .put(CountrySelectController.class, membersInjector((CountrySelectController instance) -> instance.viewModel = new CountrySelectViewModel(jurisdictionRepositoryProvider.get(), appSettingsRepositoryProvider.get())))
          .put(LanguageSelectionController.class, membersInjector((LanguageSelectionController instance) -> instance.languageViewModel = new LanguageViewModel(new UserSettingsRepository(userSettingsProvider.get()), appSettingsRepositoryProvider.get())))
          .put(SettingsController.class, membersInjector((SettingsController instance) -> {
            instance.viewModel = new SettingsViewModel(new UserSettingsRepository(userSettingsProvider.get()));
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(SupportController.class, membersInjector((SupportController instance) -> {
            instance.viewModel = new app.terms.TermsViewModel(appSettingsRepositoryProvider.get(), termsAndConditionsRepositoryProvider.get());
            instance.navigationEventHandler = new RouterNavigator();
          }))
          .put(ResourcesFragment.class, membersInjector((ResourcesFragment instance) -> instance.viewModel = new ResourcesViewModel(appSettingsRepositoryProvider.get())))
          .put(AppReviewFragment.class, membersInjector((AppReviewFragment instance) -> {
            instance.viewModel = new AppReviewController(new AppReviewPreferences(sharedPreferencesProvider.get()), application);
            instance.navigationHandler = new RouterNavigator();
          }))
          .put(ParkingScreen.class, membersInjector((ParkingScreen instance) -> {
            instance.viewModelFactory = viewModelFactory();
            instance.routerNavigator = new RouterNavigator();
            instance.settingsRepository = appSettingsRepositoryProvider.get();
          }))
          .put(ParkingSessionFragment.class, membersInjector((ParkingSessionFragment instance) -> {
            instance.viewModel = new SessionViewModel(sessionRepositoryProvider.get(), userRepositoryProvider.get(), quoteRepositoryProvider.get(), walletRepositoryProvider.get(), appSettingsRepositoryProvider.get(), resourceConfig());
            instance.navigator = new RouterNavigator();
          }))
          .put(LocationDetailController.class, membersInjector((LocationDetailController instance) -> instance.viewModel = new RateViewModel(rateRepositoryProvider.get(), quoteRepositoryProvider.get(), sessionRepositoryProvider.get(), appSettingsRepositoryProvider.get(), resourceConfig())))
          .put(SessionHistoryFragment.class, membersInjector((SessionHistoryFragment instance) -> {
            instance.viewModel = new SessionHistoryViewModel(sessionRepositoryProvider.get(), userRepositoryProvider.get(), resourceConfig());
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(CheckoutPaymentListFragment.class, membersInjector((CheckoutPaymentListFragment instance) -> {
            instance.viewModel = new CheckoutDataViewModel(zoneRepositoryProvider.get(), cardRepositoryProvider.get(), walletRepositoryProvider.get(), userRepositoryProvider.get());
            instance.viewModelFactory = viewModelFactory();
            instance.navigationHandler = new RouterNavigator();
          }))
          .build();
    }

    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> screenObjectInjectors() {
      return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(40)
          .put(OnBoardingActivity.class, membersInjector((OnBoardingActivity instance) -> {
            instance.viewModelFactory = viewModelFactory();
            instance.navigationEventHandler = new LoginNavigator();
            instance.preferences = resourceConfig();
          }))
          .put(MainActivity.class, membersInjector((MainActivity instance) -> {
            instance.viewModel = new app.account3.TermsViewModel(userRepositoryProvider.get(), termsAndConditionsRepositoryProvider.get());
            instance.mainNavigationEventHandler = new RouterNavigator();
            instance.preferences = resourceConfig();
          }))
          .put(PagerActivity.class, membersInjector((PagerActivity instance) -> {
            instance.viewModelFactory = viewModelFactory();
            instance.mainNavigationEventHandler = new RouterNavigator();
          }))
          .put(ControllerActivity.class, membersInjector((ControllerActivity instance) -> instance.mainNavigationEventHandler = new RouterNavigator()))
          .put(FindParkingFragment.class, membersInjector((FindParkingFragment instance) -> {
            instance.mainNavigationEventHandler = new RouterNavigator();
            instance.findParkingViewModel = findParkingViewModel(instance);
            instance.confirmPaymentSharedViewModel = new ViewModelProvider(instance.requireActivity()).get(PaymentFlowViewModel.class);
          }))
          .put(NearbyZonesBottomSheet.class, membersInjector((NearbyZonesBottomSheet instance) -> {
            instance.setFindParkingViewModel(findParkingViewModel(instance));
            instance.setNavigator(new RouterNavigator());
          }))
          .put(NearbyZonesFragment.class, membersInjector((NearbyZonesFragment instance) -> {
            instance.findParkingViewModel = findParkingViewModel(instance);
            instance.viewModelFactory = new RouterNavigator();
          }))
          .put(ZoneDetailFragment.class, membersInjector((ZoneDetailFragment instance) -> {
            instance.setFindParkingViewModel(findParkingViewModel(instance));
            instance.setNavigator(new RouterNavigator());
          }))
          .put(AccountFragment.class, membersInjector((AccountFragment instance) -> instance.viewModel = new app.account.AccountViewModel(appSettingsRepositoryProvider.get())))
          .put(ActiveSessionsFragment.class, membersInjector((ActiveSessionsFragment instance) -> instance.viewModel = new ActiveSessionViewModel(sessionRepositoryProvider.get(), quoteRepositoryProvider.get(), resourceConfig(), zoneRepositoryProvider.get(), appSettingsRepositoryProvider.get(), dispatcherProvider.get(), application)))
          .put(BootReceiver.class, membersInjector((BootReceiver instance) -> BootReceiver_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get())))
          .put(PoiDetailBottomSheet.class, membersInjector((PoiDetailBottomSheet instance) -> instance.setFindParkingViewModel(findParkingViewModel(instance))))
          .build();
    }

    private CrashReportingTree crashReportingTree() {
      return new CrashReportingTree(crashReporterProvider.get());
    }

    private UserIdReporter userIdReporter() {
      return new UserIdReporter(crashReporterProvider.get(), userRepositoryProvider.get(), authorizationEventProvider.get(), schedulerPoolProvider.get());
    }

    private void initialize(final AppModule appModuleParam, final ServiceModule serviceModuleParam,
        final NetworkModule networkModuleParam, final App applicationParam) {
      this.splashFragmentSubcomponentFactoryProvider = new SwitchingProvider<>(appComponentImpl, 0);
      this.applicationProvider = InstanceFactory.create(applicationParam);
      this.httpCacheProvider = DoubleCheck.provider(ApplicationDependencyFactory.create(serviceModuleParam, (Provider) applicationProvider));
      this.gsonConverterFactoryProvider = DoubleCheck.provider(SessionProviderFactory.create(serviceModuleParam));
      this.liveDataCallAdapterFactoryProvider = DoubleCheck.provider(LiveDataCallAdapterFactoryProvider.create(serviceModuleParam));
      this.rxJava2CallAdapterFactoryProvider = DoubleCheck.provider(ResourceFactory.create(serviceModuleParam));
      this.globalHeaderInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<GlobalHeaderInterceptor>(appComponentImpl, 1));
      this.basicClientProvider = DoubleCheck.provider(GlobalClientFactory.create(networkModuleParam, httpCacheProvider, globalHeaderInterceptorProvider));
      this.identityRetrofitProvider = DoubleCheck.provider(TertiaryRetrofitFactory.create(serviceModuleParam, (Provider) applicationProvider, gsonConverterFactoryProvider, liveDataCallAdapterFactoryProvider, rxJava2CallAdapterFactoryProvider, basicClientProvider));
      this.tokenServiceProvider = DoubleCheck.provider(TokenServiceFactory.create(serviceModuleParam, identityRetrofitProvider));
      this.preferencesNameProvider = ConfigStringFactory.create(appModuleParam);
      this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(appModuleParam, (Provider) applicationProvider, preferencesNameProvider));
      this.tokenRepositoryProvider = DoubleCheck.provider(TokenRepositoryFactory.create(appModuleParam, sharedPreferencesProvider));
      this.tokenClientProvider = DoubleCheck.provider(TokenClient_Factory.create((Provider) applicationProvider, tokenRepositoryProvider, tokenServiceProvider));
      this.blockingTokenRefresherProvider = DoubleCheck.provider(BlockingTokenRefresher_Factory.create(tokenClientProvider));
      this.authorizationEventProvider = DoubleCheck.provider(AuthorizationEventProviderFactory.create(serviceModuleParam));
      this.addAuthCodesHeaderInterceptorProvider = new SwitchingProvider<>(appComponentImpl, 2);
      this.authCodesClientProvider = DoubleCheck.provider(AuthCodesClientFactory.create(networkModuleParam, httpCacheProvider, globalHeaderInterceptorProvider, addAuthCodesHeaderInterceptorProvider));
      this.authCodesRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(serviceModuleParam, (Provider) applicationProvider, gsonConverterFactoryProvider, liveDataCallAdapterFactoryProvider, rxJava2CallAdapterFactoryProvider, authCodesClientProvider));
      this.authServiceProvider = DoubleCheck.provider(new SwitchingProvider<AuthService>(appComponentImpl, 3));
      this.apiClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 4));
      this.apiRetrofitProvider = DoubleCheck.provider(RetrofitFactory.create(serviceModuleParam, (Provider) applicationProvider, gsonConverterFactoryProvider, liveDataCallAdapterFactoryProvider, rxJava2CallAdapterFactoryProvider, apiClientProvider));
      this.userServiceProvider = DoubleCheck.provider(UserServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.termsAndConditionsServiceProvider = DoubleCheck.provider(TermsAndConditionsServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.parkingDbProvider = DoubleCheck.provider(new SwitchingProvider<ParkingDb>(appComponentImpl, 5));
      this.userDaoProvider = UserDaoFactory.create(appModuleParam, parkingDbProvider);
      this.sessionDaoProvider = SessionDaoFactory.create(appModuleParam, parkingDbProvider);
      this.termsAndConditionsDaoProvider = TermsAndConditionsDaoFactory.create(appModuleParam, parkingDbProvider);
      this.appExecutorsProvider = DoubleCheck.provider(new SwitchingProvider<AppExecutors>(appComponentImpl, 6));
      this.schedulerPoolProvider = DoubleCheck.provider(SchedulerPoolFactory.create(appModuleParam));
      this.dispatcherProvider = AuxiliaryServiceFactory.create(appModuleParam);
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(appComponentImpl, 7));
      this.preferencesStoreProvider = new SwitchingProvider<>(appComponentImpl, 8);
      this.userSettingsProvider = UserSettingsProviderFactory.create(appModuleParam, preferencesStoreProvider);
      this.termsAndConditionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TermsAndConditionsRepository>(appComponentImpl, 9));
      this.authClientProvider = DoubleCheck.provider(AuthClient_Factory.create(schedulerPoolProvider, authServiceProvider, tokenClientProvider, parkingDbProvider, appExecutorsProvider, authorizationEventProvider, userRepositoryProvider, userSettingsProvider, termsAndConditionsRepositoryProvider));
      this.crashReporterProvider = DoubleCheck.provider(ThirdPartyClientFactory.create(serviceModuleParam));
      this.firebaseRemoteConfigProvider = RemoteConfigFactory.create(appModuleParam);
      this.appSettingsProvider = DoubleCheck.provider(new SwitchingProvider<AppSettingsProvider>(appComponentImpl, 10));
      this.appSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AppSettingsRepository>(appComponentImpl, 11));
      this.encryptedPrefsProvider = ConfiguredServiceFactory.create(appModuleParam, (Provider) applicationProvider, SecondaryStringFactory.create(appModuleParam), TertiaryStringFactory.create(appModuleParam));
      this.splashViewModelProvider = new SwitchingProvider<>(appComponentImpl, 12);
      this.zoneServiceProvider = DoubleCheck.provider(new SwitchingProvider<ZoneService>(appComponentImpl, 13));
      this.zoneRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ZoneRepository>(appComponentImpl, 14));
      this.spaceDaoProvider = SpaceDaoFactory.create(appModuleParam, parkingDbProvider);
      this.queryDaoProvider = QueryDaoFactory.create(appModuleParam, parkingDbProvider);
      this.spaceServiceProvider = DoubleCheck.provider(SpaceServiceFactory.create(serviceModuleParam, (Provider) applicationProvider, apiRetrofitProvider));
      this.spaceRepositoryProvider = DoubleCheck.provider(SpaceRepository_Factory.create(appExecutorsProvider, spaceDaoProvider, spaceServiceProvider, queryDaoProvider, parkingDbProvider));
      this.rateServiceProvider = DoubleCheck.provider(RateServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.rateRepositoryProvider = DoubleCheck.provider(RateRepository_Factory.create(rateServiceProvider, appExecutorsProvider));
      this.sessionServiceProvider = DoubleCheck.provider(SessionServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.sessionManagerProvider = DoubleCheck.provider(SessionManager_Factory.create(appExecutorsProvider, sessionServiceProvider, sessionDaoProvider, crashReporterProvider));
      this.sessionNotifierProvider = DoubleCheck.provider(new SwitchingProvider<SessionNotifier>(appComponentImpl, 24));
      this.sessionRepositoryProvider = DoubleCheck.provider(SessionRepository_Factory.create(appExecutorsProvider, sessionDaoProvider, sessionServiceProvider, sessionManagerProvider, (Provider) applicationProvider, sessionNotifierProvider));
      this.quoteDaoProvider = QuoteDaoFactory.create(appModuleParam, parkingDbProvider);
      this.quoteServiceProvider = DoubleCheck.provider(QuoteServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.quoteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<QuoteRepository>(appComponentImpl, 15));
      this.vehicleServiceProvider = DoubleCheck.provider(VehicleServiceFactory.create(serviceModuleParam, apiRetrofitProvider));
      this.vehicleRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VehicleRepository>(appComponentImpl, 16));
      this.jurisdictionDaoProvider = JurisdictionDaoFactory.create(appModuleParam, parkingDbProvider);
      this.jurisdictionServiceProvider = DoubleCheck.provider(new SwitchingProvider<JurisdictionService>(appComponentImpl, 17));
      this.jurisdictionRepositoryProvider = DoubleCheck.provider(JurisdictionRepository_Factory.create(appExecutorsProvider, jurisdictionDaoProvider, jurisdictionServiceProvider));
      this.pciTokenRepositoryProvider = DoubleCheck.provider(PciTokenRepositoryFactory.create(appModuleParam, sharedPreferencesProvider));
      this.pciClientProvider = DoubleCheck.provider(PciClientFactory.create(networkModuleParam, httpCacheProvider, globalHeaderInterceptorProvider, new SwitchingProvider<AddPCITokenAuthHeaderInterceptor>(appComponentImpl, 18)));
      this.pciRetrofitProvider = DoubleCheck.provider(SecondaryRetrofitFactory.create(serviceModuleParam, (Provider) applicationProvider, gsonConverterFactoryProvider, liveDataCallAdapterFactoryProvider, rxJava2CallAdapterFactoryProvider, pciClientProvider));
      this.cardServiceProvider = DoubleCheck.provider(new SwitchingProvider<CardService>(appComponentImpl, 19));
      this.cardPciServiceProvider = DoubleCheck.provider(new SwitchingProvider<CardPCIService>(appComponentImpl, 20));
      this.cardRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CardRepository>(appComponentImpl, 21));
      this.offerDaoProvider = OfferDaoFactory.create(appModuleParam, parkingDbProvider);
      this.walletServiceProvider = DoubleCheck.provider(new SwitchingProvider<WalletService>(appComponentImpl, 22));
      this.walletRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WalletRepository>(appComponentImpl, 23));
      this.paymentTokenServiceProvider = DoubleCheck.provider(PaymentTokenServiceFactory.create(serviceModuleParam, pciRetrofitProvider));
      this.pciPaymentRepositoryProvider = DoubleCheck.provider(PciPaymentRepositoryFactory.create(appModuleParam, dispatcherProvider, paymentTokenServiceProvider));
    }

    @Override
    public void inject(App arg0) {
      injectApp(arg0);
    }

    private App injectApp(App instance) {
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      instance.controllerInjector = dispatchingAndroidInjectorOfController();
      instance.tree = crashReportingTree();
      instance.idSetter = userIdReporter();
      return instance;
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // io.parking.core.ui.scenes.splash.SplashFragment's AndroidInjector.Factory
          return (T) new SplashFragmentSubcomponentFactory(appComponentImpl);

          case 1: // io.parking.core.data.api.GlobalHeaderInterceptor
          return (T) new GlobalHeaderInterceptor();

          case 2: // io.parking.core.data.api.AddAuthCodesHeaderInterceptor
          return (T) new AddAuthCodesHeaderInterceptor(appComponentImpl.tokenRepositoryProvider.get());

          case 3: // io.parking.core.data.auth.AuthService, on the login-code client
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideAuthService(appComponentImpl.authCodesRetrofitProvider.get()));

          case 4: // okhttp3.OkHttpClient of the signed-in user's calls
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.networkModule.provideApiClient(appComponentImpl.httpCacheProvider.get(), appComponentImpl.globalHeaderInterceptorProvider.get(), new AddAuthorizationHeaderInterceptor(appComponentImpl.tokenRepositoryProvider.get(), appComponentImpl.blockingTokenRefresherProvider.get()), new CheckAuthorizationInterceptor(appComponentImpl.tokenClientProvider.get(), appComponentImpl.authorizationEventProvider.get(), appComponentImpl.blockingTokenRefresherProvider.get()), new AddErrorLoggingInterceptor()));

          case 5: // io.parking.core.data.db.ParkingDb
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.appModule.provideDb(appComponentImpl.application));

          case 6: // io.parking.core.data.AppExecutors
          return (T) new AppExecutors();

          case 7: // io.parking.core.data.user.UserRepository
          return (T) new UserRepository(appComponentImpl.dispatcherProvider.get(), appComponentImpl.appExecutorsProvider.get(), appComponentImpl.userDaoProvider.get(), appComponentImpl.sessionDaoProvider.get(), appComponentImpl.userServiceProvider.get());

          case 8: // app.binding.PreferencesStore
          return (T) new PreferencesStore(appComponentImpl.sharedPreferencesProvider.get());

          case 9: // io.parking.core.data.termsconditions.TermsAndConditionsRepository
          return (T) new TermsAndConditionsRepository(appComponentImpl.appExecutorsProvider.get(), appComponentImpl.termsAndConditionsDaoProvider.get(), appComponentImpl.userDaoProvider.get(), appComponentImpl.termsAndConditionsServiceProvider.get(), appComponentImpl.userSettingsProvider.get(), appComponentImpl.tokenClientProvider.get(), appComponentImpl.authServiceProvider.get());

          case 10: // app.config.AppSettingsProvider
          return (T) new FirebaseAppSettingsProvider(appComponentImpl.firebaseRemoteConfigProvider.get());

          case 11: // app.config.AppSettingsRepository
          return (T) new AppSettingsRepository(appComponentImpl.schedulerPoolProvider.get(), appComponentImpl.appSettingsProvider.get());

          case 12: // io.parking.core.ui.scenes.splash.SplashViewModel
          return (T) new SplashViewModel(appComponentImpl.appSettingsRepositoryProvider.get(), appComponentImpl.termsAndConditionsRepositoryProvider.get(), appComponentImpl.appModule.provideDefaultOptions(), appComponentImpl.authClientProvider.get(), appComponentImpl.userRepositoryProvider.get(), appComponentImpl.tokenClientProvider.get(), appComponentImpl.encryptedPrefsProvider.get());

          case 13: // io.parking.core.data.zone.ZoneService
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideZoneService(appComponentImpl.application, appComponentImpl.apiRetrofitProvider.get()));

          case 14: // io.parking.core.data.zone.ZoneRepository
          return (T) new ZoneRepository(appComponentImpl.appExecutorsProvider.get(), appComponentImpl.parkingDbProvider.get().zoneDao(), appComponentImpl.zoneServiceProvider.get());

          case 15: // io.parking.core.data.quote.QuoteRepository
          return (T) new QuoteRepository(appComponentImpl.quoteDaoProvider.get(), appComponentImpl.quoteServiceProvider.get(), appComponentImpl.appExecutorsProvider.get(), appComponentImpl.sessionRepositoryProvider.get());

          case 16: // io.parking.core.data.vehicle.VehicleRepository
          return (T) new VehicleRepository(appComponentImpl.appExecutorsProvider.get(), appComponentImpl.parkingDbProvider.get().vehicleDao(), appComponentImpl.vehicleServiceProvider.get(), appComponentImpl.queryDaoProvider.get(), appComponentImpl.parkingDbProvider.get());

          case 17: // io.parking.core.data.jurisdiction.JurisdictionService
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideJurisdictionService(appComponentImpl.apiRetrofitProvider.get()));

          case 18: // io.parking.core.data.api.AddPCITokenAuthHeaderInterceptor
          return (T) new AddPCITokenAuthHeaderInterceptor(appComponentImpl.pciTokenRepositoryProvider.get());

          case 19: // io.parking.core.data.payments.cards.CardService
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideCardService(appComponentImpl.apiRetrofitProvider.get()));

          case 20: // io.parking.core.data.payments.cards.CardPCIService, on the PCI client
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideCardPciService(appComponentImpl.pciRetrofitProvider.get()));

          case 21: // io.parking.core.data.payments.cards.CardRepository
          return (T) new CardRepository(appComponentImpl.appExecutorsProvider.get(), appComponentImpl.parkingDbProvider.get().cardDao(), appComponentImpl.cardServiceProvider.get(), appComponentImpl.cardPciServiceProvider.get(), appComponentImpl.queryDaoProvider.get(), appComponentImpl.parkingDbProvider.get());

          case 22: // io.parking.core.data.wallet.WalletService
          return (T) Preconditions.checkNotNullFromProvides(appComponentImpl.serviceModule.provideWalletService(appComponentImpl.apiRetrofitProvider.get()));

          case 23: // io.parking.core.data.wallet.WalletRepository
          return (T) new WalletRepository(appComponentImpl.appExecutorsProvider.get(), appComponentImpl.parkingDbProvider.get().walletsDao(), appComponentImpl.offerDaoProvider.get(), appComponentImpl.parkingDbProvider.get().walletTransactionDao(), appComponentImpl.walletServiceProvider.get());

          case 24: // io.parking.core.data.session.notifications.SessionNotifier
          return (T) new SessionNotificationScheduler(appComponentImpl.application, appComponentImpl.preferencesStoreProvider.get(), appComponentImpl.appSettingsRepositoryProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
