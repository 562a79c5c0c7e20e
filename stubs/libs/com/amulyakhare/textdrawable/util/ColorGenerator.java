/*
 * Stand-in for the TextDrawable library's ColorGenerator, which no registry here serves: only the
 * members this app calls, written from the callers. Picks avatar colours from a fixed palette.
 */
package com.amulyakhare.textdrawable.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorGenerator {

    /** A palette of Material Design colours. */
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF5E35B1, 0xFF3949AB, 0xFF1E88E5,
            0xFF039BE5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFF7CB342, 0xFFF4511E,
            0xFF6D4C41, 0xFF757575, 0xFF546E7A));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    /** Any colour of the palette, picked anew on every call. */
    public int getRandomColor() {
        return colors.get(random.nextInt(colors.size()));
    }

    /** The same colour for the same key (by its hash code). */
    public int getColor(Object key) {
        return colors.get(Math.abs(key.hashCode() % colors.size()));
    }
}
