package com.belnelia.doctorstudio.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belnelia.doctorstudio.App;
import com.belnelia.doctorstudio.model.wrapper.response.DocInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoProviderTest {

    @Test
    public void signOutClearsTheDoctorButKeepsTheSignInFields() {
        App app = App.getApp();
        assertTrue(InfoProvider.isFirstEntry(app));
        InfoProvider.hasEntered(app);
        assertFalse(InfoProvider.isFirstEntry(app));

        DocInfoResponse.DoctorInfo info = new DocInfoResponse.DoctorInfo();
        info.DocName = "张明";
        InfoProvider.saveDoctorInfo(app, info);
        InfoProvider.saveDoctorId(app, "d-1");
        InfoProvider.setUsername(app, "doctor01");
        InfoProvider.setRawPassword(app, "123456");
        InfoProvider.setHasLogin(app, true);
        assertEquals("张明", InfoProvider.getDoctorInfo(app).DocName);

        InfoProvider.clear(app);
        assertNull(InfoProvider.getDoctorInfo(app));
        assertEquals("", InfoProvider.getDoctorId(app));
        assertFalse(InfoProvider.getHasLogin(app));
        assertEquals("doctor01", InfoProvider.getUsername(app));
        assertEquals("123456", InfoProvider.getRawPassword(app));
    }
}
