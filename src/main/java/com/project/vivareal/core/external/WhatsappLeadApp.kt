/*
 * Sends a lead message to a phone number through WhatsApp by building a link for the resolver.
 */
package com.project.vivareal.core.external

import java.net.URLEncoder

class WhatsappLeadApp(
    private val packageProvider: PackageProvider,
    private val resolver: AppResolver
) : ExternalLeadApp {
    override fun sendLead(phoneNumber: String, message: String) {
        // URLEncoder writes spaces as '+'; swapping in %20 turns "oi tudo" into "oi%20tudo".
        val encodedMessage = URLEncoder.encode(message, "UTF-8").replace("+", "%20")
        val uri = StringBuilder().apply {
            // Uses the app scheme if WhatsApp is installed, else the web link; both prefix 55.
            append(
                if (packageProvider.isPackageInstalled("com.whatsapp"))
                    "whatsapp://send/?text=$encodedMessage&phone=55$phoneNumber"
                else
                    "https://api.whatsapp.com/send?phone=+55$phoneNumber&text=$encodedMessage"
            )
        }.toString()
        resolver.openApp(uri)
    }
}
