/*
 * Wires the app's networking into Koin. Environment config feeds the base URL and bucket strings.
 * Token and precondition interceptors, a logging interceptor and a token authenticator are
 * combined into one OkHttpClient, which each API interface then gets through a Retrofit instance
 * built on the "BASE_URL" string. Koin resolves each single lazily on first request, so the order
 * of declarations here does not matter, but every get() must find exactly one matching type and
 * qualifier somewhere in the graph.
 */
package com.dalnolio.app.di

import com.dalnolio.app.env.MainEnvConfig
import com.dalnolio.mp_networking.EnvConfig
import com.dalnolio.mp_networking.base.NetworkInstanceProvider
import com.dalnolio.mp_networking.base.PreconditionInterceptor
import com.dalnolio.mp_networking.repo.alivecore.AliveCoreApi
import com.dalnolio.mp_networking.repo.appointment.AppointmentApi
import com.dalnolio.mp_networking.repo.auth.AuthApi
import com.dalnolio.mp_networking.repo.deployment.DeploymentApi
import com.dalnolio.mp_networking.repo.device.DeviceApi
import com.dalnolio.mp_networking.repo.keyactions.KeyActionsApi
import com.dalnolio.mp_networking.repo.medication.MedicationApi
import com.dalnolio.mp_networking.repo.modules.ModulesApi
import com.dalnolio.mp_networking.repo.publicapi.PublicApi
import com.dalnolio.mp_networking.repo.reminder.ReminderApi
import com.dalnolio.mp_networking.repo.storage.DownloadUrlAPI
import com.dalnolio.mp_networking.repo.storage.StorageApi
import com.dalnolio.mp_networking.repo.userprofile.UserProfileApi
import com.dalnolio.mp_networking.repo.wordrecall.WordRecallApi
import com.dalnolio.mp_networking.token.TokenAuthenticator
import com.dalnolio.mp_networking.token.TokenInterceptor
import com.dalnolio.mp_networking.token.TokenRefresher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val networkingModule = module {

    // MainEnvConfig reads from Android resources, so startKoin must register androidContext before
    // anything here is resolved.
    single<EnvConfig> { MainEnvConfig(androidContext().resources) }

    // Both URL and bucket are plain Strings, so the named qualifier is the only thing that tells
    // them apart; every consumer must ask with get(named("BASE_URL")), not by type alone. The
    // second argument is resolved by the parameter type of provideBaseURL.
    single<String>(named("BASE_URL")) {
        NetworkInstanceProvider.provideBaseURL(get<EnvConfig>().baseUrl, get())
    }

    single<String>(named("BUCKET")) {
        NetworkInstanceProvider.provideBucket(get<EnvConfig>().bucket, get())
    }

    single<HttpLoggingInterceptor> { NetworkInstanceProvider.loggingInterceptor }

    // The single constructor argument is resolved from Koin by type.
    single<TokenInterceptor> { TokenInterceptor(get()) }

    single<TokenRefresher> { TokenRefresher() }

    // The authenticator takes the same qualified base URL as the Retrofit instances below, so
    // changing the qualifier name means changing it in every block.
    single<TokenAuthenticator> {
        TokenAuthenticator(
            baseUrl = get(named("BASE_URL")),
            preferencesManager = get(),
            tokenRefresher = get()
        )
    }

    single<PreconditionInterceptor> { PreconditionInterceptor(androidContext()) }

    // Every interceptor and the authenticator are singles, so all APIs built with this client
    // share the same token state and logging instances.
    single<OkHttpClient> {
        NetworkInstanceProvider.getOkHttp(
            httpLoggingInterceptor = get(),
            tokenInterceptor = get(),
            tokenAuthenticator = get(),
            preconditionInterceptor = get()
        )
    }

    // Retrofit
    single<Retrofit> { NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get()) }

    // Each API block calls getRetrofit with the base URL and the shared OkHttpClient rather than
    // resolving the Retrofit single, then create builds the interface's request proxy; the blocks
    // down to AliveCoreApi follow the same pattern.
    single<PublicApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(PublicApi::class.java)
    }

    single<AuthApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(AuthApi::class.java)
    }

    single<ModulesApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(ModulesApi::class.java)
    }

    single<DeploymentApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(DeploymentApi::class.java)
    }

    single<ReminderApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(ReminderApi::class.java)
    }

    single<MedicationApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(MedicationApi::class.java)
    }

    single<UserProfileApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(UserProfileApi::class.java)
    }

    single<AppointmentApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(AppointmentApi::class.java)
    }

    single<StorageApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(StorageApi::class.java)
    }

    // Passes the token interceptor and authenticator directly instead of the shared OkHttpClient,
    // so the logging and precondition interceptors are not handed to this builder.
    single<DownloadUrlAPI> {
        NetworkInstanceProvider.getJackSonFreeRetrofit(
            baseUrl = get(named("BASE_URL")),
            tokenInterceptor = get(),
            tokenAuthenticator = get(),
        )
            .create(DownloadUrlAPI::class.java)
    }

    single<KeyActionsApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(KeyActionsApi::class.java)
    }

    single<WordRecallApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(WordRecallApi::class.java)
    }

    single<DeviceApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(DeviceApi::class.java)
    }

    single<AliveCoreApi> {
        NetworkInstanceProvider.getRetrofit(get(named("BASE_URL")), get())
            .create(AliveCoreApi::class.java)
    }
}
