/*
 * Renders city rows, ticks the selected one and reports taps through onCitySelected. The selection
 * lives in selectedId; the value -1 means no id is known yet, so rows whose name equals
 * preSelectedName are ticked instead. A tap on an unselected row asks for the old ticked rows to
 * be rebound, stores the new id and ticks the tapped row directly.
 */
package com.pririlin.ui.auth.signup.city

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.pririlin.R
import com.pririlin.subscription.LocationUI

class CityListAdapter(private var selectedId: Long = -1,
                      private val preSelectedName: String = "",
                      val onCitySelected: (LocationUI) -> Unit)
    : RecyclerView.Adapter<CityListAdapter.CityViewHolder>() {

    private val locations = ArrayList<LocationUI>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder =
        CityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dropdown_location, parent, false))


    override fun getItemCount(): Int = locations.size

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        holder.bind(locations[position])
    }

    fun updateItems(list: List<LocationUI>) {
        locations.clear()
        locations.addAll(list)
        notifyDataSetChanged()
    }

    fun refreshSelection(newId: Long) {
        // indexOfFirst returns -1 when the id is not in the current list, and in that case nothing
        // is redrawn.
        locations.indexOfFirst { it.locationId == newId }.let {
            if (it >= 0) notifyItemChanged(it)
        }
    }

    inner class CityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: LocationUI) {
            itemView.let { container ->
                //highlight selected city, by comparing ID's

                val isSelected =
                    if (selectedId == -1L) { //an undetermined id, now compare by name
                        preSelectedName == item.locationName
                    } else selectedId == item.locationId

                //update tick visibility
                container.findViewById<AppCompatImageView>(R.id.ivTick)!!.let { tick ->
                    tick.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE

                    container.setOnClickListener {
                        //notify only when a different location is picked
                        if (selectedId != item.locationId) {

                            //clear old tick
                            if (selectedId == -1L) {
                                // In name mode every row carrying the preselected name was ticked,
                                // so each one is rebound. For example, with selectedId -1 and
                                // matching names at rows 2 and 7, both rows are rebound.
                                locations.forEachIndexed { i, loc ->
                                    if (loc.locationName == preSelectedName) notifyItemChanged(i)
                                }
                            } else refreshSelection(selectedId)

                            //update tick
                            selectedId = item.locationId!!
                            tick.visibility = View.VISIBLE
                            onCitySelected(item)
                        }
                    }
                }

                container.findViewById<AppCompatTextView>(R.id.tvLocationName)!!.apply {
                    text = item.locationName
                }
            }
        }
    }
}
