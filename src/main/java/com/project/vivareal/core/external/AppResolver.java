/*
 * Declares one hook that opens an installed app given its package name.
 */
package com.project.vivareal.core.external;

import org.jetbrains.annotations.NotNull;

public interface AppResolver {
  void openApp(@NotNull String packageName);
}
