package com.jalderex.madmetrics.model.consumers

/**
 * Enum representing an Action's type
 *
 * @property value the action type string representation
 */
enum class Action(val value: String) {
    RENDERED("RENDERED"),
    VIEWED("VIEWED"),
    /**
     * The value has a space where the constant name has an underscore, so use value rather than
     * name.
     */
    SEE_DETAILS("SEE DETAILS"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SWIPE("SWIPE"),
    SENT("SENT")
}
