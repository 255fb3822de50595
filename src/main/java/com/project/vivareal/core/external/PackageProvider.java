/*
 * Declares one check of whether an app package is installed on the device.
 */
package com.project.vivareal.core.external;

import org.jetbrains.annotations.NotNull;

public interface PackageProvider {

  boolean isPackageInstalled(@NotNull String packageName);
}
