/*
 * Adapter that shows the app protection list in a RecyclerView, with rows taken from an
 * AsyncListDiffer that callers fill through submitList. Position 0 always gets view type 0 and is
 * drawn as an empty, transparent spacer. Every other row shows the app name and icon, an animated
 * risk bar whose colour comes from the progress percent, a risk label chosen from a flag byte, and
 * an animated permission count. The ViewHolder sets the name's gravity from the saved language
 * setting. Tapping a row's card opens APActivityAppProtectionItemInfo with that app's item name
 * and risk flag.
 */
package com.jalsafen.padvish.app.appprotection.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.animationlib.CountAnimationTextView.CountAnimationTextView;
import com.jalsafen.padvish.app.appprotection.APActivityAppProtectionItemInfo;
import com.jalsafen.padvish.modules.logging.PadvishLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ModelAppProtection;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import java.util.List;

/**
 * the adapter for the list of applications shown in app protection
 * Note. it uses a RecyclerView
 */
public class APAdapterApplicationsList extends RecyclerView.Adapter<APAdapterApplicationsList.ViewHolder> {
    /**
     * Rows are matched by apkName, so a model whose other fields change but whose apkName stays
     * the same is reported as a change and rebound, not removed and inserted;
     * ModelAppProtection.equals decides whether contents differ.
     */
    private static final DiffUtil.ItemCallback<ModelAppProtection> DIFF_CALLBACK = new DiffUtil.ItemCallback<ModelAppProtection>() {

        @Override
        public boolean areItemsTheSame(@NonNull ModelAppProtection oldItem, @NonNull ModelAppProtection newItem) {
            return oldItem.apkName.contentEquals(newItem.apkName);
        }

        @Override
        public boolean areContentsTheSame(@NonNull ModelAppProtection oldItem, @NonNull ModelAppProtection newItem) {
            return oldItem.equals(newItem);
        }
    };

    /**
     * Replaced by new animator instances on every bind of a view type 1 row, so each field holds
     * only the most recently started animation.
     */
    private ObjectAnimator iconAnimator;
    private ObjectAnimator progressAnimator;
    private AlphaAnimation alphaAnimation;

    /**
     * Activity context from the constructor; it supplies resources and colours and starts the
     * detail activity.
     */
    private Context context;

    /**
     * Caches the views of layout_item_application_list. countAnimator lives on the holder so that
     * a recycled holder can cancel the count animation left from the row it showed before.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView mImageViewIcon;
        TextView apkName;
        CardView cardView;
        ProgressBar progressBarRisk;
        TextView permRiskStatus;
        CountAnimationTextView numberPermission;
        TextView txtPermission;
        ValueAnimator countAnimator;

        public ViewHolder(View itemView, Context context) {
            super(itemView);

            apkName = itemView.findViewById(R.id.tv_app_name_in_item_application_list);
            mImageViewIcon = itemView.findViewById(R.id.iv_application_icon_in_item_application_list);
            cardView = itemView.findViewById(R.id.card_view_in_item_application_list);


            progressBarRisk = itemView.findViewById(R.id.pb_application_risk_in_item_application_list);
            // Doubles the bar's drawn height without changing its layout size.
            progressBarRisk.setScaleY(2);

            permRiskStatus = itemView.findViewById(R.id.tv_app_permission_risk_status_in_item_application_list);
            numberPermission = itemView.findViewById(R.id.tv_app_permission_num_value_in_item_application_list);
            txtPermission = itemView.findViewById(R.id.tv_app_permission_title_in_item_application_list);

            // Language comes from encrypted preferences and defaults to "en". "en" aligns the name
            // left, "fa" aligns it right, and any other value keeps the layout's gravity. If
            // reading fails, the error is logged and the holder still keeps the views found above.
            try {
                SharedPreferences sharedPreferences = Utilities.getEncryptedSharedPreferences(context);
                String language = sharedPreferences.getString(context.getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
                if (language != null) {
                    if (language.equals("en")) {
                        apkName.setGravity(Gravity.LEFT);
                    } else if (language.equals("fa")) {
                        apkName.setGravity(Gravity.RIGHT);
                    }
                }
            } catch (Exception e) {
                PadvishLogger.Exception("APAdapterApplicationsList : ViewHolder", e, itemView.getContext());
            }
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();
            throw new NullPointerException();
        }

    }

    /**
     * @param context : Context of Activity
     */
    public APAdapterApplicationsList(Context context) {

        // Kept for later use in onCreateViewHolder, binding and openItemDetails.
        this.context = context;
    }

