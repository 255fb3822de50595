/*
 * Holds mutable singular and plural names, both empty unless set.
 */
package com.jalderex.core.domain.entity.glossary

open class GenericItem(
    var singular: String = "",
    var plural: String = ""
)
