/*
 * Holds a book's display name and its colour index, built by VerseDatabase.getBook from one books
 * row. It has getters only.
 */
package com.CydaTra.Mulheres.model;

/**
 * A book of the Bible: its name and the index of its colour in ThemeColors.
 */
public class Book {
    private String name;
    private int colorIndex;

    public Book(String name, int colorIndex) {
        this.name = name;
        this.colorIndex = colorIndex;
    }

    public String getName() {
        return name;
    }

    public int getColorIndex() {
        return colorIndex;
    }
}
