// Stand-in for Apptimize's entry point (the Apptimize SDK is not served and its experiment service
// cannot be reached): with no experiment assigned, every test runs its baseline; events and user
// attributes, which only that service reads, go nowhere.
package com.apptimize;

public final class Apptimize {
    private Apptimize() {
    }

    public static void runTest(String testName, ApptimizeTest test) {
        test.baseline();
    }

    public static void track(String eventName) {
    }

    public static void setUserAttribute(String attributeName, int attributeValue) {
    }
}
