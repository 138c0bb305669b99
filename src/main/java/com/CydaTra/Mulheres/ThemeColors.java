/*
 * Reads the book colour list from the theme_colors string-array resource again on each call, with
 * nothing cached.
 */
package com.CydaTra.Mulheres;

import android.content.Context;

import biblia.da.mulher.evangelica.R;

/**
 * The books' colours.
 */
public class ThemeColors {
    /**
     * "#RRGGBB" strings, indexed by Book.getColorIndex().
     */
    public static String[] getColors(Context context) {
        return context.getResources().getStringArray(R.array.theme_colors);
    }
}
