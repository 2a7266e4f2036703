package app.cabin;

import android.graphics.Color;

import app.core.common.base.style.ColorParser;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ThemeColorKt {
    // Resolves a theme color key to its first configured color, or 0 when none is set.
    public static final int resolveThemeColor(String str) {
        Intrinsics.checkParameterIsNotNull(str, "color");
        List<String> parse = ColorParser.getColors(str);
        if (!parse.isEmpty()) {
            // Only the first parsed entry is used; Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            return Color.parseColor(parse.get(0));
        }
        // 0 is fully transparent black.
        return 0;
    }
}
