/*
 * Binds a list of magazine items to RecyclerView rows. Each row shows the title, heading and
 * caption, a content preview of at most 160 characters plus an ellipsis, and a banner decoded from
 * Base64 when one is present. The list given to the constructor is held by reference and read on
 * every bind and every click, so its size and order must stay in step with the change
 * notifications sent to the adapter. Tapping the row or its read-more button opens
 * MagazineItemDetailActivity, passing the tapped item in the extras as a Serializable.
 */
package com.drabenia.apps.ghacem.magazines.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.magazines.MagazineItemDetailActivity;
import com.drabenia.apps.ghacem.models.realm.MagazineItem;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.List;

public class MagazineItemListAdapter extends RecyclerView.Adapter<MagazineItemListAdapter.ViewHolder> {
	/**
	 * Held by reference: getItemCount, binding and both click listeners all read this same list.
	 */
	private List<MagazineItem> magazineItemList;
	/**
	 * Used by the click listeners to build and start the detail intent.
	 */
	private Context mContext;
	
	public MagazineItemListAdapter(List<MagazineItem> magazineItemList, Context mContext) {
		this.magazineItemList = magazineItemList;
		this.mContext = mContext;
	}
	
	@NonNull
	@Override
	public MagazineItemListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_magazine_item_list, parent, false);
		return new MagazineItemListAdapter.ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		holder.magazineItem = magazineItemList.get(position);
		
		holder.titleTxt.setText(holder.magazineItem.getTitle());
		// Concatenating with an empty string renders a null heading or caption as the text "null"
		// instead of throwing.
		String heading = "" + holder.magazineItem.getHeading();
		String caption = "" + holder.magazineItem.getCaption();
		holder.headingTxt.setText(heading);
		holder.caption.setText(caption);
		
		String content = "" + holder.magazineItem.getContent();
		// Example: content of 200 characters shows as its first 160 followed by "...", 163
		// characters in all. Content of exactly 160 characters is shown unchanged.
		if (content.length() > 160) {
			content = content.substring(0, 160) + "...";
		}
		
		holder.contentTxt.setText(content);
		// Hiding the banner before the null check also resets a recycled row that still shows
		// another item's image.
		String bannerImageBase64 = holder.magazineItem.getBanner_image();
		// The banner is decoded and made visible only when a Base64 string is present. A decode
		// exception is logged and the view stays hidden.
		holder.bannerImage.setVisibility(View.GONE);
		if (bannerImageBase64 != null) {
			try {
				holder.bannerImage.setImageBitmap(ImageHelper.base64ToBitmap(bannerImageBase64));
				holder.bannerImage.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
		}
		
		// The item is looked up by the holder's adapter position at click time rather than by the
		// bound position, so rows that moved after binding open the right item.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineItemDetailActivity.class);
				
				Bundle bundle = new Bundle();
				// The item travels under the key "magazineItem".
				bundle.putSerializable("magazineItem", magazineItemList.get(holder.getAdapterPosition()));
				
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		
		// Repeats the row-click navigation, so the button and the whole row lead to the same
		// detail screen.
		holder.readMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineItemDetailActivity.class);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("magazineItem", magazineItemList.get(holder.getAdapterPosition()));
				
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		
		
	}
	
	@Override
	public int getItemCount() {
		return magazineItemList.size();
	}
	
	/**
	 * Looks up the row's views once per inflation so binding does not repeat findViewById.
	 * magazineItem keeps the item last bound to this row.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleTxt;
		
		
		private TextView headingTxt;
		private TextView contentTxt;
		private TextView caption;
		private TextView timeTxt;
		private TextView linkTxt;
		private ImageView bannerImage;
		private MagazineItem magazineItem;
		private Button readMoreBtn;
		
		public ViewHolder(View itemView) {
			super(itemView);
			timeTxt = itemView.findViewById(R.id.date);
			titleTxt = itemView.findViewById(R.id.title);
			contentTxt = itemView.findViewById(R.id.content);
			caption = itemView.findViewById(R.id.caption);
			linkTxt = itemView.findViewById(R.id.link_txt);
			headingTxt = itemView.findViewById(R.id.heading);
			bannerImage = itemView.findViewById(R.id.banner_image);
			readMoreBtn = itemView.findViewById(R.id.read_more_btn);
			
		}
		
	}
}
