/*
 * Value holder for one verse row plus a selection flag, built by VerseDatabase.getVerses. The key
 * and the text are fixed once the object is built. Colour, note and marked have setters so the
 * in-memory copy can follow writes made through the database's update methods. The setters never
 * write anything back themselves.
 */
package com.CydaTra.Mulheres.model;

/**
 * One verse of a chapter as VerseDatabase reads it. textColor is "#RRGGBB", or empty or null for
 * no highlight; note is "" when the verse has none; selected is kept in memory only.
 */
public class Verse {
    private int book;
    private int chapter;
    private int number;
    private String title;
    private String text;
    private String textColor;
    private String note;
    /**
     * marked mirrors the favorite column and is true only when the column held 1.
     */
    private boolean marked;
    /**
     * selected starts false on every new Verse, so a fresh read always begins with nothing
     * selected.
     */
    private boolean selected;

    public Verse(int book, int chapter, int number, String title, String text, String textColor, String note, boolean marked) {
        this.book = book;
        this.chapter = chapter;
        this.number = number;
        this.title = title;
        this.text = text;
        this.textColor = textColor;
        this.note = note;
        this.marked = marked;
    }

    public int getBook() {
        return book;
    }

    public int getChapter() {
        return chapter;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
