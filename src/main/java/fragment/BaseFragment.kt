package fragment

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.HasAndroidInjector

/**
 * The androidx Fragment every page builds on. As dagger-android's DaggerFragment does, it fills the
 * fragment's injected fields when it attaches, through the application's injector, before the
 * fragment is created.
 */
open class BaseFragment : Fragment() {

  override fun onAttach(context: Context) {
    (requireActivity().application as HasAndroidInjector).androidInjector().inject(this)
    super.onAttach(context)
  }
}
