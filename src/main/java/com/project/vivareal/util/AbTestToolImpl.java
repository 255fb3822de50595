package com.project.vivareal.util;

import com.apptimize.Apptimize;
import com.apptimize.ApptimizeTest;
import com.project.vivareal.core.common.AbTest;
import com.project.vivareal.core.common.AbTestTool;
import com.project.vivareal.legacyAnalytics.ApptimizeUtil;

/**
 * Runs the app's A/B tests on Apptimize and keeps the variant each test gave this user.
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
                ApptimizeUtil.addTestVariation(testName, "baseline");
                test.baseline();
            }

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
