/*
 * Robolectric tests that drive the staff profile screens end to end: each test logs in, opens a
 * screen, acts on its views and then checks both the shown text and the account as the backend
 * holds it. Child screens are never started for real; the helpers build each started screen from
 * the intent its parent recorded and hand its result back by hand. Because network replies arrive
 * on the main looper, taps first run queued main-thread work, and most checks wait on a condition
 * rather than reading once.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.utils.HttpUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ProfileJobsTest extends AppTestCase {

    /**
     * Reads any TextView subclass, so it also covers EditText fields and buttons; a missing id
     * fails with a NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void tap(Activity a, int id) {
        // Running queued main-thread work first lets earlier replies bind their views and
        // listeners before the click is dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Texts of the snackbars shown in the activity's window. */
    /** Builds the screen the activity just started, checking it is the expected one. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        // Peeking leaves the recorded start in place and takes the most recent one; the class
        // check fails the test if the tap opened some other screen.
        Intent i = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // Building from the recorded intent passes its extras to the new screen, and setup runs it
        // through create, start and resume.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    private static void returned(Activity from, Activity child) {
        // A screen reports its result only once it finishes, so this waits for that before copying
        // the result code and data into the parent.
        waitFor(child::isFinishing);
        // The child's own start intent is used so the parent sees the request it made when it
        // opened the child.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A picture in the device's Pictures folder, picked through the image picker the activity opened. */
    private static void pickPicture(Activity from) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // ImageIO writes the PNG on the host file system, so the picker finds a real 40 by 40
        // image file when it scans the Pictures folder.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "pick.png"));
        Activity picker = opened(from, me.nereo.multi_image_selector.MultiImageSelectorActivity.class);
        // The picker's list is taken as the first view in its content frame, and its first row is
        // clicked, which is the picture just written.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        returned(from, picker);
    }

    /** The account as the backend now holds it, read through the app's own request. */
    private static Data account() {
        try {
            // The call runs synchronously on the test thread, so the value read reflects every
            // request the backend has already handled.
            return HttpUtils.requestData("staff/account/index", "").execute().body().data;
        } catch (java.io.IOException e) {
            // Wrapping the IOException keeps callers free of checked exceptions, and a failed read
            // still fails the test.
            throw new AssertionError(e);
        }
    }

    private UserManagerActivity profile(String mobile) throws Exception {
        login(mobile);
        UserManagerActivity um = Robolectric.setupActivity(UserManagerActivity.class);
        // The screen fills its rows only after the account request returns, so every caller of
        // this helper can assert on loaded values.
        waitFor(() -> um.data != null);
        return um;
    }

    /** Removes the camera photo, which the app writes to the fixed path /sdcard/staff/head.jpg, here on the host. */
    @After
    public void tidyUp() {
        // Deletion runs file first, then folders, because File.delete leaves a directory that
        // still has entries in it.
        new File("/sdcard/staff/head.jpg").delete();
        new File("/sdcard/staff").delete();
        new File("/sdcard").delete();
    }

    @Test
    public void overviewFromTheDrawerShowsTheAccountAndSetsSex() throws Exception {
        login(HOUSE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Opening the profile from the drawer uses a plain start, not a start for result, so this
        // test reads the intent directly instead of using opened.
        tap(main, R.id.user_layout);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(UserManagerActivity.class.getName(), i.getComponent().getClassName());
        UserManagerActivity um = Robolectric.buildActivity(UserManagerActivity.class, i).setup().get();
        waitFor(() -> um.data != null);
        assertEquals("李四", text(um, R.id.user_name));
        assertEquals("13800000002", text(um, R.id.user_phone));
        assertEquals("男", text(um, R.id.sex));
        assertEquals("待审核", text(um, R.id.identity_status));
        assertEquals("未认证", text(um, R.id.bank_status));
        assertEquals("2项", text(um, R.id.skill_count));
        assertEquals("家政技能", text(um, R.id.skill_type));
        assertEquals("所属配送站:暂无所属配送站", text(um, R.id.tv_groupInfo));

        tap(um, R.id.set_sex);
        // The sex popup's woman option must reach the backend as sex "2" and close the popup once
        // the server has confirmed the change.
        um.chooseSexPop.getContentView().findViewById(R.id.woman).performClick();
        waitForSnack(um, "修改成功");
        assertEquals("女", text(um, R.id.sex));
        assertEquals("2", account().sex);
        assertFalse(um.chooseSexPop.isShowing());
    }

    @Test
    public void rowsNeedingTheAccountOpenNothingWhenItDidNotLoad() throws Exception {
        login(HOUSE);
        // Clearing the token after login makes the account request fail, so the screen's data
        // field stays null.
        Api.TOKEN = "";
        UserManagerActivity um = Robolectric.setupActivity(UserManagerActivity.class);
        waitForSnack(um, "请先登录");
        // Each of these three rows needs the loaded account, so tapping them with no data must
        // start no screen.
        for (int row : new int[]{R.id.user_title_layout, R.id.set_identity, R.id.update_pwd}) tap(um, row);
        assertNull(shadowOf(um).getNextStartedActivity());
    }

    @Test
    public void skillRowOnlyForHouseAndWeixiu() throws Exception {
        // This account has both checks passed and a delivery station, while the second account
        // below has a skill type but no identity check.
        UserManagerActivity paotui = profile(PAOTUI);
        assertEquals(View.GONE, paotui.findViewById(R.id.update_skill).getVisibility());
        assertEquals("已认证", text(paotui, R.id.identity_status));
        assertEquals("已认证", text(paotui, R.id.bank_status));
        assertEquals("所属配送站:合肥蜀山配送站", text(paotui, R.id.tv_groupInfo));
        UserManagerActivity weixiu = profile(WEIXIU);
        assertEquals(View.VISIBLE, weixiu.findViewById(R.id.update_skill).getVisibility());
        assertEquals("维修技能", text(weixiu, R.id.skill_type));
        assertEquals("未认证", text(weixiu, R.id.identity_status));
    }

    @Test
    public void avatarFromCameraAndGalleryIsUploadedAndShown() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.user_title_layout);
        BaseDataActivity base = opened(um, BaseDataActivity.class);
        assertEquals("李四", text(base, R.id.name));
        assertTrue(base.findViewById(R.id.set_name).isEnabled());
        ImageView head = base.findViewById(R.id.head);

        // The camera option is only exercised while external storage reports mounted, since the
        // photo file lives there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(base, R.id.set_head);
        base.chooseHeadPop.getContentView().findViewById(R.id.man).performClick();
        Intent camera = shadowOf(base).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Drawable before = head.getDrawable();
        // The photo comes back as a bitmap in the "data" extra, the form image-capture results use
        // for a thumbnail.
        shadowOf(base).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForSnack(base, "上传成功");
        String face = account().face;
        assertTrue(face, face.contains("/upload/face_"));
        // The view counts as updated only once its drawable is a new object, not merely a non-null
        // one.
        waitFor(() -> head.getDrawable() != null && head.getDrawable() != before);
        Drawable camShown = head.getDrawable();

        tap(base, R.id.set_head);
        base.chooseHeadPop.getContentView().findViewById(R.id.woman).performClick();
        pickPicture(base);
        // A second upload must give the account a new face URL, so comparing with the camera one
        // shows the gallery picture reached the server.
        waitFor(() -> !face.equals(account().face));
        waitFor(() -> head.getDrawable() != null && head.getDrawable() != camShown);
        // Going back must report RESULT_OK so the profile reloads and shows its own success
        // message.
        tap(base, R.id.title_back);
        assertEquals(Activity.RESULT_OK, shadowOf(base).getResultCode());
        returned(um, base);
        waitForSnack(um, "修改成功");
    }

    @Test
    public void nameIsLockedOnceVerified() throws Exception {
        UserManagerActivity um = profile(PAOTUI);
        tap(um, R.id.user_title_layout);
        BaseDataActivity base = opened(um, BaseDataActivity.class);
        // For a verified account the name row is disabled and its arrow hidden, so the name cannot
        // be edited.
        assertFalse(base.findViewById(R.id.set_name).isEnabled());
        assertEquals(View.GONE, base.findViewById(R.id.iv_name_arrow).getVisibility());
    }

    @Test
    public void nameChangeReachesServerAndProfile() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.user_title_layout);
        BaseDataActivity base = opened(um, BaseDataActivity.class);
        tap(base, R.id.set_name);
        UpdateNameActivity name = opened(base, UpdateNameActivity.class);
        // Surrounding spaces are typed on purpose: the server and the screen must both hold the
        // trimmed name.
        type(name, R.id.set_name_et, " 李小四 ");
        tap(name, R.id.title_right);
        returned(base, name);
        assertEquals("李小四", account().name);
        assertEquals("李小四", text(base, R.id.name));
        waitForSnack(base, "修改成功");
        waitFor(() -> "李小四".equals(text(um, R.id.user_name)));
    }

    @Test
    public void mobileChangeWithSmsCode() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.user_title_layout);
        BaseDataActivity base = opened(um, BaseDataActivity.class);
        tap(base, R.id.set_phone);
        UpdateMobileActivity mobile = opened(base, UpdateMobileActivity.class);
        assertEquals("您当前手机号为13800000002", text(mobile, R.id.current_mobile));
        type(mobile, R.id.update_user_phone, "13900000099");
        tap(mobile, R.id.verification);
        waitForSnack(mobile, "验证码获取成功");
        // The backend stub keeps the last code sent to each number, which stands in for reading
        // the SMS.
        type(mobile, R.id.update_user_code, server.lastSms("13900000099"));
        tap(mobile, R.id.register_btn);
        returned(base, mobile);
        assertEquals("13900000099", text(base, R.id.phone));
        assertEquals("13900000099", account().mobile);
    }

    @Test
    public void introIsPrefilledAndSaved() throws Exception {
        UserManagerActivity um = profile(PAOTUI);
        tap(um, R.id.update_intro);
        UpdateIntroActivity intro = opened(um, UpdateIntroActivity.class);
        // The intro screen opens already holding the account's current text.
        assertEquals("熟悉蜀山区道路，准时送达", text(intro, R.id.intro));
        type(intro, R.id.intro, "夜班也接单");
        tap(intro, R.id.confirm_update);
        returned(um, intro);
        waitForSnack(um, "修改成功");
        assertEquals("夜班也接单", account().intro);
    }

    @Test
    public void skillsUpToEight() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.update_skill);
        UpdateSkillActivity skill = opened(um, UpdateSkillActivity.class);
        assertEquals("家政技能", text(skill, R.id.title_name));
        AdapterView<?> grid = skill.findViewById(R.id.skill_grid);
        waitFor(() -> grid.getCount() > 8);
        // The account starts with two skills, at rows 0 and 2; these seven taps would make nine,
        // so the last tap, on row 8, is refused and eight stay selected.
        for (int i : new int[]{1, 3, 4, 5, 6, 7, 8}) {
            shadowOf(Looper.getMainLooper()).idle();
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        waitForSnack(skill, "最多只能选择八个技能");
        // A visible close mark shows a selected row: rows 0 to 7 have it and row 8 does not.
        for (int i = 0; i < 9; i++)
            assertEquals("skill " + i, i < 8 ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.skill_close).getVisibility());
        // a row drawn again keeps its look, and a row drawn for another skill takes that skill's look
        assertEquals(View.VISIBLE, grid.getAdapter().getView(7, grid.getChildAt(7), grid).findViewById(R.id.skill_close).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(8, grid.getChildAt(0), grid).findViewById(R.id.skill_close).getVisibility());
        tap(skill, R.id.save);
        returned(um, skill);
        // The count row must reach "8项", showing the save sent all eight choices.
        waitFor(() -> "8项".equals(text(um, R.id.skill_count)));
    }

    @Test
    public void bankAccountFromTheBankList() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.set_bank);
        SetBankActivity bank = opened(um, SetBankActivity.class);
        // The first entry of the bank list is shown once it loads; row 1 of the popup list is the
        // one whose backend code is CCB.
        waitFor(() -> "中国工商银行".equals(text(bank, R.id.bank)));
        tap(bank, R.id.choose_bank);
        assertTrue(bank.chooseBankPop.isShowing());
        bank.chooseBankList.performItemClick(bank.chooseBankList.getChildAt(1), 1, 1);
        assertEquals("中国建设银行", text(bank, R.id.bank));
        type(bank, R.id.holder, "李四");
        type(bank, R.id.number, "6217000010099998888");
        tap(bank, R.id.ok_btn);
        returned(um, bank);
        waitFor(() -> "已认证".equals(text(um, R.id.bank_status)));
        assertEquals("CCB", account().account_info.account_value);
        assertEquals("中国建设银行", account().account_info.account_title);
        assertEquals("6217000010099998888", account().account_info.account_number);
    }

    @Test
    public void identityFromTheMainBannerWaitsForReview() throws Exception {
        login(WEIXIU);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TextView banner = main.findViewById(R.id.is_verify);
        // The banner appears only after the account loads and only for an account whose identity
        // is not yet checked.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        tap(main, R.id.is_verify);
        SetIdentityActivity id = opened(main, SetIdentityActivity.class);
        type(id, R.id.id_name, "王五");
        type(id, R.id.id_number, "340104199001013456");
        tap(id, R.id.id_photo);
        pickPicture(id);
        tap(id, R.id.id_submit);
        returned(main, id);
        waitForSnack(main, "上传成功");
        // After a submit the banner text switches to the waiting message, and the uploaded ID
        // photo gets an upload URL.
        waitFor(() -> "请耐心等待哦".equals(banner.getText().toString()));
        assertEquals("340104199001013456", account().verify.id_number);
        assertTrue(account().verify.id_photo.contains("/upload/id_"));

        // the profile row shows the same state and opens the screen with what was sent
        UserManagerActivity um = profile(WEIXIU);
        assertEquals("待审核", text(um, R.id.identity_status));
        tap(um, R.id.set_identity);
        assertEquals("340104199001013456", text(opened(um, SetIdentityActivity.class), R.id.id_number));
    }

    @Test
    public void mistakesAreRefusedBeforeSending() throws Exception {
        UserManagerActivity um = profile(HOUSE);
        tap(um, R.id.user_title_layout);
        BaseDataActivity base = opened(um, BaseDataActivity.class);
        tap(base, R.id.set_name);
        UpdateNameActivity name = opened(base, UpdateNameActivity.class);
        type(name, R.id.set_name_et, "  ");
        tap(name, R.id.title_right);
        // A name of only spaces keeps the screen open and shows its message without finishing.
        waitForSnack(name, "正在更改");
        assertFalse(name.isFinishing());

        tap(um, R.id.update_intro);
        UpdateIntroActivity intro = opened(um, UpdateIntroActivity.class);
        type(intro, R.id.intro, " ");
        tap(intro, R.id.confirm_update);
        waitForSnack(intro, "个人简介不能为空");
        assertFalse(intro.isFinishing());

        tap(um, R.id.update_skill);
        UpdateSkillActivity skill = opened(um, UpdateSkillActivity.class);
        AdapterView<?> grid = skill.findViewById(R.id.skill_grid);
        waitFor(() -> grid.getCount() > 0);
        // Rows 0 and 2 are the two skills already chosen, so these clicks clear both and leave
        // nothing to save.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(skill, R.id.save);
        waitForSnack(skill, "技能不能为空");

        tap(um, R.id.set_bank);
        SetBankActivity bank = opened(um, SetBankActivity.class);
        type(bank, R.id.holder, "李四");
        // With only the holder filled in, the bank form is refused before any request.
        tap(bank, R.id.ok_btn);
        waitForSnack(bank, "资料填写不正确");

        // Running queued work first means any request these screens had queued would have reached
        // the backend before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李四", account().name);
        assertEquals("", account().intro);
        assertEquals("", account().account_info.account_name);
        assertEquals("2", account().tech_number);
        // Refused input keeps both screens open, and the reads above show the backend account is
        // unchanged.
        assertFalse(skill.isFinishing() || bank.isFinishing());
    }
}
