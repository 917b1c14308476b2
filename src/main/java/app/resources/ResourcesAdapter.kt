/*
 * Flattens groups of in-app links into a RecyclerView as one header row followed by that group's
 * link rows. A tapped link pushes its URL into mutableItems, which comes from SubjectListAdapter.
 * setLinks stores the groups and calls buildItems to refill listItems. Each Item's type then
 * chooses the view holder that is created and bound.
 */
package app.resources

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.SubjectListAdapter
import io.parking.core.data.InAppLink
import io.parking.core.data.Link
import app.databinding.ListHeaderBinding
import app.databinding.MenuItemBinding

class ResourcesAdapter : SubjectListAdapter<String>() {

  private var inAppLinks: List<InAppLink> = ArrayList()
  private var listItems = ArrayList<Item>()

  /**
   * Rebuilds the rows and notifies the list only when the list is non-empty; an empty value leaves
   * the previous rows.
   */
  fun setLinks(value: List<InAppLink>) {
    inAppLinks = value
    if (!inAppLinks.isEmpty()) {
      buildItems()
      notifyDataSetChanged()
    }
  }

  /**
   * Replaces the existing rows, so a second call shows each header and link once.
   */
  private fun buildItems() {
    listItems.clear()
    inAppLinks.forEach {
      listItems.add(Item(Item.TYPE_HEADER, it.header))
      it.links.forEach {
        listItems.add(Item(Item.TYPE_LINK, link = it))
      }
    }
  }

  override fun getItemCount(): Int {
    return listItems.size
  }

  override fun getItemViewType(position: Int): Int {
    return listItems[position].type
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val listItem = listItems[position]
    // The holder's class follows from the view type that onCreateViewHolder chose for the same
    // position, so the cast matches the item.
    if (listItem.type == Item.TYPE_HEADER) {
      (holder as HeaderViewHolder).bindHeader(listItem.header)
    } else {
      (holder as LinkViewHolder).bindLink(listItem)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (viewType == Item.TYPE_HEADER) {
      val binding = ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return HeaderViewHolder(binding)
    } else {
      val binding = MenuItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
      return LinkViewHolder(binding)
    }
  }


  class HeaderViewHolder(private val listHeaderBinding: ListHeaderBinding) : RecyclerView.ViewHolder(listHeaderBinding.root) {
    fun bindHeader(header: String) {
      listHeaderBinding.headerText.text = header
    }
  }

  inner class LinkViewHolder(private val menuItemBinding: MenuItemBinding) : RecyclerView.ViewHolder(menuItemBinding.root) {

    fun bindLink(item: Item) {
      val link = item.link ?: return
      menuItemBinding.title.text = link.title
      // The listener is set again on every bind, so a recycled row always opens the link it now
      // shows.
      menuItemBinding.root.setOnClickListener { view: View -> onLinkClick(link, view) }
    }

    private fun onLinkClick(link: Link, view: View) {
      mutableItems.onNext(link.url)
    }
  }


  /**
   * header defaults to empty for link rows, and link stays null for header rows.
   */
  data class Item(val type: Int, val header: String = "", var link: Link? = null) {
    companion object {
      const val TYPE_HEADER = 0
      const val TYPE_LINK = 1
    }
  }
}
