/*
 * Static counterparts of the six DefaultLifecycleObserver callbacks, each taking the observer and
 * its owner as explicit arguments; every body is empty, so calls have no effect.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The methods share no state, so they can be called in any order and any number of times.
 */
public final class LifecycleCallbacks {
   public static void onCreate(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

   public static void onStart(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

   public static void onResume(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

   public static void onPause(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

   public static void onStop(DefaultLifecycleObserver observer, LifecycleOwner owner) {}

   public static void onDestroy(DefaultLifecycleObserver observer, LifecycleOwner owner) {}
}
