/*
 * Groups the boarding passes into one card per booking and flight, converting each pass to a
 * TripBoardingPass once at construction. Binding shows the first pass's route and flight, and a
 * card image built from all of that flight's passes.
 */
package app.boardingpass.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.boardingpass.util.loadCardImage
import redux.models.boardingpass.BoardingPass
import redux.models.boardingpass.TripBoardingPass

/**
 * One card per flight of the boarding passes (booking and flight number); a tap hands the flight's
 * passes, one per passenger, to [onCardClick].
 */
class BoardingPassCardAdapter(private val context: Context,
                              boardingPasses: List<BoardingPass>,
                              private val onCardClick: (ArrayList<TripBoardingPass>) -> Unit) : RecyclerView.Adapter<BoardingPassCardAdapter.CardHolder>() {

    /**
     * groupBy keeps groups in order of first appearance, so passes with booking/flight X/1, X/1,
     * X/2 give two cards: the first two passes, then the third.
     */
    private val flights: List<ArrayList<TripBoardingPass>> = boardingPasses
            .groupBy { it.pnr + "|" + it.flightNumber }.values
            .map { passes -> ArrayList(passes.map { TripBoardingPass.from(it, it.operatingCarrierCode, it.flightNumber) }) }

    override fun getItemCount(): Int = flights.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
            CardHolder(LayoutInflater.from(context).inflate(R.layout.item_boarding_pass_card, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val passes = flights[position]
        // Every group holds at least one pass, so index 0 exists; its route and flight stand for
        // the whole card.
        val first = passes[0]
        holder.route.text = first.srcCity + " - " + first.destCity
        // A missing departure date leaves just the flight number followed by two spaces.
        holder.details.text = first.flightNumber + "  " + (first.departureDate ?: "")
        loadCardImage(holder.image, passes, context)
        holder.itemView.setOnClickListener { onCardClick(passes) }
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.bpCardImage)
        val route: TextView = view.findViewById(R.id.bpCardRoute)
        val details: TextView = view.findViewById(R.id.bpCardDetails)
    }
}
