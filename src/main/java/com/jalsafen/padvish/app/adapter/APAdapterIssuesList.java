package com.jalsafen.padvish.app.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.FormatUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.EventData;
import com.jalsafen.padvish.utilities.enums.EventStatus;
import com.jalsafen.padvish.utilities.enums.EventType;
import com.padvish.antivirus.R;

import java.util.List;

public class APAdapterIssuesList extends RecyclerView.Adapter<APAdapterIssuesList.ViewHolder>
{

    /*----------------------------------------------------- Variables ----------------------------------------------------*/

    private Context context;
    //making a reference to the data that we are going to show
    //Data: found issues
    private List<EventData> mEventData;
    //this is the reference to the on click listener interface that we defined
    private OnItemClickListener listener;
    /*----------------------------------------------------- Classes & interfaces ----------------------------------------------------*/


    /* listener for clicks on the action buttons of an issue */

    public interface OnItemClickListener
    {
        void onItemClick(View v, int position);
    }

    /*-----------------------------------------------------------------------------------------------*/

    /*
     * a constructor class that helps us to connect our view
     * with the mData that we wanna show into the view
     *
     * @param context
     * @param mEventData // the data that we wanna show, actually a reference to that data
     */
    public APAdapterIssuesList(Context context, List<EventData> mEventData)
    {
        this.context = context;
        this.mEventData = mEventData;
    }


