/*
 * Binds one chapter's verses to RecyclerView rows and opens a per-verse action dialog for notes,
 * copying, sharing, favorites, share-as-image and highlight colors. Tapping a row toggles its
 * selection: selectedPositions keeps the selected positions in selection order, and
 * selectedPosition holds the latest one, whose row alone shows the menu button. When more than one
 * verse is selected, the copy, share, favorite and color actions apply to every selected position,
 * otherwise to the tapped verse. Each action writes through VerseDatabase, updates the in-memory
 * Verse objects and refreshes the affected rows.
 */
package com.CydaTra.Mulheres.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import biblia.da.mulher.evangelica.R;

import com.CydaTra.Mulheres.PopupMenuHelper;
import com.CydaTra.Mulheres.ThemeColors;
import com.CydaTra.Mulheres.actividades.ActivityShareVerseImage;
import com.CydaTra.Mulheres.database.VerseDatabase;
import com.CydaTra.Mulheres.model.Book;
import com.CydaTra.Mulheres.model.Verse;
import com.google.gson.Gson;

import java.util.ArrayList;

// A RecyclerView.Adapter subclass that provides the data for the RecyclerView
// The adapter is the bridge between the data (verses list) and the RecyclerView
public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {
    private Context context;

    // A reference to the ClickListener VerseActionListener interface variable
    VerseActionListener listener;
    /**
     * Loaded once in the constructor from the first verse's book id and used for every row: its
     * name goes into shared and copied text, and its color index picks the note mark color.
     */
    private Book book;
    /**
     * Color of the favorite strip in showMarks, also handed to the popup helper on each bind.
     */
    private int markColor;
    /**
     * Only the value 1 switches rows to the dark palette in onBindViewHolder; any other value
     * keeps the layout's own colors.
     */
    public int theme;
    public int textSize;
    /**
     * The action dialog built by the latest showMenu call; copy, share, favorite and color actions
     * dismiss it, so they rely on showMenu having created it first.
     */
    private AlertDialog dialog;

    public final ArrayList<Verse> verses; // final means we can't reassign a new value to this object
    /**
     * -1 means no row shows the menu button; otherwise it is the position of the row that does.
     */
    private int selectedPosition = -1;
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Collects positions handled by a multi-verse action; each one is then removed by value from
     * selectedPositions.
     */
    ArrayList<Integer> pendingRemovals = new ArrayList<>();


    // VerseActionListener notifies the owner whenever a verse row is tapped
    public interface VerseActionListener {
        void onVerseAction(Verse verse, int position, boolean hasNote);
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item,
    // and you provide access to all the views for a data item in a view holder
    public static class VerseViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout backLayout;
        public final TextView numberView;
        public final TextView contentView;
        public final TextView titleView;
        public final View rootView;
        public LinearLayout markContainer;
        public Verse verse;
        public ImageView menuButton;


        public VerseViewHolder(View view) {
            super(view);
            rootView = view;
            backLayout = view.findViewById(R.id.back);
            numberView = view.findViewById(R.id.id);
            contentView = view.findViewById(R.id.content);
            titleView = view.findViewById(R.id.titulo);
            markContainer = view.findViewById(R.id.layout_mark);

            menuButton = view.findViewById(R.id.ivShowMenu);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + contentView.getText() + "'";
        }
    }


    // Provide a suitable constructor (depends on the kind of data set)
    public VerseAdapter(Context context, ArrayList<Verse> verses, int markColor, int theme) {
        this.verses = verses;
        this.context = context;
        this.markColor = markColor;
        VerseDatabase dbHelper = new VerseDatabase(this.context);
        // verses.get(0) requires a non-empty list, and the first verse's book is taken as the book
        // of the whole list.
        this.book = dbHelper.getBook(this.verses.get(0).getBook());
        dbHelper.close();

        this.theme = theme;

        // The text size defaults to 19 when "size" was never saved.
        SharedPreferences preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.textSize = preferences.getInt("size", 19);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflates the cell layout from fragment_cap.xml
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_cap, parent, false);
        return new VerseViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        // get element from dataset at this position
        // replace the contents of the view with that element
        final Verse verse = verses.get(position);
        // Holders are recycled, so visibility is set in both branches rather than only hidden.
        if (verse.getTitle() == null) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
        }

        holder.verse = verses.get(position);
        holder.numberView.setText(String.valueOf(verse.getNumber()));
        holder.titleView.setText(verse.getTitle());
        holder.contentView.setText(verse.getText());
        holder.contentView.setTextSize(this.textSize);
        // The default content color is set again on every bind because a recycled row may carry
        // dark-theme colors; theme 1 overrides it further down.
        holder.contentView.setTextColor(Color.parseColor("#3a3a3a"));
        //marcar texto a Cor do fundo
        Log.e("--------", "----verse.getTextColor()----"+verse.getTextColor());
        String myText = verse.getText();
        // A non-empty stored color string is parsed and spread as a background over the whole
        // text; for example "#FFCA28" highlights indexes 0 through text length. A verse with no
        // color keeps the plain text set just above.
        if (verse.getTextColor() != null && !verse.getTextColor().equals("") && myText != null) {
            SpannableString WordtoSpan = new SpannableString(myText);
            WordtoSpan.setSpan(new BackgroundColorSpan(Color.parseColor(verse.getTextColor())), 0, myText.length(), 0);
            holder.contentView.setText(WordtoSpan);
        }
        // Computed at bind time and captured by both click listeners; editNote calls
        // notifyItemChanged, which rebinds and recomputes it after a note is saved.
        boolean hasNote = verse.getNote().length() > 0;
        PopupMenuHelper popup = new PopupMenuHelper(this.context, holder.contentView);
        popup.show(R.menu.menu_verse, markColor);
        // Widens the content view's hit area within its parent once layout has run.
        enlargeTouchArea(this.context, holder.contentView);

        if (this.theme == 1) {
            // withAlpha keeps black and scales its alpha 255 by 0.8 to 204, giving a translucent
            // dark background.
            holder.rootView.setBackgroundColor(withAlpha(Color.BLACK, 0.8f));
            holder.titleView.setTextColor(Color.parseColor("#bfbfbf"));
            holder.contentView.setTextColor(Color.parseColor("#bfbfbf"));
            holder.numberView.setTextColor(Color.parseColor("#bfbfbf"));
            holder.menuButton.setColorFilter(ContextCompat.getColor(this.context, R.color.colorWhite));
        }

        // The selection highlight goes on backLayout, translucent white on the dark theme and
        // translucent black otherwise; the transparent branch clears the highlight from a recycled
        // row.
        if (verse.isSelected()) {
            // change the background color here
            if (this.theme == 1) {
                holder.backLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white10));
            } else {
                holder.backLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.black10));
            }
        } else {
            holder.backLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // Only the most recently selected row shows the menu button, so toggleSelection refreshes
        // all rows when the selection moves.
        if (this.selectedPosition == position) {
            holder.menuButton.setVisibility(View.VISIBLE);
        } else{
            holder.menuButton.setVisibility(View.GONE);
        }
        // The position is rewritten into the tag on every bind and read back at click time, so a
        // recycled view reports its current row.
        holder.menuButton.setTag(position);
        holder.menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Verse verse = verses.get(position);
                showMenu(verse, position, hasNote);
            }
        });

        holder.rootView.setTag(position);
        // Selection is toggled before the listener is told, so the listener sees the verse's new
        // selected state.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                Verse verse = verses.get(position);
                toggleSelection(verse, position);
                listener.onVerseAction(verse, position, hasNote);
            }
        });

        // Mark strips are rebuilt last, after the colors and selection state above are set.
        showMarks(verse, holder, hasNote);
    }

    // Return the size of this dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return verses.size();
    }

    public void setListener(VerseActionListener listener) {
        this.listener = listener;
    }

    /**
     * Posting to the parent delays the work until after layout, so getHitRect returns real bounds.
     * The rectangle is then grown by margin on all four sides and installed as the parent's touch
     * delegate, which replaces any delegate the parent had before.
     */
    private static void enlargeTouchArea(final Context context, final View view) {
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.menu_touchdelegate);
        ((View) view.getParent()).post(new Runnable() {
            public void run() {
                Rect hitRect = new Rect();
                view.getHitRect(hitRect);
                hitRect.top -= margin;
                hitRect.bottom += margin;
                hitRect.left -= margin;
                hitRect.right += margin;
                TouchDelegate touchDelegate = new TouchDelegate(hitRect, view);
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * Only the alpha channel is scaled and rounded; the red, green and blue values are kept as
     * they are.
     */
    private int withAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(a, r, g, b);
    }


    /**
     * Strips share the container with equal weight 1, so a verse that is both marked and has a
     * note shows two strips splitting the space.
     */
    private void showMarks(Verse verse, VerseViewHolder holder, boolean hasNote) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Recycled holders still hold the previous verse's strips, so the container is emptied
        // first.
        holder.markContainer.removeAllViews();
        if (verse.isMarked()) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_mark, null);
            view.setBackgroundColor(markColor);
            holder.markContainer.addView(view, params);
        }
        if (hasNote) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_mark, null);
            // The note strip takes its color from the theme palette at the book's color index, so
            // every verse of the book uses the same note color.
            view.setBackgroundColor(Color.parseColor(ThemeColors.getColors(context)[book.getColorIndex()]));
            holder.markContainer.addView(view, params);
        }
    }


    /**
     * Opens a dialog prefilled with any existing note. Accept saves only non-empty text: it writes
     * the database first, then updates the in-memory verse and rebinds the row so hasNote and the
     * note strip are refreshed. Empty input leaves the stored note as it was.
     */
    public void editNote(final Verse verse, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Dialog);
        builder.setTitle("Adicionar nota");

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_note, null);
        final EditText noteInput = linearLayout.findViewById(R.id.edittext_note);
        if (!verse.getNote().isEmpty()) {
            noteInput.setText(verse.getNote());
        }
        builder.setView(linearLayout);
        builder.setPositiveButton("Aceitar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!noteInput.getText().toString().isEmpty()) {
                    VerseDatabase dbHelper = new VerseDatabase(context);
                    dbHelper.updateNote(verse.getBook(), verse.getChapter(), verse.getNumber(), noteInput.getText().toString());
                    dbHelper.close();

                    VerseAdapter.this.verses.get(position).setNote(noteInput.getText().toString());
                    VerseAdapter.this.notifyItemChanged(position);
                }


            }
        });
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }



    /**
     * Selecting appends the position and makes it current. Deselecting the current row falls back
     * to the second-to-last entry; for example, selecting 3 then 7 gives [3, 7] with current 7,
     * and deselecting 7 makes 3 current and leaves [3]. With one or no entry, current becomes -1.
     * The whole list is refreshed because the menu button may move to another row.
     */
    private void toggleSelection(Verse verse, int position) {
        try {
            verse.setSelected(!verse.isSelected());
            if (verse.isSelected()) {
                this.selectedPosition = position;
                this.selectedPositions.add(position);
            } else {
                if (this.selectedPosition == position) {
                    if (this.selectedPositions.size() > 1) {
                        this.selectedPosition = this.selectedPositions.get(this.selectedPositions.size() - 2);
                    } else {
                        this.selectedPosition = -1;
                    }
                }
                this.selectedPositions.remove(Integer.valueOf(position));
            }
            this.verses.set(position, verse);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With several verses selected, the text gathers them in selection order, each as a blank
     * line, the verse text, then a "Book chapter:number" line, and all of them are deselected.
     * Otherwise only the tapped verse is shared, without the leading blank lines. The text is then
     * handed to the system share chooser.
     */
    private void shareVerse(int position, Verse verse) {
        this.selectedPosition = -1;
        Log.e("----------", "----selPosData-----" + this.selectedPositions.size());
        Intent shareIntent;
        String value;
        int a;
        if (this.selectedPositions.size() > 1) {
            value = "";
            String bookName = this.book.getName();

            for (a = 0; a < this.selectedPositions.size(); ++a) {
                int pos = this.selectedPositions.get(a);
                Verse item = this.verses.get(pos);
                item.setSelected(false);
                this.verses.set(pos, item);
                this.pendingRemovals.add(pos);

                value = value + "\n\n" + item.getText() + "\n" + bookName + " " + item.getChapter() + ":" + item.getNumber();
            }

            for (a = 0; a < this.pendingRemovals.size(); ++a) {
                // pendingRemovals.get returns an Integer, so remove(Object) runs and removes that
                // position by value, not by index.
                this.selectedPositions.remove(this.pendingRemovals.get(a));
            }
            this.notifyDataSetChanged();
            this.dialog.dismiss();

            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Versiculo");
        } else {
            verse.setSelected(false);
            this.selectedPositions.remove(Integer.valueOf(position));
            this.verses.set(position, verse);
            this.notifyItemChanged(position);
            this.dialog.dismiss();
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Versiculo");
            value = verse.getText() + "\n" + this.book.getName() + " " + verse.getChapter() + ":" + verse.getNumber();
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, value);
        this.context.startActivity(Intent.createChooser(shareIntent, "Compartir via..."));
    }

    /**
     * Builds clipboard text in the same format as shareVerse: for several selected verses, each
     * with a blank line before it and a reference line after, and for a single verse, just its
     * text and reference. The multi-verse branch also deselects the verses it copies, while the
     * single-verse branch only dismisses the dialog and copies.
     */
    private void copyVerse(int position, Verse verse) {
        int i;
        this.selectedPosition = -1;
        Log.e("----------", "----selPosData-----" + this.selectedPositions.size());
        String data;
        if (this.selectedPositions.size() > 1) {

            ClipboardManager clipboard;
            ClipData clip;

            data = "";
            String bookName = this.book.getName();

            for (int i2 = 0; i2 < this.selectedPositions.size(); ++i2) {
                int pos = this.selectedPositions.get(i2);
                Verse item = this.verses.get(pos);
                item.setSelected(false);
                this.verses.set(pos, item);
                this.pendingRemovals.add(pos);
                data = data + "\n\n" + item.getText() + "\n" + bookName + " " + item.getChapter() + ":" + item.getNumber();
            }
            for (i = 0; i < this.pendingRemovals.size(); i++) {
                // Removal by Integer value, not by index, as in shareVerse.
                this.selectedPositions.remove(this.pendingRemovals.get(i));
            }
            this.notifyDataSetChanged();
            this.dialog.dismiss();


            // Below Honeycomb only the older text clipboard exists; newer levels use ClipData with
            // the app's message string as the label.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboardText = (android.text.ClipboardManager)
                        this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardText.setText(data);
            } else {
                clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip = ClipData.newPlainText(this.context.getResources().getString(R.string.message), data);
                clipboard.setPrimaryClip(clip);
            }
        } else {
            this.dialog.dismiss();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboardText = (android.text.ClipboardManager)
                        this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardText.setText(verse.getText() + "\n" + this.book.getName() + " " + verse.getChapter() + ":" + verse.getNumber());
            } else {
                ClipboardManager clipboard;
                ClipData clip;
                clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip = ClipData.newPlainText(this.context.getResources().getString(R.string.message), verse.getText() + "\n" + this.book.getName() + " " + verse.getChapter() + ":" + verse.getNumber());
                clipboard.setPrimaryClip(clip);
            }

        }
    }

    /**
     * In the multi-verse branch each selected verse flips on its own, so a mixed selection stays
     * mixed with the states reversed. The single-verse branch writes the negated state to the
     * database before flipping the in-memory flag, so both end up equal.
     */
    private void toggleFavorite(int position, Verse verse) {
        this.selectedPosition = -1;
        Log.e("----------", "----selPosData-----" + this.selectedPositions.size());

        if (this.selectedPositions.size() > 1) {
            int a;
            for (a = 0; a < this.selectedPositions.size(); ++a) {
                int pos = this.selectedPositions.get(a);
                Verse item = this.verses.get(pos);
                item.setSelected(false);
                item.setMarked(!item.isMarked());
                this.verses.set(pos, item);
                this.pendingRemovals.add(pos);
                // the item is already toggled, so its current state is the one to store
                new VerseDatabase(this.context).updateFavorite(item.getBook(), item.getChapter(), item.getNumber(), item.isMarked());
            }
            for (a = 0; a < this.pendingRemovals.size(); a++) {
                // Removal by Integer value, as in shareVerse.
                this.selectedPositions.remove(this.pendingRemovals.get(a));
            }
            this.notifyDataSetChanged();
            this.dialog.dismiss();
        } else {
            this.dialog.dismiss();
            new VerseDatabase(this.context).updateFavorite(verse.getBook(), verse.getChapter(), verse.getNumber(), !verse.isMarked());

            verses.get(position).setMarked(!verses.get(position).isMarked());
            this.notifyItemChanged(position);
        }
    }


    /**
     * Builds and shows the action dialog for the tapped verse; context must be an Activity because
     * of the casts below. Any exception is caught and printed, and then no dialog is shown.
     */
    public void showMenu(final Verse verse, final int position, final boolean hasNote) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context, R.style.MyAlertDialogStyle);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_menu, null);

            builder.setView(dialogView);
            VerseDatabase dbHelper = new VerseDatabase(context);
            // The swatch whose color equals the verse's stored string is marked as chosen; a
            // string that matches none of the listed cases marks nothing.
            if (verse.getTextColor() != null && !verse.getTextColor().equals("")) {
                switch (verse.getTextColor()) {
                    case "#AAD4AC":
                        dialogView.findViewById(R.id.roundC1).setVisibility(View.VISIBLE);
                        break;
                    case "#BCDC4E":
                        dialogView.findViewById(R.id.roundC2).setVisibility(View.VISIBLE);
                        break;
                    case "#26A69A":
                        dialogView.findViewById(R.id.roundC3).setVisibility(View.VISIBLE);
                        break;
                    case "#145C9A":
                        dialogView.findViewById(R.id.roundC4).setVisibility(View.VISIBLE);
                        break;
                    case "#A668C8":
                        dialogView.findViewById(R.id.roundC5).setVisibility(View.VISIBLE);
                        break;
                    case "#FD2E77":
                        dialogView.findViewById(R.id.roundC6).setVisibility(View.VISIBLE);
                        break;
                    case "#FFCA28":
                        dialogView.findViewById(R.id.roundC7).setVisibility(View.VISIBLE);
                        break;
                    case "#EE5002":
                        dialogView.findViewById(R.id.roundC8).setVisibility(View.VISIBLE);
                        break;
                    case "#00BFF3":
                        dialogView.findViewById(R.id.roundC9).setVisibility(View.VISIBLE);
                        break;
                    case "#BA9367":
                        dialogView.findViewById(R.id.roundC10).setVisibility(View.VISIBLE);
                        break;
                    default:

                        break;
                }
            }
            // The note action shows the existing note when there is one and opens the editor
            // otherwise.
            dialogView.findViewById(R.id.illNote).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (hasNote) {
                        showNote(verse, position);
                    } else {
                        editNote(verse, position);
                    }

                }
            });
            dialogView.findViewById(R.id.illCopy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    copyVerse(position, verse);
                }
            });
            dialogView.findViewById(R.id.illFav).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFavorite(position, verse);
                }
            });


            dialogView.findViewById(R.id.illGallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    // Only the book, chapter and number are passed, and the image screen works
                    // from these values.
                    Intent shareVerseImageActivity = new Intent(context, ActivityShareVerseImage.class);
                    shareVerseImageActivity.putExtra("verseBook", verse.getBook());
                    shareVerseImageActivity.putExtra("verseChapter", verse.getChapter());
                    shareVerseImageActivity.putExtra("verseNumber", verse.getNumber());

                    context.startActivity(shareVerseImageActivity);
                }
            });

            dialogView.findViewById(R.id.illShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVerse(position, verse);
                }
            });

            // Each swatch passes its own string resource as the color to store, so the values
            // stored and matched in the switch above come from those resources.
            dialogView.findViewById(R.id.llclr1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr1), verse);
                }
            });
            dialogView.findViewById(R.id.llclr2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr2), verse);
                }
            });
            dialogView.findViewById(R.id.llclr3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr3), verse);
                }
            });
            dialogView.findViewById(R.id.llclr4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr4), verse);
                }
            });
            dialogView.findViewById(R.id.llclr5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr5), verse);
                }
            });
            dialogView.findViewById(R.id.llclr6).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr6), verse);
                }
            });
            dialogView.findViewById(R.id.llclr7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr7), verse);
                }
            });
            dialogView.findViewById(R.id.llclr8).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr8), verse);
                }
            });
            dialogView.findViewById(R.id.llclr9).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr9), verse);
                }
            });
            dialogView.findViewById(R.id.llclr10).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVerseColor(position, context.getString(R.string.clr10), verse);
                }
            });
            // While more than one verse is selected, the note and image options are hidden.
            if (getSelectedVerses().size() > 1) {
                dialogView.findViewById(R.id.illNote).setVisibility(View.GONE);
                dialogView.findViewById(R.id.illGallery).setVisibility(View.GONE);
            } else {
                dialogView.findViewById(R.id.illNote).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.illGallery).setVisibility(View.VISIBLE);
            }


            // The dialog is stored in the field here, before it is shown, so the action methods
            // can dismiss it later.
            dialog = builder.create();

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is the screen width less 50dp; for example, 1080px at density 3 gives 1080
            // - 150 = 930px.
            int measuredWidth = metrics.widthPixels - dpToPx(50);
            dialog.getWindow().setLayout(measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen; for example,
     * 50dp at density 2.0 gives 100.
     */
    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.context.getResources().getDisplayMetrics()));
    }

    /**
     * With several verses selected, each one is deselected, recolored and saved through its own
     * database helper, then removed from selectedPositions. Otherwise only the tapped verse is
     * changed and its row refreshed. The dialog is dismissed in both cases.
     */
    private void setVerseColor(int position, String color, Verse verse) {
        int i;
        Log.e("------", "-----setColor----" + this.selectedPositions.size() + "-pos-" + position);
        this.selectedPosition = -1;
        if (this.selectedPositions.size() > 1) {
            // Emptied first so that only the positions of this call are removed from
            // selectedPositions afterwards.
            this.pendingRemovals.clear();
            for (i = 0; i < this.selectedPositions.size(); ++i) {
                int pos = this.selectedPositions.get(i);
                Log.e("------", "-----setColor--p--" + pos);
                Verse item = this.verses.get(pos);
                item.setSelected(false);
                item.setTextColor(color);
                Log.e("------", "-----item----" + new Gson().toJson(item));
                VerseDatabase dbHelper = new VerseDatabase(this.context);
                dbHelper.updateColor(item.getBook(), item.getChapter(), item.getNumber(), color);
                dbHelper.close();
                this.pendingRemovals.add(pos);
                this.verses.set(pos, item);
            }
            for (i = 0; i < this.pendingRemovals.size(); i++) {
                // Removal by Integer value, as in shareVerse.
                this.selectedPositions.remove(this.pendingRemovals.get(i));
            }
            this.notifyDataSetChanged();
        } else {
            verse.setSelected(false);
            verse.setTextColor(color);
            VerseDatabase dbHelper = new VerseDatabase(this.context);
            dbHelper.updateColor(verse.getBook(), verse.getChapter(), verse.getNumber(), color);
            dbHelper.close();
            this.selectedPositions.remove(Integer.valueOf(position));
            this.verses.set(position, verse);
            this.notifyItemChanged(position);
        }
        this.dialog.dismiss();
    }

    /**
     * Shows the stored note as read-only text; Editar opens editNote for the same verse and
     * position.
     */
    public void showNote(final Verse verse, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.Theme_Dialog);
        builder.setTitle("Nota que escrevi...");
        builder.setMessage(verse.getNote());
        builder.setPositiveButton("Editar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                VerseAdapter.this.editNote(verse, position);
            }
        });
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }

    /**
     * Scans the whole list instead of selectedPositions, so the result is in list order and is
     * empty when nothing is selected. showMenu uses its size to decide whether the note and image
     * options are available.
     */
    public ArrayList<Verse> getSelectedVerses() {
        ArrayList<Verse> selVerses = new ArrayList<>();
        selVerses.clear();
        for (int i = 0; i < this.verses.size(); i++) {
            Verse verse = this.verses.get(i);
            if (verse.isSelected()) {
                selVerses.add(verse);
            }
        }
        return selVerses;
    }
}
