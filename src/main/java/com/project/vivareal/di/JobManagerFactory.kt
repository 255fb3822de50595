/*
 * Provides the JobManager that getJobManager returns, taking nothing from the scope or from the
 * definition parameters.
 */
package com.project.vivareal.di

import com.path.android.jobqueue.JobManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class JobManagerFactory : Lambda<JobManager>(2),
  (Scope, DefinitionParameters) -> JobManager {
  override operator fun invoke(scope: Scope, params: DefinitionParameters): JobManager =
      getJobManager()
}
