/*
 * Hosts the four tabs as fragment containers that are added once and afterwards only shown or
 * hidden by selectTab, which also colours the tab labels. onCreate registers with EventBus, adds
 * the fragments on a fresh start and opens the first tab. It may also launch PromoteActivity from
 * a notification extra. While registered, each OnMessageReceiveEvent is shown as a dialog on the
 * main thread. Registration ends in onDestroy.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.fragment.AccountFragment;
import com.renmeto.ddgmobile.fragment.ContactFragment;
import com.renmeto.ddgmobile.fragment.LoginFragment;
import com.renmeto.ddgmobile.fragment.NewsFragment;
import com.renmeto.ddgmobile.fragment.ProductFragment;
import com.renmeto.ddgmobile.listener.OnMessageReceiveEvent;
import com.renmeto.ddgmobile.model.notify.Notify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs (products, news, contacts, account), each in its own container so
 * that every tab stays started and keeps receiving events while another one is shown.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i of containers pairs with index i of tabs: 0 is products, 1 news, 2 contacts and 3
     * account.
     */
    FrameLayout[] containers;
    TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        // Registration spans onCreate to onDestroy, and the unregister in onDestroy matches it.
        EventBus.getDefault().register(this);
        initView();
        // After recreation the fragment manager restores the fragments itself, so adding them
        // again would put duplicates in each container.
        if (savedInstanceState == null) {
            initFragments();
        }
        // This is the first tab even after recreation, because the selected index is not saved.
        selectTab(0);
        initNotify();
    }

    private void initView() {
        containers = new FrameLayout[]{
                findViewById(R.id.frProduct),
                findViewById(R.id.frNews),
                findViewById(R.id.frContact),
                findViewById(R.id.frAccount)};
        tabs = new TextView[]{
                findViewById(R.id.tvTabProduct),
                findViewById(R.id.tvTabNews),
                findViewById(R.id.tvTabContact),
                findViewById(R.id.tvTabAccount)};
        for (int i = 0; i < tabs.length; i++) {
            // The index is copied into a final local because each anonymous listener needs its own
            // fixed index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
    }

    /**
     * The account tab holds the dashboard while a user is stored under USER/USER, else the sign-in
     * form.
     */
    private void initFragments() {
        SharedPreferences pref = getSharedPreferences("USER", MODE_PRIVATE);
        String user = pref.getString("USER", null);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frProduct, ProductFragment.newInstance())
                .add(R.id.frNews, NewsFragment.newInstance())
                .add(R.id.frContact, ContactFragment.newInstance())
                .add(R.id.frAccount, user != null && user.length() > 0 ? AccountFragment.newInstance() : LoginFragment.newInstance())
                .commit();
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            // GONE hides a container without removing its fragment, so the fragment's view and
            // state remain.
            containers[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.gray));
        }
    }

    /**
     * SplashActivity passes the notification type as text; types 1 to 4 open that promotion.
     */
    private void initNotify() {
        Bundle extras = getIntent().getExtras();
        if (extras == null || extras.get("NOTIFICATION_TYPE") == null) {
            return;
        }
        try {
            // The extra is read with get and toString, so a String or a number both work. Text
            // that is not an integer is only logged.
            int notifyType = Integer.parseInt(extras.get("NOTIFICATION_TYPE").toString());
            if (notifyType >= 1 && notifyType <= 4) {
                Intent promoteIntent = new Intent(this, PromoteActivity.class);
                promoteIntent.putExtra("NOTIFICATION_TYPE", notifyType);
                startActivity(promoteIntent);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the account tab, which shows the sign-in form while no user is stored.
     */
    public void toLoginFragment() {
        // 3 is the index of the account container.
        selectTab(3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OnMessageReceiveEvent event) {
        Notify notify = event.getNewNotify();
        new AlertDialog.Builder(this)
                .setTitle(notify.getTitle())
                .setMessage(notify.getBody())
                .setPositiveButton("Đóng", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
