/*
 * Builds by hand the chain of dependency-injection components for the app, in the shape Hilt
 * expects. AppComponent is created by BaseApplication and holds the app-wide ApiService and
 * repository providers. retainedComponentBuilder yields an ActivityRetainedComponent, whose
 * builder yields an ActivityComponent per activity, which in turn builds FragmentComponents and
 * the view model factory. Every inner component keeps a reference back to AppComponent, so all of
 * them share its single ApiService and repository. The only view model served is
 * TermsAndConditionsViewModel, made through a new ViewModelComponent from a builder that Hilt
 * fills with a SavedStateHandle.
 */
package app.injection;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import okhttp3.OkHttpClient;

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
import app.interceptor.AuthInterceptor;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import app.shop.main.network.ApiService;
import app.support.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import com.squareup.moshi.Moshi;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.internal.Preconditions;
import dagger.internal.DoubleCheck;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AppComponent extends ViewModelComponentBase {
    // Supplies the Application that view models and activity components are given.
    public final ApplicationContextModule applicationModule;

    // Field initializers run before the constructor body, so selfRef is already set when
    // initialize passes it to the providers.
    public final AppComponent selfRef = this;

    // The repository provider calls this provider, so every repository and view model sees the
    // same ApiService.
    public Provider<ApiService> apiServiceProvider;

    // Its value comes from ApiServiceProvider id 0, an EshopRepository built on
    // apiServiceProvider.
    public Provider<StaticPageApi> repositoryProvider;

    AppComponent(ApplicationContextModule applicationModuleParam) {
        this.applicationModule = applicationModuleParam;
        // initialize has to run in the constructor because nested components read both provider
        // fields directly, without checking them for null.
        initialize(applicationModuleParam);

    }

    @Override
    public void inject(MainApplication mainApplication) {
    }

    private void initialize(final ApplicationContextModule applicationModuleParam) {
        // Each provider is wrapped once so that its value is created only on first use
        Provider apiService = new ApiServiceProvider<ApiService>(selfRef, 1);
        // Later gets, from any thread, return the ApiService instance the first get made.
        this.apiServiceProvider = DoubleCheck.provider(apiService);
        // The repository provider reads apiServiceProvider only inside get, so what matters is
        // that both fields are assigned before any get, not the order of these two lines.
        Provider repository = new ApiServiceProvider<StaticPageApi>(selfRef, 0);
        this.repositoryProvider = DoubleCheck.provider(repository);
    }



    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call returns a new builder, and each build of that builder gives a new
        // ActivityRetainedComponent that shares this component's providers.
        return new AppComponent.ServiceComponentBuilder(selfRef);
    }

    // One class serves both app-wide bindings, and id selects what get builds: 0 for the
    // repository, 1 for the ApiService. get makes a new object on every call, which is why
    // initialize wraps both in DoubleCheck.
    public static final class ApiServiceProvider<T> implements Provider<T> {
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
                    // The ApiService comes through the memoized provider, so the first repository
                    // request also builds the network client if that has not happened yet.
                    return (T) new EshopRepository(component.apiServiceProvider.get());

                case 1: { // API service
                    // The OkHttp client gets a 60-second connect limit and automatic retry when a
                    // connection fails. AuthInterceptor is added as an application interceptor, so
                    // it runs once per call rather than once per network hop.
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
                    clientBuilder.retryOnConnectionFailure(true);
                    clientBuilder.interceptors().add(new AuthInterceptor());
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    retrofitBuilder.baseUrl(AppConstants.BASE_URL);
                    // A default Moshi instance with no custom adapters converts JSON bodies to the
                    // types ApiService declares, and the coroutine adapter lets its methods be
                    // declared with Deferred return types.
                    Moshi json = new Moshi.Builder().build();
                    retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(json));
                    retrofitBuilder.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
                    retrofitBuilder.client(clientBuilder.build());
                    // Retrofit generates the ApiService implementation from the interface, and its
                    // requests go to AppConstants.BASE_URL through the client built above.
                    return (T) retrofitBuilder.build().create(ApiService.class);
                }

                default:
                    // initialize creates only ids 0 and 1; any other id fails here with
                    // AssertionError.
                    throw new AssertionError(id);
            }
        }
    }

    // Adapts the Hilt builder interface; build needs no input beyond the app component and returns
    // a new ActivityRetainedComponent each time.
    public static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        public final AppComponent appComponent;

        private ServiceComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponent build() {
            return new ActivityRetainedComponent(appComponent);
        }
    }

    // The constructor leaves savedStateHandle null, so it has to be set after construction.
    public static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        public SavedStateHandle savedStateHandle;

        private ViewModelComponentBuilder(AppComponent appComponent,
                                          ActivityRetainedComponent activityRetained) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetained;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            // A null handle is rejected here at once rather than at build.
            this.savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponent build() {
            // Building without a handle fails with a NullPointerException whose message names
            // SavedStateHandle.
            Preconditions.checkNotNull(savedStateHandle, SavedStateHandle.class.getCanonicalName() + " must be set");
            return new ViewModelComponent(appComponent, activityRetained, savedStateHandle);
        }
    }

    // Follows the same pattern for one fragment: fragment must be set before build, which
    // otherwise fails with a message naming Fragment.
    public static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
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

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public FragmentComponent build() {
            Preconditions.checkNotNull(fragment, Fragment.class.getCanonicalName() + " must be set");
            return new FragmentComponent(appComponent, activityRetained, activityComponent, fragment);
        }
    }

    // Built per view model request through ViewModelComponentBuilder; it exposes the map from view
    // model class name to provider.
    public static final class ViewModelComponent extends ViewModelBuilderBase {
        public final AppComponent component;

        public final ActivityRetainedComponent activityRetained;

        public final ViewModelComponent selfRef = this;

        public Provider<TermsAndConditionsViewModel> termsViewModelProvider;

        private ViewModelComponent(AppComponent component,
                                   ActivityRetainedComponent activityRetained,
                                   SavedStateHandle savedStateHandleHolderParam) {
            this.component = component;
            this.activityRetained = activityRetained;
            // TermsViewModelProvider is not wrapped in DoubleCheck, so each get makes a new
            // TermsAndConditionsViewModel.
            this.termsViewModelProvider = new TermsViewModelProvider<>(component, activityRetained, this, 0);

        }

        /**
         * The map key has to match the key set built in
         * ActivityComponent.getHiltInternalFactoryFactory. Keep the two strings in step.
         */
        @Override
        public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
            return Collections.<String, Provider<ViewModel>>singletonMap("com.solnevex.mainapp.ui.fragments.TermsAndConditionsViewModel", (Provider) termsViewModelProvider);
        }

        public static final class TermsViewModelProvider<T> implements Provider<T> {
            public final ViewModelComponent viewModelComponent;

            @Override
            public T get() {
                ViewModelComponent component = viewModelComponent;
                // The Application comes from the app component's ApplicationContextModule, and
                // requireNonNull turns a null into a NullPointerException carrying the given
                // message.
                Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(component.component.applicationModule);
                Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
                // The repository is the app-wide memoized instance, so every
                // TermsAndConditionsViewModel shares one repository and one ApiService.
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

    // A new instance comes from each retained builder's build; it owns a memoized retained
    // lifecycle and hands out activity component builders tied to itself.
    public static final class ActivityRetainedComponent extends ActivityRetainedComponentBase {
        public final ActivityRetainedComponent selfRef = this;

        public final AppComponent component;

        public Provider builderProvider;

        private ActivityRetainedComponent(AppComponent component) {
            this.component = component;
            initialize();

        }



        private void initialize() {
            Provider lifecycle = new ActivityRetainedProvider<>(component, this, 0);
            // The same single wrap as at app level; getActivityRetainedLifecycle reads its value
            // through this provider.
            this.builderProvider = DoubleCheck.provider(lifecycle);
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            // Each builder made here ties its future ActivityComponent to this retained component,
            // and so to its lifecycle object.
            return new ActivityComponentBuilder(component, selfRef);
        }

        @Override
        public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The raw provider returns Object, hence the cast. Because of the DoubleCheck in
            // initialize, every call on this component returns the same lifecycle.
            return (dagger.hilt.android.ActivityRetainedLifecycle) builderProvider.get();
        }

        public static final class ActivityRetainedProvider<T> implements Provider<T> {
            @Override
            public T get() {
                // Creates a new object on each get. The wrapping above decides whether repeated
                // getActivityRetainedLifecycle calls share one.
                return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            }

            public ActivityRetainedProvider(AppComponent component,
                                            ActivityRetainedComponent activityRetained, int id) {
            }
        }
    }

    // Collects the Activity for one ActivityComponent; build fails with a NullPointerException
    // naming Activity if activity was never set.
    public static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        public Activity activity;

        public final AppComponent appComponent;

        public final ActivityRetainedComponent activityRetained;

        private ActivityComponentBuilder(AppComponent appComponent,
                                         ActivityRetainedComponent activityRetained) {
            this.appComponent = appComponent;
            this.activityRetained = activityRetained;
        }

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            Preconditions.checkNotNull(activity, Activity.class.getCanonicalName() + " must be set");
            return new ActivityComponent(appComponent, activityRetained, activity);
        }
    }

    // Per-activity component that builds the view model factory and fragment components. Its three
    // inject methods have empty bodies, so activities receive nothing injected from it.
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
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Each call gathers the Application, a one-entry key set and a new
            // ViewModelComponentBuilder and hands them to Hilt's factory; names in the key set
            // mark which view models Hilt builds through a ViewModelComponent.
            Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationModule);
            Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
            Set<String> keys = Collections.singleton("com.solnevex.mainapp.ui.fragments.TermsAndConditionsViewModel");
            ViewModelComponentBuilder builder = new ViewModelComponentBuilder(appComponent, activityRetained);
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keys, builder);
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            // Passing selfRef lets every FragmentComponent delegate view model lookups back to
            // this activity's component.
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

    // Per-fragment component that keeps only the activity component. Every inject method below has
    // an empty body, so fragments obtain nothing from it except the view model factory.
    public static final class FragmentComponent extends FragmentComponentBase {
        public final ActivityComponent activityComponent;

        public FragmentComponent(AppComponent appComponent,
                                 ActivityRetainedComponent activityRetained,
                                 ActivityComponent activityComponentParam, Fragment fragment) {
            this.activityComponent = activityComponentParam;

        }


        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Delegating here means fragments and their host activity use the same key set and
            // builder path for view models.
            return activityComponent.getHiltInternalFactoryFactory();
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
