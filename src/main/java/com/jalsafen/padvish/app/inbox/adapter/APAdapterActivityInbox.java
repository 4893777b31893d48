package com.jalsafen.padvish.app.inbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.InboxData;
import com.padvish.antivirus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import saman.zamani.persiandate.PersianDateFormat;

import saman.zamani.persiandate.PersianDate;

/**
 * <h1>Adapter of Activity Inbox</h1>
 *
 **/
public class APAdapterActivityInbox extends RecyclerView.Adapter<APAdapterActivityInbox.ViewHolder> {

  /**
   * Static, so every adapter instance and every ViewHolder share the listener set last. ViewHolder
   * is a static nested class and has no other way to reach it.
   */
  public static OnItemClickListener mItemClickListener;
  /**
   * Used only to read the language setting while binding. Inflation uses the parent's context
   * instead.
   */
  private Context context;
  /**
   * The caller's list is kept by reference and indexed directly by position, so any change to it
   * must be followed by the matching RecyclerView notify call.
   */
  private final ArrayList<InboxData> listOfMessages;

  /**
   * Constructor method
   *
   * @param context        Context used to read the settings
   * @param listOfMessages List of messages
   */
  public APAdapterActivityInbox(Context context, ArrayList<InboxData> listOfMessages) {
    this.context = context;
    this.listOfMessages = listOfMessages;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Uses the RecyclerView's own context so item views take its theme. This local shadows the
    // field.
    Context context = parent.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);

    // Inflate message item layout
    View contactView = inflater.inflate(R.layout.layout_item_message_list, parent, false);

