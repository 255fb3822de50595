/*
 * Signals, with no data, that loading similar listings failed.
 */
package com.project.vivareal.core.common.events;

public class SimilarListingsLoadFailedEvent {
}
