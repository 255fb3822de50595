/*
 * Connects the app's A/B test interface to the Apptimize SDK. runTest gives Apptimize one callback
 * per variant, and each callback records the variant's name before it runs the code that the
 * caller supplied. track and setUserAttribute pass their arguments straight to the SDK.
 */
package com.project.vivareal.util;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.project.vivareal.core.common.AbTest;
import com.project.vivareal.core.common.AbTestTool;
import com.project.vivareal.legacyAnalytics.ApptimizeUtil;

/**
 * A/B tests on Apptimize. The variant a test runs is recorded, so analytics events can say which
 * variants the user saw.
 */
public class AbTestToolImpl implements AbTestTool {

    @Override
    public void track(String eventName) {
        Apptimize.track(eventName);
    }

    @Override
    public void runTest(final String testName, final AbTest test) {
        Apptimize.runTest(testName, new ApptimizeTest() {
            @Override
            public void baseline() {
                // The variant is recorded before the test's own code runs, so events fired by that
                // code already carry it.
                ApptimizeUtil.addTestVariation(testName, "baseline");
                test.baseline();
            }

            // Nothing in the app calls this method; Apptimize calls it by its name when the user
            // falls into the first variant, so the name has to stay as it is.
            @SuppressWarnings("unused")
            public void variation1() {
                ApptimizeUtil.addTestVariation(testName, "variation1");
                test.variation1();
            }
        });
    }

    @Override
    public void setUserAttribute(String name, int value) {
        Apptimize.setUserAttribute(name, value);
    }
}
