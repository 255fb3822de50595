// Stand-in for the push-marketing SDK's region base type (the SDK is not served); the app's
// PIOBeaconRegion extends it.
package com.evdenor.manager;

public class PIORegion {
}
