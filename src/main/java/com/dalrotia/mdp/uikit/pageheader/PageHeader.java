/*
 * Builds a page header by inflating a header layout into itself and then finding its icon, text,
 * logo and inner layout views by id through a per-instance cache. The constructor keeps a fixed
 * order: inflate first so the ids exist, assign every view field next, and call applyStyles last
 * because it reads pageHeaderLayout and pageHeaderText. Getters and setters expose the found
 * views. showBackIcon reveals the first icon with a back image when the screen's argument bundle
 * asks for it.
 */
package com.dalrotia.mdp.uikit.pageheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.LayoutResources;
import app.res.ViewIds;

import app.common.style.FontUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PageHeader extends RelativeLayout {
    /**
     * Created lazily by findCachedView and maps a view id to the view found for it, which may be
     * null.
     */
    private HashMap viewCache;
    private ImageView pageHeaderIcon;
    private ImageView pageHeaderIcon1;
    private ImageView pageHeaderIcon2;
    private ImageView pageHeaderIcon3;
    private RelativeLayout pageHeaderLayout;
    private ImageView pageHeaderLogo;
    private TextView pageHeaderText;

    public PageHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attaching to this makes the inflated views children of this header, so findViewById on
        // this header finds them.
        LayoutInflater.from(context).inflate(LayoutResources.layout_mdp_page_header, this, true);
        View view = findCachedView(ViewIds.headerIcon);
        // Fails at once with the view's name if the inflated layout has no view with this id, so a
        // broken layout shows up at construction time.
        Intrinsics.checkExpressionValueIsNotNull(view, "headerIcon");
        this.pageHeaderIcon = (ImageView) view;
        View view2 = findCachedView(ViewIds.headerText);
        Intrinsics.checkExpressionValueIsNotNull(view2, "headerText");
        this.pageHeaderText = (TextView) view2;
        View view3 = findCachedView(ViewIds.headerIcon1);
        Intrinsics.checkExpressionValueIsNotNull(view3, "headerIcon1");
        this.pageHeaderIcon1 = (ImageView) view3;
        View view4 = findCachedView(ViewIds.headerIcon2);
        Intrinsics.checkExpressionValueIsNotNull(view4, "headerIcon2");
        this.pageHeaderIcon2 = (ImageView) view4;
        View view5 = findCachedView(ViewIds.headerIcon3);
        Intrinsics.checkExpressionValueIsNotNull(view5, "headerIcon3");
        this.pageHeaderIcon3 = (ImageView) view5;
        View view6 = findCachedView(ViewIds.headerLogo);
        Intrinsics.checkExpressionValueIsNotNull(view6, "headerLogo");
        this.pageHeaderLogo = (ImageView) view6;
        View view7 = findCachedView(ViewIds.headerLayout);
        Intrinsics.checkExpressionValueIsNotNull(view7, "headerLayout");
        this.pageHeaderLayout = (RelativeLayout) view7;
        // Must run after the fields above are set, since it styles two of them.
        applyStyles();
    }

    private final void applyStyles() {
        // Passes the style keys "headerBg" and "headerText" to FontUtils, which decides how each
        // key maps to a look.
        FontUtils.applyBackground(this.pageHeaderLayout, "headerBg");
        FontUtils.applyTextStyle(this.pageHeaderText, "headerText", getContext());
    }

    public final ImageView getPageHeaderIcon() {
        return this.pageHeaderIcon;
    }

    public final ImageView getPageHeaderIcon1() {
        return this.pageHeaderIcon1;
    }

    public final ImageView getPageHeaderIcon2() {
        return this.pageHeaderIcon2;
    }

    public final ImageView getPageHeaderIcon3() {
        return this.pageHeaderIcon3;
    }

    public final RelativeLayout getPageHeaderLayout() {
        return this.pageHeaderLayout;
    }

    public final ImageView getPageHeaderLogo() {
        return this.pageHeaderLogo;
    }

    public final TextView getPageHeaderText() {
        return this.pageHeaderText;
    }

    public final void setPageHeaderIcon(ImageView imageView) {
        // Only replaces the stored reference and rejects null; the view tree and the styles
        // applied in the constructor stay as they were.
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.pageHeaderIcon = imageView;
    }

    public final void setPageHeaderIcon1(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.pageHeaderIcon1 = imageView;
    }

    public final void setPageHeaderIcon2(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.pageHeaderIcon2 = imageView;
    }

    public final void setPageHeaderIcon3(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.pageHeaderIcon3 = imageView;
    }

    public final void setPageHeaderLayout(RelativeLayout relativeLayout) {
        Intrinsics.checkParameterIsNotNull(relativeLayout, "<set-?>");
        this.pageHeaderLayout = relativeLayout;
    }

    public final void setPageHeaderLogo(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.pageHeaderLogo = imageView;
    }

    public final void setPageHeaderText(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.pageHeaderText = textView;
    }

    public View findCachedView(int i) {
        // The cache is built on the first lookup, which here happens during construction.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A miss, and also a cached null, falls back to findViewById and stores the result, so an
        // id with no view is searched again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /** Shows the back icon when the screen was opened with DISPLAY_BACK. */
    public final void showBackIcon(android.os.Bundle arguments) {
        // A null bundle, or a flag that is false or absent (getBoolean then returns false),
        // changes nothing, and the icon is never hidden here.
        if (arguments != null && arguments.getBoolean("DISPLAY_BACK")) {
            pageHeaderIcon.setVisibility(View.VISIBLE);
            pageHeaderIcon.setImageDrawable(com.dalrotia.mdp.common.ui.resources.DrawableLoader.getDrawable(getContext(), com.dalrotia.mdp.uikit.R.drawable.img_page_back));
        }
    }
}
