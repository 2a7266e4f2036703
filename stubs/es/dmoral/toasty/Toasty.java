// Stand-in for the Toasty library (es.dmoral.toasty.Toasty and Toasty.Config), which no registry serves.
// Own code, written from this app's callers (MainActivity, PaxAdapter, AirportSelectorHelper,
// SearchPagePresenter, ErrorMessageHandler, LoginPageFragment, CustomCardClickListener,
// WebViewLauncher), not from the library.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Error toasts: a real {@link Toast} whose view is the message (with an optional icon) on a rounded
 * background, in the colours and typeface set through {@link Config}.
 */
public final class Toasty {
    /** Default colours until a Config is applied: white text on a red background. */
    private static int textColor = 0xFFFFFFFF;
    private static int errorColor = 0xFFD50000;
    /**
     * A null typeface leaves the TextView's default font here, unlike Toasty, whose toasts use
     * sans-serif-condensed until a Config sets another typeface.
     */
    private static Typeface typeface = null;

    private Toasty() {
    }

    /** An error toast, LENGTH_SHORT, with the icon. Call show() on it. */
    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * An error toast for {@code duration} (Toast.LENGTH_SHORT or LENGTH_LONG), with an alert icon when
     * {@code withIcon}. Call show() on it.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = new Toast(context);
        toast.setView(makeView(context, message, withIcon));
        toast.setDuration(duration);
        return toast;
    }

    private static View makeView(Context context, CharSequence message, boolean withIcon) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padH = dp(context, 24);
        int padV = dp(context, 12);
        layout.setPadding(padH, padV, padH, padV);

        GradientDrawable background = new GradientDrawable();
        background.setColor(errorColor);
        background.setCornerRadius(dp(context, 24));
        layout.setBackground(background);

        if (withIcon) {
            ImageView icon = new ImageView(context);
            // The icon here is Android's built-in alert drawable, unlike Toasty, which shows its
            // own white cross icon on error toasts.
            Drawable drawable = context.getDrawable(android.R.drawable.ic_dialog_alert);
            if (drawable != null) {
                drawable = drawable.mutate();
                drawable.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
                icon.setImageDrawable(drawable);
            }
            int size = dp(context, 20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(dp(context, 8));
            layout.addView(icon, params);
        }

        TextView text = new TextView(context);
        text.setId(android.R.id.message);
        text.setText(message);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if (typeface != null) {
            text.setTypeface(typeface);
        }
        layout.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static int dp(Context context, int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The look of later toasts. getInstance() starts from the current settings; the setters change this
     * Config only, and apply() makes them the settings every later toast uses.
     */
    public static final class Config {
        private int textColor;
        private int errorColor;
        private Typeface typeface;

        private Config() {
            this.textColor = Toasty.textColor;
            this.errorColor = Toasty.errorColor;
            this.typeface = Toasty.typeface;
        }

        public static Config getInstance() {
            return new Config();
        }

        /** The text (and icon) colour, as an ARGB int. */
        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** The background colour of error toasts, as an ARGB int. */
        public Config setErrorColor(int errorColor) {
            this.errorColor = errorColor;
            return this;
        }

        /** The text typeface; null keeps the TextView's default. */
        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public void apply() {
            Toasty.textColor = textColor;
            Toasty.errorColor = errorColor;
            Toasty.typeface = typeface;
        }
    }
}
