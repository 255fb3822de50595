package com.project.vivareal.core.ui.views.statelayout

/**
 * StateConstraintLayout.setEnabled throws this when onClick has no observers; the message is
 * required.
 */
data class NoObserversException(override val message: String) : Throwable()
