package app.ui.hilt;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.ktx.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.ktx.RemoteConfigKt;
import com.solnevex.mainapp.viewmodels.RemoteConfigSettingsInit;

import app.viewmodel.BaseViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The splash screen's view model: it fetches Remote Config.
 */
public final class RemoteConfigViewModel extends BaseViewModel {
    public RemoteConfigViewModel(Application application) {
        super(application);
    }

    /**
     * Fetches and activates Remote Config (minimum fetch interval from
     * RemoteConfigSettingsInit), then runs onSuccess or onFail on the activity's thread.
     */
    public void initFirebaseRemoteConfig(Activity activity, Function0<Unit> onSuccess, Function0<Unit> onFail) {
        FirebaseRemoteConfig remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
        remoteConfig.setConfigSettingsAsync(RemoteConfigKt.remoteConfigSettings(RemoteConfigSettingsInit.INSTANCE));
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) onSuccess.invoke();
            else onFail.invoke();
        });
    }
}
