package com.quanobex.multileagues.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.objects.FavoriteObj;

import java.util.ArrayList;

/**
 * One check box per club (its text the club name, checked when it is a favourite). A tap on a box
 * sets that club's flag, then chkAll is checked exactly when every club is a favourite. The list
 * may be null (no data yet): then there are no rows. The activity argument is not needed: rows
 * inflate from their parent's context.
 */
public class FavTeamAdapter extends RecyclerView.Adapter<FavTeamAdapter.ViewHolder> {

    private ArrayList<FavoriteObj> arrFavorite;
    private CheckBox chkAll;

    public FavTeamAdapter(Activity activity, ArrayList<FavoriteObj> arrFavorite, CheckBox chkAll) {
        this.arrFavorite = arrFavorite;
        this.chkAll = chkAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fav_team, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FavoriteObj team = arrFavorite.get(position);
        holder.chkFav.setText(team.getName());
        holder.chkFav.setChecked(team.isFav());
        holder.chkFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrFavorite.get(holder.getAdapterPosition()).setIsFav(holder.chkFav.isChecked());
                chkAll.setChecked(isAllFavourite());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrFavorite == null ? 0 : arrFavorite.size();
    }

    private boolean isAllFavourite() {
        for (FavoriteObj team : arrFavorite) {
            if (!team.isFav()) {
                return false;
            }
        }
        return true;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckBox chkFav;

        ViewHolder(View itemView) {
            super(itemView);
            chkFav = (CheckBox) itemView.findViewById(R.id.chk_fav);
        }
    }
}