    //------------------------------------------------------------------------------------------

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_application_list, parent, false);
        return new ViewHolder(itemView, context);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Snapshot of the list at bind time. The click listener captures it together with
        // position, so a tap opens the model that was at that position when the row was bound.
        final List<ModelAppProtection> listTemp = differ.getCurrentList();
        try {
            switch (holder.getItemViewType()) {
                // Spacer row: every child is hidden and the card is made transparent with no
                // elevation, so position 0 takes up space but shows nothing, even though a model
                // is counted there.
                case 0: {
                    holder.mImageViewIcon.setVisibility(View.INVISIBLE);
                    holder.apkName.setVisibility(View.INVISIBLE);
                    holder.numberPermission.setVisibility(View.INVISIBLE);
                    holder.txtPermission.setVisibility(View.INVISIBLE);
                    holder.progressBarRisk.setVisibility(View.INVISIBLE);
                    holder.permRiskStatus.setVisibility(View.INVISIBLE);
                    holder.cardView.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.transparent_color, null));
                    holder.cardView.setElevation(0);
                    break;
                }
                case 1: {
                    holder.apkName.setText(differ.getCurrentList().get(position).getApkName());
                    // With no icon the drawable is cleared, so a recycled holder does not keep
                    // showing the previous app's icon.
                    if (differ.getCurrentList().get(position).getAppIcon() != null) {
                        holder.mImageViewIcon.setImageDrawable(listTemp.get(position).getAppIcon());
                    } else {
                        holder.mImageViewIcon.setImageDrawable(null);
                    }
                    holder.cardView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            openItemDetails(listTemp, position, view);
                        }
                    });

                    // Three entry animations run on each bind: the icon fades in over 3000 ms, the
                    // bar fills from 0 to getProgressBar() over 2000 ms, and the status text fades
                    // in over 800 ms after a 200 ms delay.
                    iconAnimator = ObjectAnimator.ofFloat(holder.mImageViewIcon, "alpha", 0, 1);
                    iconAnimator.setDuration(3000);
                    iconAnimator.setInterpolator(new DecelerateInterpolator());
                    iconAnimator.start();

                    progressAnimator = ObjectAnimator.ofInt(holder.progressBarRisk, "progress", 0, listTemp.get(position).getProgressBar());
                    progressAnimator.setDuration(2000);
                    progressAnimator.setInterpolator(new DecelerateInterpolator());
                    progressAnimator.start();


                    alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setStartOffset(200);
                    alphaAnimation.setDuration(800);
                    holder.permRiskStatus.startAnimation(alphaAnimation);


                    //change bar color of risk of app
                    if (listTemp.get(position).getProgressPercent() >= 0 && listTemp.get(position).getProgressPercent() < 3) {
                        // Percent buckets: 0–2 green, 3–5 and 6–8 orange, 9–11 red. For example, 7
                        // fails the first two tests and matches 6 <= 7 < 9, giving orange. A value
                        // outside 0–11 leaves the drawable's colour filter as it was.
                        holder.progressBarRisk.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorGreenNoPotentialRisk), PorterDuff.Mode.SRC_IN);
                    } else if (3 <= listTemp.get(position).getProgressPercent() && listTemp.get(position).getProgressPercent() < 6) {
                        holder.progressBarRisk.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorOrangeMediumPotentialRisk), PorterDuff.Mode.SRC_IN);
                    } else if (6 <= listTemp.get(position).getProgressPercent() && listTemp.get(position).getProgressPercent() < 9) {
                        holder.progressBarRisk.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorOrangeMediumPotentialRisk), PorterDuff.Mode.SRC_IN);
                    } else if (9 <= listTemp.get(position).getProgressPercent() && listTemp.get(position).getProgressPercent() < 12) {
                        holder.progressBarRisk.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorRedHighPotentialRisk), PorterDuff.Mode.SRC_IN);
                    }

                    //-----------------------------------------------------------------------------------------
//----------- Risk Status Of APK
                    byte flag_1 = listTemp.get(position).getPermRiskStatusFlag();
                    // OR with 0 leaves the byte as it is, so this test is true only when the flag
                    // is 0, which shows high risk.
                    if ((flag_1 | 0) == 0) {
                        holder.permRiskStatus.setText(context.getResources().getString(R.string.high_potential_risk));
                        holder.permRiskStatus.setTextColor(ContextCompat.getColor(context, R.color.colorRedHighPotentialRisk));
                    } else {
                        // With 0 already excluded, (flag | 2) == 2 is true only for flag 2
                        // (medium). For example, flag 1 gives 1 | 2 = 3, so it falls to the
                        // no‑risk branch, as does any negative byte.
                        if ((flag_1 | 2) == 2) {
                            holder.permRiskStatus.setText(context.getResources().getString(R.string.medium_potential_risk));
                            holder.permRiskStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrangeMediumPotentialRisk));
                        } else {
                            holder.permRiskStatus.setText(context.getResources().getString(R.string.no_potential_risk));
                            holder.permRiskStatus.setTextColor(ContextCompat.getColor(context, R.color.colorGreenNoPotentialRiskDark));
                        }
                    }

