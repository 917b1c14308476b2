/*
 * Declares a Dagger subcomponent whose builder takes the App instance as a bound value and then
 * builds an injector for App.
 */
package app.injection

import app.App
import dagger.BindsInstance
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent
interface TermsAcceptComponent : AndroidInjector<App> {
    @Subcomponent.Builder
    interface Builder {
        @BindsInstance
        fun bindActivity(app: App): Builder
        fun build(): TermsAcceptComponent
    }
}
