/*
 * Feeds an expandable drawer list from a list of titles and a map from each title to its items.
 * Each group row gets an icon looked up by name from drawerDataCode at the same position. Group
 * and child rows share one layout through row, which reuses convertView and shows or hides the
 * icon.
 */
package com.ixredex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * The drawer adapter of every screen: one group per title, its children from the detail map. A
 * group row shows the icon "cat_<code>", where drawerDataCode lines up with the group positions.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> expandableListTitle;
	private Map<String, List<String>> expandableListDetail;
	private String[] drawerDataCode;

	public ExpandableListAdapter(Context context, List<String> expandableListTitle,
			Map<String, List<String>> expandableListDetail, String[] drawerDataCode) {
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
		this.drawerDataCode = drawerDataCode;
	}

	@Override
	public int getGroupCount() {
		return expandableListTitle.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every title must be a key in expandableListDetail; the child count and the items come
		// from the list stored under that key.
		return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return expandableListTitle.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so hasStableIds reports false.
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

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		int res = 0;
		// When drawerDataCode is null, all groups keep res at 0 and show no icon; otherwise only
		// groups past its end do.
		if (drawerDataCode != null && groupPosition < drawerDataCode.length) {
			// getIdentifier returns 0 when no drawable of that name exists. For example, code 101
			// looks up <package>:drawable/cat_101.
			res = context.getResources().getIdentifier(context.getPackageName() + ":drawable/cat_" + drawerDataCode[groupPosition], null, null);
		}
		return row(convertView, parent, (String) getGroup(groupPosition), res);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Three leading spaces indent the child text under its group, and icon 0 hides the image.
		return row(convertView, parent, "   " + getChild(groupPosition, childPosition), 0);
	}

	private View row(View convertView, ViewGroup parent, String text, int icon) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slidecustomlayout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt)).setText(text);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Resource 0 clears any image left on a recycled view before its visibility is set.
		img.setImageResource(icon);
		img.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