    // Return a new view holder of the view
    return new ViewHolder(contactView);
  }

  /**
   * Holders are recycled, so date, button visibility and background are set in every branch to
   * overwrite what the previous item left behind.
   */
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {

    // Get message data via position items
    InboxData inboxData = listOfMessages.get(position);

    // Set message title
    holder.tvMessageTitle.setText(inboxData.getTitle());

    // Set message content
    holder.tvMessageContent.setText(inboxData.getDescription());

    // Get EncryptedSharedPreferences
    android.content.SharedPreferences sharedPrefs = Utilities.getEncryptedSharedPreferences(context);

    // Get language chosen by the user
    String language = sharedPrefs.getString(
        context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language),
        "en");

    // Get message occurrence date
    Date dateNotification = inboxData.getOccurrenceDate();

    // If the stored language is null, no date is written, and the view keeps whatever text it last
    // had.
    if (language != null) {

      // Only the exact code "fa" selects the Jalali calendar. Any other value, including the "en"
      // default, uses the Gregorian format.
      if (language.equals("fa")) {

        // Convert date to Persian date
        PersianDate jalaliDate = new PersianDate(dateNotification.getTime());
        // The formatted Jalali date goes through ConvertNumberEngToPer before it is shown.
        String dateString = CleanUtil.ConvertNumberEngToPer(new PersianDateFormat("Y/n/j").format(jalaliDate));

        // Set message date
        holder.tvMessageDate.setText(dateString);
      } else {

        // Convert date to English date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy MMMM dd",
            Locale.getDefault());
        // The pattern gives the year, the full month name and a two-digit day. The month name
        // follows the device default locale, not the language chosen in settings.
        String dateString = simpleDateFormat.format(dateNotification);

        // Set message date
        holder.tvMessageDate.setText(dateString);
      }
    }

    // INVISIBLE rather than GONE keeps the space of the mark-as-read views, so rows do not change
    // layout between read and unread.
    if (inboxData.isRead()) {

      // Set mark as read button not visible
      holder.ivMarkMessageAsRead.setVisibility(View.INVISIBLE);
      holder.tvMarkMessageAsRead.setVisibility(View.INVISIBLE);

      // Set background to showing read message status
      holder.cnslMessage.setBackgroundResource(R.drawable.shape_background_curve_corner_purple);
    } else {

      // Set mark as read button visible
      holder.ivMarkMessageAsRead.setVisibility(View.VISIBLE);
      holder.tvMarkMessageAsRead.setVisibility(View.VISIBLE);

      // Set background to showing unread message status
      holder.cnslMessage.setBackgroundResource(
          R.drawable.shape_background_curve_corner_gray_unseen_message);
    }
  }

  @Override
  public int getItemCount() {
    return listOfMessages.size();
  }

  /**
   * Replaces the shared static listener for all adapters.
   */
  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    mItemClickListener = itemClickListener;
  }

  /**
   * <h1>Adapter Listener</h1>
   * Interface to manage items with clicks on layout's
   **/
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  /*
   * <h1>ViewHolder</h1>
   * Holds the views of a message item
   */
  public static class ViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    public ConstraintLayout cnslMessage;
    public TextView tvMessageTitle, tvMessageContent, tvMessageDate, tvMarkMessageAsRead;
    public ImageView ivMarkMessageAsRead, ivShareMessage, ivDeleteMessage;

    /**
     * Constructor method
     *
     * @param itemView Items to be connected to the adapter
     */
    public ViewHolder(View itemView) {
      super(itemView);

      // Get view instance
      cnslMessage = itemView.findViewById(R.id.cnsl_item_message_list);
      tvMessageTitle = itemView.findViewById(R.id.tv_title_of_message_in_layout_item_message_list);
      tvMessageContent = itemView.findViewById(R.id.tv_description_of_message_in_layout_item_message_list);
      tvMessageDate = itemView.findViewById(R.id.tv_date_of_message_in_layout_item_message_list);
      tvMarkMessageAsRead = itemView.findViewById(R.id.tv_mark_as_read_in_layout_item_message_list);
      ivMarkMessageAsRead = itemView.findViewById(R.id.iv_mark_as_read_in_layout_item_message_list);
      ivShareMessage = itemView.findViewById(R.id.iv_share_message_in_layout_item_message);
      ivDeleteMessage = itemView.findViewById(R.id.iv_delete_message_in_layout_item_message);

      // Set on click
      tvMessageContent.setOnClickListener(this);
      // Content, both mark-as-read views, share and delete all route to onClick. Title and date
      // have no click handler.
      tvMarkMessageAsRead.setOnClickListener(this);
      ivMarkMessageAsRead.setOnClickListener(this);
      ivShareMessage.setOnClickListener(this);
      ivDeleteMessage.setOnClickListener(this);
    }

    /**
     * Override method onClick to mark as read message
     */
    @Override
    public void onClick(View v) {

      // Condition for checking clicking on mark as a read button
      if (v.getId() == R.id.tv_mark_as_read_in_layout_item_message_list) {

        // Set mark as read button invisible
        tvMarkMessageAsRead.setVisibility(View.INVISIBLE);
        // Only the views change here; InboxData's read flag is untouched. A rebind shows the item
        // as unread unless the listener updates the data.
        ivMarkMessageAsRead.setVisibility(View.INVISIBLE);

        // set background of message item purple
        cnslMessage.setBackgroundResource(R.drawable.shape_background_curve_corner_purple);

        // Notify the listener of the click
        mItemClickListener.onItemClick(v, this.getAdapterPosition());
      } else if (v.getId() == R.id.iv_mark_as_read_in_layout_item_message_list) {

        // Set mark as read button invisible
        tvMarkMessageAsRead.setVisibility(View.INVISIBLE);
        // Same handling as the text button. getAdapterPosition may be NO_POSITION (-1) while a
        // holder is being removed, and it is passed on unchanged.
        ivMarkMessageAsRead.setVisibility(View.INVISIBLE);

        // set background of message item purple
        cnslMessage.setBackgroundResource(R.drawable.shape_background_curve_corner_purple);

        // Notify the listener of the click
        mItemClickListener.onItemClick(v, this.getAdapterPosition());
      } else {
        // Notify the listener of the click
        mItemClickListener.onItemClick(v, this.getAdapterPosition());
      }
    }
  }
}
