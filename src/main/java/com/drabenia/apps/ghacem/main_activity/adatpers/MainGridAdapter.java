/*
 * Fills the main menu grid from a list of Content entries, each shown with a name and a drawable.
 * A tap is routed to a destination chosen by the entry's numeric id. Ids 1 to 18 each map to one
 * destination: most start an in-app activity, 10 and 14 open web pages through ACTION_VIEW, and
 * any other id does nothing. Because the id, not the list position, decides the destination,
 * entries can be reordered without changing where they lead. Row animations are cleared when a row
 * leaves the window.
 */
package com.drabenia.apps.ghacem.main_activity.adatpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.calculators.CalculatorsActivity;
import com.drabenia.apps.ghacem.cement_foundation.GhacemFoundations;
import com.drabenia.apps.ghacem.dashboard.AnalyticsActivity;
import com.drabenia.apps.ghacem.dist.orders.NewOrderActivity;
import com.drabenia.apps.ghacem.dist.shipments.ActiveShipmentTicketsActivity;
import com.drabenia.apps.ghacem.dist.shipments.TruckTrackingActivity;
import com.drabenia.apps.ghacem.enquiries_activity.EnquiriesActivity;
import com.drabenia.apps.ghacem.faq_activity.FAQActivity;
import com.drabenia.apps.ghacem.gallery.GalleryFoldersActivity;
import com.drabenia.apps.ghacem.games.GamesMainActivity;
import com.drabenia.apps.ghacem.handbook_activity.HandbookActivity;
import com.drabenia.apps.ghacem.local_depots_activity.DepotsListActivity;
import com.drabenia.apps.ghacem.magazines.MagazineListActivity;
import com.drabenia.apps.ghacem.models.Content;
import com.drabenia.apps.ghacem.news.NewsListActivity;
import com.drabenia.apps.ghacem.partnership_activity.PartnershipActivity;
import com.drabenia.apps.ghacem.video_player_activity.VideoPlayerActivity;

import java.util.List;

public class MainGridAdapter extends RecyclerView.Adapter<MainGridAdapter.ViewHolder> {
	private Context mContext;
	private List<Content> mGridItems;
	private int lastPosition;
	public MainGridAdapter(Context context, List<Content> items) {
		mContext = context;
		mGridItems = items;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_main_grid1, parent, false);
		return new ViewHolder(view);
	}
	
	@SuppressLint({"DefaultLocale", "SetTextI18n"})
	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		// Name and icon are read by the bound position, while the click handler reads the list
		// again when tapped.
		holder.itemNameTxt.setText(mGridItems.get(position).getName());
		
		mGridItems.get(holder.getAdapterPosition()).getId();
		
		// The value from getDrawable is passed to Resources.getDrawable, so it must be a drawable
		// resource id. Any other value throws a Resources.NotFoundException.
		holder.itemIv.setImageDrawable(mContext.getResources().getDrawable(mGridItems.get(position).getDrawable()));
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dispatch uses the entry's id, looked up by the holder's current adapter position
				// at tap time. Example: an entry with id 13 opens MagazineListActivity wherever it
				// sits in the grid.
				switch (mGridItems.get(holder.getAdapterPosition()).getId()) {
					case 1:
						//HANDBOOK
						mContext.startActivity(new Intent(mContext, HandbookActivity.class)); 
						break;
					case 2:
						mContext.startActivity(new Intent(mContext, DepotsListActivity.class));
						break;
					case 3:
						mContext.startActivity(new Intent(mContext, VideoPlayerActivity.class));
						break;
					case 4:
						mContext.startActivity(new Intent(mContext, CalculatorsActivity.class));
						break;
					case 5:
						mContext.startActivity(new Intent(mContext, GhacemFoundations.class));
						break;
					
					case 6:
						mContext.startActivity(new Intent(mContext, PartnershipActivity.class));
						break;
					case 7:
						mContext.startActivity(new Intent(mContext, EnquiriesActivity.class));
						break;
					case 8:
						mContext.startActivity(new Intent(mContext, FAQActivity.class));
						break;
					case 9:
						mContext.startActivity(new Intent(mContext, GamesMainActivity.class));
						break;
					
					// Ids 10 and 14 use an implicit ACTION_VIEW intent, so the system picks an app
					// such as a browser to show the page.
					case 10:
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/cementcompany/?_rdr")));
						
						break;
					case 11:
						mContext.startActivity(new Intent(mContext, GalleryFoldersActivity.class));
						break;
					case 12:
						mContext.startActivity(new Intent(mContext, NewsListActivity.class));
						break;
					case 13:
						mContext.startActivity(new Intent(mContext, MagazineListActivity.class));
						break;
					case 14:
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cement-company.example/")));
						
						break;
					case 15:
						mContext.startActivity(new Intent(mContext, AnalyticsActivity.class));
						break;
					case 16:
						mContext.startActivity(new Intent(mContext, NewOrderActivity.class));
						break;
					case 17:
						mContext.startActivity(new Intent(mContext, TruckTrackingActivity.class));
						break;
					case 18:
						mContext.startActivity(new Intent(mContext, ActiveShipmentTicketsActivity.class));
						break;
					
				}
				
			}
		});
		
	}
	
	private void setAnimation(View viewToAnimate, int position) {
		if (position > lastPosition) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					android.R.anim.slide_in_left);
			viewToAnimate.startAnimation(animation);
			lastPosition = position;
		}
	}
	
	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		holder.clearAnimation();
		super.onViewDetachedFromWindow(holder);
	}
	
	@Override
	public int getItemCount() {
		return mGridItems.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns the default type, so every row uses the single layout inflated in
		// onCreateViewHolder.
		return super.getItemViewType(position);
		
	}
	
	
	/**
	 * rootLayout is the inflated row itself. It is kept so clearAnimation acts on the whole row.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		private View rootLayout;
		private TextView itemNameTxt;
		private ImageView itemIv;
		
		public ViewHolder(View itemView) {
			super(itemView);
			rootLayout = itemView;
			itemNameTxt = itemView.findViewById(R.id.name_txt);
			itemIv = itemView.findViewById(R.id.item_iv);
			
		}
		
		public void clearAnimation() {
			rootLayout.clearAnimation();
		}
	}
	
	
}
