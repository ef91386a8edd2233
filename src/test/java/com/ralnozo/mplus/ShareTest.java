/*
 * Opens the share popup from a film detail screen and checks each of its four grid items. The
 * first three end in a failure toast and close the popup. The fourth starts ShareWeiBoActivity
 * with a ShareModel extra. pop reads the latest popup from the application's shadow, popup opens
 * it through the title's right button, and pick clicks one item and then settles.
 */
package com.ralnozo.mplus;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.ralnozo.mplus.bean.ShareModel;
import com.ralnozo.mplus.ui.activity.FilmDetailActivity;
import com.ralnozo.mplus.ui.activity.ShareWeiBoActivity;
import com.ralnozo.mplus.util.ShareSDKUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The share popup of the film detail, each platform's outcome, and the Weibo screen. */
public class ShareTest extends AppTest {

    static PopupWindow pop() {
        // Read from the application shadow, so it returns whichever popup window was shown most
        // recently.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static GridView popup(FilmDetailActivity d) {
        d.findViewById(R.id.title_right).performClick();
        PopupWindow pop = pop();
        assertTrue(pop.isShowing());
        return (GridView) pop.getContentView().findViewById(R.id.gv_share);
    }

    static void pick(GridView gv, int i) {
        // The item view comes from the adapter, and the position is also passed as the item id.
        gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
        settle();
    }

    @Test
    public void eachPlatformOfThePopupHandsTheShareOnAndShowsItsFailure() {
        FilmDetailActivity d = FilmDetailTest.detail(FilmTest.main());
        assertEquals(4, popup(d).getAdapter().getCount());
        String wechat = "分享失败：未安装微信或当前版本不支持";
        // Items 0 and 1 end in the WeChat not-installed failure, and item 2 in the plain failure.
        String[] outcome = {wechat, wechat, "分享失败"};
        for (int i = 0; i < 3; i++) {
            pick(popup(d), i);
            assertEquals(outcome[i], lastToast());
            assertFalse(pop().isShowing());
        }
        pick(popup(d), 3);
        // The share model travels as a Serializable extra keyed by ShareModel's class name.
        ShareModel m = (ShareModel) FilmTest.started(d, ShareWeiBoActivity.class).getSerializableExtra(ShareModel.class.getName());
        assertEquals("我在看《星河远航》，一起来吧！", m.textSina);
        assertTrue(m.url.endsWith("mplus/app/film/share?filmCode=F001&cinemaCode=C001"));
        assertTrue(m.imgUrl.endsWith("/film/F001/poster.jpg")); // the first of the film's posters
    }

    /** The Weibo screen takes the edited text and sends it; the outcome closes it. */
    @Test
    public void weiboScreenEditsTheTextAndSends() throws Exception {
        FilmDetailActivity d = FilmDetailTest.detail(FilmTest.main());
        pick(popup(d), 3);
        ShareWeiBoActivity w = next(d, ShareWeiBoActivity.class);
        EditText et = (EditText) w.findViewById(R.id.et_text);
        assertEquals("我在看《星河远航》，一起来吧！", et.getText().toString());
        et.setText("周末一起看《星河远航》");
        assertTrue(w.findViewById(R.id.iv_right).isShown());
        w.findViewById(R.id.iv_right).performClick();
        settle();
        assertEquals("分享失败", lastToast());
        assertTrue(w.isFinishing());
        // Reads the screen's private model by reflection, to check that the edited text was
        // written back into it before sending.
        java.lang.reflect.Field f = ShareWeiBoActivity.class.getDeclaredField("model");
        f.setAccessible(true);
        assertEquals("周末一起看《星河远航》", ((ShareModel) f.get(w)).textSina);
    }

    /** The popup reused for a second share sends that share's model; a link too long for the text is sent whole. */
    @Test
    public void aSecondShareFromTheSameScreenSendsItsOwnModel() {
        FilmDetailActivity d = FilmDetailTest.detail(FilmTest.main());
        popup(d);
        ShareModel other = new ShareModel();
        other.text = "周末活动";
        // The URL ends in 140 'a' characters, built by replacing the zero chars of a new 140-char
        // array.
        other.url = "http://h5.cinema.example/activity/detail?" + new String(new char[140]).replace('\0', 'a');
        // A second model is shared while the film's popup is still open, so the Weibo item must
        // carry this model's text and not the film's.
        ShareSDKUtils.getInstance().share(d, other);
        pick((GridView) pop().getContentView().findViewById(R.id.gv_share), 3);
        ShareWeiBoActivity w = next(d, ShareWeiBoActivity.class);
        assertEquals("周末活动", ((EditText) w.findViewById(R.id.et_text)).getText().toString());
        w.findViewById(R.id.iv_right).performClick();
        settle();
        assertEquals("分享失败", lastToast());
    }
}
