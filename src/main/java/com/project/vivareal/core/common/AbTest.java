package com.project.vivareal.core.common;

/**
 * The branches of an A/B test; AbTestTool runs the one the user is in.
 */
public interface AbTest {
    void baseline();

    void variation1();
}
