/*
 * Inflates the profile row layout into itself and hands out its icon, title and caret views
 * through getters so callers can fill them.
 */
package com.dalrotia.mdp.uikit.profiletile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrotia.mdp.uikit.R;

/**
 * A tappable profile row: icon, title and a caret at the end.
 */
public final class ProfileTile extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final ImageView caret;

    /**
     * Only the attribute-set constructor exists, which matches inflation from XML; code that
     * creates the tile directly passes an attribute set or null.
     */
    public ProfileTile(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_profile_tile, this, true);
        // findViewById returns null for an id the layout lacks, so unlike the requireViewById
        // lookups in the Kotlin views, these fields can end up null.
        this.icon = findViewById(R.id.profile_tile_icon);
        this.title = findViewById(R.id.profile_tile_title);
        this.caret = findViewById(R.id.profile_tile_caret);
    }

    public final ImageView getIcon() {
        return this.icon;
    }

    public final TextView getTitle() {
        return this.title;
    }

    public final ImageView getCaret() {
        return this.caret;
    }
}
