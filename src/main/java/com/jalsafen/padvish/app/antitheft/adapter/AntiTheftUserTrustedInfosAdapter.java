/*
 * Shows the trusted anti-theft contacts as a numbered list in a RecyclerView. Lists handed to
 * submitData are diffed off the main thread by an AsyncListDiffer, which matches rows by key and
 * rebinds a row when its trusted contact text changes. The differ's current list is the only data
 * source for the count, for binding and for clicks. Binding reads the chosen language from
 * encrypted preferences to choose the alignment and the digits. Each row's delete icon passes that
 * row's entity to the listener set with setOnItemClickListener.
 */
package com.jalsafen.padvish.app.antitheft.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.List;

public class AntiTheftUserTrustedInfosAdapter extends RecyclerView.Adapter<AntiTheftUserTrustedInfosAdapter.ViewHolder> {

    private OnItemClickListener clickListener;
    private Context context;

    public AntiTheftUserTrustedInfosAdapter(Context context) {
        this.context = context;
    }

    /**
     * Key equality decides whether two entries are the same row, and equal contact text decides
     * whether that row can keep its current binding.
     */
    private final DiffUtil.ItemCallback<AntiTheftContactEntity> diffCallback = new DiffUtil.ItemCallback<AntiTheftContactEntity>() {
        @Override
        public boolean areContentsTheSame(@NonNull AntiTheftContactEntity oldItem, @NonNull AntiTheftContactEntity newItem) {
            return oldItem.getTrustedContact().contentEquals(newItem.getTrustedContact());
        }

        @Override
        public boolean areItemsTheSame(@NonNull AntiTheftContactEntity oldItem, @NonNull AntiTheftContactEntity newItem) {
            return oldItem.getKey() == newItem.getKey();
        }
    };

    /**
     * Declared after diffCallback because field initializers run in source order; if the two were
     * swapped, the differ would receive a null callback.
     */
    private final AsyncListDiffer<AntiTheftContactEntity> asyncDiffer = new AsyncListDiffer<>(this, diffCallback);

    public interface OnItemClickListener {
        void onItemClick(View view, AntiTheftContactEntity data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_in_apactivityantithefttrustedinfos, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SharedPreferences preferences = null;
        // The preferences are read again for every bound row, and the language falls back to en
        // when no value is stored.
        preferences = Utilities.getEncryptedSharedPreferences(context);
        String language = preferences.getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        holder.tvItemName.setText(asyncDiffer.getCurrentList().get(position).getTrustedContact());
        // The counter is one-based: position 0 shows 1.
        int index = position + 1;
        // If language were null, the gravity and counter text would stay as the recycled view last
        // showed them.
        if (language != null) {
            // For fa the name is aligned to the end, and the index goes through
            // CleanUtil.ConvertNumberEngToPer before formatting; for example, position 2 formats
            // the string 3 that way.
            if (language.equals("fa")) {
                holder.tvItemName.setGravity(Gravity.END);
                holder.tvItemCounter.setText(String.format(this.context.getString(R.string.txt_index_of_items_in_antitheft), CleanUtil.ConvertNumberEngToPer(String.valueOf(index))));
            } else {
                holder.tvItemName.setGravity(Gravity.START);
                holder.tvItemCounter.setText(String.format(this.context.getString(R.string.txt_index_of_items_in_antitheft), String.valueOf(index)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return asyncDiffer.getCurrentList().size();
    }


    /**
     * Each holder registers itself as the click listener of its own delete icon, once, when it is
     * created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvItemCounter, tvItemName;
        ImageView ivClearItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvItemCounter = itemView.findViewById(R.id.tv_number_of_item_in_layout_item_adapter_in_apactivityantithefttrustedinfos);
            tvItemName = itemView.findViewById(R.id.tv_item_name_in_layout_item_adapter_in_apactivityantithefttrustedinfos);
            ivClearItem = itemView.findViewById(R.id.iv_delete_item_in_layout_item_adapter_in_apactivityantithefttrustedinfos);
            ivClearItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Drops the click when the position is NO_POSITION, as it can be while a layout or
                // diff is pending, or when the list has shrunk since binding.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && position < asyncDiffer.getCurrentList().size()) {
                    clickListener.onItemClick(v, asyncDiffer.getCurrentList().get(position));
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the whole list rather than appending to it; commitCallback runs once the differ has
     * committed the new list.
     */
    public void submitData(List<AntiTheftContactEntity> results, Runnable commitCallback) {
        asyncDiffer.submitList(results, commitCallback);
    }
}
