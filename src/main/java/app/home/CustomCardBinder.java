/*
 * Fills a custom card view from its data object: the three text contents go into three text views,
 * and the spare text view on the second line is hidden.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import app.model.data.card.CustomCardData;
import app.widget.custom.CustomCardView;

import kotlin.jvm.internal.Intrinsics;

public final class CustomCardBinder {
    /**
     * Both arguments are checked for null up front. Each text field that is null is shown as an
     * empty string, so all three text views are overwritten on every call.
     */
    public static final void bindCustomCard(CustomCardView customCardView, CustomCardData customCardData) {
        Intrinsics.checkParameterIsNotNull(customCardView, "customCard");
        Intrinsics.checkParameterIsNotNull(customCardData, "customCardObject");
        TextView customCardTextContent1 = customCardView.getCustomCardTextContent1();
        String text1 = customCardData.getTextContent1();
        // For example, a data object with only textContent1 set shows that text and sets lines two
        // and three to empty.
        if (text1 == null) {
            text1 = "";
        }
        customCardTextContent1.setText(text1);
        // The second text view of the second line is always hidden; only its
        // first view gets text.
        customCardView.getCustomCardTextContent2Text2().setVisibility(View.GONE);
        TextView customCardTextContent2Text1 = customCardView.getCustomCardTextContent2Text1();
        String text2 = customCardData.getTextContent2();
        if (text2 == null) {
            text2 = "";
        }
        customCardTextContent2Text1.setText(text2);
        TextView customCardTextContent3 = customCardView.getCustomCardTextContent3();
        String text3 = customCardData.getTextContent3();
        if (text3 == null) {
            text3 = "";
        }
        customCardTextContent3.setText(text3);
    }
}
