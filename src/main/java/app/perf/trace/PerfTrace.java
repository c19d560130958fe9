/*
 * Wraps a Firebase Performance trace: start() creates and starts a trace named traceName, and
 * stop() ends it. start() must therefore run before stop().
 */
package app.perf.trace;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

public class PerfTrace implements Stoppable {
    public final String traceName;
    public Trace trace;

    public PerfTrace(String traceName) {
        this.traceName = traceName;
    }

    public void start() {
        trace = FirebasePerformance.getInstance().newTrace(traceName);
        trace.start();
    }

    @Override
    public void stop() {
        trace.stop();
    }
}
