/*
 * Forwards Timber log calls to Logger, appending any throwable's stack trace to the message and
 * replacing an empty message with a fixed placeholder.
 */
package app.injection;

import android.util.Log;

import app.logging.VLog;

import com.orhanobut.logger.Logger;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class TreeLogger extends Timber.Tree {

    public final VLog reporter;

    public TreeLogger(VLog reporter) {
        this.reporter = reporter;
    }

    @Override
    public void log(int priority, String tag, String messageBeforeTrunc, Throwable t) {
        Intrinsics.checkNotNullParameter(messageBeforeTrunc, "message");

        String message = messageBeforeTrunc;

        // The lock is on the class, so log calls from all TreeLogger instances and threads reach
        // Logger one at a time. For example, the message "load failed" with an exception becomes
        // "load failed : " followed by the trace, and "" with no throwable becomes the
        // placeholder.
        synchronized (TreeLogger.class) {

            if (t != null) {
                message += " : " + Log.getStackTraceString(t);
            }

            if (t != null && message == null) {
                message = Log.getStackTraceString(t);
            }

            if (message == null || message.length() == 0) {
                message = "Empty/NULL log message";
            }

            Logger.log(priority, tag, message, null);
        }

        if (reporter != null) {
            if (tag == null) tag = "";
            Intrinsics.checkNotNullParameter(tag, "tag");
            Intrinsics.checkNotNullParameter(messageBeforeTrunc, "msg");

        }
    }
}
