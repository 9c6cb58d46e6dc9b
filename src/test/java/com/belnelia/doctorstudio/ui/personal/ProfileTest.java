/*
 * Checks the doctor's profile screens against the doctor record in the stub server's store. The
 * profile lists the doctor's fields, and its editors write the contact and intro back to that
 * record. The portrait goes through the crop screen, is uploaded, and is served back byte for
 * byte. Every edit follows the same order, which edit() wraps: click a row, take the intent it
 * started, run that editor, save, then pass its result back to the profile. Another test holds the
 * store while tapping to show that editors stay shut until the profile arrives, and the QR test
 * decodes the generated code with ZXing.
 */
package com.belnelia.doctorstudio.ui.personal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnelia.doctorstudio.R;
import com.belnelia.doctorstudio.ui.home.HomeTestBase;
import com.belnelia.doctorstudio.provider.InfoProvider;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import stubserver.Json;

public class ProfileTest extends HomeTestBase {
    /**
     * Id of the signed-in doctor's record in the stub store; the QR code must carry the same id.
     */
    private static final String DOCTOR = "6f1d2c3b-8a4e-4f10-9b2a-0c1d2e3f4a01";

    /** Opens the editor the row starts, types the text and saves it: the profile gets the editor's result. */
    private void edit(PersonalInfoActivity info, int row, Class<? extends Activity> editor, int field, String text) {
        click(info.findViewById(row));
        Intent request = nextIntent(editor);
        Activity screen = start(editor, request);
        ((EditText) screen.findViewById(field)).setText(text);
        click(screen.findViewById(R.id.btn_later));
        // The editor's result goes back to the profile as the answer to the request the profile
        // started, which is how the row learns the new value.
        returnResult(info, request, screen);
    }

    @Test
    public void profileShowsTheDoctorAndSavesPortraitContactAndIntro() throws Exception {
        PersonalInfoActivity info = openFromMenu("个人信息", PersonalInfoActivity.class);
        View screen = info.getWindow().getDecorView();
        assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).containsAll(Arrays.asList("张明", "男", "50",
                "doctor01", "13800138001", "杭州市第一人民医院", "肿瘤内科", "主任医师",
                "从事肿瘤内科临床工作二十年，擅长肺癌、胃癌的化疗与靶向治疗。")));
        // The assertions below read this one object after each save, so they rely on the store
        // updating the record in place.
        JsonObject doctor = mServer.store().doctor(DOCTOR);

        edit(info, R.id.rl_contact, ModifyProfileActivity.class, R.id.et_phone, "0571-88776655");
        assertEquals("0571-88776655", Json.str(doctor, "CommonContact"));
        edit(info, R.id.rl_intro_2, BriefIntroActivity.class, R.id.et_desc, "擅长肺癌的靶向治疗。");
        assertEquals("擅长肺癌的靶向治疗。", Json.str(doctor, "DocDescrip"));
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("0571-88776655", "擅长肺癌的靶向治疗。")));

        // the portrait: a wide picture, cropped square, uploaded and shown
        ImageView portrait = info.findViewById(R.id.iv_portrait);
        click(info.findViewById(R.id.rl_portrait));
        Intent cropRequest = nextIntent(CropImageActivity.class);
        CropImageActivity crop = start(CropImageActivity.class, cropRequest);
        // The crop screen asks for a picture with ACTION_GET_CONTENT, and the test answers with a
        // file it writes itself.
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(crop.getCacheDir(), "picked.png");
        // A 300 by 200 picture: cropping it square should give 200 by 200, the length of its
        // shorter side.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture is allowed to settle into the crop screen before the crop button is
        // pressed.
        settle();
        click(crop.findViewById(R.id.crop_fab));
        waitUntil("the crop to be written", crop::isFinishing);
        // The crop screen returns the file it wrote as a Serializable File under DATA.
        File cropped = (File) shadowOf(crop).getResultIntent().getSerializableExtra("DATA");
        BufferedImage square = ImageIO.read(cropped);
        assertEquals(Arrays.asList(200, 200), Arrays.asList(square.getWidth(), square.getHeight()));
        returnResult(info, cropRequest, crop);
        waitForToast("上传成功");
        // Glide fades from the placeholder to the image it loaded
        waitUntil("the new portrait", () -> portrait.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) portrait.getDrawable()).getDrawable(1).getCurrent() instanceof GlideBitmapDrawable);

        // The upload stored an icon path that the cached doctor info also holds, and fetching that
        // path returns exactly the bytes of the cropped file.
        String path = Json.str(doctor, "IconPath");
        assertEquals(path, InfoProvider.getDoctorInfo(mApp).IconPath);
        try (InputStream served = new URL(path).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), readAll(served));
        }
        // reopened after the upload, the profile still shows the new contact and intro
        PersonalInfoActivity again = start(PersonalInfoActivity.class, new Intent(mApp, PersonalInfoActivity.class));
        assertTrue(visibleTexts(again.getWindow().getDecorView()).containsAll(Arrays.asList("0571-88776655", "擅长肺癌的靶向治疗。")));
    }

    @Test
    public void editorsOpenOnceTheProfileHasArrived() {
        signIn();
        // Clearing the cached doctor info makes the profile fetch it again, so the taps below land
        // before any profile exists.
        InfoProvider.clearDoctorInfo(mApp);
        PersonalInfoActivity info;
        synchronized (mServer.store()) { // the profile waits until the taps are done
            info = start(PersonalInfoActivity.class, new Intent(mApp, PersonalInfoActivity.class));
            click(info.findViewById(R.id.rl_contact));
            click(info.findViewById(R.id.rl_intro_1));
        }
        // While the profile was missing, neither tap started an editor.
        assertNull(shadowOf(info).getNextStartedActivity());
        waitUntil("the profile", () -> visibleTexts(info.getWindow().getDecorView()).contains("张明"));
        assertEquals("张明", InfoProvider.getDoctorInfo(mApp).DocName);
        click(info.findViewById(R.id.rl_contact));
        // Once the profile has arrived, the contact editor receives the stored phone number in its
        // DATA extra.
        assertEquals("13800138001", nextIntent(ModifyProfileActivity.class).getStringExtra("DATA"));
    }

    /**
     * Copies the stream in 8 KB chunks until read returns no more bytes, keeping the whole body in
     * memory.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void qrCardShowsTheDoctorAndItsRegistrationLink() throws Exception {
        QRCodeActivity card = openFromMenu("我的二维码", QRCodeActivity.class);
        assertTrue(visibleTexts(card.getWindow().getDecorView()).containsAll(Arrays.asList("张明", "主任医师", "杭州市第一人民医院")));
        assertTrue(((ImageView) card.findViewById(R.id.iv_portrait)).getDrawable() != null);
        ImageView code = card.findViewById(R.id.iv_qr_code);
        waitUntil("the QR code", () -> code.getDrawable() != null);
        // The QR image is read into an ARGB pixel array and decoded with ZXing, so the test checks
        // the encoded text rather than the pixels.
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text must be the registration link carrying this doctor's id.
        assertEquals("http://www.clinic.example/m/UserRegister?docId=" + DOCTOR + "&from=5", text);
    }
}
