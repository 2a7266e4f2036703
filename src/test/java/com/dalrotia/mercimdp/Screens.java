/*
 * Inspects a built activity for AppLauncher and StartTest. save renders the decor view into an
 * ARGB_8888 bitmap and writes it as a PNG file. texts and find walk the view tree depth first in
 * child order and look only at TextViews that are shown. All three read views as they are laid
 * out, so callers run the looper first.
 */
package com.dalrotia.mercimdp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Draws an activity's window into a PNG (needs @GraphicsMode(NATIVE)) and lists its visible texts. */
public final class Screens {
    private Screens() {
    }

    public static File save(Activity activity, File out) {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size. createBitmap throws if the width or height is 0, as
        // it is before the window has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent folders are made from the absolute path, so a relative name such as
        // target/screens/home.png resolves against the working directory.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // The quality argument has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so save fits into tests and lambdas without a
            // throws clause.
            throw new RuntimeException(e);
        }
        return out;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Texts come in pre-order: a parent's text before its children's, and siblings in child
        // order.
        collect(view, texts);
        return texts;
    }

    /** The visible TextView showing text, or null. */
    public static View find(View view, String text) {
        // isShown requires this view and every ancestor to be VISIBLE, so text on a hidden page or
        // a gone card never matches. The first match in depth-first order wins.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Empty TextViews are left out of the list.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
