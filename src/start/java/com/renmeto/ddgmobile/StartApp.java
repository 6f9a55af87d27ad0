package com.renmeto.ddgmobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renmeto.ddgmobile.activity.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as this machine can run it: SplashActivity under Robolectric (its host), against
 * the server that "ddg.api.url" names. It goes through the intro pages by their buttons as a user
 * would and ends on the main screen, printing what each screen shows and saving a picture of it to
 * target/screens. Run by start.sh; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int shot = 0;

    @Test
    public void start() throws Exception {
        // Robolectric does not start the manifest's providers; Picasso needs its own for a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int page = 1; next == null; page++) {
            settle(300);
            show("intro page " + page, screen);
            Button button = visibleButton(screen.getWindow().getDecorView());
            if (button == null) throw new AssertionError("the intro page has no button");
            System.out.println("  -> tap \"" + button.getText() + "\"");
            button.performClick();
            settle(300);
            next = shadowOf(screen).getNextStartedActivity();
        }
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle(4000);
        show("main screen", screen);
    }

    /** Runs the main looper, and so the server's replies and the layout passes, for a while. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Drawing first also lets a pager finish its scroll to the current page.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        List<String> texts = new ArrayList<>();
        collectTexts(root, root.getWidth(), texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }

    /** The texts of the shown views that lie on the screen (a pager keeps its neighbours beside it). */
    private static void collectTexts(View view, int screenWidth, List<String> texts) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (!view.isShown() || location[0] >= screenWidth || location[0] + view.getWidth() <= 0) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), screenWidth, texts);
            }
        }
    }

    private static Button visibleButton(View view) {
        if (!view.isShown()) return null;
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = visibleButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
