// Stand-in for the NetworkBench APM agent's NBSApplicationStateMonitor: activity start/stop reports go nowhere.
package com.networkbench.agent.impl.background;

public class NBSApplicationStateMonitor {

    private static final NBSApplicationStateMonitor sInstance = new NBSApplicationStateMonitor();

    public static NBSApplicationStateMonitor getInstance() {
        return sInstance;
    }

    public void activityStarted(String activityName) {
    }

    public void activityStopped(String activityName) {
    }
}
