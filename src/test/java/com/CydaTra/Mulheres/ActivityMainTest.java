/*
 * Robolectric tests of the launcher, plus static helpers that the other test classes import. start
 * builds the activity and drains the main looper so the RecyclerView has bound its rows. row
 * fetches a bound VerseViewHolder, tap clicks a row's root and drains again, and background reads
 * a ColorDrawable's colour. Preferences are written before start because the activity reads them
 * in onCreate.
 */
package com.CydaTra.Mulheres;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.actividades.ActivityMain;
import com.CydaTra.Mulheres.adapters.VerseAdapter.VerseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher, its letter grid, selection and the dark theme. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    static ActivityMain start() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        // Idling runs the posted layout passes, so that findViewHolderForAdapterPosition finds
        // bound rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static VerseViewHolder row(ActivityMain activity, int position) {
        RecyclerView list = activity.findViewById(R.id.verses);
        // Returns null for a position that is not laid out, so the tests use the five on-screen
        // positions 0 to 4.
        return (VerseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static void tap(ActivityMain activity, int position) {
        row(activity, position).rootView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int background(View view) {
        // Casts the background to ColorDrawable, so it works only on views whose background is a
        // plain colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void opensOnChapterOneAtTheSavedTextSize() {
        // commit writes synchronously, so the size is stored before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .edit().putInt("size", 25).commit();
        ActivityMain activity = start();

        assertEquals("Gênesis 1", activity.getTitle().toString());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.verses)).getAdapter().getItemCount());
        VerseViewHolder first = row(activity, 0);
        assertEquals("1", first.numberView.getText().toString());
        assertEquals("A criação", first.titleView.getText().toString());
        assertEquals(View.VISIBLE, first.titleView.getVisibility());
        assertEquals("No começo de tudo, Deus fez o céu e a terra.", first.contentView.getText().toString());
        // The saved size 25 is read back as the verse text's size.
        assertEquals(25f, first.contentView.getTextSize(), 0.01f);
        assertEquals(View.GONE, row(activity, 1).titleView.getVisibility());
        // A verse with no note and no favourite has no mark views.
        assertEquals(0, first.markContainer.getChildCount());
    }

    @Test
    public void letterGridShowsAToZ() {
        GridView grid = start().findViewById(R.id.letters);
        assertEquals(26, grid.getAdapter().getCount());
        // getChildAt reads a cell already laid out, while getView builds position 25 directly,
        // which need not be on screen.
        assertEquals("A", ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("Z", ((TextView) grid.getAdapter().getView(25, null, grid)).getText().toString());
    }

    @Test
    public void tapsSelectRowsAndTheTitleCountsThem() {
        ActivityMain activity = start();
        // Tapping 0 and then 2 makes 2 the newest selection, and only the newest selected row
        // shows its menu button.
        tap(activity, 0);
        tap(activity, 2);
        assertEquals("2 selecionado(s)", activity.getTitle().toString());
        assertEquals(activity.getColor(R.color.black10), background(row(activity, 0).backLayout));
        assertEquals(View.GONE, row(activity, 0).menuButton.getVisibility());
        assertEquals(View.VISIBLE, row(activity, 2).menuButton.getVisibility());

        // Deselecting the newest hands the menu button back to the one before it.
        tap(activity, 2);
        assertEquals("1 selecionado(s)", activity.getTitle().toString());
        assertEquals(View.VISIBLE, row(activity, 0).menuButton.getVisibility());
        assertEquals(Color.TRANSPARENT, background(row(activity, 2).backLayout));

        tap(activity, 0);
        assertEquals("Gênesis 1", activity.getTitle().toString());
        assertEquals(View.GONE, row(activity, 0).menuButton.getVisibility());
    }

    @Test
    public void darkThemeGivesDarkRows() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE)
                .edit().putInt("theme", 1).commit();
        ActivityMain activity = start();
        tap(activity, 1);
        // With theme 1 saved, the tapped row's root, text colour and back layout all take the dark
        // values.
        assertEquals(0xCC000000, background(row(activity, 1).rootView));
        assertEquals(Color.parseColor("#bfbfbf"), row(activity, 1).contentView.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.white10), background(row(activity, 1).backLayout));
    }
}
