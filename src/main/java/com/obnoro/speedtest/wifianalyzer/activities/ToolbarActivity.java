/*
 * Base class for the app's secondary screens. SetUpScreen sets the layout, which must contain
 * app_tool_bar and app_toolbar_txt_title. It puts the title in that TextView, hides the action
 * bar's own title and shows the up arrow. The arrow routes to onBackPressed, which finishes the
 * screen and then calls PreviousScreen. Subclasses override PreviousScreen to change where back
 * leads.
 */
package com.obnoro.speedtest.wifianalyzer.activities;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obnoro.speedtest.wifianalyzer.R;

/**
 * A screen with the app's toolbar: its title, and a back arrow that closes the screen like the
 * back key.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

    //Set Up Content View and Toolbar
    protected void SetUpScreen(int layout_id, int title_id)
    {
        setContentView(layout_id);
        Toolbar toolbar = findViewById(R.id.app_tool_bar);
        TextView txt_main_title = findViewById(R.id.app_toolbar_txt_title);
        txt_main_title.setText(getResources().getString(title_id));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }
    //Inflate Options Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Override On Options Item Selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // The method then falls through to super, so the item is not reported as consumed
            // here.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    //Override Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreviousScreen();
    }
    //Navigate to previous screen
    protected void PreviousScreen()
    {
        finish();
        // Passing zero resources turns off the closing animation.
        overridePendingTransition(0, 0);
    }
}
