/*
 * Binds each repository interface to one shared Koin instance of its implementation, built from a
 * dependency Koin resolves.
 */
package com.mividor.sprayer.di.modules

import com.mividor.sprayer.data.repository.country.CountryRepositoryImpl
import com.mividor.sprayer.data.repository.user.UserRepositoryImpl
import com.mividor.sprayer.domain.repository.country.CountryRepository
import com.mividor.sprayer.domain.repository.user.UserRepository
import org.koin.dsl.module

val repositoryModule = module {
   single<CountryRepository> {
      // get() looks up the constructor argument by its type among the loaded modules.
      CountryRepositoryImpl(
         get()
      )
   }
   single<UserRepository> { UserRepositoryImpl(get()) }
}
