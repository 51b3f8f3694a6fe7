/*
 * Adapts a list of RankGroupObject rows to a sticky-header list. Each row shows a club's rank and
 * stats, and rows that share a group id sit under one header that shows the group name. The
 * constructor scans the list once to find where each run of equal group ids begins, and stores
 * those start positions with their ids. These arrays back the SectionIndexer methods, while
 * getHeaderId gives the sticky list the group id of each row.
 */
package com.quanobex.multileagues.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.database.DatabaseUtility;
import com.quanobex.multileagues.image.utils.ImageLoader;
import com.quanobex.multileagues.interfaces.OnNotificationButtonClickListener;
import com.quanobex.multileagues.objects.RankGroupObject;
import com.quanobex.multileagues.sticky.StickyListHeadersAdapter;

import java.util.ArrayList;

/**
 * Serves club rows through getView and group headers through getHeaderView, and maps positions to
 * sections from the precomputed arrays.
 */
public class StickyRankGroupAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	private Activity activity;
	/**
	 * Start position of each section, in ascending order; for example, group ids 1,1,2,2,2,3 give
	 * {0,2,5}.
	 */
	private int[] mSectionIndices;
	/**
	 * Group id of the first row of each section, parallel to mSectionIndices; the example above
	 * gives {1,2,3}, which getSections returns.
	 */
	private Integer[] mSectionGroupIds;
	private ArrayList<RankGroupObject> arrRankGroup;
	private LayoutInflater mInflate;
	private ImageLoader mImageLoader;
	private OnNotificationButtonClickListener onNotificationButtonClickListener;
	private DatabaseUtility databaseUtility;

	public StickyRankGroupAdapter(Activity activity,
			ArrayList<RankGroupObject> arrRankGroup) {
		super();
		this.activity = activity;
		this.arrRankGroup = arrRankGroup;
		mInflate = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = new ImageLoader(this.activity.getApplicationContext());
		// Sections are computed once here, so later changes to the list are not reflected.
		// getSectionIndices must run before getSectionGroupIds, which reads mSectionIndices.
		mSectionIndices = getSectionIndices();
		mSectionGroupIds = getSectionGroupIds();
	}

	@Override
	public int getCount() {
		// A null list makes size() throw, which is caught here so the list reports zero rows.
		try {
			return arrRankGroup.size();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RankGroupObject; row data has to be read from
		// arrRankGroup.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final HolderView holderView;
		// Only a newly inflated row looks up its child views; recycled rows get them back from the
		// tag set below.
		if (view == null) {
			holderView = new HolderView();
			view = mInflate.inflate(R.layout.item_rank_clubs, null);
			holderView.llRank = (LinearLayout) view
					.findViewById(R.id.ll_rank_club);
			holderView.lblRank = (TextView) view
					.findViewById(R.id.lbl_rank_clubs);
			holderView.lblNameClubs = (TextView) view
					.findViewById(R.id.lbl_name_clubs);
			// Set once when the row is inflated; recycled rows keep the selected state.
			holderView.lblNameClubs.setSelected(true);
			holderView.lblP = (TextView) view.findViewById(R.id.lbl_value_p);
			holderView.lblW = (TextView) view.findViewById(R.id.lbl_value_w);
			holderView.lblD = (TextView) view.findViewById(R.id.lbl_value_d);
			holderView.lblL = (TextView) view.findViewById(R.id.lbl_value_l);
			holderView.lblGD = (TextView) view.findViewById(R.id.lbl_value_gd);
			holderView.lblPTS = (TextView) view.findViewById(R.id.lbl_value_pts);
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		// get throws if position is outside the list; a null element leaves a recycled row showing
		// the previous club's values.
		RankGroupObject mObject = arrRankGroup.get(position);
		if (mObject != null) {
			holderView.lblRank.setText(mObject.getPosition());
			holderView.lblNameClubs.setText(mObject.getmNameClubs());
			holderView.lblP.setText(mObject.getmP());
			holderView.lblW.setText(mObject.getmW());
			holderView.lblD.setText(mObject.getmD());
			holderView.lblL.setText(mObject.getmL());
			holderView.lblGD.setText(mObject.getmGD());
			holderView.lblPTS.setText(mObject.getmPTS());

			holderView.llRank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		return view;
	}

	/**
	 * Sectionisation code
	 * */
	public Object[] getSections() {
		return mSectionGroupIds;
	}

	/**
	 * Out-of-range sections are clamped; with starts {0,2,5}, section 7 becomes 2 and returns 5,
	 * and section -1 returns 0.
	 */
	public int getPositionForSection(int section) {
		if (mSectionIndices.length == 0) {
			return 0;
		}

		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mSectionIndices[section];
	}

	public int getSectionForPosition(int position) {
		// Finds the first section that starts after position and returns the one before it; with
		// {0,2,5}, position 3 stops at i=2 and returns 1, and position 6 falls through to return
		// 2. With no sections it returns -1.
		for (int i = 0; i < mSectionIndices.length; i++) {
			if (position < mSectionIndices[i]) {
				return i - 1;
			}
		}
		return mSectionIndices.length - 1;
	}

	/**
	 * Load the elements for group headers
	 * */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflate.inflate(R.layout.item_league_header, parent,
					false);
			holder.lblHeader = (TextView) convertView
					.findViewById(R.id.lblHeader);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header text is the group name of whichever row the sticky list asks about, so any
		// row of a group gives the same header.
		String headerPosition = arrRankGroup.get(position).getGroupId();
		if (0 < arrRankGroup.size()) {
			String objectPosition = arrRankGroup.get(position).getGroupId();
			if (headerPosition.equals(objectPosition)) {
				holder.lblHeader.setText(arrRankGroup.get(position)
						.getGroupName());
			}
		}
		return convertView;
	}

	/**
	 * A group id that is not numeric makes parseLong throw NumberFormatException.
	 */
	@Override
	public long getHeaderId(int position) {
		// headers are grouped by the numeric group id
		return Long.parseLong(arrRankGroup.get(position).getGroupId());
	}

	/**
	 * Set the indices values for each group headers
	 * */
	private int[] getSectionIndices() {
		if (arrRankGroup.isEmpty()) {
			return new int[0];
		}
		ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
		// Group ids must also fit in an int here, or the constructor throws NumberFormatException.
		int lastGroupId = Integer.parseInt(arrRankGroup.get(0).getGroupId());
		sectionIndices.add(0);
		for (int i = 1; i < arrRankGroup.size(); i++) {
			// A new section starts whenever a row's id differs from the previous row's, so a group
			// split into non-adjacent runs gets one section per run.
			if (Integer.parseInt(arrRankGroup.get(i).getGroupId()) != lastGroupId) {
				lastGroupId = Integer.parseInt(arrRankGroup.get(i)
						.getGroupId());
				sectionIndices.add(i);
			}
		}
		int[] sections = new int[sectionIndices.size()];
		for (int i = 0; i < sectionIndices.size(); i++) {
			sections[i] = sectionIndices.get(i);
		}
		return sections;
	}

	/**
	 * Get the values for each group header
	 * */
	private Integer[] getSectionGroupIds() {
		// Needs mSectionIndices to be filled first; each entry is the id of the row where that
		// section begins.
		Integer[] groupIds = new Integer[mSectionIndices.length];
		for (int i = 0; i < mSectionIndices.length; i++) {
			groupIds[i] = Integer.valueOf(arrRankGroup.get(mSectionIndices[i])
					.getGroupId());
		}
		return groupIds;
	}

	public void setOnNotificationButtonClickListener(
			OnNotificationButtonClickListener onNotificationButtonClickListener) {
		this.onNotificationButtonClickListener = onNotificationButtonClickListener;
	}

	/**
	 * Caches a row's child views in the view's tag so findViewById runs only when the row is
	 * inflated.
	 */
	public class HolderView {
		private LinearLayout llRank;
		private TextView lblRank;
		private ImageView imgLogo;

		private TextView lblNameClubs;
		private TextView lblP;
		private TextView lblW;
		private TextView lblD;
		private TextView lblL;
		private TextView lblGD;
		private TextView lblPTS;
	}

	/**
	 * Header view holder
	 * */
	class HeaderViewHolder {
		TextView lblHeader;
	}
}
