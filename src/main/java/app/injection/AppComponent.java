package app.injection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import c0.a0_2;

import com.solnevex.mainapp.MainApplication;
import com.solnevex.mainapp.repositories.EshopRepository;
import com.solnevex.mainapp.ui.activities.MainActivity;
import com.solnevex.mainapp.ui.activities.QrCodeActivity;
import com.solnevex.mainapp.ui.activities.SplashActivity;
import com.solnevex.mainapp.ui.fragments.ChangeEmailFragment;
import com.solnevex.mainapp.ui.fragments.CouponParentFragment;
import com.solnevex.mainapp.ui.fragments.CouponTermFragment;
import com.solnevex.mainapp.ui.fragments.EditProfileFragment;
import com.solnevex.mainapp.ui.fragments.MenuFragment;
import com.solnevex.mainapp.ui.fragments.MessageDetailFragment;
import com.solnevex.mainapp.ui.fragments.PointsPurchaseFragment;
import com.solnevex.mainapp.ui.fragments.PreOrderingFragment;
import com.solnevex.mainapp.ui.fragments.PreferenceFragment;
import com.solnevex.mainapp.ui.fragments.ProfileFragment;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsFragment;
import com.solnevex.mainapp.ui.fragments.TermsAndConditionsViewModel;
import com.solnevex.mainapp.ui.fragments.TutorialFragment;
import com.solnevex.mainapp.ui.fragments.WebViewFragment;
import com.solnevex.mainapp.ui.fragments.home.HomeFragment;

import app.api.StaticPageApi;
import app.shop.main.interceptor.AuthInterceptor;
import app.shop.main.network.ApiCallAdapterFactory;
import app.shop.main.network.ApiService;
import app.support.AppConstants;

import f0.x_2;

