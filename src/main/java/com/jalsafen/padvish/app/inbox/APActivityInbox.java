package com.jalsafen.padvish.app.inbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alimaddi.segmentedbutton.SegmentedButton;
import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.app.inbox.adapter.APAdapterActivityInbox;
import com.jalsafen.padvish.customview.badge.BadgeDrawable;
import com.jalsafen.padvish.customview.badge.CircleBadgeDrawable;
import com.jalsafen.padvish.utilities.datastructure.InboxData;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Inbox screen with a three-way filter: 0 all, 1 offers, 2 news.
 */
public class APActivityInbox extends AppCompatActivity {

    private RecyclerView rvMessages;
    private SegmentedButtonGroup segmentedButtonGroup;
    private SimpleDateFormat sdf;
    private APAdapterActivityInbox inboxAdapter;
    private SegmentedButton allToggle, offerToggle, newsToggle;
    /**
     * messageEntities holds every message. selectedList is what the adapter displays and holds
     * only the rows for the current tab.
     */
    private ArrayList<InboxData> messageEntities = new ArrayList<>();
    private ArrayList<InboxData> offerMessagesList = new ArrayList<>();
    private ArrayList<InboxData> newsMessagesList = new ArrayList<>();
    private ArrayList<InboxData> selectedList = new ArrayList<>();
    private TextView tvEmptyInbox;
    private ImageView ivEmptyInbox;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_apactivityinbox);
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.tb_in_app_bar_inbox);
        rvMessages = findViewById(R.id.rv_messages_in_layout_activity_apactivityinbox);
        segmentedButtonGroup = findViewById(R.id.segmentedButtonGroup_in_layout_activity_apactivityinbox);
        ivEmptyInbox = findViewById(R.id.iv_empty_message_inbox_in_layout_activity_apactivityinbox);
        tvEmptyInbox = findViewById(R.id.tv_empty_message_inbox_in_layout_activity_apactivityinbox);
        allToggle = findViewById(R.id.sbg_all_in_layout_activity_apactivityinbox);
        offerToggle = findViewById(R.id.sbg_offers_in_layout_activity_apactivityinbox);
        newsToggle = findViewById(R.id.sbg_news_in_layout_activity_apactivityinbox);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        // The adapter keeps this same selectedList object. Tab changes therefore clear and refill
        // it in place instead of replacing it.
        inboxAdapter = new APAdapterActivityInbox(this, selectedList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvMessages.setLayoutManager(linearLayoutManager);
        rvMessages.setAdapter(inboxAdapter);
        // Messages must be loaded before refreshViews and initBadges so the empty state and the
        // counts reflect them.
        addFakeMessages();
        refreshViews();
        initBadges();
        sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        inboxAdapter.setOnItemClickListener((view, position) -> {
            InboxData entity = selectedList.get(position);
            if (position < selectedList.size() && view.getId() == R.id.iv_share_message_in_layout_item_message) {
                String body = entity.getDescription();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The title becomes the share subject and the description the body; the chooser
                // title carries the message date.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, entity.getTitle());
                sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                Date date = entity.getOccurrenceDate();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                startActivity(Intent.createChooser(sendIntent, "Share Shieldwise Message in " + sdf.format(date) + " Via"));
            } else if (position < selectedList.size() && view.getId() == R.id.iv_delete_message_in_layout_item_message) {
                // The message is dropped from both the visible list and the full list. For
                // messageEntities this removes the first element equal to it.
                selectedList.remove(position);
                messageEntities.remove(entity);
                inboxAdapter.notifyItemRemoved(position);
                // Scrolls to the row above the removed one, or stays at the top when the first row
                // was removed.
                rvMessages.scrollToPosition(position != 0 ? position - 1 : 0);
                // On the "all" tab selectedList is the full list, so only the removed message's
                // category needs a recount. On a filtered tab, that category and the full list are
                // recounted.
                switch (segmentedButtonGroup.getPosition()) {
                    case 0:
                        updateBadgeCount(0, selectedList);
                        if (entity.getType() == MessageType.Offers.getValue()) {
                            updateBadgeCount(1, getData(MessageType.Offers));
                        } else if (entity.getType() == MessageType.News.getValue()) {
                            updateBadgeCount(2, getData(MessageType.News));
                        }
                        break;
                    case 1:
                        updateBadgeCount(1, getData(MessageType.Offers));
                        updateBadgeCount(0, messageEntities);
                        break;
                    case 2:
                        updateBadgeCount(2, getData(MessageType.News));
                        updateBadgeCount(0, messageEntities);
                        break;
                }
                // Shows the empty state once the last visible message is gone.
                refreshViews();
            } else if (position < selectedList.size() && (view.getId() == R.id.tv_mark_as_read_in_layout_item_message_list || view.getId() == R.id.iv_mark_as_read_in_layout_item_message_list)) {
                // Marking a message read keeps it in every list. Only the unread badges change.
                entity.setRead(true);
                switch (segmentedButtonGroup.getPosition()) {
                    case 0:
                        updateBadgeCount(0, messageEntities);
                        if (entity.getType() == MessageType.Offers.getValue()) {
                            updateBadgeCount(1, getData(MessageType.Offers));
                        } else if (entity.getType() == MessageType.News.getValue()) {
                            updateBadgeCount(2, getData(MessageType.News));
                        }
                        break;
                    case 1:
                        updateBadgeCount(1, getData(MessageType.Offers));
                        updateBadgeCount(0, messageEntities);
                        break;
                    case 2:
                        updateBadgeCount(2, getData(MessageType.News));
                        updateBadgeCount(0, messageEntities);
                        break;
                }
            }
        });
        // Rebuilds the displayed list for the chosen tab. Any position other than 0 or 1 is
        // treated as news.
        segmentedButtonGroup.setOnPositionChangedListener(position -> {
            switch (position) {
                case 0:
                    selectedList.clear();
                    selectedList.addAll(messageEntities);
                    inboxAdapter.notifyDataSetChanged();
                    refreshViews();
                    updateBadgeCount(0, messageEntities);
                    break;
                case 1:
                    selectedList.clear();
                    selectedList.addAll(getData(MessageType.Offers));
                    inboxAdapter.notifyDataSetChanged();
                    refreshViews();
                    updateBadgeCount(1, selectedList);
                    break;
                default:
                    selectedList.clear();
                    selectedList.addAll(getData(MessageType.News));
                    inboxAdapter.notifyDataSetChanged();
                    refreshViews();
                    updateBadgeCount(2, selectedList);
                    break;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        refreshViews();
        super.onResume();
    }

    /**
     * Adds three offers and three news messages, all unread. The i-th pair is dated i days after
     * now (0, 1, 2). The list is sorted by InboxData's natural order and then copied into
     * selectedList.
     */
    private void addFakeMessages() {
        for (int i = 0; i < 3; i++) {
            Calendar now = Calendar.getInstance();
            now.add(Calendar.DATE, i);
            Date today = now.getTime();
            InboxData offers = new InboxData(MessageType.Offers.getValue(), "offer " + i, "desc desc desc desc desc", today, false);
            messageEntities.add(offers);
            InboxData news = new InboxData(MessageType.News.getValue(), "news " + i, "desc desc desc desc desc", today, false);
            messageEntities.add(news);
        }
        Collections.sort(messageEntities);
        selectedList.addAll(messageEntities);
    }

    /**
     * Returns a new list of the matching type, sorted by natural order. It shares the message
     * objects with messageEntities, so setRead on an element shows in both.
     */
    public ArrayList<InboxData> getData(MessageType type) {
        ArrayList<InboxData> list = new ArrayList<>();
        switch (type) {
            case Offers:
                for (InboxData entity : messageEntities) {
                    if (entity.getType() == MessageType.Offers.getValue()) {
                        list.add(entity);
                    }
                }
                break;
            case News:
                for (InboxData entity : messageEntities) {
                    if (entity.getType() == MessageType.News.getValue()) {
                        list.add(entity);
                    }
                }
                break;
        }
        Collections.sort(list);
        return list;
    }

    private void refreshViews() {
        if (selectedList.size() == 0) {
            rvMessages.setVisibility(View.INVISIBLE);
            ivEmptyInbox.setVisibility(View.VISIBLE);
            tvEmptyInbox.setVisibility(View.VISIBLE);
        } else {
            rvMessages.setVisibility(View.VISIBLE);
            ivEmptyInbox.setVisibility(View.INVISIBLE);
            tvEmptyInbox.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets a badge on all three tabs, even when a count is zero.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void initBadges() {
        int allMessages = getUnReadMessages(messageEntities);
        int offerMessages = getUnReadMessages(getData(MessageType.Offers));
        int newsMessages = getUnReadMessages(getData(MessageType.News));
        allToggle.setDrawable(createCustomBadge(allMessages));
        offerToggle.setDrawable(createCustomBadge(offerMessages));
        newsToggle.setDrawable(createCustomBadge(newsMessages));
    }

    /**
     * where: 0 all, 1 offers, 2 news; other values do nothing. A zero unread count removes the
     * badge.
     */
    private void updateBadgeCount(int where, ArrayList<InboxData> list) {
        switch (where) {
            case 0:
                if (getUnReadMessages(list) == 0) {
                    allToggle.setDrawable(null);
                } else {
                    allToggle.setDrawable(createCustomBadge(getUnReadMessages(list)));
                }
                break;
            case 1:
                if (getUnReadMessages(list) == 0) {
                    offerToggle.setDrawable(null);
                } else {
                    offerToggle.setDrawable(createCustomBadge(getUnReadMessages(list)));
                }
                break;
            case 2:
                if (getUnReadMessages(list) == 0) {
                    newsToggle.setDrawable(null);
                } else {
                    newsToggle.setDrawable(createCustomBadge(getUnReadMessages(list)));
                }
                break;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private Drawable createCustomBadge(int totalUnReadItems) {
        BadgeDrawable badge;
        badge = new CircleBadgeDrawable(getColor(R.color.colorYellowInInbox), getColor(R.color.colorWhite), 40, 40, 3, 3, 24);
        badge.setCount(totalUnReadItems);
        return badge;
    }

    /**
     * Counts entries whose isRead is false; an empty list gives 0.
     */
    private int getUnReadMessages(ArrayList<InboxData> arrayList) {
        int unRead = 0;
        for (InboxData entity : arrayList) {
            if (!entity.isRead())
                unRead++;
        }
        return unRead;
    }

    /**
     * These values are compared with InboxData.getType to tell offers from news.
     */
    public enum MessageType {
        Offers(1),
        News(2);
        private final int value;

        MessageType(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }
    }
}
