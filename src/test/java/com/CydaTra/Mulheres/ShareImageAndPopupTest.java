/*
 * Tests two paths that start from a launcher row. The first is the row menu's image option,
 * through ActivityShareVerseImage to a shared PNG. The second is the long-press popup on a verse's
 * text. Both reuse start, row and tap from ActivityMainTest.
 */
package com.CydaTra.Mulheres;

import static com.CydaTra.Mulheres.ActivityMainTest.row;
import static com.CydaTra.Mulheres.ActivityMainTest.start;
import static com.CydaTra.Mulheres.ActivityMainTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.TextView;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.actividades.ActivityMain;
import com.CydaTra.Mulheres.actividades.ActivityShareVerseImage;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Sharing a verse as an image, and the long press on a verse's text. */
@RunWith(RobolectricTestRunner.class)
public class ShareImageAndPopupTest {

    @Test
    public void imageOptionShowsTheVerseOnACardAndSharesItAsAPng() throws Exception {
        ActivityMain activity = start();
        tap(activity, 2);
        row(activity, 2).menuButton.performClick();
        // The illGallery view in the menu dialog starts the image activity. The test only captures
        // the started intent; it does not run it.
        ShadowDialog.getLatestDialog().findViewById(R.id.illGallery).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityShareVerseImage.class.getName(), started.getComponent().getClassName());

        // The captured intent is handed to a new activity so it carries the same extras. Row 2 is
        // verse 3, so the reference is "Gênesis 1:3".
        ActivityShareVerseImage image = Robolectric.buildActivity(ActivityShareVerseImage.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(row(activity, 2).contentView.getText().toString(), ((TextView) image.findViewById(R.id.verse_text)).getText().toString());
        assertEquals("Gênesis 1:3", ((TextView) image.findViewById(R.id.verse_reference)).getText().toString());

        image.findViewById(R.id.share).performClick();
        // The started activity is the chooser, and the send intent is held in its EXTRA_INTENT.
        Intent send = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        byte[] header = new byte[4];
        // Opening the stream through the content resolver shows that the FileProvider URI resolves
        // to the written file. Its first four bytes are then compared with the expected header.
        try (InputStream in = image.getContentResolver().openInputStream(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(4, in.read(header));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);
    }

    @Test
    public void longPressOnTheTextCopiesItWhileATapStillSelectsTheRow() {
        ActivityMain activity = start();
        TextView text = row(activity, 1).contentView;
        // A down and an up at the same point, 50 ms apart, make a tap rather than a long press.
        // PopupMenuHelper passes the tap up to the row, which becomes selected.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 selecionado(s)", activity.getTitle().toString());

        text = row(activity, 1).contentView;
        text.performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Spanned title = (Spanned) popup.getMenu().findItem(R.id.copy).getTitle();
        assertEquals("Copiar", title.toString());
        // The whole Copiar title, from its first character, carries colorMark, the colour
        // ActivityMain gives VerseAdapter.
        assertEquals(activity.getColor(R.color.colorMark), title.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // performIdentifierAction runs the item listener without showing the popup. The clip must
        // then hold the text view's text.
        popup.getMenu().performIdentifierAction(R.id.copy, 0);
        assertEquals(text.getText().toString(),
                activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }
}
