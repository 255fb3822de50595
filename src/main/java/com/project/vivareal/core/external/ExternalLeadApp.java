/*
 * Declares one hook that hands lead text to an app named by class.
 */
package com.project.vivareal.core.external;

import org.jetbrains.annotations.NotNull;

public interface ExternalLeadApp {

    void sendLead(@NotNull String className, @NotNull String leadText);

}
