package com.drabenia.apps.ghacem.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.util.ImageHelper;

import java.util.List;

/**
 * Lists BaseItems with a title, an optional shortened description and an optional image. Images
 * are shown only after setShowImage(true).
 */
public class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    private boolean showDescription;
    private boolean showImage;
    protected Context mContext;
    protected List<BaseItem> baseItems;
    private BaseItem selectedItem;
    private ViewHolder holder;
    public BaseAdapter(Context context, List<BaseItem> items){
        mContext=context;
        baseItems=items;
    }
    public BaseAdapter(Context context, List<BaseItem> items, boolean showDescription){
        mContext=context;
        baseItems=items;
        this.showDescription=showDescription;
    }

    /**
     * Sets whether to show the image view or not
     * @param show
     */
    public void setShowImage(boolean show){
        showImage=show;
    }

    /**
     * check whether the image view is visible or not
     * @return true if visible and false if otherwise
     */
    public boolean isShowImage() {
        return showImage;
    }

    void setShouldShowDescription(boolean showDescription) {
        this.showDescription = showDescription;
    }

    private boolean shouldShowDescription() {
        return showDescription;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_base_list,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        //bind our views
        viewHolder.title.setText(baseItems.get(i).getTitle());
        viewHolder.mBaseItem=baseItems.get(i);
        // Text longer than 60 characters is cut to its first 60 plus "...". A 100-character
        // description becomes 63 characters.
        viewHolder.description.setVisibility(View.GONE);
        if (baseItems.get(i).getDescription()!=null){//not null
            String unabridged="";
            unabridged +=baseItems.get(i).getDescription();
            String abridged=unabridged;
            if (unabridged.length()>60){
                //brigde it

            abridged=unabridged.substring(0,60)+"...";

            }
            viewHolder.description.setText(abridged);
            // The view is only made visible here. It is hidden above, as in the layout, so a
            // recycled row shows no description of the item it showed before.
            if (shouldShowDescription()){
                viewHolder.description.setVisibility(View.VISIBLE);
            }

        }
        if (isShowImage()) {//so put the image view visible and draw it base64
            String imgBase64=viewHolder.mBaseItem.getImage();
            viewHolder.mImageView.setVisibility(View.GONE);
            if (imgBase64 != null) {
                // A string that fails to decode is logged and the image view stays hidden.
                try {
                    viewHolder.mImageView.setImageBitmap(ImageHelper.base64ToBitmap(imgBase64));
                    viewHolder.mImageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A non-zero drawable resource is applied after the base64 image, so it wins when both
            // are set.
            if (viewHolder.mBaseItem.getDrawable_image() !=0){
                viewHolder.mImageView.setImageDrawable(mContext.getResources().getDrawable(viewHolder.mBaseItem.getDrawable_image()));
                viewHolder.mImageView.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return baseItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView description;
        BaseItem mBaseItem;
        ImageView mImageView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            description=itemView.findViewById(R.id.description);
            mImageView=itemView.findViewById(R.id.image);

        }
    }
}
