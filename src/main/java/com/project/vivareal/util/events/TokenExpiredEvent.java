package com.project.vivareal.util.events;

/**
 * The session could not be renewed and the user was logged out.
 */
public class TokenExpiredEvent {
}
