/*
 * Binds a list of match events to rows of the item_events layout, and places each event on the
 * home or away side depending on whether its club id equals the match's home value. Each getView
 * call first sorts the shared event list in place by minute, latest first. It then reads the event
 * at the given position into mEventObj, which substitutionsBefore also reads, so that field must
 * be set before the helper runs. Goals, own goals, cards and penalties fill the middle slot with
 * an icon and the player name. An EVENTS_TYPE_IN event is paired with an EVENTS_TYPE_OUT event of
 * the same club and minute and fills the top and bottom slots, while EVENTS_TYPE_OUT rows are
 * collapsed. A Holder stored in each view's tag keeps the looked-up child views for reuse.
 */
package com.quanobex.multileagues.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.configs.JsonConfigs;
import com.quanobex.multileagues.objects.EventObject;
import com.quanobex.multileagues.objects.MatchObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EventAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference, not copied; getView sorts it in place, so the caller
	 * also sees the reordered list.
	 */
	private ArrayList<EventObject> mArrEvent;
	/**
	 * Match whose getmHome value decides whether an event's club is drawn on the home side.
	 */
	private MatchObj mMatchObj;
	private LayoutInflater mInflater;

	/**
	 * Event being bound by the current getView call; substitutionsBefore reads its minute and club
	 * from here instead of taking them as arguments.
	 */
	private EventObject mEventObj;

	/**
	 * The activity is used only to obtain the layout inflater; the list and match are stored as
	 * given, without null checks.
	 */
	public EventAdapter(Activity act, ArrayList<EventObject> arrEvent,
			MatchObj matchObj) {
		this.mArrEvent = arrEvent;
		this.mInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mMatchObj = matchObj;
	}

	@Override
	public int getCount() {
		return mArrEvent.size();
	}

	@Override
	public Object getItem(int position) {
		// Once getView has run, positions refer to the list as last sorted, which is the order the
		// rows are drawn in.
		return mArrEvent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child view is looked up once and kept in a new Holder attached as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_events, null);
			holder.imgEventAwayBottom = (ImageView) convertView
					.findViewById(R.id.img_event_type_away_bottom);
			holder.imgEventAwayMid = (ImageView) convertView
					.findViewById(R.id.img_event_type_away_mid);
			holder.imgEventAwayTop = (ImageView) convertView
					.findViewById(R.id.img_event_type_away_top);
			holder.imgEventHomeTop = (ImageView) convertView
					.findViewById(R.id.img_event_type_home_top);
			holder.imgEventHomeMid = (ImageView) convertView
					.findViewById(R.id.img_event_type_home_mid);
			holder.imgEventHomeBottom = (ImageView) convertView
					.findViewById(R.id.img_event_type_home_bottom);
			holder.lblEventAwayBottom = (TextView) convertView
					.findViewById(R.id.lbl_event_away_bottom);
			// Selecting a label is what lets a TextView scroll its text as a marquee when its
			// layout sets marquee ellipsizing; the six side labels get this once, at inflation.
			holder.lblEventAwayBottom.setSelected(true);
			holder.lblEventAwayMid = (TextView) convertView
					.findViewById(R.id.lbl_event_away_mid);
			holder.lblEventAwayMid.setSelected(true);
			holder.lblEventAwayTop = (TextView) convertView
					.findViewById(R.id.lbl_event_away_top);
			holder.lblEventAwayTop.setSelected(true);
			holder.lblEventHomeBottom = (TextView) convertView
					.findViewById(R.id.lbl_event_home_bottom);
			holder.lblEventHomeBottom.setSelected(true);
			holder.lblEventHomeMid = (TextView) convertView
					.findViewById(R.id.lbl_event_home_mid);
			holder.lblEventHomeMid.setSelected(true);
			holder.lblEventHomeTop = (TextView) convertView
					.findViewById(R.id.lbl_event_home_top);
			holder.lblEventHomeTop.setSelected(true);
			holder.lblEventMinute = (TextView) convertView
					.findViewById(R.id.lbl_event_minute);
			holder.rlEventHome = (RelativeLayout) convertView
					.findViewById(R.id.rl_events_home);
			holder.rlEventAway = (RelativeLayout) convertView
					.findViewById(R.id.rl_events_away);
			holder.llImgAway = (LinearLayout) convertView
					.findViewById(R.id.ll_img_events_away);
			holder.llImgHome = (LinearLayout) convertView
					.findViewById(R.id.ll_img_events_home);
			holder.lblEventScores = (TextView) convertView
					.findViewById(R.id.lbl_event_scores);
			holder.lblEmpty=(TextView)convertView.findViewById(R.id.lbl_empty);
			holder.llEventRow=(LinearLayout)convertView.findViewById(R.id.ll_event_row);
			convertView.setTag(holder);
		}else {
			// A recycled row already carries its Holder, so no lookups are repeated, but its
			// children still show the previous event; this is why each branch below resets the
			// slots it does not fill.
			holder = (Holder) convertView.getTag();
		}
		
		// Latest minute first
		Collections.sort(mArrEvent,new Comparator<EventObject>() {
			@Override
			public int compare(EventObject lhs, EventObject rhs) {
				// Minutes are compared as integers, so 90 sorts above 9 rather than by text; a
				// minute that is not a plain integer makes Integer.valueOf throw
				// NumberFormatException and getView fails.
				Integer lhsInt=Integer.valueOf(lhs.getmMinute());
				Integer rhsInt=Integer.valueOf(rhs.getmMinute());
				// Comparing rhs to lhs reverses the natural order, giving descending minutes;
				// Collections.sort is stable, so events sharing a minute keep their relative
				// order, which the substitution pairing depends on.
				return rhsInt.compareTo(lhsInt);
			}
		});
		
		// This must follow the sort and come before substitutionsBefore, which reads this field.
		mEventObj = mArrEvent.get(position);
		if (mEventObj != null) {
			holder.lblEventMinute.setVisibility(View.VISIBLE);
			// Minute 45 is shown as 45'.
			holder.lblEventMinute.setText(mEventObj.getmMinute() + "'");
			// Only a club equal to the match's home value goes to the home side; any other club id
			// goes to the away side. The unused side is made INVISIBLE rather than GONE, so it
			// keeps its space in the row.
			if (mEventObj.getmClubId().equals(mMatchObj.getmHome())) {
				holder.rlEventHome.setVisibility(View.VISIBLE);
				holder.rlEventAway.setVisibility(View.INVISIBLE);
				holder.llImgHome.setVisibility(View.VISIBLE);
				holder.llImgAway.setVisibility(View.INVISIBLE);
				if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_GOAL)) {
					// Set VISIBLE in each drawn branch because a recycled view may come from an
					// EVENTS_TYPE_OUT row that was collapsed with GONE.
					holder.llEventRow.setVisibility(View.VISIBLE);
					// A goal uses only the middle slot, so the top and bottom slots, which
					// substitutions fill, are hidden.
					holder.lblEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					// The event's score text is shown in bold in the shared centre score label.
					holder.lblEventScores.setVisibility(View.VISIBLE);
					holder.lblEventScores.setText(mEventObj.getmScores());
					holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					holder.imgEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setVisibility(View.VISIBLE);
					holder.imgEventHomeMid.setImageResource(R.drawable.ball);
					holder.lblEventHomeMid.setText(mEventObj.getmPlayer());
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OWN_GOAL)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.VISIBLE);
					holder.lblEventScores.setText(mEventObj.getmScores());
					holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					holder.imgEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setTypeface(null, Typeface.BOLD);
					holder.imgEventHomeMid
					.setImageResource(R.drawable.ic_own_goal);
					holder.lblEventHomeMid.setText(mEventObj.getmPlayer());
					holder.lblEventHomeMid.setTypeface(null, Typeface.BOLD);
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_RED_CARD)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					// Cards carry no score, so the score label is hidden to clear any score left
					// from a recycled row.
					holder.lblEventScores.setVisibility(View.INVISIBLE);
					holder.imgEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setVisibility(View.VISIBLE);
					holder.imgEventHomeMid
					.setImageResource(R.drawable.ic_red_card);
					holder.lblEventHomeMid.setText(mEventObj.getmPlayer());
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_YELLOW_CARD)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.INVISIBLE);
					holder.imgEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setVisibility(View.VISIBLE);
					holder.imgEventHomeMid
					.setImageResource(R.drawable.ic_yellow_card);
					holder.lblEventHomeMid.setText(mEventObj.getmPlayer());
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_PENALTY)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeBottom.setVisibility(View.INVISIBLE);
					holder.imgEventHomeTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					// A penalty shows the score only when its getmIsScore value equals
					// JsonConfigs.IS_SCORE; otherwise the label is hidden.
					if (mEventObj.getmIsScore().equals(JsonConfigs.IS_SCORE)) {
						holder.lblEventScores.setVisibility(View.VISIBLE);
						holder.lblEventScores.setText(mEventObj.getmScores());
						holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					} else {
						holder.lblEventScores.setVisibility(View.INVISIBLE);
					}
					holder.imgEventHomeMid.setVisibility(View.VISIBLE);
					holder.lblEventHomeMid.setVisibility(View.VISIBLE);
					holder.imgEventHomeMid.setImageResource(R.drawable.ic_penalty);
					holder.lblEventHomeMid.setText(mEventObj.getmPlayer());
					holder.lblEventHomeMid.setTypeface(null, Typeface.BOLD);
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_IN)){
					holder.llEventRow.setVisibility(View.VISIBLE);
					// The nth substitution of a club at a minute pairs with that club's nth type "7"
					// at the minute, so two substitutions at one minute show two different players.
					int nth = substitutionsBefore(position);
					// The scan covers the whole list, not only later positions. Because && stops
					// at the first false test, nth is decremented only for out-events that share
					// the minute and club. Example: sorted list [in P, in Q, out R, out S], all of
					// one club at minute 60: the in-event at 0 has nth 0 and pairs with index 2;
					// the one at 1 has nth 1, passes over index 2 (nth becomes 0) and pairs with
					// index 3.
					for(int i=0;i<mArrEvent.size(); i++) {
						// The type "6" player goes on top with the up arrow, the type "7" player
						// below with the down arrow, and the middle slot and score are hidden.
						if(mEventObj.getmMinute().equals(mArrEvent.get(i).getmMinute()) && mArrEvent.get(i).getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)
								&& mEventObj.getmClubId().equals(mArrEvent.get(i).getmClubId()) && nth-- == 0) {
							holder.lblEventHomeTop.setVisibility(View.VISIBLE);
							holder.lblEventHomeTop.setText(mEventObj.getmPlayer());
							holder.lblEventHomeTop.setTypeface(null, Typeface.BOLD);
							holder.lblEventHomeBottom.setVisibility(View.VISIBLE);
							holder.lblEventHomeBottom.setText(mArrEvent.get(i).getmPlayer());
							holder.lblEventHomeBottom.setTypeface(null, Typeface.BOLD);
							holder.imgEventHomeTop.setVisibility(View.VISIBLE);
							holder.imgEventHomeTop.setImageResource(R.drawable.ic_arrow_up);
							holder.imgEventHomeBottom.setVisibility(View.VISIBLE);
							holder.imgEventHomeBottom.setImageResource(R.drawable.ic_arrow_down);
							holder.lblEventHomeMid.setVisibility(View.INVISIBLE);
							holder.imgEventHomeMid.setVisibility(View.INVISIBLE);
							holder.lblEventScores.setVisibility(View.INVISIBLE);
							holder.lblEmpty.setVisibility(View.INVISIBLE);
							// Returning here ends the scan at the paired out-event, so later
							// out-events of the same minute and club are not considered.
							return convertView;
						}
					}
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)) {
					// An out-event is drawn through its paired in-event, so its own row is
					// collapsed with GONE and takes no height.
					holder.llEventRow.setVisibility(View.GONE);
				}
			} else {
				// Mirrors the home branch, using the away slots; the home containers are hidden
				// but keep their space.
				holder.rlEventHome.setVisibility(View.INVISIBLE);
				holder.rlEventAway.setVisibility(View.VISIBLE);
				holder.llImgAway.setVisibility(View.VISIBLE);
				holder.llImgHome.setVisibility(View.INVISIBLE);
				if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_GOAL)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.VISIBLE);
					holder.lblEventScores.setText(mEventObj.getmScores());
					holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					holder.imgEventAwayMid.setVisibility(View.VISIBLE);
					holder.lblEventAwayMid.setVisibility(View.VISIBLE);
					holder.imgEventAwayMid.setImageResource(R.drawable.ball);
					holder.lblEventAwayMid.setText(mEventObj.getmPlayer());
					// Unlike the home goal branch, the away goal label is set bold here.
					holder.lblEventAwayMid.setTypeface(null, Typeface.BOLD);
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OWN_GOAL)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.VISIBLE);
					holder.lblEventScores.setText(mEventObj.getmScores());
					holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					holder.imgEventAwayMid.setVisibility(View.VISIBLE);
					holder.lblEventAwayMid.setVisibility(View.VISIBLE);
					holder.imgEventAwayMid
					.setImageResource(R.drawable.ic_own_goal);
					holder.lblEventAwayMid.setText(mEventObj.getmPlayer());
					holder.lblEventAwayMid.setTypeface(null, Typeface.BOLD);
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_RED_CARD)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.INVISIBLE);
					holder.imgEventAwayMid.setVisibility(View.VISIBLE);
					holder.lblEventAwayMid.setVisibility(View.VISIBLE);
					holder.imgEventAwayMid
					.setImageResource(R.drawable.ic_red_card);
					holder.lblEventAwayMid.setText(mEventObj.getmPlayer());
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_YELLOW_CARD)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					holder.lblEventScores.setVisibility(View.INVISIBLE);
					holder.imgEventAwayMid.setVisibility(View.VISIBLE);
					holder.lblEventAwayMid.setVisibility(View.VISIBLE);
					holder.imgEventAwayMid
					.setImageResource(R.drawable.ic_yellow_card);
					holder.lblEventAwayMid.setText(mEventObj.getmPlayer());
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_PENALTY)) {
					holder.llEventRow.setVisibility(View.VISIBLE);
					holder.lblEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayBottom.setVisibility(View.INVISIBLE);
					holder.imgEventAwayTop.setVisibility(View.INVISIBLE);
					holder.lblEmpty.setVisibility(View.INVISIBLE);
					if (mEventObj.getmIsScore().equals(JsonConfigs.IS_SCORE)) {
						holder.lblEventScores.setVisibility(View.VISIBLE);
						holder.lblEventScores.setText(mEventObj.getmScores());
						holder.lblEventScores.setTypeface(null, Typeface.BOLD);
					} else {
						holder.lblEventScores.setVisibility(View.INVISIBLE);
					}
					holder.imgEventAwayMid.setVisibility(View.VISIBLE);
					holder.lblEventAwayMid.setVisibility(View.VISIBLE);
					holder.imgEventAwayMid.setImageResource(R.drawable.ic_penalty);
					holder.lblEventAwayMid.setText(mEventObj.getmPlayer());
					holder.lblEventAwayMid.setTypeface(null, Typeface.BOLD);
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_IN)){
					holder.llEventRow.setVisibility(View.VISIBLE);
					// As on the home side, nth is this in-event's rank among in-events of the same
					// club and minute that sit above it in the sorted list.
					int nth = substitutionsBefore(position);
					// Pair the substitution with the event of type "7" of the same club at the same minute
					for(int i=0;i<mArrEvent.size(); i++) {
						if(mEventObj.getmMinute().equals(mArrEvent.get(i).getmMinute()) && mArrEvent.get(i).getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)
								&& mEventObj.getmClubId().equals(mArrEvent.get(i).getmClubId()) && nth-- == 0) {
							holder.lblEventAwayTop.setVisibility(View.VISIBLE);
							holder.lblEventAwayTop.setText(mEventObj.getmPlayer());
							holder.lblEventAwayTop.setTypeface(null, Typeface.BOLD);
							holder.lblEventAwayBottom.setVisibility(View.VISIBLE);
							holder.lblEventAwayBottom.setText(mArrEvent.get(i).getmPlayer());
							holder.lblEventAwayBottom.setTypeface(null, Typeface.BOLD);
							holder.imgEventAwayTop.setVisibility(View.VISIBLE);
							holder.imgEventAwayTop.setImageResource(R.drawable.ic_arrow_up);
							holder.imgEventAwayBottom.setVisibility(View.VISIBLE);
							holder.imgEventAwayBottom.setImageResource(R.drawable.ic_arrow_down);
							holder.lblEventAwayMid.setVisibility(View.INVISIBLE);
							holder.imgEventAwayMid.setVisibility(View.INVISIBLE);
							holder.lblEventScores.setVisibility(View.INVISIBLE);
							holder.lblEmpty.setVisibility(View.INVISIBLE);
							return convertView;
						}
					}
				} else if (mEventObj.getmEventType().equals(JsonConfigs.EVENTS_TYPE_OUT)) {
					// The away out-event is collapsed for the same reason as on the home side.
					holder.llEventRow.setVisibility(View.GONE);
				}
			}
		}
		// Reached for every case except a paired substitution, which returns from inside its loop.
		return convertView;
	}
	

	/**
	 * How many substitutions (type "6") of the current event's club at its minute come before
	 * position.
	 */
	private int substitutionsBefore(int position) {
		// Only indexes below position are counted, so the first such in-event in the sorted list
		// gets 0. Example: three in-events of one club at minute 70 at positions 4, 5 and 6 get 0,
		// 1 and 2, and each pairs with a different out-event.
		int nth = 0;
		for (int i = 0; i < position; i++) {
			if (mArrEvent.get(i).getmEventType().equals(JsonConfigs.EVENTS_TYPE_IN) && mEventObj.getmMinute().equals(mArrEvent.get(i).getmMinute())
					&& mEventObj.getmClubId().equals(mArrEvent.get(i).getmClubId())) {
				nth++;
			}
		}
		return nth;
	}

	/**
	 * Holds the child views that are looked up once per inflated row and reused while the row is
	 * recycled. The fields are private, but the enclosing adapter can still read them because Java
	 * allows that for nested classes.
	 */
	class Holder {
		private LinearLayout llImgAway, llImgHome,llEventRow;
		private RelativeLayout rlEventAway, rlEventHome;
		private ImageView imgEventAwayTop, imgEventAwayMid, imgEventAwayBottom;
		private ImageView imgEventHomeTop, imgEventHomeMid, imgEventHomeBottom;
		private TextView lblEventAwayTop, lblEventAwayMid, lblEventAwayBottom;
		private TextView lblEventHomeTop, lblEventHomeMid, lblEventHomeBottom;
		private TextView lblEventMinute, lblEventScores,lblEmpty;
	}
}
