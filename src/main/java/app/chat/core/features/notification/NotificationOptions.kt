package app.chat.core.features.notification

/**
 * How the host's chat notifications look: their small icon, for the host's package.
 */
internal class NotificationOptions(val iconRes: Int, val packageName: String)
