/*
 * Feeds an ExpandableListView side menu from live TV categories or VOD items, chosen by a
 * HomeActivity type constant. Every group has exactly one child. For MENUVODCHILD that child is an
 * episode picker that calls into a VODFragment held in fragcontext, so setFragcontext must come
 * first. Live TV rows highlight the selected category id and accept drops. On a drop,
 * ItemOnDragListener moves the dragged category into the target's list and saveListInFile writes
 * the new order to a private file.
 */
package com.telnerix.mobilemediahub;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnerix.dto.LiveTVCategories;
import com.telnerix.dto.TagVOD;
import com.telnerix.dto.VOD;
import com.telnerix.utilities.PassObject;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SideMenuExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context = null;
	private String selected_tv_cat_id;
	private Fragment fragcontext;
	private int type;
	private int selectPosition;

	private ArrayList<LiveTVCategories> data;
	private ArrayList<VOD> datavod;
	private int resumeColor;

	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException. resumeColor
	 * is the background restored after a drag highlight.
	 */
	public SideMenuExpandableListAdapter(Context ctx, ArrayList<LiveTVCategories> data, int type) {
		this.context = ctx;
		this.data = data;
		this.type = type;
		resumeColor = ((Activity) this.context).getResources().getColor(android.R.color.background_light);
	}

	/**
	 * Leaves data null, so this form suits the VOD types, which read datavod once setDatavod has
	 * been called.
	 */
	public SideMenuExpandableListAdapter(Context ctx, int type) {
		this.context = ctx;
		this.type = type;
		resumeColor = ((Activity) this.context).getResources().getColor(android.R.color.background_light);
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public String getSelected_tv_cat_id() {
		return selected_tv_cat_id;
	}

	public void setSelected_tv_cat_id(String selected_tv_cat_id) {
		this.selected_tv_cat_id = selected_tv_cat_id;
	}

	public void setDatavod(ArrayList<VOD> datavod) {
		this.datavod = datavod;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Fragment getFragcontext() {
		return fragcontext;
	}

	public void setFragcontext(Fragment fragcontext) {
		this.fragcontext = fragcontext;
	}

	@Override
	public int getGroupCount() {
		// Types other than the three handled give 0 groups.
		int count = 0;

		if (type == HomeActivity.MENULIVETV) {
			count = data.size();
		} else if (type == HomeActivity.MENUVOD || type == HomeActivity.MENUVODCHILD) {
			count = datavod.size();
		}

		return count;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has a single child row. Only MENUVODCHILD fills it; the other types get the
		// bare inflated layout.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Unknown types get an Integer 0 placeholder instead of an item.
		Object obj = Integer.valueOf(0);

		if (type == HomeActivity.MENULIVETV) {
			obj = data.get(groupPosition);
		} else if (type == HomeActivity.MENUVOD || type == HomeActivity.MENUVODCHILD) {
			obj = datavod.get(groupPosition);

		}

		return obj;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, the child resolves to the same item as its group.
		Object obj = Integer.valueOf(0);

		if (type == HomeActivity.MENULIVETV) {
			obj = data.get(groupPosition);
		} else if (type == HomeActivity.MENUVOD || type == HomeActivity.MENUVODCHILD) {
			obj = datavod.get(groupPosition);

		}

		return obj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public ArrayList<LiveTVCategories> getData() {
		return data;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.side_menulist_cell, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.tvSettingTitle);
		if (type == HomeActivity.MENULIVETV) {
			LiveTVCategories settingitem = (LiveTVCategories) getGroup(groupPosition);
			Log.d("Zong Tv", "getGroupView name" + settingitem.getTv_cat());
			title.setText(settingitem.getTv_cat());
			convertView.setTag(settingitem);

			// A new listener is bound to this group's category on every bind, so a recycled view
			// targets the item it now shows.
			convertView.setOnDragListener(new ItemOnDragListener((LiveTVCategories) getGroup(groupPosition)));
			// A row whose id matches the selection gets tab_hover with White text; other rows get
			// white with edit_grey. With no selection yet, group 0 is highlighted and its id
			// becomes the selection. For example, if group 0 has id "5", later rows are compared
			// to "5".
			if (getSelected_tv_cat_id() != null) {
				if (getSelected_tv_cat_id().equals(settingitem.getTv_cat_id())) {
					convertView.setBackgroundColor(context.getResources().getColor(R.color.tab_hover));
					title.setTextColor(context.getResources().getColor(R.color.White));
				} else {
					convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
					title.setTextColor(context.getResources().getColor(R.color.edit_grey));
				}

			} else if (groupPosition == 0) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.tab_hover));
				title.setTextColor(context.getResources().getColor(R.color.White));
				setSelected_tv_cat_id(settingitem.getTv_cat_id());
			}
		} else if (type == HomeActivity.MENUVOD) {
			VOD settingitem = (VOD) getGroup(groupPosition);

			title.setText(settingitem.getVideo_cat());
			// The tag carries the whole VOD list plus the position as a string, for example "3",
			// so a click handler can find the item.
			TagVOD tag_vod = new TagVOD();
			tag_vod.setListVOD(datavod);
			tag_vod.setClickedid(Integer.toString(groupPosition));
			convertView.setTag(tag_vod);

		} else if (type == HomeActivity.MENUVODCHILD) {
			VOD settingitem = (VOD) getGroup(groupPosition);
			title.setText(settingitem.getSub_cat_name());
			TagVOD tag_vod = new TagVOD();
			tag_vod.setListVOD(datavod);
			tag_vod.setClickedid(Integer.toString(groupPosition));
			convertView.setTag(tag_vod);
			// The expanded series row is highlighted, and collapsed rows return to the plain
			// colours.
			if (isExpanded) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.tab_hover));
				title.setTextColor(context.getResources().getColor(R.color.White));
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				title.setTextColor(context.getResources().getColor(R.color.edit_grey));
			}
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.side_menuchildlist_cell, null);

		} 
		
		// Only MENUVODCHILD children get the picker controls. Every other type returns the layout
		// untouched.
		if (type == HomeActivity.MENUVODCHILD) {
			// Episode picker: counter with up/down, OK plays the chosen episode
			final TextView tvCounter = (TextView) convertView.findViewById(R.id.tvEpisodeCounter);
			
			TextView tvOK = (TextView) convertView.findViewById(R.id.tvEpisodeOK);
			TextView tvCancel = (TextView) convertView.findViewById(R.id.tvEpisodeCancel);
			ImageView imgup = (ImageView) convertView.findViewById(R.id.imgup);
			ImageView imgdown = (ImageView) convertView.findViewById(R.id.imgdown);
			final VOD settingitem = (VOD) getGroup(groupPosition);
			// The counter resets to "1" each time the child is bound.
			tvCounter.setText("1");

			VOD tag_vod = (VOD) getGroup(groupPosition);
			// The OK handler reads this VOD back from the clicked view. It passes the sub-category
			// id and the counter text to openPlayerforepisode, so fragcontext must be a
			// VODFragment.
			tvOK.setTag(tag_vod);

			tvOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					VOD tag_vod = (VOD) arg0.getTag();

					((VODFragment) getFragcontext()).openPlayerforepisode(tag_vod.getSub_cat_id(), tvCounter.getText().toString());

				}
			});

			imgup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int episode = Integer.parseInt(tvCounter.getText().toString());
					// The counter stops at the total parsed from the item. With a total of "10"
					// and the counter at 10, nothing changes. A non-numeric total throws
					// NumberFormatException.
					if (episode < Integer.parseInt(settingitem.getTotal_episodes())) {
						episode += 1;
						tvCounter.setText(Integer.toString(episode));
					}
				}
			});

			imgdown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					int episode = Integer.parseInt(tvCounter.getText().toString());
					// The counter stops at 1, so it never reaches 0.
					if (episode > 1) {
						episode -= 1;
						tvCounter.setText(Integer.toString(episode));
					}
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ExpandableListView) parent).collapseGroup(groupPosition);
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Writes one line per category: its id, a space, then its index from 0. For example, ids "7"
	 * and "3" give "7 0\n3 1\n".
	 */
	void saveListInFile(List<LiveTVCategories> items) {
		Log.v("Zong Tv", "Starting file writing...");
		int i = 0;
		String data = "";
		for (LiveTVCategories item : items) {
			data += item.getTv_cat_id() + " " + i++ + "\n";
		}
		writeToFile(data);
		Log.v("Zong Tv", "File writing end");
	}

	private void writeToFile(String data) {
		// MODE_PRIVATE replaces the file each time, so only the latest order is kept; the writer is
		// closed even when the write fails.
		try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("vmhub_tv_preff.dat", Context.MODE_PRIVATE))) {
			outputStreamWriter.write(data);
		} catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * Returns false when the item is not in the list, and the drop then skips the insert.
	 */
	private boolean removeItemToList(List<LiveTVCategories> list, LiveTVCategories item) {
		return list.remove(item);
	}

	class ItemOnDragListener implements View.OnDragListener {
		LiveTVCategories me;

		ItemOnDragListener(LiveTVCategories ref) {
			me = ref;
		}

		@Override
		public boolean onDrag(View v, DragEvent event) {
			// Returns true for every event, so the view keeps receiving the rest of the drag.
			switch (event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					Log.d("", "Item ACTION_DRAG_STARTED: " + "\n");
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					Log.d("", "Item ACTION_DRAG_ENTERED: " + "\n");
					// A translucent dark overlay marks the hovered target. EXITED and DROP restore
					// resumeColor.
					v.setBackgroundColor(0x30000000);
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					Log.d("", "Item ACTION_DRAG_EXITED: " + "\n");
					v.setBackgroundColor(resumeColor);
					break;
				case DragEvent.ACTION_DROP:
					Log.d("", "Item ACTION_DROP: " + "\n");

					// Move the dragged category to the drop target's position and persist the order
					PassObject passObj = (PassObject) event.getLocalState();
					// The local state must be the PassObject supplied when the drag started. Both
					// views' parents must be ExpandableListViews backed by this adapter class, or
					// the casts throw.
					View view = passObj.view;
					LiveTVCategories passedItem = passObj.item;
					List<LiveTVCategories> srcList = passObj.srcList;
					ListView oldParent = (ListView) view.getParent();
					SideMenuExpandableListAdapter srcAdapter = (SideMenuExpandableListAdapter) ((ExpandableListView) oldParent).getExpandableListAdapter();

					ListView newParent = (ListView) v.getParent();
					SideMenuExpandableListAdapter destAdapter = (SideMenuExpandableListAdapter) ((ExpandableListView) newParent).getExpandableListAdapter();
					List<LiveTVCategories> destList = destAdapter.getData();

					// Both indexes are taken before removal. In [A,B,C], dropping A on C gives
					// remove 0 and insert 2: removal leaves [B,C], and the insert yields [B,C,A].
					// Dropping C on A gives [C,A,B].
					int removeLocation = srcList.indexOf(passedItem);
					int insertLocation = destList.indexOf(me);
					// Skipped when an item is dropped on itself within the same list. Both
					// adapters are notified even when they are the same one.
					if ((srcList != destList) || (removeLocation != insertLocation)) {
						if (removeItemToList(srcList, passedItem)) {
							destList.add(insertLocation, passedItem);
						}

						srcAdapter.notifyDataSetChanged();
						destAdapter.notifyDataSetChanged();
					}
					v.setBackgroundColor(resumeColor);

					// The order is saved after every drop, even when nothing moved.
					saveListInFile(destAdapter.getData());
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					Log.d("", "Item ACTION_DRAG_ENDED: " + "\n");
					break;
				default:
					break;
			}
			return true;
		}
	};

}
