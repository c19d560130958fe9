/*
 * Holds the inbox state for a messages screen: the message list and a loading flag, each exposed
 * as LiveData, plus one-shot state and error events. Both requests go through
 * HelperUtil2.makeRequest with the application context. Their handler objects receive this view
 * model so they can update its fields.
 */
package app.ui2;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.solnevex.mainapp.models.MessageComponent;
import com.solnevex.mainapp.viewmodels.NotificationsListResultHandler;
import com.solnevex.mainapp.viewmodels.NotificationsListErrorHandler;
import com.solnevex.mainapp.viewmodels.MarkAllAsReadResultHandler;
import com.solnevex.mainapp.viewmodels.MarkAllAsReadErrorHandler;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

import app.interceptor.HelperUtil2;
import app.network.callback.ServiceFactory;
import app.ui.ApiError;
import app.viewmodel.BaseViewModel;
import app.viewmodel.SingleLiveEvent;

public final class MessageViewModel extends BaseViewModel {
    @NotNull
    public SingleLiveEvent<ApiError> stateEvent = new SingleLiveEvent();
    @NotNull
    public SingleLiveEvent<ApiError> errorEvent = new SingleLiveEvent();
    /**
     * Starts at 1 and is read only when building the inbox list request.
     */
    public int pageNumber = 1;
    public int pageLimit = 999;
    public MutableLiveData<List<MessageComponent>> mutableMessages;
    @NotNull
    public final LiveData<List<MessageComponent>> messages;
    public MutableLiveData<Boolean> mutableLoading;
    @NotNull
    public final LiveData<Boolean> loading;

    public MessageViewModel(@NotNull Application application) {
        super(application);
        // Starts as null, so observers see null before the first page has arrived.
        this.mutableMessages = new MutableLiveData(null);
        // messages is the same object as mutableMessages, so values set on the mutable field reach
        // observers of messages.
        this.messages = this.mutableMessages;
        // The loading flag starts as false rather than having no value.
        this.mutableLoading = new MutableLiveData(false);
        this.loading = this.mutableLoading;
    }

    /** GET main/inboxList for pageNumber; the page is merged into mutableMessages. */
    public final void getServerNotificationsList() {
        HelperUtil2.makeRequest(appContext, ServiceFactory.createApiService().getServerNotificationsList(pageNumber),
                new NotificationsListResultHandler(this), new NotificationsListErrorHandler(this));
    }

    /** GET main/notifications/readAll; on success every loaded message is marked read and callback runs. */
    public final void markAllAsRead(@NotNull Function0<Unit> callback) {
        HelperUtil2.makeRequest(appContext, ServiceFactory.createApiService().markAllAsRead(),
                new MarkAllAsReadResultHandler(this, callback), new MarkAllAsReadErrorHandler(this));
    }
}
