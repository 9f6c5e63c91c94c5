/*
 * Contract for a deferred lifecycle call: execute performs it and getPriority gives its rank.
 */
package app.lifecycle;

public interface LifecycleStep {
    void execute();

    int getPriority();
}
