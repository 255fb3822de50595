/*
 * Names the app screens, each paired with a readable display label.
 */
package com.project.vivareal.core.enums

enum class Screen(val value: String) {
    RESULT_PAGE("Result Page"),
    DISCOVER("Discover"),
    ONBOARDING("Onboarding"),
    FILTER("Filter");
}
