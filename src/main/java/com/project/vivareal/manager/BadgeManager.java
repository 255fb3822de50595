/*
 * Process-wide holder of the unread-messages badge: one lazily created instance, whose clear call
 * goes to the MessageBadgeRepository that Koin resolves on first use.
 */
package com.project.vivareal.manager;

import com.project.vivareal.core.data.MessageBadgeRepository;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * The unread-messages badge.
 */
public class BadgeManager {

    private static BadgeManager instance;

    private Lazy<MessageBadgeRepository> messageBadgeRepository = KoinJavaComponent.inject(MessageBadgeRepository.class);

    /**
     * Synchronized so two threads calling this the first time still share one instance.
     */
    public static synchronized BadgeManager getInstance() {
        if (instance == null) {
            instance = new BadgeManager();
        }
        return instance;
    }

    public void clear() {
        messageBadgeRepository.getValue().clear();
    }
}
