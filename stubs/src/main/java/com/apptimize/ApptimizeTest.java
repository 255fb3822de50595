// Stand-in for Apptimize's ApptimizeTest (the Apptimize SDK is not served and its experiment
// service cannot be reached): a test's variants; the app's subclasses add variation methods.
package com.apptimize;

public abstract class ApptimizeTest {
    public abstract void baseline();
}
