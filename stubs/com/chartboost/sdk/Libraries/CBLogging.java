// Stand-in for the Chartboost SDK's logging levels (not available here).
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level {
        ALL
    }
}
