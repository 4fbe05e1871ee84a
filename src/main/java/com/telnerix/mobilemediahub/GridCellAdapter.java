package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A grid of grid_cell over a list, shared by the channel, video and search grids: each subclass
 * binds a cell to its item.
 */
abstract class GridCellAdapter<T> extends BaseAdapter {

	private Context _context;
	/**
	 * The list is held, not copied, so changes to it show after notifyDataSetChanged.
	 */
	ArrayList<T> items;

	GridCellAdapter(Context _context, ArrayList<T> items) {
		super();
		this._context = _context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The context must be an Activity for its inflater; a recycled cell comes back here,
			// so bind must set every view it uses.
			convertView = ((Activity) _context).getLayoutInflater().inflate(R.layout.grid_cell, parent, false);
		}
		bind(convertView, items.get(position), position);
		return convertView;
	}

	/**
	 * Shows the item in the cell and sets the tag its click listener reads.
	 */
	abstract void bind(View convertView, T item, int position);

}
