package com.project.vivareal.util.events;

/**
 * Asks the home screen to show the results list.
 */
public class OpenResultsList {
}
