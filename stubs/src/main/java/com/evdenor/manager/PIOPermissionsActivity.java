// Stand-in for one of the push-marketing SDK's own screens (the SDK is not served). This stand-in
// never starts it; the app's PIOAppLifecycleManager leaves it out of its activity counts.
package com.evdenor.manager;

import android.app.Activity;

public class PIOPermissionsActivity extends Activity {
}
