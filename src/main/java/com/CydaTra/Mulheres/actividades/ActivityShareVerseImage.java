/*
 * Reads one verse named by the intent extras, fills the card's text and reference, and on the
 * share button turns the card into a PNG. The database is opened and closed within onCreate.
 * shareCard relies only on the card field set there, and it draws the card at whatever size layout
 * has given it. The image is written to the cache and offered to a chooser.
 */
package com.CydaTra.Mulheres.actividades;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.database.VerseDatabase;
import com.CydaTra.Mulheres.model.Verse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows one verse (extras verseBook, verseChapter, verseNumber) on a card, and shares the card as
 * a PNG image.
 */
public class ActivityShareVerseImage extends AppCompatActivity {
    private View card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_verse_image);
        // Each extra defaults to 0 when the intent lacks it.
        int book = getIntent().getIntExtra("verseBook", 0);
        int chapter = getIntent().getIntExtra("verseChapter", 0);
        int number = getIntent().getIntExtra("verseNumber", 0);

        VerseDatabase dbHelper = new VerseDatabase(this);
        String bookName = dbHelper.getBook(book).getName();
        // The whole chapter is read and scanned for the matching number. If nothing matches,
        // verse_text keeps its layout text, but the reference below is still set.
        for (Verse verse : dbHelper.getVerses(book, chapter)) {
            if (verse.getNumber() == number) {
                ((TextView) findViewById(R.id.verse_text)).setText(verse.getText());
            }
        }
        dbHelper.close();
        ((TextView) findViewById(R.id.verse_reference)).setText(bookName + " " + chapter + ":" + number);

        card = findViewById(R.id.card);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCard();
            }
        });
    }

    /**
     * Draws the card into images/verse.png in the cache, then offers it through FileProvider.
     */
    private void shareCard() {
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // The file name is the same on every share, so each share overwrites the previous image.
        File file = new File(getCacheDir(), "images/verse.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for this app. The read-permission flag lets the receiving app open the content
        // URI.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Compartilhar via..."));
    }
}
