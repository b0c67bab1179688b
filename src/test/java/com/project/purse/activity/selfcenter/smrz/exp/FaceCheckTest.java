/*
 * Covers the face checks: registering a face, face login, payment and collection checks,
 * credit-rating capture, and refusal of the camera permission. The face screens read their capture
 * from an image file named by static fields on FaceLivenessActivity or CDPDataApi. A test picks
 * the face by setting that path before building a screen, and tearDown clears both fields. setUp
 * registers FACE for the seeded user through FaceDetectExpActivity, so checks with FACE match and
 * checks with OTHER_FACE do not. The tests read results such as faceCheck and acceptedCollection
 * back from Backend.users, while payment parameters travel through FaceBean's static map.
 */
package com.project.purse.activity.selfcenter.smrz.exp;

import static com.project.purse.GuideActivityTest.await;
import static com.project.purse.GuideActivityTest.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.mylibrary.view.util.PreferencesUtils;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.project.purse.activity.sk.yl.YlPayResultActivity_new;
import com.project.purse.util.FaceBean;
import com.project.purse.util.widget.ExampleApplication;

import library.cdpdata.com.cdplibrary.CDPDataApi;
import com.project.purse.MainActivity;
import com.project.purse.R;
import com.project.purse.activity.login.LoginActivity;
import com.project.purse.activity.login.LoginActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    /**
     * Two different drawable images: the first serves as the registered face, the second as a
     * different face.
     */
    private static final String FACE = "src/main/res/drawable/icon_yue.png";
    private static final String OTHER_FACE = "src/main/res/drawable/icon_nfc.png";

    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        LoginActivityTest.logInSeededUser();
        // Granted up front so each face screen gets past its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = Backend.users.get("13800138000");
        // Set before the register screen is built, because that screen reads the file during
        // setup.
        FaceLivenessActivity.captureFile = FACE;
        // CodeType "200" registers the captured face with the backend, and the screen finishes
        // when done.
        Activity register = Robolectric.buildActivity(FaceDetectExpActivity.class, new Intent().putExtra("CodeType", "200")).setup().get();
        await(register::isFinishing);
        assertTrue(user.has("face"));
    }

    @After
    public void tearDown() {
        // Both capture fields are static, so they are cleared to keep one test's image from
        // reaching the next.
        FaceLivenessActivity.captureFile = null;
        CDPDataApi.captureFile = null;
    }

    /** Logs in on a fresh install (no token) with the face check the backend asks for, captured from the given image file. */
    private Activity faceLogIn(String image) throws Exception {
        // Makes the backend demand a face check on the next login.
        user.put("faceCheck", "1");
        // Clearing both preference files removes any stored login and token, as on a fresh
        // install.
        for (String name : new String[] {"self", PreferencesUtils.PREFERENCE_NAME}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        // The face-check prompt arrives asynchronously and an older dialog may still be the latest
        // one, so this waits for a dialog that has the confirm button and is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dailog_new_determine) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dailog_new_determine).performClick();
        Intent check = awaitStarted(login, FaceLivenessExpActivity_login.class);
        // Set after login, so the check screen reads the image under test.
        FaceLivenessActivity.captureFile = image;
        Activity screen = Robolectric.buildActivity(FaceLivenessExpActivity_login.class, check).setup().get();
        // The check screen sets the app-wide liveness list during setup; for login it is Eye, then
        // Mouth.
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth), ExampleApplication.livenessList);
        return screen;
    }

    @Test
    public void registeredFaceLetsLogInThrough() throws Exception {
        Activity check = faceLogIn(FACE);
        awaitStarted(check, MainActivity.class);
        // A passed check clears the backend's face-check flag.
        assertEquals("0", user.getString("faceCheck"));
    }

    @Test
    public void anotherFaceIsRefused() throws Exception {
        Activity check = faceLogIn(OTHER_FACE);
        await(() -> "人脸比对不通过".equals(ShadowToast.getTextOfLatestToast()));
        await(check::isFinishing);
        // A refused check leaves the flag set, so the next login asks again.
        assertEquals("1", user.getString("faceCheck"));
    }

    @Test
    public void creditRatingCaptureIsHandedBackToItsCaller() throws Exception {
        // Built without extras; the capture uses the FACE file set in setUp.
        Activity capture = Robolectric.buildActivity(FaceLivenessExpActivity_creditRating.class).setup().get();
        await(capture::isFinishing);
        // 100 is the result code this screen returns to its caller along with the saved picture.
        assertEquals(100, shadowOf(capture).getResultCode());
        String picture = shadowOf(capture).getResultIntent().getStringArrayListExtra("content").get(0);
        // The returned path points to a non-empty file written from the capture.
        assertTrue(new java.io.File(picture).length() > 0);
        // The SDK's configured liveness types match the list the app chose.
        assertEquals(ExampleApplication.livenessList, FaceSDKManager.getInstance().getFaceConfig().livenessTypes);
    }

    private Activity verifyForPayment(String image) {
        // The payment screen takes the code, card and amount from FaceBean's static map, not from
        // its intent, so they are put there first.
        FaceBean.getMap().put("content", "CODE1");
        FaceBean.getMap().put("CodeType", "100");
        FaceBean.getMap().put("cardId", "6222000000000001");
        FaceBean.getMap().put("transAmt", "100.00");
        FaceLivenessActivity.captureFile = image;
        return Robolectric.buildActivity(FaceLivenessExpActivity2.class,
                new Intent().putExtra("CodeType", "100").putExtra("FaceType", "Eye")).setup().get();
    }

    @Test
    public void paymentFaceCheckPassesToThePayResult() throws Exception {
        Intent result = awaitStarted(verifyForPayment(FACE), YlPayResultActivity_new.class);
        // The code from FaceBean's map is passed on to the pay result screen.
        assertTrue(result.getStringExtra("content").contains("CODE1"));
    }

    @Test
    public void failedPaymentFaceCheckOffersRetryOrPayPassword() throws Exception {
        verifyForPayment(OTHER_FACE);
        // Waits for the dialog that holds the mima view, which offers paying by password instead.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mima) != null);
        assertEquals("人脸比对不通过", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.mima).getVisibility());
    }

    @Test
    public void paymentCodeIsCheckedAfterTheFaceIsTaken() throws Exception {
        // Each case is a payment code and the stored merchant id. Only the first pairs a code with
        // M10001, the seeded user's merchant, and should reach the pay result; an empty code or
        // another merchant should not.
        String[][] cases = {{"CODE1", "M10001"}, {"", "M10001"}, {"CODE1", "M99999"}};
        for (String[] c : cases) {
            // The merchant id is read from preferences, so it is replaced before each capture.
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), PreferencesUtils.MERID, c[1]);
            Activity capture = Robolectric.buildActivity(FaceDetectExpActivity.class,
                    new Intent().putExtra("CodeType", "100").putExtra("content", c[0])).setup().get();
            await(capture::isFinishing);
            Intent next = shadowOf(capture).getNextStartedActivity();
            // Other screens may have been started first, so started intents are drained until the
            // pay result is found or none remain.
            while (next != null && !next.getComponent().getClassName().equals(YlPayResultActivity_new.class.getName())) {
                next = shadowOf(capture).getNextStartedActivity();
            }
            // Compares by reference, so this is true only for the first case.
            assertEquals(c == cases[0], next != null);
        }
    }

    @Test
    public void collectionFaceCheckHasTheCollectionAccepted() throws Exception {
        FaceLivenessActivity.captureFile = FACE;
        // The content is a JSON string whose valideData names the collection that the backend then
        // records as accepted.
        Intent intent = new Intent().putExtra("content", "{\"valideData\":\"V1\",\"txnAmt\":\"88.00\"}").putExtra("FaceType", "Eye");
        Activity check = Robolectric.buildActivity(FaceLivenessExpActivity_fk.class, intent).setup().get();
        // FaceType "Eye" gives a liveness list with a single action.
        assertEquals(Arrays.asList(LivenessTypeEnum.Eye), ExampleApplication.livenessList);
        await(check::isFinishing);
        assertEquals("收款已受理", ShadowToast.getTextOfLatestToast());
        assertEquals("V1", user.getString("acceptedCollection"));
        // 105 is the result code the collection screens return once the backend has accepted.
        assertEquals(105, shadowOf(check).getResultCode());
    }

    /** Runs the interactive (CDP) collection check, its capture taken by the SDK's screen from the given image file. */
    private Activity interactiveCheck(String image) throws Exception {
        CDPDataApi.captureFile = image;
        // "YAW&BLINK" becomes the SDK's detect list, with each action followed by a space.
        Intent intent = new Intent().putExtra("content", "{\"valideData\":\"V2\",\"txnAmt\":\"66.00\"}").putExtra("FaceType", "YAW&BLINK");
        Activity check = Robolectric.buildActivity(FaceLivenessSJBActivity_fk.class, intent).setup().get();
        // The check screen starts the SDK's capture screen for a result instead of capturing the
        // face itself.
        Intent capture = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals("摇头 眨眼 ", capture.getStringExtra("detectList"));
        // The handling activity is looked up through the package manager, then built by reflection
        // with a copy of the intent.
        String screen = check.getPackageManager().resolveActivity(capture, 0).activityInfo.name;
        Activity sdk = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), new Intent(capture)).setup().get();
        // Hands the SDK screen's result back, as a device would after that screen finishes.
        shadowOf(check).receiveResult(capture, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
        // Returned while still running, because the tests then await its backend reply.
        return check;
    }

    @Test
    public void interactiveCollectionFaceCheckAcceptsOnlyTheRegisteredFace() throws Exception {
        // The refused face goes first, so acceptedCollection is still absent when it is checked.
        Activity refused = interactiveCheck(OTHER_FACE);
        await(() -> "人脸比对不通过".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!user.has("acceptedCollection"));
        // After a refusal the screen stays open, with the password option shown.
        assertTrue(!refused.isFinishing() && ShadowDialog.getLatestDialog().findViewById(R.id.mima).isShown());
        Activity accepted = interactiveCheck(FACE);
        await(() -> "V2".equals(user.optString("acceptedCollection")));
        await(accepted::isFinishing);
        assertEquals(105, shadowOf(accepted).getResultCode());
    }

    @Test
    public void creditRatingReturnsEmptyWhenTheCaptureCannotBeSaved() throws Exception {
        java.io.File folder = new java.io.File(com.project.purse.util.widget.Config.getPath(), "FaceLiveness");
        // folder.delete() removes only an empty directory, so any saved captures are deleted
        // first.
        for (java.io.File saved : folder.isDirectory() ? folder.listFiles() : new java.io.File[0]) {
            saved.delete();
        }
        folder.delete();
        // A plain file now occupies the folder's path, so the capture cannot be saved there.
        assertTrue(folder.createNewFile());
        Activity capture = Robolectric.buildActivity(FaceLivenessExpActivity_creditRating.class).setup().get();
        await(capture::isFinishing);
        // "0" marks that no picture was returned.
        assertEquals("0", shadowOf(capture).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void cameraIsNotAskedForAgainOnceRefusedForGoodOrCancelled() {
        // With the camera denied and no capture file, each screen has to ask for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FaceLivenessActivity.captureFile = null;
        // One intent carries the extras for all six screens.
        Intent intent = new Intent().putExtra("CodeType", "200").putExtra("FaceType", "Eye").putExtra("loginPwd", "x").putExtra("content", "{}");
        Class<?>[] screens = {FaceDetectExpActivity.class, FaceLivenessExpActivity2.class, FaceLivenessExpActivity_creditRating.class,
                FaceLivenessExpActivity_login.class, FaceLivenessExpActivity_fk.class, FaceLivenessSJBActivity_fk.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // The permission request each screen made during setup.
            Object asked = shadowOf(activity).getLastRequestedPermission();
            // A denial comes first, then an empty result such as a cancelled request delivers;
            // both use the same request code.
            activity.onRequestPermissionsResult(99, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
            activity.onRequestPermissionsResult(99, new String[0], new int[0]);
            // The last requested permission must be the same object, which shows that neither
            // result started a new request.
            assertSame(screen.getName(), asked, shadowOf(activity).getLastRequestedPermission());
        }
    }
}
