/*
 * Tests the row menu opened from the launcher: colour marks, highlights, favourites, copy, share
 * and notes, checking both the dialogs and what VerseDatabase stored. menu taps rows and opens the
 * last row's menu. pick clicks a view in a dialog and press clicks an AlertDialog button; each
 * idles the looper and returns the newest dialog, so a chain of dialogs can be followed. stored
 * reads chapter 1 fresh from the database, and calling start again rebuilds the activity to show
 * that state persists.
 */
package com.CydaTra.Mulheres;

import static com.CydaTra.Mulheres.ActivityMainTest.background;
import static com.CydaTra.Mulheres.ActivityMainTest.row;
import static com.CydaTra.Mulheres.ActivityMainTest.start;
import static com.CydaTra.Mulheres.ActivityMainTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.actividades.ActivityMain;
import com.CydaTra.Mulheres.database.VerseDatabase;
import com.CydaTra.Mulheres.model.Verse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu of a selected row and its options, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class VerseMenuTest {
    private ActivityMain activity;

    @Before
    public void setUp() {
        activity = start();
    }

    /** Taps the rows in this order, then opens the menu on the last one. */
    private Dialog menu(int... positions) {
        for (int position : positions) {
            tap(activity, position);
        }
        // The menu opens from the last tapped position, which is the newest selection and so the
        // row showing its menu button.
        row(activity, positions[positions.length - 1]).menuButton.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog pick(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Verse stored(int position) {
        // Each call opens a new helper and reads the whole chapter. position is a list index, so
        // position 0 is verse 1.
        return new VerseDatabase(activity).getVerses(1, 1).get(position);
    }

    private String clipboard() {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void menuMarksTheCurrentColourAndOffersNoteAndImageForOneVerseOnly() {
        Dialog dialog = menu(0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.illNote).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.illGallery).getVisibility());
        // roundC3 stays hidden until llclr3 has been picked for this verse, and then it marks that
        // colour in the next menu.
        assertEquals(View.GONE, dialog.findViewById(R.id.roundC3).getVisibility());
        pick(dialog, R.id.llclr3);

        dialog = menu(0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.roundC3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.roundC1).getVisibility());
        dialog.dismiss();

        dialog = menu(2);
        assertEquals(View.GONE, dialog.findViewById(R.id.illNote).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.illGallery).getVisibility());
    }

    @Test
    public void highlightColoursOneOrEverySelectedVerseAndIsStored() {
        pick(menu(1), R.id.llclr1);
        // Selecting two rows stores the picked colour for both, as stored(0) and stored(4) show.
        // Verse 3 keeps its NULL colour.
        pick(menu(0, 4), R.id.llclr10);

        activity = start();
        Spanned text = (Spanned) row(activity, 1).contentView.getText();
        BackgroundColorSpan span = text.getSpans(0, text.length(), BackgroundColorSpan.class)[0];
        // After a fresh start, row 1's highlight is drawn as a BackgroundColorSpan over its text.
        assertEquals(Color.parseColor("#AAD4AC"), span.getBackgroundColor());
        assertEquals("#BA9367", stored(0).getTextColor());
        assertEquals("#BA9367", stored(4).getTextColor());
        assertEquals(null, stored(2).getTextColor());
    }

    @Test
    public void favouriteTogglesEachVerseAndIsStored() {
        pick(menu(3), R.id.illFav);
        tap(activity, 3);
        // After the second favourite pick, verse 1 is marked and verse 4 is not, so each verse's
        // flag is toggled on its own rather than all being set alike.
        pick(menu(0, 3), R.id.illFav);

        assertTrue(stored(0).isMarked());
        assertFalse(stored(3).isMarked());
        activity = start();
        // A favourite shows up as a mark view coloured colorMark.
        assertEquals(activity.getColor(R.color.colorMark), background(row(activity, 0).markContainer.getChildAt(0)));
        assertEquals(0, row(activity, 3).markContainer.getChildCount());
    }

    @Test
    public void copyPutsTheVersesAndReferencesOnTheClipboardInTapOrder() {
        pick(menu(4, 1), R.id.illCopy);
        // The verses are copied in tap order, 5 then 2, not in verse order. With several verses
        // each block begins with a blank line, while the single-verse copy below has no leading
        // newlines.
        assertEquals("\n\n" + stored(4).getText() + "\nGênesis 1:5\n\n" + stored(1).getText() + "\nGênesis 1:2", clipboard());

        pick(menu(2), R.id.illCopy);
        assertEquals(stored(2).getText() + "\nGênesis 1:3", clipboard());
    }

    @Test
    public void shareSendsTheSameTextThroughAChooser() {
        pick(menu(0), R.id.illShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends the same text as a single-verse copy: the verse, a newline, then its
        // reference.
        assertEquals(stored(0).getText() + "\nGênesis 1:1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noteIsWrittenShownAndEditedButNeverSavedEmpty() {
        Dialog edit = pick(menu(1), R.id.illNote);
        // Confirming an empty note stores '' and adds no mark view, so an empty note counts as no
        // note.
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored(1).getNote());
        assertEquals(0, row(activity, 1).markContainer.getChildCount());

        row(activity, 1).menuButton.performClick();
        edit = pick(ShadowDialog.getLatestDialog(), R.id.illNote);
        ((EditText) edit.findViewById(R.id.edittext_note)).setText("Minha nota");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Minha nota", stored(1).getNote());
        // The note mark takes the book's colour, getColors()[2] for the seeded book whose
        // color_index is 2.
        int bookColour = Color.parseColor(ThemeColors.getColors(activity)[2]);
        assertEquals(bookColour, background(row(activity, 1).markContainer.getChildAt(0)));

        activity = start();
        assertEquals(bookColour, background(row(activity, 1).markContainer.getChildAt(0)));
        Dialog note = pick(menu(1), R.id.illNote);
        assertEquals("Minha nota", ((TextView) note.findViewById(android.R.id.message)).getText().toString());
        // Once a note is saved, the note option first shows it as a message, and the positive
        // button opens the editor filled with the saved text.
        edit = press(note, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Minha nota", ((EditText) edit.findViewById(R.id.edittext_note)).getText().toString());
    }
}
