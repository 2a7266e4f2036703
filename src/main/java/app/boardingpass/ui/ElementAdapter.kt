/*
 * Shows a fixed list of strings, each in its own inflated TextView chip; the list is read as given
 * and never changed here.
 */
package app.boardingpass.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.boardingpass.R

/** The SK element or voucher codes of a boarding pass, one chip each. */
class ElementAdapter(private val context: Context, private val elements: List<String>) : RecyclerView.Adapter<ElementAdapter.ElementHolder>() {

    override fun getItemCount(): Int = elements.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ElementHolder =
            ElementHolder(LayoutInflater.from(context).inflate(R.layout.item_element, parent, false) as TextView)

    override fun onBindViewHolder(holder: ElementHolder, position: Int) {
        holder.text.text = elements[position]
    }

    class ElementHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
