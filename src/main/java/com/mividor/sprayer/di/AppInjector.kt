/*
 * Combines the view-model and repository Koin modules into one list used to start dependency
 * injection.
 */
package com.mividor.sprayer.di

import com.mividor.sprayer.di.modules.repositoryModule
import com.mividor.sprayer.di.modules.viewModelModule
import org.koin.core.module.Module

val app: List<Module> = viewModelModule + repositoryModule
