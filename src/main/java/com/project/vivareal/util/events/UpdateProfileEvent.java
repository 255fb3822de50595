package com.project.vivareal.util.events;

/**
 * The user's profile was loaded again and saved.
 */
public class UpdateProfileEvent {
}
