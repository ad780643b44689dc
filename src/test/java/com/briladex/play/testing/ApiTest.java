package com.briladex.play.testing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.main.MainTabView;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.impl.NimUIKitImpl;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.fragment.AccountFragment;
import com.briladex.play.prompt.PromptHolder;
import com.briladex.play.sdk.session.SdkConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiServer;

/**
 * Base of the tests that run the app against the local API stand-in: starts it on 127.0.0.1 and
 * points the app's base URL setting at it.
 */
public abstract class ApiTest {

    /**
     * A new server each test, so requests recorded by posted belong to this test alone.
     */
    protected ApiServer server;
    /**
     * Static copy of the running server, so the static settle can read when it last answered.
     */
    private static ApiServer current;

    @Before
    public void startServer() throws Exception {
        // An installed app is signed; the host's package has no signature until given one.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Any non-empty signature is enough for code that reads the package's signatures.
        info.signatures = new Signature[]{new Signature("0102030405")};
        // Tests in one class share the JVM: ARouter, initialised by the first test's application,
        // keeps starting screens from it unless pointed at this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // mContext is static, so the target object is null.
        context.set(null, RuntimeEnvironment.getApplication());
        server = new ApiServer();
        current = server;
        // Port 0 lets the system pick a free port, and start answers the base URL the app then
        // uses for every call.
        SdkConfig.setBaseUrl(server.start(0));
        // the uploaded files' public address (the app's CDN) is the stand-in's file store, as the API's is the stand-in,
        // and so are the pictures named on it, such as a room's default background
        String files = UrlConfig.fileBaseUrl;
        // The old prefix is kept in files before it is overwritten, since the next line needs it.
        UrlConfig.fileBaseUrl = server.storeAddress() + "/";
        // Only the prefix changes: a default background of old prefix plus some path becomes the
        // store's address plus that same path, and both background fields get the result.
        UrlConfig.defaultRoomBackground = UrlConfig.defaultBackgroundUrl = UrlConfig.defaultBackgroundUrl.replace(files, UrlConfig.fileBaseUrl);
    }

    @After
    public void stopServer() {
        // Stopping frees the port and ends the server before the next test makes a new one.
        server.stop();
    }

