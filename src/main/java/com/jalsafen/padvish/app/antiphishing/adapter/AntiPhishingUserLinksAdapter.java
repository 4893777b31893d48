/*
 * Lists the user's saved links in a RecyclerView. Each row shows a domain name, a start label
 * colored by the link type, and a recycle bin icon. The adapter reads straight from the list
 * reference it was given, so changes to that list appear only after the caller notifies the
 * adapter. Bin taps go through the row's ViewHolder, which checks the position before passing it
 * to the registered listener.
 */
package com.jalsafen.padvish.app.antiphishing.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AntiPhishingUserLinksAdapter extends RecyclerView.Adapter<AntiPhishingUserLinksAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AntiPhishingUserLinkEntity> userLinksList;

    /**
     * Called for a tap on a row's bin icon with the tapped view and the row's adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    public AntiPhishingUserLinksAdapter(Context context, ArrayList<AntiPhishingUserLinkEntity> userLinksList) {
        this.context = context;
        this.userLinksList = userLinksList;
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener clickListener;

    /**
     * Passing null turns off click delivery, and each call replaces the earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @NonNull
    @Override
    public AntiPhishingUserLinksAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_item_adapter_in_antiphishing_in_apactivityantiphishinguserlinks
                        , parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AntiPhishingUserLinksAdapter.ViewHolder holder, int position) {
        holder.tvDomainName.setText(userLinksList.get(position).getDomainName());

        // Mirrors the label horizontally when the is_right_to_left resource is true.
        if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
            holder.vColorItemLabel.setRotationY(180);
        }

        // The language setting is read on every bind and defaults to "en" when unset. "en" aligns
        // the domain to the start and "fa" to the end. Any other value leaves whatever gravity the
        // view already has.
        SharedPreferences settingsEncryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(context);
        String appLanguage = settingsEncryptedSharedPreferences.getString(
                context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (appLanguage != null) {
            if (appLanguage.equals("en")) {
                holder.tvDomainName.setGravity(Gravity.START);
            } else if (appLanguage.equals("fa")) {
                holder.tvDomainName.setGravity(Gravity.END);
            }
        }

        // A true link type paints the label green, and false paints it red.
        if (userLinksList.get(position).getLinkType() == true) {
            holder.vColorItemLabel.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.shape_green_background_start_of_item_recyclerview));
        } else {
            holder.vColorItemLabel.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.shape_red_background_start_of_item_recyclerview));
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return this.userLinksList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tvDomainName;
        ImageView ivClearItem;
        View vColorItemLabel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDomainName = (TextView) itemView.findViewById(R.id
                    .tv_domain_name_in_layout_item_adapter_in_apactivityantiphishinguserlinks);
            ivClearItem = (ImageView) itemView.findViewById(R.id
                    .iv_recyclbin_in_layout_item_adapter_in_apactivityantiphishinguserlinks);
            vColorItemLabel = (View) itemView.findViewById(R.id
                    .v_color_item_label_in_layout_item_adapter_in_apactivityantiphishinguserlinks);

            ivClearItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tap is dropped when no listener is set, when the holder has no adapter position
            // (NO_POSITION), or when the position is not below the list size, for example position
            // 5 after the list shrank to 5 items.
            if (clickListener != null) {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    if (position < userLinksList.size()) {
                        clickListener.onItemClick(v, position);
                    }
                }
            }
        }
    }
}
