package app.base

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import io.reactivex.Observable as o_2
import io.reactivex.subjects.PublishSubject as b_2

/**
 * An adapter with an [items] observable that other components can subscribe to.
 */
abstract class SubjectListAdapter<T> : Adapter<ViewHolder>() {

  /**
   * Subclasses push into mutableItems; everyone else sees only the read-only items view.
   */
  protected val mutableItems: b_2<T> = b_2.create()
  val items: o_2<T> = mutableItems
}
