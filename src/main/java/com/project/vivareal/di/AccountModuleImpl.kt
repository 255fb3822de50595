/*
 * Each module() call builds a new Koin module from AccountUrlDefinitions.instance.
 */
package com.project.vivareal.di

import org.koin.core.module.Module
import org.koin.dsl.module

class AccountModuleImpl {
    fun module(): Module = module(moduleDeclaration = AccountUrlDefinitions.instance)
}
