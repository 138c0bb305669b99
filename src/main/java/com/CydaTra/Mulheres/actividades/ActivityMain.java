/*
 * Launcher screen that reads book 1, chapter 1 from VerseDatabase once and hands the verses to a
 * VerseAdapter. The adapter calls back through onVerseAction after a row action, and that only
 * recomputes the title. book must be loaded before showTitle first runs, because the title falls
 * back to its name.
 */
package com.CydaTra.Mulheres.actividades;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.adapters.LetterGridAdapter;
import com.CydaTra.Mulheres.adapters.VerseAdapter;
import com.CydaTra.Mulheres.database.VerseDatabase;
import com.CydaTra.Mulheres.model.Book;
import com.CydaTra.Mulheres.model.Verse;

import java.util.ArrayList;

/**
 * The launcher: the letter grid above the verses of book 1, chapter 1. The title counts the
 * selected verses, or names the book and chapter while none is selected.
 */
public class ActivityMain extends AppCompatActivity implements VerseAdapter.VerseActionListener {
    /**
     * These fix the one chapter shown; CHAPTER also appears in the fallback title.
     */
    private static final int BOOK = 1;
    private static final int CHAPTER = 1;
    private VerseAdapter adapter;
    private Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((GridView) findViewById(R.id.letters)).setAdapter(new LetterGridAdapter(this, 26, 0));

        VerseDatabase dbHelper = new VerseDatabase(this);
        book = dbHelper.getBook(BOOK);
        ArrayList<Verse> verses = dbHelper.getVerses(BOOK, CHAPTER);
        // The helper is closed once both reads are done, so the book and the verses live only in
        // memory from here on.
        dbHelper.close();

        // Theme 1 is the dark one.
        int theme = getSharedPreferences("app", MODE_PRIVATE).getInt("theme", 0);
        adapter = new VerseAdapter(this, verses, ContextCompat.getColor(this, R.color.colorMark), theme);
        adapter.setListener(this);
        RecyclerView list = findViewById(R.id.verses);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        showTitle();
    }

    @Override
    public void onVerseAction(Verse verse, int position, boolean hasNote) {
        showTitle();
    }

    private void showTitle() {
        int selected = adapter.getSelectedVerses().size();
        // Example: with verses 1 and 3 selected the title is "2 selecionado(s)"; with none
        // selected it is "Gênesis 1" for the seeded book.
        setTitle(selected > 0 ? selected + " selecionado(s)" : book.getName() + " " + CHAPTER);
    }
}
