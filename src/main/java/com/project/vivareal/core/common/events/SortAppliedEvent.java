package com.project.vivareal.core.common.events;

/**
 * The user picked another sort for the results, so the result list searches again.
 */
public class SortAppliedEvent extends RefreshPropertyListEvent {
}
