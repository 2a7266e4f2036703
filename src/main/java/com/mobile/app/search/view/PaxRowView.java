/*
 * Builds one row of the passenger list in code. The constructor sets vertical orientation and
 * RecyclerView layout params, inflates layout_pax_row into itself and keeps the four child views.
 * Callers reach the counter and the texts through the getters. They switch the counter's plus and
 * minus buttons through the enable and disable pairs.
 */
package com.mobile.app.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrotia.mdp.uikit.counterview.CounterView;

import app.search.R;

/**
 * One passenger type in the passenger dialog: its title and description, a counter, and a divider
 * under the row.
 */
public final class PaxRowView extends LinearLayout {
    private final CounterView counterView;
    private final TextView paxTypeTitle;
    private final TextView paxTypeDescription;
    private final View paxTypeDivider;

    public PaxRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // RecyclerView.LayoutParams with full width and wrapped height make the row span the list
        // and take only the height of its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // attachToRoot true makes this LinearLayout the parent of the inflated children, so the
        // findViewById calls below find them; those lookups must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.layout_pax_row, this, true);
        counterView = findViewById(R.id.pax_counter);
        paxTypeTitle = findViewById(R.id.pax_type_title);
        paxTypeDescription = findViewById(R.id.pax_type_description);
        paxTypeDivider = findViewById(R.id.pax_type_divider);
    }

    public CounterView getCounterView() {
        return counterView;
    }

    public TextView getPaxTypeTitle() {
        return paxTypeTitle;
    }

    public TextView getPaxTypeDescription() {
        return paxTypeDescription;
    }

    public View getPaxTypeDivider() {
        return paxTypeDivider;
    }

    // A restricted type can no longer be raised; its texts are dimmed.
    public void showRestricted() {
        // Only the two texts fade to half opacity; the counter buttons are left as they are, and
        // nothing in this class restores full alpha.
        paxTypeTitle.setAlpha(0.5f);
        paxTypeDescription.setAlpha(0.5f);
    }

    public void enablePlus() {
        counterView.getPlusButtonView().setEnabled(true);
    }

    public void disablePlus() {
        counterView.getPlusButtonView().setEnabled(false);
    }

    public void enableMinus() {
        counterView.getMinusButtonView().setEnabled(true);
    }

    public void disableMinus() {
        counterView.getMinusButtonView().setEnabled(false);
    }
}
