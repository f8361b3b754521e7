/*
 * Lists KeyboardTheme entries, showing each as the text of its title resource. Row views are
 * recycled through convertView, with a ViewHolder tag caching the text view so findViewById runs
 * only when a row is inflated.
 */
package info.selvatia.android.inputmethod.japanese.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import skin.core.android.keyboard.view.style.KeyboardTheme;

import info.selvatia.android.inputmethod.latin.R;

/**
 * テーマのリストを表示するアダプタ
 */
public class ThemePreviewAdapter extends ArrayAdapter<KeyboardTheme> {
    public ThemePreviewAdapter(Context context, int resource, int textViewResourceId, KeyboardTheme[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * Stored as the row's tag so reused rows skip the view lookup.
     */
    private static class ViewHolder {
        final TextView textView;
        ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.theme_preview_list, parent, false);
            // The row layout must have a TextView with id android.R.id.text1.
            holder = new ViewHolder((TextView) convertView.findViewById(android.R.id.text1));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KeyboardTheme item = getItem(position);

        // Every row, new or reused, gets its text reset here.
        holder.textView.setText(context.getString(item.titleResId));
        return convertView;
    }

}
