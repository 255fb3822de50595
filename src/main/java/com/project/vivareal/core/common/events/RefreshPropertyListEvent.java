package com.project.vivareal.core.common.events;

/**
 * The result list must search again from its first page.
 */
public class RefreshPropertyListEvent {
}
