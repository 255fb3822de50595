/*
 * Registers eight named singletons in a Koin module: seven base URLs, each resolved through
 * backendUrl(), and the filter-rules file name. Every definition passes override = true, so
 * loading this after another module that declares the same names replaces those definitions
 * instead of failing. Callers apply it as a function, instance(module).
 */
package com.project.vivareal.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named

class AccountUrlDefinitions : Function1<Module, Unit> {

    override operator fun invoke(module: Module) {
        // Consumers must look these up with the identical string qualifier; a typo gives a missing
        // definition at runtime rather than a compile error.
        module.single(named("account_url"), override = true) {
            accountUrl
        }
        module.single(named("user_interest_url"), override = true) {
            userInterestUrl
        }
        module.single(named("glue_url"), override = true) {
            glueUrl
        }
        module.single(named("aldo_url"), override = true) {
            aldoUrl
        }
        module.single(named("glossary_url"), override = true) {
            glossaryUrl
        }
        module.single(named("filter_rules_url"), override = true) {
            filterRulesUrl
        }
        module.single(named("firebase_public_storage"), override = true) {
            firebasePublicStorageUrl
        }
        module.single(named("filter_rules_file_name"), override = true) {
            filterRulesFileName
        }
    }

    companion object {
        /**
         * One shared instance is enough, since invoke keeps no state between calls.
         */
        val instance = AccountUrlDefinitions()
    }
}

// Every base URL is the one setting, read when a definition is first asked for.
private val accountUrl get() = backendUrl()
private val userInterestUrl get() = backendUrl()
private val glueUrl get() = backendUrl()
private val aldoUrl get() = backendUrl()
private val glossaryUrl get() = backendUrl()
private val filterRulesUrl get() = backendUrl()
private val firebasePublicStorageUrl get() = backendUrl()

// The name of the filter-rules file, which is also the fallback resource's name.
private const val filterRulesFileName = "filter_rules_1.0.json"
