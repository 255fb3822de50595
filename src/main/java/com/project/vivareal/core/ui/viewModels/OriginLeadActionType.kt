/*
 * Lists the lead actions that a privacy-terms consent result can come from.
 */
package com.project.vivareal.core.ui.viewModels

enum class OriginLeadActionType {
    PHONE_LEAD,
    CHAT_LEAD,
    EMAIL_LEAD,
    SCHEDULER_LEAD
}
