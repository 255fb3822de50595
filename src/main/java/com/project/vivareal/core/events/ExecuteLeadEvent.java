package com.project.vivareal.core.events;

/**
 * Asks the screen that shows a listing to send it a lead, or to open the lead form.
 */
public class ExecuteLeadEvent {
}
