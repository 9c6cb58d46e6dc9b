package com.belnelia.doctorstudio.ui.patient;

import android.view.View;
import org.junit.Test;
import com.belnelia.doctorstudio.R;

public class ExploreTest extends RecordTestBase {
    @Test
    public void explore() throws Exception {
        PatientNewActivity patient = openPatient("王芳");
        View root = patient.getWindow().getDecorView();
        for (int i = 0; i < 30; i++) { waitUntil("x", () -> true); Thread.sleep(100); }
        System.out.println("TEXTS " + visibleTexts(root));
        System.out.println("REQ " + mServer.requests());
    }
}