import g.j.v4;
import g.l.a.u_2;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import v.q.c0_2;
import v.q.z_2;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AppComponent extends ViewModelComponentBase {
    // Its field a is turned into the Application that view models and activity components are
    // given.
    public final w.a.a.c.d.a applicationModule;

    public final AppComponent selfRef = this;

    public y.a.a<ApiService> apiServiceProvider;

    public y.a.a<StaticPageApi> repositoryProvider;

    // All providers are assigned here, before any get can run, because the repository provider
    // reads apiServiceProvider lazily.
    private AppComponent(w.a.a.c.d.a applicationModuleParam) {
        this.applicationModule = applicationModuleParam;
        initialize(applicationModuleParam);

    }

    @Override
    public void inject(MainApplication mainApplication) {
    }

    private void initialize(final w.a.a.c.d.a applicationModuleParam) {
        // Each provider is wrapped once so that its value is created only on first use
        y.a.a apiService = new ApiServiceProvider<ApiService>(selfRef, 1);
        // The instanceof test keeps an already wrapped provider from being wrapped a second time.
        this.apiServiceProvider = !(apiService instanceof w.b.a) ? new w.b.a(apiService) : apiService;
        // Built after the API service provider. Its get reads apiServiceProvider, so that field
        // must be set before any repository is requested.
        y.a.a repository = new ApiServiceProvider<StaticPageApi>(selfRef, 0);
        this.repositoryProvider = !(repository instanceof w.b.a) ? new w.b.a(repository) : repository;
    }



    // Each call returns a new builder that shares this one app component.
    @Override
    public w.a.a.c.a.b b() {
        return new AppComponent.ServiceComponentBuilder(selfRef);
    }

    // One provider class serves two bindings, chosen by id: 0 gives the repository and 1 gives the
    // API service. Any other id fails in get.
    public static final class ApiServiceProvider<T> implements y.a.a<T> {
        public final AppComponent component;

        public final int id;

        public ApiServiceProvider(AppComponent component, int id) {
            this.component = component;
            this.id = id;
        }

        @Override
        public T get() {
            switch (id) {
                case 0: // repository
                    // The repository takes its ApiService from the app-level provider instead of
                    // building its own client.
                    return (T) new EshopRepository(component.apiServiceProvider.get());

                case 1: { // API service
                    // Each call builds a new client and service object. Every client built here
                    // carries an AuthInterceptor and the BaseUrl from AppConstants.
                    a0_2.a clientBuilder = new a0_2.a();
                    clientBuilder.a(60L, TimeUnit.SECONDS);
                    clientBuilder.f_2 = true;
                    clientBuilder.c_3.add(new AuthInterceptor());
                    x_2.b retrofitBuilder = new x_2.b();
                    retrofitBuilder.a(AppConstants.BASE_URL);
                    u_2 json = new u_2(new u_2.a());
                    retrofitBuilder.d.add(new f0.c0.a.a(json, false, false, false));
                    retrofitBuilder.e.add(new ApiCallAdapterFactory(null));
                    // Every client setting above must be made before this line, which builds the
                    // client from the builder.
                    retrofitBuilder.b = new a0_2(clientBuilder);
                    return (T) retrofitBuilder.b().b(ApiService.class);
                }

                default:
                    // An id other than 0 or 1 is a wiring error, so it fails at once and not with
                    // a null service.
                    throw new AssertionError(id);
            }
        }
    }

    public static final class ServiceComponentBuilder implements w.a.a.c.a.b {
        public final AppComponent appComponent;

        private ServiceComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    // The constructor leaves savedStateOwner null, so it has to be set after construction.
    public static final class ViewModelComponentBuilder implements w.a.a.c.a.d {
        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        public z_2 savedStateOwner;

        private ViewModelComponentBuilder(AppComponent appComponent,
                                          ActivityRetainedComponent activityRetained) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetained;
        }
    }

    // The constructor leaves fragment null, so it has to be set after construction.
    public static final class FragmentComponentBuilder implements w.a.a.c.a.c {
        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        public final ActivityComponent activityComponent;

        public Fragment fragment;

        private FragmentComponentBuilder(AppComponent appComponent,
                                         ActivityRetainedComponent activityRetained, ActivityComponent activityComponent) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetained;
            this.activityComponent = activityComponent;
        }
    }

    // Supplies the provider for TermsAndConditionsViewModel, which is the only view model bound
    // here.
    public static final class ViewModelComponent extends ViewModelBuilderBase {
        public final AppComponent component;

        public final ActivityRetainedComponent activityRetained;

        public final ViewModelComponent selfRef = this;

        public y.a.a<TermsAndConditionsViewModel> termsViewModelProvider;

        private ViewModelComponent(AppComponent component,
                                   ActivityRetainedComponent activityRetained,
                                   z_2 savedStateHandleHolderParam) {
            this.component = component;
            this.activityRetained = activityRetained;
            // This provider is not wrapped, so each get creates a new view model.
            this.termsViewModelProvider = new TermsViewModelProvider<>(component, activityRetained, this, 0);

        }

        /**
         * The map key has to match the key set built in ActivityComponent.a. Keep the two strings
         * in step.
         */
        @Override
        public Map<String, y.a.a<c0_2>> a() {
            return Collections.<String, y.a.a<c0_2>>singletonMap("com.solnevex.mainapp.ui.fragments.TermsAndConditionsViewModel", (y.a.a) termsViewModelProvider);
        }

        public static final class TermsViewModelProvider<T> implements y.a.a<T> {
            public final ViewModelComponent viewModelComponent;

            @Override
            public T get() {
                ViewModelComponent component = viewModelComponent;
                Application application = v4.C0(component.component.applicationModule.a);
                // A null Application fails here with a clear message rather than later inside the
                // view model.
                Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
                // The repository comes from the app-level provider, so every view model uses the
                // same binding.
                StaticPageApi repository = component.component.repositoryProvider.get();
                return (T) new TermsAndConditionsViewModel(application, repository);
            }

            public TermsViewModelProvider(AppComponent component,
                                          ActivityRetainedComponent activityRetained,
                                          ViewModelComponent viewModelComponent, int id) {
                this.viewModelComponent = viewModelComponent;
            }

        }
    }

    public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
        public final ActivityRetainedComponent selfRef = this;

        public final AppComponent component;

        public y.a.a builderProvider;

        private ActivityRetainedComponent(AppComponent component) {
            this.component = component;
            initialize();

        }



        private void initialize() {
            y.a.a lifecycle = new ActivityRetainedProvider<>(component, this, 0);
            // The same single wrap as at app level; b() reads its value through this provider.
            this.builderProvider = !(lifecycle instanceof w.b.a) ? new w.b.a(lifecycle) : lifecycle;
        }

        @Override
        public w.a.a.c.a.a a() {
            // Each call returns a new builder tied to this retained component.
            return new ActivityComponentBuilder(component, selfRef);
        }

        @Override
        public w.a.a.a b() {
            return (w.a.a.a) builderProvider.get();
        }

        public static final class ActivityRetainedProvider<T> implements y.a.a<T> {
            @Override
            public T get() {
                // Creates a new object on each get. The wrapping above decides whether repeated
                // b() calls share one.
                return (T) new w.a.a.c.c.c.d();
            }

            public ActivityRetainedProvider(AppComponent component,
                                            ActivityRetainedComponent activityRetained, int id) {
            }
        }
    }

    // The constructor leaves activity null, so it has to be set after construction.
    public static final class ActivityComponentBuilder implements w.a.a.c.a.a {
        public Activity activity;

        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        private ActivityComponentBuilder(AppComponent appComponent,
                                         ActivityRetainedComponent activityRetained) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetained;
        }
    }

    public static final class ActivityComponent extends FragmentInjectorBase {
        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        public final ActivityComponent selfRef = this;

        public ActivityComponent(AppComponent appComponent,
                                 ActivityRetainedComponent activityRetainedParam,
                                 Activity activity) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetainedParam;

        }


        @Override
        public w.a.a.c.b.c a() {
            // Builds the view model factory from the Application, the set of known view model keys
            // and a new builder for each call.
            Application application = v4.C0(appComponent.applicationModule.a);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            Set<String> keys = Collections.singleton("com.solnevex.mainapp.ui.fragments.TermsAndConditionsViewModel");
            ViewModelComponentBuilder builder = new ViewModelComponentBuilder(appComponent, activityRetained);
            return new w.a.a.c.b.c(application, keys, builder);
        }

        @Override
        public w.a.a.c.a.c e() {
            return new FragmentComponentBuilder(appComponent, activityRetained, selfRef);
        }

        @Override
        public void injectQrCodeActivity(QrCodeActivity qrCodeActivity) {

        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {

        }

        @Override
        public void injectSplashActivity(SplashActivity splashActivity) {

        }
    }

    public static final class FragmentComponent extends FragmentComponentBase {
        public final ActivityComponent activityComponent;

        public FragmentComponent(AppComponent appComponent,
                                 ActivityRetainedComponent activityRetained,
                                 ActivityComponent activityComponentParam, Fragment fragment) {
            this.activityComponent = activityComponentParam;

        }


        @Override
        public w.a.a.c.b.c a() {
            // Fragments use their activity's factory, so both see the same view model keys.
            return activityComponent.a();
        }


        @Override
        public void inject(PreOrderingFragment preOrderingFragment) {

        }

        @Override
        public void inject(MessageDetailFragment messageDetailFragment) {

        }

        @Override
        public void inject(CouponTermFragment couponTermFragment) {

        }

        @Override
        public void inject(TermsAndConditionsFragment termsAndConditionsFragment) {

        }

        @Override
        public void inject(PointsPurchaseFragment pointsPurchaseFragment) {

        }

        @Override
        public void inject(TutorialFragment tutorialFragment) {

        }

        @Override
        public void inject(ProfileFragment profileFragment) {

        }

        @Override
        public void inject(ChangeEmailFragment changeEmailFragment) {

        }

        @Override
        public void inject(MenuFragment menuFragment) {

        }

        @Override
        public void inject(EditProfileFragment editProfileFragment) {

        }

        @Override
        public void inject(PreferenceFragment preferenceFragment) {

        }

        @Override
        public void inject(WebViewFragment webViewFragment) {

        }

        @Override
        public void inject(CouponParentFragment couponParentFragment) {

        }

        @Override
        public void inject(HomeFragment homeFragment) {

        }
    }
}
