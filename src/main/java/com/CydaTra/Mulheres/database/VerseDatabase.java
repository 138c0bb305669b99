/*
 * SQLite helper holding two tables: books keyed by id, and verses keyed by book, chapter and
 * number. Each query opens the readable database and closes its cursor in finally, so query
 * methods don't depend on each other; callers close the helper when they are done. The three
 * update methods share one private UPDATE that writes a single column of one verse. Verse objects
 * from getVerses are built from cursor values and do not change when rows are written later.
 */
package com.CydaTra.Mulheres.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.CydaTra.Mulheres.model.Book;
import com.CydaTra.Mulheres.model.Verse;

import java.util.ArrayList;

/**
 * The books and their verses, with each verse's highlight colour, note and favourite flag.
 * onCreate lays out the schema and a small seed: one book with one chapter.
 */
public class VerseDatabase extends SQLiteOpenHelper {
    /**
     * The array index plus one becomes the verse number, so the order here is verse order.
     */
    private static final String[] SEED = {
            "No começo de tudo, Deus fez o céu e a terra.",
            "A terra ainda não tinha forma e estava vazia, e a escuridão cobria as águas.",
            "Então Deus mandou que houvesse luz, e a luz apareceu.",
            "Deus viu que a luz era boa e a separou da escuridão.",
            "À luz Deus deu o nome de dia e à escuridão o de noite."
    };

    public VerseDatabase(Context context) {
        // This is schema version 1. SQLiteOpenHelper runs onCreate only when the database does not
        // exist yet.
        super(context, "biblia.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE books (id INTEGER PRIMARY KEY, name TEXT NOT NULL, color_index INTEGER NOT NULL)");
        // color has no default and starts NULL, note starts as '' and favorite as 0; getVerses
        // passes these through as read.
        db.execSQL("CREATE TABLE verses (book INTEGER NOT NULL, chapter INTEGER NOT NULL, number INTEGER NOT NULL,"
                + " title TEXT, text TEXT NOT NULL, color TEXT, note TEXT NOT NULL DEFAULT '',"
                + " favorite INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (book, chapter, number))");
        // The seeded book's color_index 2 indexes the ThemeColors.getColors array.
        db.execSQL("INSERT INTO books (id, name, color_index) VALUES (?, ?, ?)", new Object[]{1, "Gênesis", 2});
        for (int i = 0; i < SEED.length; i++) {
            // Only verse 1 gets a title; the others store NULL.
            db.execSQL("INSERT INTO verses (book, chapter, number, title, text) VALUES (1, 1, ?, ?, ?)",
                    new Object[]{i + 1, i == 0 ? "A criação" : null, SEED[i]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The book with this id, or null when there is none.
     */
    public Book getBook(int id) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT name, color_index FROM books WHERE id = ?",
                new String[]{String.valueOf(id)});
        try {
            // Only the first row is read, and because id is the primary key there is at most one.
            return cursor.moveToFirst() ? new Book(cursor.getString(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The chapter's verses in order, each with its colour, note and favourite flag.
     */
    public ArrayList<Verse> getVerses(int book, int chapter) {
        ArrayList<Verse> verses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT number, title, text, color, note, favorite FROM verses"
                + " WHERE book = ? AND chapter = ? ORDER BY number", new String[]{String.valueOf(book), String.valueOf(chapter)});
        try {
            while (cursor.moveToNext()) {
                // favorite is read as true only when it equals 1, and updateFavorite writes only 0
                // or 1.
                verses.add(new Verse(book, chapter, cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getInt(5) == 1));
            }
        } finally {
            cursor.close();
        }
        return verses;
    }

    public void updateFavorite(int book, int chapter, int number, boolean favorite) {
        update("favorite", favorite ? 1 : 0, book, chapter, number);
    }

    public void updateColor(int book, int chapter, int number, String color) {
        update("color", color, book, chapter, number);
    }

    public void updateNote(int book, int chapter, int number, String note) {
        update("note", note, book, chapter, number);
    }

    private void update(String column, Object value, int book, int chapter, int number) {
        // column is built into the SQL text and is always one of the three names passed above; the
        // value and the key are bound parameters. A key that matches no row changes nothing and
        // raises no error.
        getWritableDatabase().execSQL("UPDATE verses SET " + column + " = ? WHERE book = ? AND chapter = ? AND number = ?",
                new Object[]{value, book, chapter, number});
    }
}
