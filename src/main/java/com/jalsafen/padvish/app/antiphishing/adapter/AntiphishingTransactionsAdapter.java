/*
 * Renders anti-phishing transaction records as RecyclerView rows. Each row shows the shortened
 * domain, browser name and web address, the network IP, a formatted date, the browser's icon and a
 * safe or fraud label. The transaction type decides the label text, the add-to-links text and its
 * color, whether the add icon and underline show, and the label background. Taps on the action
 * text, the add icon and the recycle bin all reach one listener with the row position, so the
 * listener tells them apart by the view it receives. The adapter reads the given list directly
 * rather than a copy.
 */
package com.jalsafen.padvish.app.antiphishing.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.databases.entities.AntiPhishingTransactionEntity;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.DateUtils;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.AntiPhishingTransactionType;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class AntiphishingTransactionsAdapter extends RecyclerView.Adapter<AntiphishingTransactionsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<AntiPhishingTransactionEntity> transactionsList;

    /**
     * Receives the tapped view (the action text, the add icon or the recycle bin) and the row's
     * adapter position.
     */
    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }

    /**
     * Stores the list reference as passed, and every bind and count reads from it.
     */
    public AntiphishingTransactionsAdapter(Context context, ArrayList<AntiPhishingTransactionEntity>
            transactionsList){
        this.transactionsList = transactionsList;
        this.context = context;
    }

    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener clickListener;

    /**
     * Null turns off click delivery, and each call replaces the earlier listener.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public AntiphishingTransactionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                         int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.layout_item_adapter_in_antiphishing_in_apactivityantiphishingtransactions
                        ,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AntiphishingTransactionsAdapter.ViewHolder holder,
                                 int position) {

        // Each text field gets its own limit for Utilities.shrinkString: 22 for the domain, 12 for
        // the browser name and 35 for the web address. The network IP is set unshortened.
        holder.tvDomainName.setText(Utilities.shrinkString(transactionsList.get(position).getDomainName(), 22));
        holder.tvBrowserName.setText(Utilities.shrinkString(transactionsList.get(position).getBrowserName(), 12));
        holder.tvWebAddress.setText(Utilities.shrinkString(transactionsList.get(position).getWebAddress(), 35));
        holder.tvNetworkIP.setText(transactionsList.get(position).getNetworkIP());

        // The language setting is read on every bind and defaults to "en" when unset. For "fa",
        // the browser name is rotated by -270 degrees and the formatted date is passed through
        // CleanUtil.ConvertNumberEngToPer. Every other language gets the formatted date unchanged.
        SharedPreferences settingsEncryptedSharedPreferences = Utilities.getEncryptedSharedPreferences(context);
        String appLanguage = settingsEncryptedSharedPreferences.getString(
                context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        if (appLanguage != null) {
            if (appLanguage.equals("fa")) {
                holder.tvBrowserName.setRotation(-270f);
                holder.tvDateAndTime.setText(CleanUtil.ConvertNumberEngToPer(
                        DateUtils.convertTimestampToDateFormat(2, transactionsList.get(position).getOccurrenceTime().getTime(), context)));
            } else {
                holder.tvDateAndTime.setText(DateUtils.convertTimestampToDateFormat(2, transactionsList.get(position).getOccurrenceTime().getTime(), context));
            }
        }


        // The browser icon is looked up from the record's package name, and the default browser
        // drawable is handed to Utilities.getAppIcon along with it.
        holder.ivBrowserIcon.setImageDrawable(Utilities.getAppIcon(
                context , transactionsList.get(position).getBrowserPackageName()
        ,R.drawable.ic_default_browser_black_and_white));

        // Six transaction types are tested in order. Each branch sets the same six properties
        // (label text, action text, action color, add icon visibility, label background, underline
        // visibility), so a recycled row keeps nothing from the row it showed before, and any new
        // branch must set them all. A null transaction type throws at this first equals call. SAFE
        // is the only safe case that still offers an action, so the add-to-black-links text, add
        // icon and underline are visible in the "add" color.
        if (transactionsList.get(position).getTransactionType().equals(AntiPhishingTransactionType.SAFE)){
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_safe));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_add_to_black_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context, R.color
                    .colorAntiPhishingTransactionTVFunctionAddToUserLinks));
            holder.ivAddToLinks.setVisibility(View.VISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_safe_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.VISIBLE);
        } else if (transactionsList.get(position).getTransactionType()
                .equals(AntiPhishingTransactionType.SAFE_BLACK)){
            // SAFE_BLACK is already in the black links, so the text says so in the "added" color
            // and the add icon and underline are hidden. INVISIBLE keeps their space, so the row
            // layout does not shift between cases.
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_safe));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_added_to_black_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context ,
                    R.color.colorAntiPhishingTransactionTVFunctionAddedToUserLinks));
            holder.ivAddToLinks.setVisibility(View.INVISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_safe_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.INVISIBLE);
        } else if (transactionsList.get(position).getTransactionType()
                .equals(AntiPhishingTransactionType.SAFE_TRUSTED)) {
            // SAFE_TRUSTED matches SAFE_BLACK except that the text names the trusted links.
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_safe));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_added_to_trusted_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context, R.color
                    .colorAntiPhishingTransactionTVFunctionAddedToUserLinks));
            holder.ivAddToLinks.setVisibility(View.INVISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_safe_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.INVISIBLE);
        } else if (transactionsList.get(position).getTransactionType().equals(AntiPhishingTransactionType.FRAUD)){
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_fraud));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_add_to_trust_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context, R.color
                    .colorAntiPhishingTransactionTVFunctionAddToUserLinks));
            holder.ivAddToLinks.setVisibility(View.VISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_fraud_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.VISIBLE);
        } else if (transactionsList.get(position).getTransactionType()
                .equals(AntiPhishingTransactionType.FRAUD_TRUSTED)){
            // FRAUD_TRUSTED uses the fraud look with the added-to-trusted text, and the add icon
            // and underline are hidden.
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_fraud));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_added_to_trusted_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context ,
                    R.color.colorAntiPhishingTransactionTVFunctionAddedToUserLinks));
            holder.ivAddToLinks.setVisibility(View.INVISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_fraud_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.INVISIBLE);
        } else {
            // Any other type, including any enum value added later, is shown as fraud already
            // added to the black links, with no active action.
            holder.tvItemLabel.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_label_fraud));
            holder.tvAddToLinks.setText(context.getResources().getString(R.string
                    .txt_antiphishing_transaction_item_function_added_to_black_links));
            holder.tvAddToLinks.setTextColor(ContextCompat.getColor(context, R.color
                    .colorAntiPhishingTransactionTVFunctionAddedToUserLinks));
            holder.ivAddToLinks.setVisibility(View.INVISIBLE);

            holder.vItemLabelBackground.setBackground(ContextCompat.getDrawable(context, R.drawable
                    .shape_background_item_fraud_transaction_list_in_apactivityantiphishingtransactions));

            holder.vUnderLine.setVisibility(View.INVISIBLE);
        }

        // Mirrors the label background horizontally when the is_right_to_left resource is true.
        if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
            holder.vItemLabelBackground.setRotationY(180);
        }
    }

    @Override
    public int getItemCount() {
        // The row count tracks the current size of the shared list.
        return this.transactionsList.size();
    }

    /**
     * This is an inner class so that its click handler can read the adapter's listener and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ConstraintLayout consItemTransaction;
        TextView tvDomainName;
        TextView tvBrowserName;
        TextView tvWebAddress;
        TextView tvNetworkIP;
        TextView tvDateAndTime;
        TextView tvAddToLinks;
        TextView tvItemLabel;
        ImageView ivBrowserIcon;
        ImageView ivRecycleBin;
        ImageView ivAddToLinks;
        View vItemLabelBackground;
        View vUnderLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            consItemTransaction = (ConstraintLayout) itemView.findViewById(R.id.cons_item_anti_phishing_transactions);
            tvDomainName = (TextView) itemView.findViewById(R.id
                    .tv_domain_name_value_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvBrowserName = (TextView) itemView.findViewById(R.id
                    .tv_browser_title_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvWebAddress = (TextView) itemView.findViewById(R.id
                    .tv_web_address_value_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvNetworkIP = (TextView) itemView.findViewById(R.id
                    .tv_network_ip_value_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvDateAndTime = (TextView) itemView.findViewById(R.id
                    .tv_date_time_value_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvAddToLinks = (TextView) itemView.findViewById(R.id
                    .tv_add_to_links_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            tvItemLabel = (TextView) itemView.findViewById(R.id
                    .tv_item_label_in_layout_item_adapter_in_apactivityantiphishingtransactions);

            ivBrowserIcon = (ImageView) itemView.findViewById(R.id
                    .iv_browser_icon_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            ivRecycleBin = (ImageView) itemView.findViewById(R.id
                    .iv_recyclbin_in_layout_item_adapter_in_apactivityantiphishingtransactions);
            ivAddToLinks = (ImageView) itemView.findViewById(R.id.
                    iv_add_to_links_in_layout_item_adapter_in_apactivityantiphishingtransactions);

            vItemLabelBackground = (View) itemView.findViewById(R.id
                    .v_item_label_background_in_layout_item_adapter_in_apactivityantiphishingtransactions);

            vUnderLine = (View) itemView.findViewById(R.id
                    .v_line_under_txt_in_layout_item_adapter_in_apactivityantiphishingtransactions);

            // Only these three views are registered here, so taps elsewhere on the row do not
            // reach the listener through this holder.
            tvAddToLinks.setOnClickListener(this);
            ivRecycleBin.setOnClickListener(this);
            ivAddToLinks.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The tap is dropped when no listener is set, when the holder has no adapter position
            // (NO_POSITION, for example after its item was removed), or when the position is not
            // below the list size, such as position 3 with only 3 items left.
            if (clickListener != null){
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION){
                    if (position < transactionsList.size()){
                        clickListener.onItemClick(v , position);
                    }
                }
            }
        }
    }
}
