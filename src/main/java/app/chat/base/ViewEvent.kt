package app.chat.base

/**
 * Something a view model tells its fragment to show.
 */
internal interface ViewEvent
