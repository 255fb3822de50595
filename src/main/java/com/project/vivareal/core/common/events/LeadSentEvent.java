package com.project.vivareal.core.common.events;

/**
 * A lead reached the leads API.
 */
public class LeadSentEvent {
}
