/*
 * Declares one reactive lookup that yields a token string for a given uid.
 */
package com.project.vivareal.chat.domain.repository;

import io.reactivex.Single;

import org.jetbrains.annotations.NotNull;

public interface ChatRepository {
	@NotNull
	Single<String> getToken(@NotNull String uid);
}
