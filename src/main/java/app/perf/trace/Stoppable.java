/*
 * Single-method interface for anything that can be stopped, such as PerfTrace.
 */
package app.perf.trace;

public interface Stoppable {
    void stop();
}
