/*
 * Supplies a grid with count cells, each inflated from grid_back and labeled with an uppercase
 * letter chosen by its position. Rows are recycled through a holder kept in the row's tag, so each
 * row looks up its text view only once.
 */
package com.CydaTra.Mulheres.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biblia.da.mulher.evangelica.R;

public class LetterGridAdapter extends BaseAdapter{
    /**
     * Number of cells the grid is told about; getCount returns it unchanged.
     */
    int count;
    Context context;

    public LetterGridAdapter(Context context, int count, int type) {
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        // The item and its id are both just the position, because a cell holds nothing beyond its
        // index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LetterViewHolder holder;
        View row;

        // A recycled row already carries its holder in its tag, so only a brand-new row is
        // inflated and searched for its text view.
        if (view == null) {
            holder = new LetterViewHolder();
            row = LayoutInflater.from(context).inflate(R.layout.grid_back, null);
            holder.letterView = row.findViewById(R.id.text);
            row.setTag(holder);

        } else {
            holder = (LetterViewHolder) view.getTag();
            row = view;
        }

        // Position 0 shows "A" and 25 shows "Z". A count above 26 yields the characters after 'Z',
        // such as '['.
        holder.letterView.setText("" + (char) ('A' + i));
        return row;
    }

    class LetterViewHolder {
        TextView letterView;
    }
}
