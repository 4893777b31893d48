/*
 * Shows activity log history in a RecyclerView as two kinds of rows: entries whose type is UNKNOWN
 * become date header rows, and all other entries become log rows. getItemViewType maps each entry
 * to view type 0 or 1, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder hands the entry to that holder's bind. On every bind, both holders read the
 * chosen language from encrypted shared preferences, defaulting to "en". The language decides
 * whether digits are shown in Persian or English form and which calendar the header date uses.
 */
package com.jalsafen.padvish.app.activitylogs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.databases.entities.ActivityLogHistoryEntity;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogType;
import com.padvish.antivirus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/*--------------------------- class APAdapterActivityLog -------------------------*/
public class APAdapterActivityLog extends RecyclerView.Adapter
{
    /*-------------------------- members -------------------------*/
    private Context context;
    /**
     * The list given to the constructor is kept as is, and both item count and binding read it
     * directly by position.
     */
    private ArrayList<ActivityLogHistoryEntity> listOfLogs;
    /**
     * Written by LogViewHolder.bind on every bind; TitleViewHolder reads its own local copy
     * instead.
     */
    private String lang;
    /*-------------------------- methods -------------------------*/
    public APAdapterActivityLog(Context context, ArrayList<ActivityLogHistoryEntity> listOfActivities)
    {
        this.context = context;
        this.listOfLogs = listOfActivities;
    }

    /**
     * Type 0 marks a date header and 1 a log row; for example, a list of UNKNOWN, SCAN, SCAN
     * yields types 0, 1, 1.
     */
    @Override
    public int getItemViewType(int position)
    {
        if(listOfLogs.get(position).getActivityLogType().equals(ActivityLogType.UNKNOWN))
            return 0;
        else
            return 1;
    }

    /**
     * Only viewType 1 gets the log row layout, and every other value, 0 included, falls through to
     * the date header layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        //check to view Type
        //inflate the layout of the foeach row
        if (viewType == 1)
        {
            View viewItem = LayoutInflater.from(context).inflate(R.layout.layout_item_history_user_log, parent, false);
            return new LogViewHolder(viewItem);
        }
        else
        {
            View viewItem = LayoutInflater.from(context).inflate(R.layout.layout_item_history_date_log, parent, false);
            return new TitleViewHolder(viewItem);
        }
    }

    /**
     * Dispatch is by holder class rather than by view type, so it depends on onCreateViewHolder
     * pairing type 1 with LogViewHolder and everything else with TitleViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof LogViewHolder)
        {
            ((LogViewHolder) holder).bind(listOfLogs.get(position));
        }
        else
        {
            ((TitleViewHolder) holder).bind(listOfLogs.get(position), context);
        }
    }

    /**
     * Header rows and log rows are both counted, because each is one entry of the same list.
     */
    @Override
    public int getItemCount()
    {
        return listOfLogs.size();
    }

    /*-------------------------- class LogViewHolder -------------------------*/
    public class LogViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtTitle;
        public TextView txtCategory;
        public ImageView ivCategory;
        public TextView tvHistoryCalender;
        public TextView AM_PM;

        /**
         * This is an inner, non-static class, so bind can use the adapter's context and write its
         * lang field.
         */
        public LogViewHolder(@NonNull View initView)
        {
            super(initView);
            this.txtTitle = initView.findViewById(R.id.tv_history_title);
            this.txtCategory = initView.findViewById(R.id.tv_history_category);
            this.ivCategory = initView.findViewById(R.id.iv_category_activity_log_in_item_history);
            this.tvHistoryCalender = initView.findViewById(R.id.tv_time_in_item_history);
            this.AM_PM = initView.findViewById(R.id.tv_time_am_or_pm_in_item_history);
        }

