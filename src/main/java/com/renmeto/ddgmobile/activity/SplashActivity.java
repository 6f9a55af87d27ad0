/*
 * Serves as the launch screen: it turns push-notification extras on the launching intent into a
 * Notify posted on the default EventBus, then either shows a four-page welcome intro or, after
 * that intro has been completed, goes straight to MainActivity. The two paths share one boolean
 * stored under key "splash" in the private preferences file "splash". completeWelcomeScreen writes
 * it as true, and onCreate reads it on every start. The WelcomeActivity base class reads
 * configuration to build the intro pages.
 */
package com.renmeto.ddgmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.renmeto.ddgmobile.R;
import com.renmeto.ddgmobile.listener.OnMessageReceiveEvent;
import com.renmeto.ddgmobile.model.notify.Notify;
import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.ParallaxPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends WelcomeActivity {
    List<Notify> listNotify;
    /**
     * Set only when all four notification extras are present; otherwise it stays null and the
     * shortcut path adds no type extra.
     */
    Notify notify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // If any of the four extras is missing, nothing is posted. The sent time is cast to
            // Long, so that extra must hold a Long.
            if (extras.get("title") != null && extras.get("body") != null
                    && extras.get("type") != null && extras.get("google.sent_time") != null) {
                notify = new Notify(extras.get("title").toString(), extras.get("body").toString(), extras.get("type").toString(), (Long) extras.get("google.sent_time"));
                // Posting happens before the intro check, so subscribers receive the notification
                // whether or not the intro is shown.
                EventBus.getDefault().post(new OnMessageReceiveEvent(notify));
            }
        }

        // Skip the intro pages once they have been completed
        SharedPreferences preferences = getSharedPreferences("splash", Context.MODE_PRIVATE);
        // Defaults to false, so the first launch after install shows the intro.
        boolean isShown = preferences.getBoolean("splash", false);
        if (isShown) {
            finish();
            Intent mainIntent = new Intent(this, MainActivity.class);
            if (notify != null) {
                // Only the type reaches MainActivity through the intent; title and body reach
                // subscribers only through the event.
                mainIntent.putExtra("NOTIFICATION_TYPE", notify.getType());
            }
            startActivity(mainIntent);
        }
    }

    @Override
    protected WelcomeConfiguration configuration() {
        // Pages appear in the order they are added. With swipeToDismiss(false), the intro cannot
        // be swiped away past its last page.
        return new WelcomeConfiguration.Builder(this)
                .defaultBackgroundColor(android.R.color.white)
                .page(new BasicPage(R.drawable.ic_front_desk_white,
                        "Sao Mai Mobile"
                        , "Là thành viên của Công ty Cổ Phần SAO MAI - chuyên phân phối điện thoại di động số lượng lớn khắp miền Bắc."
                ).background(R.color.orange_background))
                .page(new BasicPage(R.drawable.ic_thumb_up_white,
                        "Uy tín hàng đầu"
                        , "Chúng tôi không ngừng đầu tư, sát cánh cùng các đối tác để ngày càng nâng cao chất lượng dịch vụ, mang lại nhiều thuận lợi cho đại lý và người tiêu dùng.").background(R.color.red_background)
                )
                .page(new ParallaxPage(R.layout.parallax_example,
                        "Tận tình và chuyên nghiệp"
                        , "Nhằm bảo hành sản phẩm nhanh chóng nhất cho khách hàng, Sao Mai đã đầu tư một trung tâm bảo hành riêng. Trung tâm có đội ngũ thợ kỹ thuật cao của Sao Mai và của một số hãng đặt tại đây để đảm bảo bảo hành sửa chữa đúng tiêu chuẩn kỹ thuật."
                ).lastParallaxFactor(2f).background(R.color.purple_background)
                )
                .page(new BasicPage(R.drawable.ic_edit_white,
                        "Đặt hàng đơn giản"
                        , "Đặt hàng đơn giản, luôn cập nhật thông tin, giá cả, hỗ trợ đại lý bán hàng trên trên website, Đại lý sẽ được hỗ trợ quảng cáo PR marketing online miễn phí….Hãy nhanh chân đến với saomaionline “ Một click muôn vàn tiện ích”")
                        .background(R.color.blue_background)
                )
                .swipeToDismiss(false)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }

    @Override
    protected void completeWelcomeScreen() {
        // Setting the flag here is what makes later launches skip the intro; apply writes it
        // asynchronously. Unlike the shortcut in onCreate, this path passes no notification type.
        finish();
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        SharedPreferences preferences = getSharedPreferences("splash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("splash", true);
        editor.apply();
    }
}
