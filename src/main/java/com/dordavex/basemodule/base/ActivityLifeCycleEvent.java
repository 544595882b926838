/*
 * Lifecycle stages of an activity, listed in the order Android invokes them.
 */
package com.dordavex.basemodule.base;

public enum ActivityLifeCycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
