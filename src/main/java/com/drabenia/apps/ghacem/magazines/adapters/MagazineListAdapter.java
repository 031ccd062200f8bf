/*
 * Binds a list of magazines to RecyclerView rows. Each row shows the title, edition and subtitle,
 * a description cut to 60 characters plus an ellipsis, and a cover image decoded from Base64 when
 * one is present. A download line appends the magazine's download link, or a fixed site address
 * when the link is null, and tapping it opens that same address through an ACTION_VIEW intent.
 * Tapping the row or its read-more button opens MagazineItemsActivity with the magazine's id under
 * the extra "magazine_id".
 */
package com.drabenia.apps.ghacem.magazines.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.magazines.MagazineItemsActivity;
import com.drabenia.apps.ghacem.models.realm.Magazine;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.List;

public class MagazineListAdapter extends RecyclerView.Adapter<MagazineListAdapter.ViewHolder> {
	private List<Magazine> magazineList;
	private Context mContext;
	
	public MagazineListAdapter(List<Magazine> magazineList, Context mContext) {
		this.magazineList = magazineList;
		this.mContext = mContext;
	}
	
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.item_magazine_list, parent, false);
		return new ViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
		holder.magazine = magazineList.get(position);
		
		holder.titleTxt.setText(holder.magazine.getTitle());
		// Empty-string concatenation renders a null edition or subtitle as "null" instead of
		// throwing.
		String edition = "" + holder.magazine.getEdition();
		String subTitle = "" + holder.magazine.getSub_title();
		holder.editionTxt.setText(edition);
		holder.subTitleTxt.setText(subTitle);
		
		String description = "" + holder.magazine.getDescription();
		// Example: a 75-character description shows as its first 60 characters plus "...". A
		// description of 60 characters or fewer is shown whole.
		if (description.length() > 60) {
			description = description.substring(0, 60) + "...";
		}
		
		holder.descTxt.setText(description);
		String imageBase64 = holder.magazine.getImage();
		// The image is hidden before decoding so a recycled row does not keep a previous
		// magazine's picture. A decode exception is printed and the view stays hidden.
		holder.imageView.setVisibility(View.GONE);
		if (imageBase64 != null) {
			try {
				holder.imageView.setImageBitmap(ImageHelper.base64ToBitmap(imageBase64));
				holder.imageView.setVisibility(View.VISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
		}
		
		// setText resets the line on every bind before the append, so text from a previously bound
		// magazine does not pile up in a recycled row.
		holder.linkTxt.setText("Download the full magazine at ");
		if (holder.magazine.getDownload_link() != null) {
			holder.linkTxt.append(holder.magazine.getDownload_link());

		} else {
			holder.linkTxt.append("http://www.cement-company.example/");

		}
		
		// The link is read again from holder.magazine at click time. Because each bind reassigns
		// holder.magazine, the click follows whichever magazine is currently bound to the row.
		holder.linkTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.magazine.getDownload_link() != null) {
					String downloadLink = holder.magazine.getDownload_link();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
					mContext.startActivity(intent);

				}else{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.cement-company.example/"));
					mContext.startActivity(intent);
				}
				
			}
		});
		
		// The magazine is found by the holder's current adapter position, and only its id is
		// passed on, not the whole object as the item adapter does.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineItemsActivity.class);
				intent.putExtra("magazine_id", magazineList.get(holder.getAdapterPosition()).getId());
				mContext.startActivity(intent);
			}
		});

		holder.readMoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MagazineItemsActivity.class);
				intent.putExtra("magazine_id", magazineList.get(holder.getAdapterPosition()).getId());
				mContext.startActivity(intent);
			}
		});
		
		
	}
	
	@Override
	public int getItemCount() {
		return magazineList.size();
	}
	
	/**
	 * Holds the row's views, found once at inflation, and the magazine last bound, which the link
	 * listener reads.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleTxt;
		
		
		private TextView subTitleTxt;
		private TextView descTxt;
		private TextView editionTxt;
		private TextView timeTxt;
		private TextView linkTxt;
		private ImageView imageView;
		private Magazine magazine;
		private Button readMoreBtn;
		
		public ViewHolder(View itemView) {
			super(itemView);
			timeTxt = itemView.findViewById(R.id.date);
			titleTxt = itemView.findViewById(R.id.title);
			descTxt = itemView.findViewById(R.id.description);
			subTitleTxt = itemView.findViewById(R.id.sub_title);
			linkTxt = itemView.findViewById(R.id.link_txt);
			editionTxt = itemView.findViewById(R.id.edition);
			imageView = itemView.findViewById(R.id.image);
			readMoreBtn = itemView.findViewById(R.id.read_more_btn);
			
		}
		
	}
}