        /**
         * Fills the row with the title resolved from the explanation key, a 12-hour time with a
         * separate before- or after-midday label, the category tag, and a category icon.
         */
        public void bind(ActivityLogHistoryEntity logObject)
        {
            this.txtTitle.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            this.txtTitle.setText(Utilities.resolveStringFromKey(APAdapterActivityLog.this.context, logObject.getExplanation()));

            //Formatting the time
            Date time = logObject.getOccurrenceTime();
            // "hh" is the 12-hour clock from 01 to 12; for example, 14:05 formats as "02:05" and
            // the midday label below supplies the PM part.
            DateFormat timeFormatter = new SimpleDateFormat("hh:mm", Locale.getDefault());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            // HOUR_OF_DAY runs from 0 to 23, so hours 0 to 11 get the before-midday string and 12
            // to 23 the after-midday one, and every hour lands in exactly one branch.
            int currentTime = calendar.get(Calendar.HOUR_OF_DAY);//this is in 24 hour format
            if(currentTime < 12) // before midday show AM
                this.AM_PM.setText(APAdapterActivityLog.this.context.getResources().getString(R.string.txt_before_midday_in_activity_log));
            else if(currentTime >= 12) // from midday on show PM
                this.AM_PM.setText(APAdapterActivityLog.this.context.getResources().getString(R.string.txt_after_midday_in_activity_log));

            // Read again on every bind, so a language change in settings shows on the next bind;
            // "en" is used when no value is stored.
            lang = Utilities.getEncryptedSharedPreferences(APAdapterActivityLog.this.context).getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            String out = timeFormatter.format(time);

            // With "fa" the digits are converted to Persian; any other language converts them to
            // English, whatever digits the default locale produced.
            if (lang.equals("fa"))
            {
                this.tvHistoryCalender.setText(CleanUtil.ConvertNumberEngToPer(out));
            } else
            {
                this.tvHistoryCalender.setText(CleanUtil.ConvertNumberPerToEng(out));
            }

            //Set the category of log
            this.txtCategory.setText(ActivityLogType.getTag(logObject.getActivityLogType(),APAdapterActivityLog.this.context));

            // Holders are recycled, so a tint left by an earlier MALWARE_LIST, UPDATE_DATABASE or
            // FIREWALL row must be cleared before the branches below decide again.
            this.ivCategory.clearColorFilter();
            if(logObject.getActivityLogType().equals(ActivityLogType.SETTINGS))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_settings_in_apactivitymain,null));
            }
            else if (logObject.getActivityLogType().equals(ActivityLogType.APP_PROTECTION))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_app_protection_in_apactivitymain,null));
            }
            else if (logObject.getActivityLogType().equals(ActivityLogType.SCAN))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_scan_in_apactivitymain,null));
            }
            else if (logObject.getActivityLogType().equals(ActivityLogType.MALWARE_LIST))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_malware_list_in_toolbar_apactivityscan,null));
                // Only MALWARE_LIST, UPDATE_DATABASE and FIREWALL icons get the colorIssueAction
                // tint; the other types show their drawable untinted.
                this.ivCategory.setColorFilter(ContextCompat.getColor(APAdapterActivityLog.this.context,R.color.colorIssueAction));
            }
            else if (logObject.getActivityLogType().equals(ActivityLogType.UPDATE_DATABASE))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_menu_for_bundle_update_in_drawer_apactivitymain,null));
                this.ivCategory.setColorFilter(ContextCompat.getColor(APAdapterActivityLog.this.context,R.color.colorIssueAction));
            }
            else if(logObject.getActivityLogType().equals(ActivityLogType.JUNK_CLEANER))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_junk_cleaner_in_apactivitymain,null));
            }
            else if(logObject.getActivityLogType().equals(ActivityLogType.LICENSE))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_license_manager,null));
            }
            else if(logObject.getActivityLogType().equals(ActivityLogType.ANTI_PHISHING))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_anti_phishing_in_apactivityactivitylogfilter,null));
            }
            else if(logObject.getActivityLogType().equals(ActivityLogType.FIREWALL))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_firewall_in_apactivityactivitylogfilter,null));
                this.ivCategory.setColorFilter(ContextCompat.getColor(APAdapterActivityLog.this.context,R.color.colorIssueAction));
            }
            else if(logObject.getActivityLogType().equals(ActivityLogType.ANTI_THEFT))
            {
                this.ivCategory.setImageDrawable(ResourcesCompat.getDrawable(APAdapterActivityLog.this.context.getResources(),R.drawable.ic_anti_theft_in_apactivityactivitylogfilter,null));
            }
        }
    }

    /*-------------------------- class TitleViewHolder -------------------------*/
    public static class TitleViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The two fields are filled once from the header layout; bind then writes the weekday or
         * relative day into tvDay and the date into tvDate.
         */
        private TextView tvDay;
        private TextView tvDate;
        public TitleViewHolder(@NonNull View initView)
        {
            super(initView);
            this.tvDay = initView.findViewById(R.id.tv_day_in_in_item_history_date_log);
            this.tvDate = initView.findViewById(R.id.tv_date_in_item_history_date_log);
        }

        /**
         * This holder class is static, so the context is passed in here to read preferences and
         * resources.
         */
        public void bind(ActivityLogHistoryEntity logObject, Context context)
        {
            // The same preference key and "en" default as LogViewHolder, so both row kinds agree
            // on the language.
            String lang = Utilities.getEncryptedSharedPreferences(context).getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            // Built from the language code and used only to name the weekday for entries older
            // than yesterday.
            Locale loc = new Locale(lang);
            Date date = logObject.getOccurrenceTime();
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // Set date
            if(lang != null)
            {
                // For "fa" the date comes from PersianCalendar's short form with Persian digits;
                // otherwise it is the Gregorian date formatted with the default locale, with
                // digits forced to English.
                if(lang.equals("fa"))
                {
                    com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar persianCalendar = new com.jalsafen.padvish.customview.customcalendar.utils.PersianCalendar();
                    persianCalendar.setTime(date);
                    String searchDate = CleanUtil.ConvertNumberEngToPer(persianCalendar.getPersianShortDate());
                    tvDate.setText(searchDate);
                } else
                {
                    // Year, month and day are zero-padded and slash-separated, so day 5 of month 3
                    // of year 2024 becomes "2024/03/05".
                    DateFormat timeFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    String out = timeFormatter.format(date);
                    tvDate.setText(CleanUtil.ConvertNumberPerToEng(out));
                }
            }

            // Set day
            int logDay = c.get(Calendar.DAY_OF_YEAR);
            // Year and day-of-year are compared together because day-of-year alone repeats every
            // year.
            Calendar now = Calendar.getInstance();
            int currentDay = now.get(Calendar.DAY_OF_YEAR);
            Calendar yesterday = Calendar.getInstance();
            // Yesterday is computed from now by calendar arithmetic, so on the first day of a year
            // it rolls back to the last day of the previous year, and the year check below still
            // matches.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            // 0 means today, 1 means yesterday, and -1 means any earlier or later day, which falls
            // to the weekday branch.
            int didItHappenTheseDay = -1;
            if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && logDay == currentDay)
                didItHappenTheseDay = 0;
            else if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && logDay == yesterday.get(Calendar.DAY_OF_YEAR))
                didItHappenTheseDay = 1;

            if (didItHappenTheseDay == 0) // log happened today
            {
                tvDay.setText(R.string.txt_today_in_activity_log_history);
            } else if (didItHappenTheseDay == 1) // log happened yesterday
            {
                tvDay.setText(R.string.txt_yesterday_in_activity_log_history);
            } else // log happened earlier
            {
                // the day name is shown in the chosen language
                Locale.setDefault(loc);
                // The setDefault just above changes the default locale for the whole process, so
                // later formatters built with Locale.getDefault(), as in both bind methods, use
                // this language.
                tvDay.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, loc));
            }
        }
    }
}