    /**
     * Signs in as the login screens store a successful login: the session token the server issues
     * for the uid and the profile in UserSettings, and the IM account logged in.
     */
    public static void signIn(long uid, String nickname) throws Exception {
        UserSettings settings = UserSettings.getInstance();
        // The token and both IM values come from the uid alone, so uid 1001 always gives account
        // yx1001 and token yxtoken-1001.
        settings.setAuthToken("auth-" + uid);
        settings.setUid(uid);
        settings.setNickname(nickname);
        settings.setYxAccid("yx" + uid);
        settings.setYxToken("yxtoken-" + uid);
        // No callback is passed; the main looper is idled next so posted login work runs before
        // the test goes on.
        NimUIKitImpl.login(new LoginInfo("yx" + uid, "yxtoken-" + uid), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An answer the stand-in has just written is still being read and handed to the main looper:
     * lets it arrive before the test goes on.
     */
    private static void settle() throws InterruptedException {
        // Example: if the last answer was 10 ms ago the loop sleeps until 50 ms have passed, but
        // never longer than 1 s in all; with no server it returns at once.
        long end = System.currentTimeMillis() + 1000;
        // lastAnswered is compared with System.nanoTime, so it must be a nanoTime reading;
        // 50_000_000 ns is 50 ms.
        while (current != null && System.nanoTime() - current.lastAnswered() < 50_000_000L
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // One more idle delivers what arrived during the quiet period.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the condition holds while the app's clock runs, 100 ms a round, as a user waits for
     * what the app times (a tab bar replaying a link, a list scrolled after it loads).
     */
    public static void waitAsTimePasses(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each round moves the looper's clock 100 ms before testing, so delayed posts come
            // due; the 30 s limit of waitUntil is real time, not this clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Waits as time passes, drawing the screen under the root each round as the phone would (tab strips and pagers
     * scroll on drawing; the host draws no frames).
     */
    public static void waitAsDrawn(View root, Callable<Boolean> condition) throws Exception {
        waitAsTimePasses(() -> {
            // A fresh 720x1280 bitmap is drawn each round; only the side effects of drawing
            // matter, not the pixels.
            root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            return condition.call();
        });
    }

    /** The first view of the type in the tree under the root, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        // type::isInstance makes the match, and cast passes a null result through.
        return type.cast(find(root, type::isInstance));
    }

    /** The first view in the tree under the root, itself first, that matches, or null. */
    public static View find(View root, java.util.function.Predicate<View> match) {
        // Depth-first, the root before its children, so the match nearest the top of the first
        // branch wins.
        if (match.test(root)) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a leaf view is never cast and simply
        // yields null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps a tab of the main screen's tab bar, once the server's tabs are drawn, until the condition holds: tabs
     * answered after a tap are drawn again with the first one selected, as a user sees before tapping. The info
     * prompt, once its answer has come, lies over the tab bar and is closed first, as a user does.
     */
    public static void tapTab(View tab, Callable<Boolean> shown) throws Exception {
        // homeTabs is read by reflection: a non-null value means the server's tabs have been
        // drawn.
        java.lang.reflect.Field drawn = MainTabView.class.getDeclaredField("homeTabs");
        drawn.setAccessible(true);
        View bar = tab;
        // Walks up the parents; the tab must lie under a MainTabView.
        while (!(bar instanceof MainTabView)) {
            bar = (View) bar.getParent();
        }
        View tabs = bar;
        waitUntil(() -> drawn.get(tabs) != null);
        waitUntil(() -> {
            View prompt = PromptHolder.getInstance().getPromptView();
            // Each round makes one tap, on the prompt's close button while the prompt shows,
            // otherwise on the tab, then tests the condition.
            Finger.tap(prompt != null && prompt.isShown() ? prompt.findViewById(R.id.iv_close) : tab);
            return shown.call();
        });
    }

    /**
     * Whether the view or a view holding it has a background that is not see-through: a dialog's words lie on its own
     * panel, not on the screen below its see-through window.
     */
    public static boolean onPanel(View view) {
        // Climbs while the parent is a View; the chain ends at the top of the hierarchy.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable background = v.getBackground();
            if (background != null && background.getOpacity() != PixelFormat.TRANSPARENT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the words stand out from the panel behind them: their colour, and each colour a span gives some of
     * them, at a contrast of 3 or more to the backgrounds of the view and of the views holding it, see-through ones
     * laid on the first that is not (no such background: no panel, not readable).
     */
    public static boolean readable(TextView text) {
        // Layers are pushed from the text view outward, so the stack's top is the outermost layer
        // reached, the first fully opaque fill when there is one.
        java.util.Deque<Integer> layers = new java.util.ArrayDeque<>();
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // getCurrent picks the drawable a state list is showing now.
            Drawable background = v.getBackground() == null ? null : v.getBackground().getCurrent();
            if (fill(background) != null) {
                layers.push(fill(background));
                // The climb stops at the first opaque fill, since nothing behind it can show
                // through.
                if (Color.alpha(layers.peek()) == 255) {
                    break;
                }
            } else if (background != null && background.getOpacity() != PixelFormat.TRANSPARENT) {
                // A background that is not a plain fill and not transparent has no colour this can
                // compute, so the test fails rather than guess.
                throw new AssertionError("a panel of unknown colour behind " + text.getText() + ": " + background);
            }
        }
        // With no opaque base there is no panel, so the text counts as not readable.
        if (layers.isEmpty() || Color.alpha(layers.peek()) < 255) {
            return false;
        }
        // The opaque base is popped first and the see-through layers are laid on it from outer to
        // inner.
        int panel = layers.pop();
        while (!layers.isEmpty()) {
            panel = over(layers.pop(), panel);
        }
        java.util.List<Integer> colours = new java.util.ArrayList<>();
        colours.add(text.getCurrentTextColor());
        if (text.getText() instanceof Spanned) {
            for (ForegroundColorSpan span : ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class)) {
                colours.add(span.getForegroundColor());
            }
        }
        for (int colour : colours) {
            // Example: black text on white gives luminances 0 and 1 and a ratio of 1.05 / 0.05 =
            // 21; mid grey 0x777777 on white gives about 4.5; below 3 fails.
            double a = luminance(over(colour, panel)), b = luminance(panel);
            if ((Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) < 3) {
                return false;
            }
        }
        return true;
    }

    /** The colour of a plain fill shown (a colour, or a shape's solid colour), or null for any other drawable or none. */
    public static Integer fill(Drawable shown) {
        if (shown instanceof ColorDrawable) {
            return ((ColorDrawable) shown).getColor();
        }
        // Only a GradientDrawable with a solid colour counts; one with gradient colours has a null
        // getColor and yields null.
        return shown instanceof GradientDrawable && ((GradientDrawable) shown).getColor() != null ? ((GradientDrawable) shown).getColor().getDefaultColor() : null;
    }

    /** The colour laid on an opaque one, by its alpha. */
    private static int over(int top, int below) {
        // Example: alpha 128 gives a of about 0.502, so red 255 over red 0 becomes 128; the result
        // is always opaque.
        float a = Color.alpha(top) / 255f;
        return Color.rgb(Math.round(Color.red(top) * a + Color.red(below) * (1 - a)),
                Math.round(Color.green(top) * a + Color.green(below) * (1 - a)), Math.round(Color.blue(top) * a + Color.blue(below) * (1 - a)));
    }

    /** The relative luminance of a colour (WCAG). */
    private static double luminance(int colour) {
        double l = 0;
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        for (int i = 0; i < 3; i++) {
            // Channels are linearised from sRGB before weighting: 0.03928 and below are divided by
            // 12.92, higher values take the 2.4 power curve.
            double c = channels[i] / 255.0;
            l += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** Taps 我的 until its page shows, and returns the page. */
    public static View openMine(MainActivity main) throws Exception {
        // The tab view exists only once the main screen has inflated its tab bar.
        waitUntil(() -> main.findViewById(R.id.lay_account) != null);
        // A one-slot array lets the lambda hand the page out.
        View[] mine = new View[1];
        tapTab(main.findViewById(R.id.lay_account), () -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only a visible AccountFragment with a view counts, so a fragment still being
                // added does not end the taps.
                if (fragment instanceof AccountFragment && fragment.getView() != null && fragment.isVisible()) {
                    mine[0] = fragment.getView();
                }
            }
            return mine[0] != null;
        });
        return mine[0];
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Real time: 30 s before the condition is declared unmet.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling first lets answers already handed to the main looper be handled before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                // Settle after success, so answers still arriving for the same action land before
                // the test's next step.
                settle();
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // A short sleep gives the server threads time to answer between rounds.
            Thread.sleep(10);
        }
    }

    /**
     * Writes a small real picture (4x4, of the colour) to the file, as a camera, picker or cropper
     * leaves one, and returns its bytes.
     */
    public static byte[] picture(File file, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Every pixel gets the colour, so the centre pixel read by showsStored is that colour.
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // The parent directory is made first, since the cropper's output path may point into one
        // that does not yet exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes.toByteArray());
        }
        return bytes.toByteArray();
    }

    /** What the file store answers at an uploaded file's public URL, read from there as the app reads a picture. */
    protected byte[] stored(String url) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is read one byte at a time until read returns -1.
        try (InputStream in = new URL(url).openStream()) {
            for (int n; (n = in.read()) >= 0; ) {
                bytes.write(n);
            }
        }
        return bytes.toByteArray();
    }

    /** Whether the image shows a picture: a bitmap of some size. */
    public static boolean showsPicture(ImageView image) {
        // A BitmapDrawable of positive width counts; a placeholder of any other drawable type does
        // not.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0;
    }

    /** Whether the view's (first) picture is the one the file store answers for the path (the colour at its centre). */
    protected boolean showsStored(View view, String path) throws Exception {
        // A null view or one without an ImageView underneath answers false rather than failing.
        ImageView image = view == null ? null : find(view, ImageView.class);
        if (image == null || !showsPicture(image)) {
            return false;
        }
        byte[] file = stored(server.storeAddress() + path);
        Bitmap stored = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The centre pixels must be equal exactly, alpha included.
        return centre(image) == stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
    }

    /** The colour at the centre of the picture the image shows. */
    public static int centre(ImageView image) {
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** Whether the view's middle lies at its parent's middle, across (to a pixel). */
    public static boolean centred(View view) {
        // Integer halves, so a difference of 1 is allowed for odd widths.
        return Math.abs(((View) view.getParent()).getWidth() / 2 - (view.getLeft() + view.getWidth() / 2)) <= 1;
    }

    /** Whether the view shows on the screen wholly within the part the frame shows. */
    public static boolean within(View view, View frame) {
        Rect outer = new Rect(), inner = new Rect();
        // Both rects must be visible on screen, and the view's rect must lie inside the frame's.
        return frame.getGlobalVisibleRect(outer) && view.getGlobalVisibleRect(inner) && outer.contains(inner);
    }

    /**
     * Answers the cropper the screen started for the picked picture: the cropped picture, of the
     * colour, goes where the screen asked. Returns its bytes.
     */
    public static byte[] crop(Activity activity, File picked, int color) throws IOException {
        // The cropper must have been started for a result, and its input must be the picked file.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropped picture is written where the screen asked, at the output URI's path.
        byte[] cropped = picture(new File(out.getPath()), color);
        // The result is handed back with the same output URI, as the cropper returns it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        return cropped;
    }

    /** Picks the item at the index in the list dialog on top (a picture's source: camera, gallery). */
    public static void choose(int index) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }
}
