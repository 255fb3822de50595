package com.project.vivareal.util.events;

/**
 * A deep link opened a screen.
 */
public class DeeplinkLaunched {
}
