package com.project.vivareal.core.common.events;

/**
 * The user picked another sort for the results.
 */
public class SortAppliedEvent {
}
