/*
 * Draws a cricket scorecard list, picking one of four row layouts from each row map. An empty
 * match id gives a heading row, and "LastWicket1" gives a last-wicket line. A missing or "bowling"
 * dismissal gives a plain entry, and anything else gives an entry with the dismissal text.
 * seriesType "lessDetail" hides the fours and sixes columns. fragpost 1 turns heading text red and
 * marks the player at position 1 with " *".
 */
package com.telnerix.mobilemediahub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class tvScoreBoardAdapter extends BaseAdapter {

	private LayoutInflater _inflater;
	private ArrayList<HashMap<String, String>> items;
	private int _position;
	private Context _context;
	private int fragpost;
	String seriesType;

	/**
	 * This constructor sets no fields. getCount and getView need the one below.
	 */
	public tvScoreBoardAdapter(Context context, List<String> log) {

	}

	/**
	 * The ListView argument is not kept. fragpos drives the red colouring and the marked player in
	 * getView, and _seriesType decides the fours and sixes columns.
	 */
	public tvScoreBoardAdapter(Context context,
			ArrayList<HashMap<String, String>> rows, ListView list, int fragpos,
			String _seriesType) {
		_inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = rows;
		_context = context;
		fragpost = fragpos;
		seriesType = _seriesType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read rows from the list they supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		_position = position;
		HashMap<String, String> message = items.get(position);
		View row = null;

		String matchid;
		// Every row map needs a TAG_SCMATCHID value, because a null here throws at the equals
		// check below.
		matchid = message.get(BaseActivity.TAG_SCMATCHID);
		// An empty match id marks a heading row.
		if (matchid.equals("")) {

			// Heading rows use row_score_head, and their column captions come from the same keys
			// as player stats.
			row = _inflater.inflate(R.layout.row_score_head, parent, false);
			final TextView tvPlayerName = (TextView) row
					.findViewById(R.id.tvRPlayerName);
			tvPlayerName.setText(message.get(BaseActivity.TAG_SCPLAYERNAME));
			final TextView tvPlayerRun = (TextView) row
					.findViewById(R.id.tvRplayerRun);
			tvPlayerRun.setText(message.get(BaseActivity.TAG_SCRUN));
			final TextView tvPlayerBall = (TextView) row
					.findViewById(R.id.tvRplayerBall);
			tvPlayerBall.setText(message.get(BaseActivity.TAG_SCBALLS));

			final TextView tvPlayerFour = (TextView) row
					.findViewById(R.id.tvRplayerfours);
			tvPlayerFour.setText(message.get(BaseActivity.TAG_SCFOURS));

			final TextView tvPlayerSixes = (TextView) row
					.findViewById(R.id.tvRplayerSixes);
			tvPlayerSixes.setText(message.get(BaseActivity.TAG_SCSIXES));

			final TextView tvPlayerSRate = (TextView) row
					.findViewById(R.id.tvRplayerSR);
			tvPlayerSRate.setText(message.get(BaseActivity.TAG_SCSRATE));

			// Only a heading whose name text is "BATSMAN" changes the fours and sixes columns.
			// Other headings keep the visibility set in the layout.
			if (tvPlayerName.getText().equals("BATSMAN")) {
				if (seriesType.equals("lessDetail")) {

					TextView fours = (TextView) row
							.findViewById(R.id.tvRplayerfours);
					fours.setVisibility(View.GONE);
					TextView Sixes = (TextView) row
							.findViewById(R.id.tvRplayerSixes);
					Sixes.setVisibility(View.GONE);

				} else {
					TextView fours = (TextView) row
							.findViewById(R.id.tvRplayerfours);
					fours.setVisibility(View.VISIBLE);
					TextView Sixes = (TextView) row
							.findViewById(R.id.tvRplayerSixes);
					Sixes.setVisibility(View.VISIBLE);

				}
			}

			// The heading name gets the bold heading font and the stat captions get the bold body
			// font.
			BaseActivity.TypeFace_headingFont_bold(tvPlayerName,
					_context.getAssets());
			BaseActivity.TypeFace_bodyFont_bold(tvPlayerRun,
					_context.getAssets());
			BaseActivity.TypeFace_bodyFont_bold(tvPlayerBall,
					_context.getAssets());
			BaseActivity.TypeFace_bodyFont_bold(tvPlayerFour,
					_context.getAssets());
			BaseActivity.TypeFace_bodyFont_bold(tvPlayerSixes,
					_context.getAssets());
			BaseActivity.TypeFace_bodyFont_bold(tvPlayerSRate,
					_context.getAssets());

			// With fragpost 1 every heading cell turns red. Any other value keeps the layout's
			// colours.
			if (fragpost == 1) {

				final TextView _tvPlayerRun = (TextView) row
						.findViewById(R.id.tvRplayerRun);
				_tvPlayerRun.setTextColor(_context.getResources().getColor(
						R.color.Red));

				final TextView _tvPlayerBall = (TextView) row
						.findViewById(R.id.tvRplayerBall);
				_tvPlayerBall.setTextColor(_context.getResources().getColor(
						R.color.Red));

				final TextView _tvPlayerFour = (TextView) row
						.findViewById(R.id.tvRplayerfours);
				_tvPlayerFour.setTextColor(_context.getResources().getColor(
						R.color.Red));

				final TextView _tvPlayerSixes = (TextView) row
						.findViewById(R.id.tvRplayerSixes);
				_tvPlayerSixes.setTextColor(_context.getResources().getColor(
						R.color.Red));

				final TextView _tvPlayerSRate = (TextView) row
						.findViewById(R.id.tvRplayerSR);
				_tvPlayerSRate.setTextColor(_context.getResources().getColor(
						R.color.Red));

				final TextView _tvPlayerName = (TextView) row
						.findViewById(R.id.tvRPlayerName);
				_tvPlayerName.setTextColor(_context.getResources().getColor(
						R.color.Red));
			}

		} else if (matchid.equalsIgnoreCase("LastWicket1")) {

			row = _inflater.inflate(R.layout.row_score_lastwicket, parent, false);
			final TextView tvLastWcket = (TextView) row
					.findViewById(R.id.tvRLastWicket);
			tvLastWcket.setText(message.get(BaseActivity.TAG_LAStWICKEK));
			BaseActivity.TypeFace_bodyFont(tvLastWcket, _context.getAssets());

		} else if (message.get(BaseActivity.TAG_dismissal_details) == null
				|| message.get(BaseActivity.TAG_dismissal_details).equals(
				"bowling")) {

			row = _inflater.inflate(R.layout.tvrow_score_entry, parent, false);

			// A missing player name or a name of "0" produces an empty inflated row.
			if (message.get(BaseActivity.TAG_SCPLAYERNAME) != null
					&& !message.get(BaseActivity.TAG_SCPLAYERNAME).equals("0")) {

				final TextView tvPlayerName = (TextView) row
						.findViewById(R.id.tvRPlayerName);
				BaseActivity.TypeFace_bodyFont(tvPlayerName,
						_context.getAssets());

				tvPlayerName.setText(message.get(BaseActivity.TAG_SCPLAYERNAME));

				// A "*" anywhere in the name turns it red and strips every star, so "Player*"
				// shows as "Player" in red.
				if (message.get(BaseActivity.TAG_SCPLAYERNAME)
						.contains("*")) {

					tvPlayerName.setTextColor(_context.getResources()
							.getColor(R.color.Red));
					tvPlayerName.setText(message.get(
							BaseActivity.TAG_SCPLAYERNAME).replace("*", ""));

				}

				final TextView tvPlayerRun = (TextView) row
						.findViewById(R.id.tvRplayerRun);
				tvPlayerRun.setText(message.get(BaseActivity.TAG_SCRUN));
				final TextView tvPlayerBall = (TextView) row
						.findViewById(R.id.tvRplayerBall);
				tvPlayerBall.setText(message.get(BaseActivity.TAG_SCBALLS));

				final TextView tvPlayerFour = (TextView) row
						.findViewById(R.id.tvRplayerfours);
				tvPlayerFour.setText(message.get(BaseActivity.TAG_SCFOURS));

				final TextView tvPlayerSixes = (TextView) row
						.findViewById(R.id.tvRplayerSixes);
				tvPlayerSixes.setText(message.get(BaseActivity.TAG_SCSIXES));

				final TextView tvPlayerSRate = (TextView) row
						.findViewById(R.id.tvRplayerSR);
				tvPlayerSRate.setText(message.get(BaseActivity.TAG_SCSRATE));

				BaseActivity.TypeFace_bodyFont(tvPlayerRun, _context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerFour,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerBall,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerSixes,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerSRate,
						_context.getAssets());

				// Fours and sixes are hidden for a "lessDetail" series, as on the heading row.
				if (seriesType.equals("lessDetail")) {
					TextView fours = (TextView) row
							.findViewById(R.id.tvRplayerfours);
					fours.setVisibility(View.GONE);
					TextView Sixes = (TextView) row
							.findViewById(R.id.tvRplayerSixes);
					Sixes.setVisibility(View.GONE);
				} else {
					TextView fours = (TextView) row
							.findViewById(R.id.tvRplayerfours);
					fours.setVisibility(View.VISIBLE);
					TextView Sixes = (TextView) row
							.findViewById(R.id.tvRplayerSixes);
					Sixes.setVisibility(View.VISIBLE);
				}

				// On fragpost 1 the row at position 1 gets " *" added to the raw map value. This
				// overwrites the star-stripped text, so "Player*" there shows "Player* *" in red.
				if ((fragpost == 1) && (position == 1)) {

					tvPlayerName.setText(message.get(
							BaseActivity.TAG_SCPLAYERNAME)
							+ " *");
					tvPlayerName.setTextColor(_context.getResources().getColor(
							R.color.Red));
					BaseActivity.TypeFace_bodyFont(tvPlayerName,
							_context.getAssets());
				}
			}

		}

		else {
			// Any other dismissal value picks the layout with a dismissal column. That row gets
			// the same name, star and stat handling as the plain entry, but its fours and sixes
			// columns are never hidden.
			row = _inflater.inflate(R.layout.tvrow_score_entry_dismisal,
					parent, false);
			if (message.get(BaseActivity.TAG_SCPLAYERNAME) != null
					&& !message.get(BaseActivity.TAG_SCPLAYERNAME).equals("0")) {
				final TextView tvPlayerName = (TextView) row
						.findViewById(R.id.tvRPlayerName);
				final TextView tvPlayerDesmisal = (TextView) row
						.findViewById(R.id.tvDismisal);
				BaseActivity.TypeFace_bodyFont(tvPlayerName,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerDesmisal,
						_context.getAssets());

				tvPlayerName.setText(message.get(BaseActivity.TAG_SCPLAYERNAME));
				// The dismissal text is shown exactly as it appears in the map.
				tvPlayerDesmisal.setText(message
						.get(BaseActivity.TAG_dismissal_details));

				if (message.get(BaseActivity.TAG_SCPLAYERNAME)
						.contains("*")) {

					tvPlayerName.setTextColor(_context.getResources()
							.getColor(R.color.Red));
					tvPlayerName.setText(message.get(
							BaseActivity.TAG_SCPLAYERNAME).replace("*", ""));

				}

				final TextView tvPlayerRun = (TextView) row
						.findViewById(R.id.tvRplayerRun);
				tvPlayerRun.setText(message.get(BaseActivity.TAG_SCRUN));
				final TextView tvPlayerBall = (TextView) row
						.findViewById(R.id.tvRplayerBall);
				tvPlayerBall.setText(message.get(BaseActivity.TAG_SCBALLS));

				final TextView tvPlayerFour = (TextView) row
						.findViewById(R.id.tvRplayerfours);
				tvPlayerFour.setText(message.get(BaseActivity.TAG_SCFOURS));

				final TextView tvPlayerSixes = (TextView) row
						.findViewById(R.id.tvRplayerSixes);
				tvPlayerSixes.setText(message.get(BaseActivity.TAG_SCSIXES));

				final TextView tvPlayerSRate = (TextView) row
						.findViewById(R.id.tvRplayerSR);
				tvPlayerSRate.setText(message.get(BaseActivity.TAG_SCSRATE));

				BaseActivity.TypeFace_bodyFont(tvPlayerRun, _context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerFour,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerBall,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerSixes,
						_context.getAssets());
				BaseActivity.TypeFace_bodyFont(tvPlayerSRate,
						_context.getAssets());

				// As in the plain entry, the position-1 marker here is built from the unstripped
				// name.
				if ((fragpost == 1) && (position == 1)) {

					tvPlayerName.setText(message.get(
							BaseActivity.TAG_SCPLAYERNAME)
							+ " *");
					tvPlayerName.setTextColor(_context.getResources().getColor(
							R.color.Red));
					BaseActivity.TypeFace_bodyFont(tvPlayerName,
							_context.getAssets());

				}
			}
		}

		// Every branch above inflates a row, so this is never null. A player row whose name is
		// missing or "0" comes back empty, with only the layout's defaults.
		return row;

	}

}