    /*
    * when we want to inflate the layout,
    * we want to show every item on this view,
    * for this reason we mush go to the layout to custom that
    */
    @NonNull
    @Override
    public APAdapterIssuesList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_issues_list, parent, false);
        return new APAdapterIssuesList.ViewHolder(view);
    }

    /*
     * onBindViewHolder method binds the data to the Views which are created in the viewHolder object
     * in order to show it on the screen
     * parameters:
     * @param @NonNull holder
     *@param int position
     */

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {

        /*
        its called every where and in every time in order to push our data in to the required views
         */

        final EventData eventData = mEventData.get(position);
        long timeNow = System.currentTimeMillis();
        String lang;

        lang = Utilities.getEncryptedSharedPreferences(context).getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

        try
        {

            // to set the title of the issue

            holder.tvTitleOfIssue.setText(eventData.getTitle());

            // to set the description of the issue

            holder.tvDescriptionOfIssue.setText(eventData.getDescription());

            // Set the text of action Button2 (Ignore)
            if (!eventData.getAction2Text().isEmpty()) // Ignore button
            {
                holder.tvActionIgnore.setText(eventData.getAction2Text());
            }

            // Set the text of action Button1 (Resolve)
            if (!eventData.getAction1Text().isEmpty()) // Resolve button
            {
                holder.tvActionResolve.setText(eventData.getAction1Text());
            }

            if (eventData.getEventType() == EventType.MALWARE)
            {
                holder.tvCategoryComment.setText(context.getResources().getString(R.string.txt_issue_title_malware));
                long timeLatestScan = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_full_scan_application_time), 0);
                if (lang != null)
                {
                    // Language is Persian ( "fa" )
                    if (lang.equals("fa"))
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberEngToPer(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    } else // Language is other
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberPerToEng(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    }
                }
            }
            else if (eventData.getEventType() == EventType.SCAN_FULL)
            {
                holder.tvCategoryComment.setText(context.getResources().getString(R.string.txt_issue_title_scan));
                long timeLatestScan = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_full_scan_application_time), 0);
                if (lang != null)
                {
                    // Language is Persian ( "fa" )
                    if (lang.equals("fa"))
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberEngToPer(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    } else // Language is other
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberPerToEng(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    }
                }
            }
            else if (eventData.getEventType() == EventType.SCAN_CUSTOM)
            {
                holder.tvCategoryComment.setText(context.getResources().getString(R.string.txt_issue_title_scan));
                long timeLatestScan = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_custom_scan_application_time), 0);
                if (lang != null)
                {
                    // Language is Persian ( "fa" )
                    if (lang.equals("fa"))
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberEngToPer(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    } else // Language is other
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberPerToEng(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    }
                }
            }
            else if (eventData.getEventType() == EventType.UPDATE)
            {
                holder.tvCategoryComment.setText(context.getResources().getString(R.string.txt_issue_title_update_database));
                long timeLatestScan = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_bundle_update_time), 0);
                if (lang != null)
                {
                    // Language is Persian ( "fa" )
                    if (lang.equals("fa"))
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberEngToPer(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    } else // Language is other
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberPerToEng(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    }
                }
            }
            else if (eventData.getEventType() == EventType.UPGRADE)
            {
                holder.tvCategoryComment.setText(context.getResources().getString(R.string.txt_issue_title_upgrade));
                long timeLatestScan = Utilities.getEncryptedSharedPreferences(context).getLong(context.getString(R.string.last_app_upgrade_time), 0);
                if (lang != null)
                {
                    // Language is Persian ( "fa" )
                    if (lang.equals("fa"))
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberEngToPer(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    } else // Language is other
                    {
                        holder.tvTimeComment.setText(CleanUtil.ConvertNumberPerToEng(FormatUtilities.timestampToCalDuration(context, timeNow-timeLatestScan)));
                    }
                }
            }

            //change the color of the view in the layout with setters
            Drawable drawableCorel = holder.colorStatus1.getBackground();

            if (eventData.getEventStatus() == EventStatus.DANGER)
            {
                changeColorTo(R.color.colorEventStatusDangerousPrimaryDark, drawableCorel);
                holder.tvTitleOfIssue.setTextColor(ContextCompat.getColor(context, R.color.colorEventStatusDangerousPrimaryDark));
            } else if (eventData.getEventStatus() == EventStatus.WARNING)
            {
                changeColorTo(R.color.colorEventStatusWarningPrimaryDark, drawableCorel);
                holder.tvTitleOfIssue.setTextColor(ContextCompat.getColor(context, R.color.colorEventStatusWarningPrimaryDark));
            }
            else if (eventData.getEventStatus() == EventStatus.SAFE)
            {
                changeColorTo(R.color.colorEventStatusSafePrimaryDark, drawableCorel);
                holder.tvTitleOfIssue.setTextColor(ContextCompat.getColor(context, R.color.colorEventStatusSafePrimaryDark));
            }
            if (context.getResources().getBoolean(R.bool.is_right_to_left))
            {
                holder.colorStatus1.setRotationY(180);
            }
        } catch (Exception e)
        {
            PadvishLogger.Exception("APAdapterIssuesList : onBindViewHolder", e, context);
        }
    }

    @Override
    public int getItemCount()
    {
        return mEventData.size();
    }

    /*----------------------------------------------------- Classes ----------------------------------------------------*/

    /**
     * viewHolder class helps us to make a view ready to show up
     * <p>
     * its implementing the onClick interface
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        View colorStatus1;
        ImageView ivIconTypeOfRow;
        TextView tvTitleOfIssue;
        TextView tvDescriptionOfIssue;
        TextView tvActionIgnore;
        TextView tvActionResolve;
        TextView tvTimeComment;
        TextView tvCategoryComment;
        ConstraintLayout conslItemIssuesList;

        /*
         * its a constructor class for the viewHolder
         *
         * @param itemView
         */

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);

            this.conslItemIssuesList = itemView.findViewById(R.id.consl_item_issues_list);
            this.colorStatus1 = itemView.findViewById(R.id.v_background_of_start_of_items_in_item_apadapter_malwares_list);
            this.ivIconTypeOfRow = itemView.findViewById(R.id.iv_malware_type_icon_in_item_apadapter_malware_list);
            this.tvTitleOfIssue = itemView.findViewById(R.id.tv_title_of_issue);
            this.tvDescriptionOfIssue = itemView.findViewById(R.id.tv_description_of_issue);
            this.tvActionIgnore = itemView.findViewById(R.id.tv_action_ignore);
            this.tvActionResolve = itemView.findViewById(R.id.tv_action_resolve);
            this.tvTimeComment = itemView.findViewById(R.id.tv_comment_of_issue_fill);
            this.tvCategoryComment = itemView.findViewById(R.id.tv_comment_of_issue_title);

            tvActionIgnore.setOnClickListener(this);
            tvActionResolve.setOnClickListener(this);
        }

        /*
         * the click of the action buttons is passed to the listener
         * @param v
         */

        @Override
        public void onClick(View v)
        {
            // check the listener
            if (listener != null)
            {
                // get the position of the item that we want to click on
                int position = getAdapterPosition();

                // check the position to be not noPosition
                if (position != RecyclerView.NO_POSITION)
                {
                    if(position < mEventData.size())
                    {
                        listener.onItemClick(v, position);
                    }
                }
            }
        }
    }

    /*----------------------------------------------------- Regular Method ----------------------------------------------------*/
    /**
     * @param newListOfIssues is the new list of events to show
     *                        its type is List
     */
    public void setData(List<EventData> newListOfIssues)
    {
        this.mEventData = newListOfIssues;
        notifyDataSetChanged();
    }

    // to change the color of view at runtime
    private void changeColorTo(int color, Drawable colorStatus)
    {
        try
        {
            if (colorStatus instanceof ShapeDrawable)
            {
                ((ShapeDrawable) colorStatus).getPaint().setColor(ContextCompat.getColor(context, color));
            }
            else if (colorStatus instanceof GradientDrawable)
            {
                ((GradientDrawable) colorStatus).setColor(ContextCompat.getColor(context, color));
            }
            else if (colorStatus instanceof ColorDrawable)
            {
                ((ColorDrawable) colorStatus).setColor(ContextCompat.getColor(context, color));
            }
        } catch (Exception e)
        {
            PadvishLogger.Exception("APAdapterIssuesList : changeColorTo", e, context);
        }
    }

    /**
     * @param listener is the listener that receives the clicks on the action buttons
     */
    public void setOnItemClickListener(final APAdapterIssuesList.OnItemClickListener listener)
    {
        this.listener = listener;
    }
}
