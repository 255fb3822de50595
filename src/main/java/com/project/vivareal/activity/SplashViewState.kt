/*
 * Two splash states: StateNormal initially, StateProceed once startup finishes.
 */
package com.project.vivareal.activity

sealed class SplashViewState {
    object StateNormal : SplashViewState()
    object StateProceed : SplashViewState()
}
