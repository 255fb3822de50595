package com.project.vivareal.core.common.events;

/**
 * The filter of a deep link could not be resolved.
 */
public class DeepLinkedFilterErrorEvent {
}
