/*
 * Shows a static help screen for the anti-theft feature. onCreate inflates the layout through view
 * binding, installs its toolbar as the action bar with an up arrow and no title, and picks a back
 * icon by layout direction. The only behaviour is closing the screen from that arrow.
 */
package com.jalsafen.padvish.app.antitheft;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalsafen.padvish.databinding.LayoutAppBarActivityInApactivityantithefthelpBinding;
import com.padvish.antivirus.R;

import java.util.Objects;

/**
 * this activity shows the help of the anti theft part
 */

public class APActivityAntiTheftHelp extends AppCompatActivity {
    private LayoutAppBarActivityInApactivityantithefthelpBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = LayoutAppBarActivityInApactivityantithefthelpBinding.inflate(getLayoutInflater());
        // The binding root must be the content view before findViewById below can locate the
        // toolbar inside it.
        setContentView(binding.getRoot());

        /**
         * find toolbar**/
        Toolbar toolbar = findViewById(R.id.tb_in_antithefthelp);
        /**
         * set toolbar as action bar**/

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /**
         * set icon**/
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            // A separate back icon is used when the is_right_to_left resource is true.
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        /**
         * set click listener**/
        toolbar.setNavigationOnClickListener(v -> {
            // Finishing returns to whichever activity launched this one; no result is set.
            finish();
        });
    }
}
