package app.base

import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * An adapter with an [items] observable that other components can subscribe to.
 */
abstract class SubjectListAdapter<T> : Adapter<ViewHolder>() {

  /**
   * Subclasses push into mutableItems; everyone else sees only the read-only items view.
   */
  protected val mutableItems: PublishSubject<T> = PublishSubject.create()
  val items: Observable<T> = mutableItems
}
