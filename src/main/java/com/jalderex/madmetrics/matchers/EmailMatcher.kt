package com.jalderex.madmetrics.matchers

/**
 * Matches a text that holds an e-mail address anywhere in it.
 */
class EmailMatcher(private val regex: Regex) : Matcher<String> {

    override fun invoke(value: String): Boolean = regex.containsMatchIn(value)

    companion object {
        val default = EmailMatcher(Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"))
    }
}