//------------ Number of permissions

                    if (holder.countAnimator != null) {
                        // Stops an earlier row's count animation so it does not keep writing its
                        // count into this reused TextView.
                        holder.countAnimator.cancel();
                    }
                    // In right‑to‑left layouts the count is animated through
                    // updatePermissionCount, which formats and converts the digits. The animator's
                    // end value is the count passed through CleanUtil.ConvertNumberEngToPer and
                    // then Integer.parseInt. A count of zero shows the "no" string after
                    // ConvertZeroPermissionEngToPer.
                    if (context.getResources().getBoolean(R.bool.is_right_to_left)) {
                        if (listTemp.get(position).getNumberOfPermission() != 0) {
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, Integer.parseInt(CleanUtil.ConvertNumberEngToPer("" + listTemp.get(position).getNumberOfPermission())));
                            valueAnimator.setDuration(1500);
                            valueAnimator.addUpdateListener(animation -> updatePermissionCount(holder, animation));
                            holder.countAnimator = valueAnimator;
                            valueAnimator.start();

                        } else {
                            holder.numberPermission.setText(CleanUtil.ConvertZeroPermissionEngToPer(context.getResources().getString(R.string.no)));
                        }
                    } else {
                        if (listTemp.get(position).getNumberOfPermission() != 0) {
                            // In left‑to‑right layouts the animated integer is shown as plain
                            // text, with no format string, and a zero count shows the "no" string
                            // directly.
                            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, listTemp.get(position).getNumberOfPermission());
                            holder.countAnimator = valueAnimator;
                            valueAnimator.setDuration(1500);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    String valueText = animation.getAnimatedValue().toString();
                                    holder.numberPermission.setText(valueText);
                                }
                            });
                            valueAnimator.start();

                        } else {
                            holder.numberPermission.setText(context.getResources().getString(R.string.no));
                        }
                    }

                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while binding is logged and swallowed, so the row keeps whatever it
            // had already been given.
            PadvishLogger.Exception("APAdapterApplicationsList : onBindViewHolder", e, context);
        }
    }

    //------------------------------------------------------------------------------------------

    /**
     * clear the item view animation when item not shown(scrolled outside) in RecyclerView
     */

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears only a view Animation set on the row's root view; ObjectAnimators and the
        // holder's countAnimator are not affected by this call.
        holder.itemView.clearAnimation();
    }

    /**
     * @param touchList : List of Apps Info
     * @param position  : position of selected item
     *                  <p/>
     *                  put necessary info in intent and open APActivityAppProtectionItemInfo
     */

    private void openItemDetails(List<ModelAppProtection> touchList, int position, View itemView) {
        // FLAG_ACTIVITY_NEW_TASK allows the start to work even when the context is not an
        // Activity. The item name and the risk flag byte are stored under these literal string
        // keys.
        Intent nextActivity = new Intent(context, APActivityAppProtectionItemInfo.class);
        nextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        nextActivity.putExtra("com.jalsafen.padvish_APPS_PACKAGE_NAME_KEY", touchList.get(position).getItemName());
        nextActivity.putExtra("com.jalsafen.padvish_APPS_PACKAGE_RISK_TYPE_KEY", touchList.get(position).getPermRiskStatusFlag());

        context.startActivity(nextActivity);
    }


    /**
     * @param receiver : Info of this object will updated
     * @param value    : new value that assigned
     *                 <p/>
     *                 updates numberPermission TextView in ViewHolder
     */

    private void updatePermissionCount(ViewHolder receiver, ValueAnimator value) {
        // The animated value is converted by CleanUtil.ConvertNumberEngToPer and then placed into
        // the txt_number_of_permissions format. For example, an animated value of 12 is converted
        // first and the result fills the format's placeholder.
        receiver.numberPermission.setText(String.format(context.getResources().getString(R.string.txt_number_of_permissions), CleanUtil.ConvertNumberEngToPer(value.getAnimatedValue().toString())));

    }

    //---------------------------------------------------------------------------------
    /**
     * differ holding the current list of items
     */

    private AsyncListDiffer<ModelAppProtection> differ = new AsyncListDiffer<>(this, DIFF_CALLBACK);

    /**
     * Passes the list to AsyncListDiffer with no completion callback. The differ diffs it off the
     * main thread and then sends updates to this adapter; a null list clears all rows, and
     * resubmitting the same list instance does nothing.
     */
    public void submitList(@Nullable List<ModelAppProtection> list) {
        differ.submitList(list, null);
    }

    public List<ModelAppProtection> getCurrentList() {
        // Returns the differ's read‑only current list, which is the same list that binding and
        // getItemCount read.
        return differ.getCurrentList();
    }

    //---------------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        // Counts the spacer row too, so N models give N rows with the first one blank.
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 (the spacer); every other position gets type 1 and is bound
        // as a full app row.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }


}
