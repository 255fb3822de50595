package com.jalderex.scheduler.base

/**
 * What a screen shows; each feature's sealed state extends it.
 */
abstract class BaseState
