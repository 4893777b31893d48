/*
 * Shows and edits one of the two user link lists, chosen by a boolean intent extra: true gives the
 * trusted list and false the black list, judged by the titles that refreshViews sets. The view
 * model's LiveData of all user links drives the screen. On each emission, handleLinksChanged
 * copies every link into totalUserLinkEntities and brings expectedUserLinkEntities, the list the
 * adapter displays, in line with the links of this screen's type, then refreshes the empty-state
 * views. Adding checks the text as a web URL and rejects a domain already in either list before
 * inserting it. Deleting goes through the adapter's item click. In both cases the visible list
 * changes only when the observer fires.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.antiphishing.adapter.AntiPhishingUserLinksAdapter;
import com.jalsafen.padvish.app.services.APServiceAccessibilityAntiPhishing;
import com.jalsafen.padvish.databases.entities.AntiPhishingUserLinkEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingTransactionsViewModel;
import com.jalsafen.padvish.databases.viewmodels.AntiPhishingUserLinksViewModel;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class APActivityAntiPhishingUserLinks extends AppCompatActivity {

    private TextView tvEmptyUserLink;
    private ImageView ivEmptyUserLink;
    private TextView tvActivityTitle;
    private TextView tvUserLinkExplanation;
    private EditText etUserLink;

    /**
     * True for the trusted-link screen and false for the black-list screen. It is fixed in
     * onCreate and decides which link type is listed and which type new links get.
     */
    private boolean activityType;

    /**
     * This is the same ArrayList instance the adapter was built with, so it is changed in place
     * and never reassigned. After each add or remove, the matching notifyItem call must follow.
     */
    private ArrayList<AntiPhishingUserLinkEntity> expectedUserLinkEntities = new ArrayList<>();
    /**
     * Holds the links of both types, so onAddClicked can reject a domain that is already in the
     * other list.
     */
    private ArrayList<AntiPhishingUserLinkEntity> totalUserLinkEntities = new ArrayList<>();

    private RecyclerView rvUserLinksList;
    private AntiPhishingUserLinksAdapter userLinksListAdapter;
    private AntiPhishingUserLinksViewModel userLinksViewModel;
    private AntiPhishingTransactionsViewModel transactionsViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_in_antiphishing_in_apactivityantiphishinguserlinks);

        // When the extra is missing, the default of false opens the black-list screen.
        activityType = getIntent().getBooleanExtra("APActivityAntiPhishingUserLinksType", false);

        etUserLink = findViewById(R.id.et_domainname_in_layout_apactivityantiphishinguserlinks);
        tvActivityTitle = findViewById(R.id.tv_activity_title_in_layout_apactivityantiphishinguserlinks);
        tvUserLinkExplanation = findViewById(R.id.tv_user_link_explaination_in_layout_apactivityantiphishinguserlinks);
        tvEmptyUserLink = findViewById(R.id.tv_empty_list_in_layout_apactivityantiphishinguserlinks);
        ImageView ivAddItem = (ImageView) findViewById(R.id.iv_add_item_in_layout_apactivityantiphishinguserlinks);
        ivEmptyUserLink = findViewById(R.id.iv_icon_empty_list_in_layout_apactivityantiphishinguserlinks);
        rvUserLinksList = findViewById(R.id.rv_trusted_links_in_layout_apactivityantiphishinguserlinks);

        Toolbar toolbarGateway = findViewById(R.id.tb_in_layout_app_bar_in_apactivityantiphishinguserlinks);
        setSupportActionBar(toolbarGateway);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (getResources().getBoolean(R.bool.is_right_to_left))
            toolbarGateway.setNavigationIcon(R.drawable.ic_back_persian_button);
        else
            toolbarGateway.setNavigationIcon(R.drawable.ic_back_button);

        toolbarGateway.setNavigationOnClickListener(v -> onBackClicked(v));

        userLinksViewModel = new ViewModelProvider(this).get(AntiPhishingUserLinksViewModel.class);
        transactionsViewModel = new ViewModelProvider(this).get(AntiPhishingTransactionsViewModel.class);

        rvUserLinksList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shares expectedUserLinkEntities by reference, which is why
        // handleLinksChanged mutates that list and notifies instead of handing over a new one.
        userLinksListAdapter = new AntiPhishingUserLinksAdapter(this, expectedUserLinkEntities);
        rvUserLinksList.setAdapter(userLinksListAdapter);

        // Must run after the adapter is set, because it calls notifyDataSetChanged on it.
        initializeRecyclerView();
        refreshViews();

        LiveData allUserLinkEntities = userLinksViewModel.getAllLiveUserLinks();
        // Each emission carries every user link of both types. Filtering by type happens in
        // handleLinksChanged.
        allUserLinkEntities.observe(this, entities -> handleLinksChanged((List<AntiPhishingUserLinkEntity>) entities));

        // Re-apply the user link types to the transactions whenever the user links change
        LiveData allTransactionsUserLinks = transactionsViewModel.getAllLiveTransactions();
        // switchMap re-attaches the transactions source on each user-link emission, so the
        // observer also fires when transactions change. Either way, updateTransactionsType works
        // from the latest user links, not from the transactions delivered here.
        Transformations.switchMap(allUserLinkEntities, entities -> allTransactionsUserLinks).observe(this, transactions -> updateTransactionsType(allUserLinkEntities, (List) transactions));

        // The listener receives the clicked view and its position. onItemDeleteClicked acts only
        // when that view is the recycle-bin icon.
        userLinksListAdapter.setOnItemClickListener((v, position) -> onItemDeleteClicked(v, position));

        ivAddItem.setOnClickListener(v -> onAddClicked(v));
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Validation runs in this order: blank input, then web URL match, then a duplicate check
     * against both lists. Input that passes is inserted with this screen's link type and logged,
     * and the accessibility service's static forceCalculate flag is raised.
     */
    private void onAddClicked(View view) {
        String domainName = etUserLink.getText().toString();

        // Only the blank check trims. The URL match and the stored domain use the text as typed.
        if (domainName.trim().isEmpty())
            Toast.makeText(this, getResources().getString(R.string.txt_empty_et_in_anti_phishing_link), Toast.LENGTH_LONG).show();
        else if (Patterns.WEB_URL.matcher(domainName).matches()) {
            for (AntiPhishingUserLinkEntity tempEntity : totalUserLinkEntities) {
                // The comparison is exact String.equals, so "Example.com" and "example.com" count
                // as different domains.
                if (tempEntity.getDomainName().equals(domainName)) {
                    if (tempEntity.getLinkType())
                        Toast.makeText(this, getResources().getString(R.string.txt_explain_link_exist_in_trusted_list_in_apactivityantiphishinguserlinks), Toast.LENGTH_LONG).show();
                    else Toast.makeText(this, getResources().getString(R.string.txt_explain_link_exist_in_black_list_in_apactivityantiphishinguserlinks), Toast.LENGTH_LONG).show();
                    // This branch clears the field and returns early, skipping the insert and the
                    // shared clear at the end.
                    etUserLink.getText().clear();
                    return;
                }
            }

            // The new row reaches the list only when the LiveData observer calls
            // handleLinksChanged.
            userLinksViewModel.insert(new AntiPhishingUserLinkEntity(activityType, etUserLink.getText().toString()));

            if (activityType)
                Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_ADD_NEW_TRUSTED_LINK, getApplication());
            else Utilities.writeActivityLog(ActivityLogDetailsType.ANTI_PHISHING_ADD_NEW_PHISHING_LINK, getApplication());

            APServiceAccessibilityAntiPhishing.forceCalculate = true;
        } else if (!Patterns.WEB_URL.matcher(domainName).matches())
            Toast.makeText(this, getResources().getString(R.string.txt_valid_et_in_anti_phishing_link), Toast.LENGTH_LONG).show();
        // Reached by the blank, inserted and invalid-URL branches.
        etUserLink.getText().clear();
    }

    private void onItemDeleteClicked(View view, int position) {
        // Guards against a position beyond the current list size.
        if (position < expectedUserLinkEntities.size()) {
            if (view.getId() == R.id.iv_recyclbin_in_layout_item_adapter_in_apactivityantiphishinguserlinks) {
                // Only asks for the deletion. The row leaves the list when the observer fires and
                // handleLinksChanged removes it.
                userLinksViewModel.delete(expectedUserLinkEntities.get(position));
            }
        }
    }

    /**
     * The transactions argument is ignored. The current value of the user-link LiveData is passed
     * on instead.
     */
    private void updateTransactionsType(LiveData liveEntities, List transactionEntities) {
        transactionsViewModel.updateTransactionsType((List) liveEntities.getValue());
    }

    /**
     * Diffs by count. When the filtered list is longer than what is shown, missing entities are
     * appended; otherwise shown entities absent from the new list are removed. For example, shown
     * [a,b] with new [a,b,c] appends c at index 2, notifies insertion 2 and scrolls to 2.
     * Membership uses List.contains, which relies on the entity's equals.
     */
    private void handleLinksChanged(List<AntiPhishingUserLinkEntity> userLinkEntities) {
        totalUserLinkEntities.clear();
        totalUserLinkEntities.addAll(userLinkEntities);

        ArrayList<AntiPhishingUserLinkEntity> shouldBeListedLinks = new ArrayList<>();

        if (activityType)
            for (AntiPhishingUserLinkEntity entity : userLinkEntities) {
                if (entity.getLinkType())
                    shouldBeListedLinks.add(entity);
            }
        else
            for (AntiPhishingUserLinkEntity entity : userLinkEntities) {
                if (!entity.getLinkType())
                    shouldBeListedLinks.add(entity);
            }

        if (expectedUserLinkEntities.size() < shouldBeListedLinks.size()) {
            for (AntiPhishingUserLinkEntity entity : shouldBeListedLinks)
                if (!expectedUserLinkEntities.contains(entity)) {
                    expectedUserLinkEntities.add(entity);
                    userLinksListAdapter.notifyItemInserted(expectedUserLinkEntities.size() - 1);
                    rvUserLinksList.scrollToPosition(expectedUserLinkEntities.size() - 1);
                }
        } else {
            // Items are gathered first and removed afterwards, so the list is not changed while it
            // is being iterated.
            ArrayList<AntiPhishingUserLinkEntity> toBeDeletedItems = new ArrayList<>();
            for (AntiPhishingUserLinkEntity entity : expectedUserLinkEntities)
                if (!shouldBeListedLinks.contains(entity))
                    toBeDeletedItems.add(entity);
            for (AntiPhishingUserLinkEntity entity : toBeDeletedItems) {
                // The index is read before removal because notifyItemRemoved needs the old
                // position. For shown [a,b,c] losing b, this gives index 1, and the view scrolls
                // to 0.
                int removedIndex = expectedUserLinkEntities.indexOf(entity);
                expectedUserLinkEntities.remove(entity);
                userLinksListAdapter.notifyItemRemoved(removedIndex);
                rvUserLinksList.scrollToPosition((removedIndex == 0) ? 0 : removedIndex - 1);
            }
        }

        refreshViews();
    }

    /**
     * Sets the texts and icon for the screen type, then shows the list when it has items, or the
     * empty icon and text when it is empty.
     */
    private void refreshViews() {
        if (activityType) {
            tvActivityTitle.setText(getResources().getString(R.string.txt_title_trusted_links_in_apactivityantiphishinguserlinks));
            tvUserLinkExplanation.setText(getResources().getString(R.string.txt_explaination_add_trusted_links_in_apactivityantiphishinguserlinks));
            ivEmptyUserLink.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty_trusted_links_in_apactivityantiphishinguserlinks));
            tvEmptyUserLink.setText(getResources().getString(R.string.txt_empty_trusted_list_in_apactivityantiphishinguserlinks));
        } else {
            tvActivityTitle.setText(getResources().getString(R.string.txt_title_black_links_in_apactivityantiphishinguserlinks));
            tvUserLinkExplanation.setText(getResources().getString(R.string.txt_explaination_add_black_links_in_apactivityantiphishinguserlinks));
            ivEmptyUserLink.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_empty_black_links_in_apactivityantiphishinguserlinks));
            tvEmptyUserLink.setText(getResources().getString(R.string.txt_empty_black_list_in_apactivityantiphishinguserlinks));
        }

        if (expectedUserLinkEntities.size() == 0) {
            // INVISIBLE keeps the list's layout space, while the empty views use GONE when hidden.
            rvUserLinksList.setVisibility(View.INVISIBLE);
            ivEmptyUserLink.setVisibility(View.VISIBLE);
            tvEmptyUserLink.setVisibility(View.VISIBLE);
        } else {
            rvUserLinksList.setVisibility(View.VISIBLE);
            ivEmptyUserLink.setVisibility(View.GONE);
            tvEmptyUserLink.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds both lists from the LiveData values that are already cached. If either value is null
     * it returns without notifying, and the observer fills the lists later.
     */
    public void initializeRecyclerView() {
        List<AntiPhishingUserLinkEntity> userLinkEntities = null;

        if (activityType)
            userLinkEntities = userLinksViewModel.getAllLiveTrustedUserLinks().getValue();
        else userLinkEntities = userLinksViewModel.getAllLiveBlackUserLinks().getValue();

        if (userLinkEntities == null) return;

        expectedUserLinkEntities.addAll(userLinkEntities);

        userLinkEntities = userLinksViewModel.getAllLiveUserLinks().getValue();

        if (userLinkEntities == null) return;

        totalUserLinkEntities.addAll(userLinkEntities);

        userLinksListAdapter.notifyDataSetChanged();
    }
}
