/*
 * Makes a text view open a tinted popup menu on long press, whose copy item puts the view's
 * current text on the clipboard, and passes plain taps up to the nearest ancestor that handles
 * clicks. Call show once after construction. Both listeners are set on the view and replace any it
 * already had. The popup is inflated and tinted again on every long press.
 */
package com.CydaTra.Mulheres;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.PopupMenu;
import android.widget.TextView;

import biblia.da.mulher.evangelica.R;

/**
 * Gives a text view a long-press menu. Its "Copiar" item puts the view's text on the clipboard.
 */
public class PopupMenuHelper {
    private final Context context;
    private final TextView anchor;

    public PopupMenuHelper(Context context, TextView anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    /**
     * A long press on the anchor opens the menu menuRes, its item titles in color. A view with a
     * long-press listener takes taps too, so a tap is handed on to the nearest ancestor that has a
     * click listener, such as a list row.
     */
    public void show(final int menuRes, final int color) {
        // Returning true consumes the long press, so releasing the finger afterwards does not also
        // fire the click listener set below.
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PopupMenu popup = new PopupMenu(context, anchor);
                popup.inflate(menuRes);
                Menu menu = popup.getMenu();
                for (int i = 0; i < menu.size(); i++) {
                    // The span runs from 0 to the title's length, so the whole label takes the
                    // colour; an empty title gets a zero-length span.
                    SpannableString title = new SpannableString(menu.getItem(i).getTitle());
                    title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
                    menu.getItem(i).setTitle(title);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other item returns false and is left unhandled here.
                        if (item.getItemId() != R.id.copy) {
                            return false;
                        }
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text is read when the item is clicked, not when the menu opened;
                        // R.string.message supplies the clip's label.
                        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.message), anchor.getText().toString()));
                        return true;
                    }
                });
                popup.show();
                return true;
            }
        });
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The walk climbs getParent until the chain stops being a View, at the window
                // root. The first ancestor with a click listener gets the click, and if none has
                // one the tap is dropped.
                for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                    if (((View) parent).hasOnClickListeners()) {
                        ((View) parent).performClick();
                        return;
                    }
                }
            }
        });
    }
}
