/*
 * Shows a list of CabinItem names in a RecyclerView, lets the user pick one row, and reports the
 * row that was picked. onCreateViewHolder inflates a row and onBindViewHolder passes the position
 * to CabinViewHolder.bind. bind writes the name and shows the selection icon and selected text
 * color only on the row at selectedIndex. It also attaches a CabinClickListener that holds that
 * position. A tap overwrites selectedIndex through the static accessors, calls onCabinSelected,
 * then asks for a full rebind so the highlight moves to the new row. selectedIndex is the only
 * field that changes after construction.
 */
package app.cabin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.common.style.FontUtils;
import com.mobile.app.data.model.booking.CabinItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;

public final class CabinAdapter extends RecyclerView.Adapter<CabinAdapter.CabinViewHolder> {

    /**
     * Used by the inflater and as the color lookup context in bind; unlike the list and callback,
     * the constructor does not null-check it.
     */
    private final Context context;
    private final ArrayList<CabinItem> cabinList;
    /**
     * Position of the highlighted row. It starts at the constructor value and changes only through
     * setSelectedIndex; a value outside 0..size-1 leaves every row unhighlighted.
     */
    private int selectedIndex;
    private final kotlin.jvm.functions.Function1<Integer, Unit> onCabinSelected;

    @Override
    public int getItemCount() {
        return cabinList.size();
    }

    @Override
    public CabinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row gets matching layout params.
        View inflate = LayoutInflater.from(context).inflate(LayoutIds.layout_cabin_item, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont\u2026      false\n            )");
        return new CabinViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(CabinViewHolder cabinViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(cabinViewHolder, "holder");
        cabinViewHolder.bind(i);
    }

    /**
     * Inner, not static, so bind can read cabinList, selectedIndex and context from the enclosing
     * adapter.
     */
    public final class CabinViewHolder extends RecyclerView.ViewHolder {
        private final TextView cabinText;
        private final ImageView selectionIcon;
        private final FrameLayout cabinDivider;
        // Owning adapter, reached by the click listeners this holder creates.
        final CabinAdapter adapter = CabinAdapter.this;

        public CabinViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            this.cabinText = (TextView) view.findViewById(ViewIds.cabin_text);
            this.selectionIcon = (ImageView) view.findViewById(ViewIds.selection_icon);
            this.cabinDivider = (FrameLayout) view.findViewById(ViewIds.cabin_divider);
            FrameLayout frameLayout = this.cabinDivider;
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "cabinDivider");
            // The divider color does not depend on position, so it is set once per created holder
            // rather than on every bind.
            FontUtils.setBackgroundColor(frameLayout, "color12");
        }

        public final void bind(int i) {
            Object obj = cabinList.get(i);
            Intrinsics.checkExpressionValueIsNotNull(obj, "cabinList[position]");
            CabinItem cabinItem = (CabinItem) obj;
            TextView textView = this.cabinText;
            Intrinsics.checkExpressionValueIsNotNull(textView, "cabinText");
            textView.setText(cabinItem.getName());

            // Both branches set the icon visibility and the text color because a recycled holder
            // may still show another row's state. Example: with selectedIndex 1 and rows 0..3, row
            // 1 gets a VISIBLE icon and "list3SelectedText", while rows 0, 2 and 3 get GONE and
            // "list3ItemText".
            if (i == selectedIndex) {
                ImageView imageView = this.selectionIcon;
                Intrinsics.checkExpressionValueIsNotNull(imageView, "selectionIcon");
                imageView.setVisibility(View.VISIBLE);
                TextView textView2 = this.cabinText;
                Intrinsics.checkExpressionValueIsNotNull(textView2, "cabinText");
                FontUtils.setTextColor(textView2, "list3SelectedText", context);
            } else {
                ImageView imageView2 = this.selectionIcon;
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "selectionIcon");
                imageView2.setVisibility(View.GONE);
                TextView textView3 = this.cabinText;
                Intrinsics.checkExpressionValueIsNotNull(textView3, "cabinText");
                FontUtils.setTextColor(textView3, "list3ItemText", context);
            }
            // A new listener is made on every bind so that it captures the position just bound; a
            // recycled holder then reports its current row, not an old one.
            itemView.setOnClickListener(new CabinClickListener(this, i));
        }
    }

    /**
     * Only the list and the callback are null-checked. The callback's wildcard type is cast to
     * Function1<Integer, Unit> for storage.
     */
    public CabinAdapter(Context context2, ArrayList<CabinItem> arrayList, int selectedIndex, kotlin.jvm.functions.Function1<? super Integer, Unit> onCabinSelected) {
        Intrinsics.checkParameterIsNotNull(arrayList, "cabinList");
        Intrinsics.checkParameterIsNotNull(onCabinSelected, "onCabinSelected");
        this.context = context2;
        this.cabinList = arrayList;
        this.selectedIndex = selectedIndex;
        this.onCabinSelected = (kotlin.jvm.functions.Function1<Integer, Unit>) onCabinSelected;
    }

    /**
     * These static accessors let CabinClickListener read and write the private fields from outside
     * the class.
     */
    public static final ArrayList getCabinList(CabinAdapter cabinAdapter) {
        return cabinAdapter.cabinList;
    }

    public static final Context getContext(CabinAdapter cabinAdapter) {
        return cabinAdapter.context;
    }

    public static final kotlin.jvm.functions.Function1 getOnCabinSelected(CabinAdapter cabinAdapter) {
        return cabinAdapter.onCabinSelected;
    }

    public static final int getSelectedIndex(CabinAdapter cabinAdapter) {
        return cabinAdapter.selectedIndex;
    }

    public static final void setSelectedIndex(CabinAdapter cabinAdapter, int i) {
        cabinAdapter.selectedIndex = i;
    }
}
