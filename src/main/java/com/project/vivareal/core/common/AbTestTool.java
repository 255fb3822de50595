/*
 * Contract for the A/B test service, which runs a named AbTest for the current user.
 */
package com.project.vivareal.core.common;

/**
 * The A/B test service.
 */
public interface AbTestTool {
    void track(String eventName);

    void runTest(String testName, AbTest test);

    void setUserAttribute(String name, int value);
}
