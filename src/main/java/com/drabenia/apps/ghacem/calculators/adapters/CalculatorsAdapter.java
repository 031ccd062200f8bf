/*
 * Shows each Calculator as a row with its name and, when set, its image, and a tap on a row opens
 * the screen chosen by that row's name. RecyclerView calls onCreateViewHolder to inflate a row and
 * cache its views in a ViewHolder, then calls onBindViewHolder to fill the row and attach the
 * click handler. The list passed to the constructor is shared by item counting, binding and click
 * handling. The context given there is used both to load drawables and to start the chosen
 * activity.
 */
package com.drabenia.apps.ghacem.calculators.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.calculators.BlockMakingCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.BlockWorkCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.ConcreteBCVolumeCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.ConversionCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.ConversionCalculatorActivityArea;
import com.drabenia.apps.ghacem.calculators.PaintActivity;
import com.drabenia.apps.ghacem.calculators.PlasterWorkCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.SimpleBlockWorkCalculatorActivity;
import com.drabenia.apps.ghacem.calculators.SlabWorkQuantityActivity;
import com.drabenia.apps.ghacem.models.Calculator;

import java.util.List;

public class CalculatorsAdapter extends RecyclerView.Adapter<CalculatorsAdapter.ViewHolder> {

    /**
     * The list is kept as given, so its size and order are what getItemCount and the click lookup
     * see.
     */
    private List<Calculator> calculators;
    private Context mContext;

    public CalculatorsAdapter(Context context, List<Calculator> calculators) {
        this.mContext = context;
        this.calculators = calculators;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calculator_types, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.nameTxt.setText(calculators.get(position).getName());

        // A drawable id of 0 is taken to mean no image, and the image view is then left as it is.
        if (calculators.get(position).getDrawableImg() != 0) {
            try {
                // A failure to load the drawable is only logged, so the row still shows its name
                // without the image.
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(calculators.get(position).getDrawableImg()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each bind sets a fresh listener on the row, replacing the one from the row's previous
        // binding.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind position, so
                // the tap maps to the item the row now shows even if the list changed after
                // binding.
                int adapterPosition = holder.getAdapterPosition();
                String name = calculators.get(adapterPosition).getName();

                // The match is on the exact name text, case and spacing included, so renaming a
                // calculator in the list means changing its case label here too.
                switch (name) {

                    case "Sandcrete Block Work Calculator":
                        mContext.startActivity(new Intent(mContext, BlockWorkCalculatorActivity.class));
                        break;

                    case "Simple Sandcrete Block Work Calculator":
                        mContext.startActivity(new Intent(mContext, SimpleBlockWorkCalculatorActivity.class));
                        break;

                    case "Paint Calculator":
                        mContext.startActivity(new Intent(mContext, PaintActivity.class));
                        break;

                    case "Calculation of Concrete Volume for Beam & Column Calculator":
                        mContext.startActivity(new Intent(mContext, ConcreteBCVolumeCalculatorActivity.class));
                        break;

                    case "Block Making Calculator":
                        mContext.startActivity(new Intent(mContext, BlockMakingCalculatorActivity.class));
                        break;

                    case "Length Conversion Calculator":
                        mContext.startActivity(new Intent(mContext, ConversionCalculatorActivity.class));
                        break;

                    case "Area Conversion Calculator":
                        mContext.startActivity(new Intent(mContext, ConversionCalculatorActivityArea.class));
                        break;

                    case "Plaster Work Calculator":
                        mContext.startActivity(new Intent(mContext, PlasterWorkCalculatorActivity.class));
                        break;

                    // This label ends in a space, and the model's name must end in one as well to
                    // match.
                    case "Estimate of Quantity - Calculation for slab work ":
                        mContext.startActivity(new Intent(mContext, SlabWorkQuantityActivity.class));
                        break;

                    // A name with no case does nothing when tapped.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return calculators.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView descriptionTxt, nameTxt;
        ImageView mImageView;
        View mItemView;

        /**
         * The views are found once per inflated row, so binding does not repeat the lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            nameTxt = itemView.findViewById(R.id.name);
            mImageView = itemView.findViewById(R.id.image);
            descriptionTxt = itemView.findViewById(R.id.description);
        }
    }
}
