package fragment

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

/**
 * The androidx Fragment every page builds on. As dagger-android's DaggerFragment does, it fills the
 * fragment's injected fields when it attaches, through the application's injector, before the
 * fragment is created; a fragment the injector doesn't know has no fields to fill.
 */
open class BaseFragment : Fragment() {

  override fun onAttach(context: Context) {
    ((requireActivity().application as HasAndroidInjector).androidInjector() as DispatchingAndroidInjector<Any>).maybeInject(this)
    // Keep this after the injection: super.onAttach leads on to onCreate, which may read injected
    // fields.
    super.onAttach(context)
  }
}
