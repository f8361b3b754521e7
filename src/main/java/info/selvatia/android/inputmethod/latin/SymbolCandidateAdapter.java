/*
 * Shows each string of a fixed array as one RecyclerView row, inflating the item layout per holder
 * and binding text by position. Every row view gets the same click listener, so the listener must
 * tell rows apart from the clicked view itself.
 */
package info.selvatia.android.inputmethod.latin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SymbolCandidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	private String[] data;
	private View.OnClickListener clickListener;

	// data is passed into the constructor
	public SymbolCandidateAdapter(Context context, String[] data, View.OnClickListener listener) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.clickListener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.symbol_candidate_view_item, parent, false);
		view.setOnClickListener(clickListener);
		return new SymbolCandidateViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// data must be non-null, and an empty array yields no rows.
		return data.length;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((SymbolCandidateViewHolder) holder).label.setText(data[position]);
	}

	static class SymbolCandidateViewHolder extends RecyclerView.ViewHolder {
		final TextView label;

		SymbolCandidateViewHolder(View itemView) {
			super(itemView);
			// The item layout must contain symbol_candidate_item as a TextView, because binding
			// sets its text.
			label = (TextView) itemView.findViewById(R.id.symbol_candidate_item);
		}
	}
}
