package com.jalsafen.padvish.app.update.applicationupdate.changeupgrade;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The change log: a release's version and date, then each change with its kind.
 */
public class APAdapterChangeUpgradeLog extends RecyclerView.Adapter<APAdapterChangeUpgradeLog.ViewHolder> {

    public enum ChangeLogType {
        NEW, IMPROVED, FIXED
    }

    private final List<ChangeUpgradeLogModel> changeLogs;

    public APAdapterChangeUpgradeLog(List<ChangeUpgradeLogModel> changeLogs) {
        this.changeLogs = changeLogs;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRelease;
        final TextView tvComment;

        ViewHolder(LinearLayout itemView) {
            super(itemView);
            tvRelease = (TextView) itemView.getChildAt(0);
            tvComment = (TextView) itemView.getChildAt(1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        TextView tvRelease = new TextView(parent.getContext());
        tvRelease.setTypeface(Typeface.DEFAULT_BOLD);
        item.addView(tvRelease);
        item.addView(new TextView(parent.getContext()));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChangeUpgradeLogModel changeLog = changeLogs.get(position);
        holder.tvRelease.setText(changeLog.getReleaseVersion() + "  " + changeLog.getReleaseDate());
        holder.tvComment.setText("[" + changeLog.getChangeLogType() + "] " + changeLog.getReleaseComment());
    }

    @Override
    public int getItemCount() {
        return changeLogs.size();
    }
}
