/*
 * Adapts either a BaseItem list or a list of another type K to the shared BaseAdapter rows, and
 * turns row taps into listener calls. In derived mode the K list is converted to BaseItems for
 * display and refClass is kept, so a tap converts the row's BaseItem back to K. In BaseItem mode
 * refClass is null and the row's BaseItem itself is passed.
 */
package com.drabenia.apps.ghacem.base;

import android.content.Context;
import android.view.View;

import com.drabenia.apps.ghacem.base.exceptions.CompatibleTypeCastException;
import com.drabenia.apps.ghacem.base.exceptions.ListCastException;

import java.util.ArrayList;
import java.util.List;

public class BaseRecycleViewAdapter<K> extends BaseAdapter {


    private OnItemClickListener<K> mListener;
    private Class<K> refClass;
    private List<BaseItem> baseItems;
    private List<K> derivedItems;
    private boolean isDerived;

    public BaseRecycleViewAdapter(List<BaseItem> baseItems, Context context, boolean shouldShowDescription) {
        super(context, baseItems, shouldShowDescription);
    }

    public BaseRecycleViewAdapter(List<K> derivedItems, Context context, boolean shouldShowDescription, Class<K> refClass) {
        super(context, new ArrayList<BaseItem>(), shouldShowDescription);
        mContext = context;
        // Replaces the empty list handed to the parent constructor with the converted items.
        super.baseItems = getBaseItems(derivedItems);
        super.setShouldShowDescription(shouldShowDescription);
        this.derivedItems = derivedItems;
        this.refClass = refClass;
    }

    /**
     * If the list cannot be converted, the exception is logged and an empty list is returned, so
     * no rows appear.
     */
    private List<BaseItem> getBaseItems(List<K> derivedList){
        baseItems = new ArrayList<>();
        try {
            baseItems = BaseItem.valueOf(derivedList);
        } catch (ListCastException e) {
            e.printStackTrace();
        }
        return baseItems;
    }




    public void setOnItemClickListener(OnItemClickListener<K> listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The listener is read at tap time, so a listener set after binding still receives clicks
        // from rows already on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    if (refClass == null) {
                        mListener.onItemClick(holder.mBaseItem);
                    } else {
                        try {
                            // If the conversion back to K fails, the failure is logged and the tap
                            // is dropped.
                            mListener.onItemClick(BaseItem.valueOf(holder.mBaseItem, refClass));
                        } catch (CompatibleTypeCastException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }



    public interface OnItemClickListener<K>{
        void onItemClick(BaseItem baseItem);
        void onItemClick(K data);
    }
}
